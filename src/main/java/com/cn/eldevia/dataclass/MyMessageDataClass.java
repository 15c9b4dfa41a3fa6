/*
 * Wraps a data list of messages, each with Title, time and content kept as strings.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MyMessageDataClass extends DataClass{

    @Expose
    public List<messageInfo> data;

    public static class messageInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        /**
         * Capitalized name: with Gson's default naming it matches only a JSON key spelled Title
         * exactly.
         */
        @Expose
        public String Title;

        @Expose
        public String time;

        @Expose
        public String content;

    }

}
