/*
 * Maps a response whose data object holds one person's name, student number, grade and class
 * details as plain strings in the nested Serializable FindPersonMsgInfo.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FindPersonMsgDataClass extends DataClass{

    /**
     * Stays null when the JSON has no data key, so check it before reading any field.
     */
    @Expose
    public FindPersonMsgInfo data;

    public static class FindPersonMsgInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String name;

        @Expose
        public String gradeno;

        @Expose
        public String classname;

        @Expose
        public String gradename;

        @Expose
        public String studentno;

    }

}
