/*
 * Gson model for a self-test result: data holds one DataInfo with fourteen item objects and a
 * gradeno string. Twelve item classes carry six strings including rank and declare no
 * serialVersionUID. tiaosheng and pao50x8 carry only five strings, without rank, and do declare
 * one. Missing items or keys leave nulls, and all values stay as text for callers to parse.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetSelfTestScoreDataClass extends DataClass{

	/**
	 * Null if the response carries no data object.
	 */
	@Expose
	public DataInfo data;

	public static class DataInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * The field and type share a name; write GetSelfTestScoreDataClass.pao800 wherever the
		 * field name would otherwise win.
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

		@Expose
		public zongfen zongfen;

        @Expose
		public pao50x8 pao50x8;

        @Expose
		public tiaosheng tiaosheng;

		/**
		 * Grade code kept beside the items; nothing here ties it to them.
		 */
		@Expose
		public String gradeno;

	}

	/**
	 * With no explicit serialVersionUID, Java derives one from the class shape, so adding a field
	 * changes it and previously serialized instances no longer read back.
	 */
	public static class pao800 implements Serializable{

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

		/**
		 * Present on twelve item classes here, but not on tiaosheng or pao50x8.
		 */
		@Expose
		public String rank;

	}

	/**
	 * Same six strings as pao800, but a separate type.
	 */
	public static class pao1000 implements Serializable{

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

		@Expose
		public String rank;
	}


	/**
	 * Maps data.yangwoqizuo; absent keys stay null.
	 */
	public static class yangwoqizuo implements Serializable{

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

		@Expose
		public String rank;
	}

	public static class yitixiangshang implements Serializable{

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

		@Expose
		public String rank;
	}

	/**
	 * Maps data.lidingtiaoyuan; numeric text needs parsing by the caller.
	 */
	public static class lidingtiaoyuan implements Serializable{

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

		@Expose
		public String rank;
	}


	public static class zwtqq implements Serializable{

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

		@Expose
		public String rank;
	}

	/**
	 * Distinct from pao50x8, which lacks rank.
	 */
	public static class pao50 implements Serializable{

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

		@Expose
		public String rank;
	}

	public static class feihuoliang implements Serializable{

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

		@Expose
		public String rank;
	}

	/**
	 * Maps data.bmi with the six-string shape.
	 */
	public static class bmi implements Serializable{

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

		@Expose
		public String rank;
	}

	public static class tizhong implements Serializable{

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

		@Expose
		public String rank;
	}

	public static class shengao implements Serializable{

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

		@Expose
		public String rank;
	}

    /**
     * Has no rank field, so Gson ignores a rank key under tiaosheng and it never reaches this
     * object.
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

    /**
     * Same five-field shape as tiaosheng, with its own fixed serialVersionUID.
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
	 * The total item; unlike GetScoreDataClass's total class, it has no rankDes or rankNum.
	 */
	public static class zongfen implements Serializable{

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

		@Expose
		public String rank;
	}
}
