/*
 * Gson model for a score response: data holds one GetScoreDataInfo, which has one field per test
 * item, each typed by its own nested class. Thirteen of those classes carry the same six strings
 * (score, levelname, levelno, value, itemid and rank), and ZongfenInfo adds rankDes and rankNum.
 * Every value is a String, so callers must parse numeric text, and any item or key missing from
 * the JSON stays null. All fields carry @Expose; if the Gson in use excludes unexposed fields, a
 * new field needs the annotation too.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetScoreDataClass extends DataClass{

    /**
     * Null if the response has no data object, so check it before reading any item.
     */
    @Expose
    public GetScoreDataInfo data;

    /**
     * All types nested here, including this one, are non-static inner classes, so Java code must
     * create them through a GetScoreDataClass instance, e.g. outer.new GetScoreDataInfo().
     */
    public class GetScoreDataInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        /**
         * 800米
         */
        @Expose
        public  Pao800Info pao800;

        /**
         * 1000米
         */
        @Expose
        public Pao1000Info pao1000;


        /**
         * 仰卧起坐
         */
        @Expose
        public YangwoqizuoInfo yangwoqizuo;


        /**
         * 引体向上
         */
        @Expose
        public YitixiangshangInfo yitixiangshang;


        /**
         * 立定跳远
         */
        @Expose
        public LidingtiaoyuanInfo lidingtiaoyuan;

        /**
         * 坐位体前屈
         */
        @Expose
        public ZwtqqInfo zwtqq;


        /**
         * 50米
         */
        @Expose
        public Pao50Info pao50;

        /**
         * 肺活量
         */
        @Expose
        public FeihuoliangInfo feihuoliang;


        /**
         * BMI & 身高标准体重等级
         */
        @Expose
        public BmiInfo bmi;

        /**
         * 体重
         */
        @Expose
        public TizhongInfo tizhong;

        /**
         * 身高
         */
        @Expose
        public ShengaoInfo shengao;

        /**
         * 总分
         */
        @Expose
        public ZongfenInfo zongfen;

        /**
         * 50米*8
         */
        @Expose
        public Pao50x8Info pao50x8;

        /**
         * 跳绳
         */
        @Expose
        public TiaoShengInfo tiaosheng;

    }

    /**
     * Serves as the template for the item classes that follow. For JSON
     * {"pao800":{"score":"85","rank":"3"}} under data, score and rank are set, while levelname,
     * levelno, value and itemid stay null.
     */
    public class Pao800Info implements Serializable{

        private static final long serialVersionUID = 1L;

        /**
         * Stays a String even when it holds a number; parse it before comparing, because as text
         * "9" sorts after "10".
         */
        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        /**
         * Also text; parse it first and compare ranks numerically, not with String.compareTo.
         */
        @Expose
        public String rank;
    }


    /**
     * Matches Pao800Info field for field but is a separate type, so one cannot be assigned to the
     * other.
     */
    public class Pao1000Info implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }


    /**
     * Filled from the yangwoqizuo key of data, with the same six strings as the run items.
     */
    public class YangwoqizuoInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Read from data.yitixiangshang and left null when that item is absent from the response.
     */
    public class YitixiangshangInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * A separate copy of the six-field shape, so a field added to Pao800Info is not added here.
     */
    public class LidingtiaoyuanInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Backs the zwtqq field; missing keys leave individual strings null, not empty.
     */
    public class ZwtqqInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Distinct from Pao50x8Info, even though both hold the same six strings.
     */
    public class Pao50Info implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }


    /**
     * Maps data.feihuoliang; as with every other item, value and score arrive as text.
     */
    public class FeihuoliangInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Maps data.bmi with the same six strings; Gson ignores any extra keys in that object.
     */
    public class BmiInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Maps data.tizhong; like the other item classes, it does no parsing or validation of its own.
     */
    public class TizhongInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Maps data.shengao with the shared six-string shape.
     */
    public class ShengaoInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * The only item class here with more than six fields; the two extra ones follow rank.
     */
    public class ZongfenInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

        /**
         * Only this class has rankDes, so a rankDes key under any other item is dropped.
         */
        @Expose
        public String rankDes;

        @Expose
        public String rankNum;

    }

    /**
     * Maps data.pao50x8; it is separate from Pao50Info, so the two never share values.
     */
    public class Pao50x8Info implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }

    /**
     * Last of the item types; maps data.tiaosheng with the six shared strings.
     */
    public class TiaoShengInfo implements Serializable{

        private static final long serialVersionUID = 1L;

        @Expose
        public String score;

        @Expose
        public String levelname;

        @Expose
        public String levelno;

        @Expose
        public String value;

        @Expose
        public String itemid;

        @Expose
        public String rank;

    }


}
