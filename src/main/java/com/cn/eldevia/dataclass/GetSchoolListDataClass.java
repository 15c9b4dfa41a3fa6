/*
 * Like GetSchoolDataListDataClass, but each entry keeps only schoolcode and schoolname, with no
 * URL.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetSchoolListDataClass extends DataClass{

    /**
     * Null when the data key is absent; otherwise entries keep the JSON array's order.
     */
    @Expose
    public List<DataGetSchoolListInfo> data;

    public static class DataGetSchoolListInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String schoolcode;

        @Expose
        public String schoolname;

    }

}
