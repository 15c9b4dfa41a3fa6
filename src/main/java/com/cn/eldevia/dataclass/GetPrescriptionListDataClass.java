/*
 * Models a list page that carries a background image, instruction text, a paging marker and a
 * title. Its data list holds entries with id, title and content strings.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetPrescriptionListDataClass extends DataClass{


    /**
     * 背景图
     */
    @Expose
    public String bgimg;


    /**
     * 指导语
     */
    @Expose
    public String instruction;


    /**
     * 控制翻页
     */
    @Expose
    public String nextpage;

    @Expose
    public String title;

    /**
     * Null rather than empty when the key is absent, so check it before iterating.
     */
    @Expose
    public List<GetPrescriptionListInfo> data;

    public static class GetPrescriptionListInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String id;

        @Expose
        public String title;

        @Expose
        public String content;

    }

}
