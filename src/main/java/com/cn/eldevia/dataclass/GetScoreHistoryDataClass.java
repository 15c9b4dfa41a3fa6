/*
 * Gson model for a score history: data holds a DataInfo with an overall finishScore and
 * finishLevelName plus dataList, one DataListInfo per entry with gradeno, gradename and fourteen
 * item objects. The item classes are static nested types named like the fields that hold them.
 * Each has five strings (itemid, value, levelno, score and levelname) and no rank field, so Gson
 * ignores a rank key in the JSON. They are separate from the same-named types in
 * GetSelfTestScoreDataClass, so values cannot move between the two without copying.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetScoreHistoryDataClass extends DataClass{

    /**
     * Null when the response lacks a data object.
     */
    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Entries follow the JSON array's order; nothing here sorts them by gradeno.
         */
        @Expose
        public List<DataListInfo> dataList;

        /**
         * Summary text kept beside the list; nothing here derives it from the entries.
         */
        @Expose
        public String finishScore;

        @Expose
        public String finishLevelName;

    }

    /**
     * One history entry; any item absent for that entry stays null, so check each one before use.
     */
    public static class DataListInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * gradeno and gradename are both text and are not checked against each other.
         */
        @Expose
        public String gradeno;

        @Expose
        public String gradename;

        /**
         * The type and field share the name pao800, and in an expression here the name means the
         * field, so refer to the type as GetScoreHistoryDataClass.pao800.
         */
        @Expose
        public pao800 pao800;

        @Expose
        public pao1000 pao1000;

        @Expose
        public yangwoqizuo yangwoqizuo;

        @Expose
        public yitixiangshang yitixiangshang;

        @Expose
        public lidingtiaoyuan lidingtiaoyuan;

        @Expose
        public zwtqq zwtqq;

        @Expose
        public pao50 pao50;

        @Expose
        public feihuoliang feihuoliang;

        @Expose
        public bmi bmi;

        @Expose
        public tizhong tizhong;

        @Expose
        public shengao shengao;

        /**
         * Holds only the five shared strings, unlike GetScoreDataClass's total item, which also
         * carries rank, rankDes and rankNum.
         */
        @Expose
        public zongfen zongfen;

        @Expose
        public pao50x8 pao50x8;

        @Expose
        public tiaosheng tiaosheng;


    }

    /**
     * Sets the shape every item class below repeats: for {"pao800":{"score":"78"}} only score is
     * set and the other four strings stay null.
     */
    public static class pao800 implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * An independent copy of pao800's five fields, so a new field must be added to each class
     * separately.
     */
    public static class pao1000 implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }


    /**
     * Being static nested, it can be built with new GetScoreHistoryDataClass.yangwoqizuo() without
     * an outer instance.
     */
    public static class yangwoqizuo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps an entry's yitixiangshang object.
     */
    public static class yitixiangshang implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps lidingtiaoyuan; score and value are text and need parsing before any arithmetic.
     */
    public static class lidingtiaoyuan implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }


    /**
     * Maps zwtqq with the five shared strings.
     */
    public static class zwtqq implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Distinct from pao50x8; the two types are not interchangeable.
     */
    public static class pao50 implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps feihuoliang; Gson skips unknown keys in its JSON object.
     */
    public static class feihuoliang implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps an entry's bmi object.
     */
    public static class bmi implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps tizhong; a missing key leaves that string null.
     */
    public static class tizhong implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps shengao; it does no parsing of its own.
     */
    public static class shengao implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * The total item in history form: the same five fields and no rank.
     */
    public static class zongfen implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps pao50x8 separately from pao50.
     */
    public static class pao50x8 implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

    /**
     * Maps tiaosheng; it is the last item type in the entry.
     */
    public static class tiaosheng implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String itemid;

        @Expose
        public String value;

        @Expose
        public String levelno;

        @Expose
        public String score;

        @Expose
        public String levelname;

    }

}
