/*
 * Maps a data list of records, each holding testid, date, levelname and result as strings.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

// 自测历史数据列表
public class GetSelfTestListDataClass extends DataClass{

    @Expose
    public List<GetSelfTestListInfo> data;

    /**
     * A non-static inner class, so Java code must create it through a GetSelfTestListDataClass
     * instance.
     */
    public class GetSelfTestListInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String testid;

        @Expose
        public String date;

        @Expose
        public String levelname;

        @Expose
        public String result;

    }


}
