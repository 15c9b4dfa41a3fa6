/*
 * Wraps a data list of schools, each with a name, code and URL kept as strings.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetSchoolDataListDataClass extends DataClass{

    /**
     * Gson leaves this null if the data key is missing; entries keep the JSON array order.
     */
    @Expose
    public List<DataSchoolInfo> data;

    public static class DataSchoolInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String schoolname;

        @Expose
        public String schoolcode;

        @Expose
        public String schoolurl;

    }

}
