/*
 * Models one page of a list, with dataList entries holding id, image, title and content and
 * broadCast entries holding id, title and image. The paging fields nextpage and isLastPage are
 * kept as text.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetCommonSenseNewsListDataClass extends DataClass{

    @Expose
    public List<DataListInfo> dataList;

    @Expose
    public List<BroadCastInfo> broadCast;

    @Expose
    public String nextpage;

    /**
     * This is a String, not a boolean, so callers must compare its text rather than test it
     * directly.
     */
    @Expose
    public String isLastPage;

    public static class DataListInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String id;

        @Expose
        public String image;

        @Expose
        public String title;

        @Expose
        public String content;

    }


    /**
     * Unlike DataListInfo, this is a non-static inner class, so Java code can only create it
     * through an enclosing GetCommonSenseNewsListDataClass instance.
     */
    public class BroadCastInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String id;

        @Expose
        public String title;

        @Expose
        public String image;

    }


}
