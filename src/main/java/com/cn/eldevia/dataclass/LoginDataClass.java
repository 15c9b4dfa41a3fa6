/*
 * Maps a login response whose data object carries profile, grade and class details, an
 * access_token, and several flags and URLs, all as strings. A missing data object or key leaves
 * nulls.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LoginDataClass extends DataClass{

	@Expose
	public LoginDataInfo data;

	public static class LoginDataInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		@Expose
		public String name;

		@Expose
		public String picture;

		/**
		 * age and birthday are independent strings; nothing here computes one from the other.
		 */
		@Expose
		public String age;

		@Expose
		public String birthday;

		@Expose
		public String gradeno;

		@Expose
		public String gradename;

		@Expose
		public String classname;

		@Expose
		public String access_token;

		@Expose
		public String redirectUrl;

		@Expose
		public String statement;

		@Expose
		public String nationality;

		@Expose
		public String tags;

		@Expose
		public String sex;

		/**
		 * isSurvey and hasSportFunction are text, not booleans, so compare their string values.
		 */
		@Expose
		public String isSurvey;

		@Expose
		public String hasSportFunction;

		@Expose
		public String surveyURL;
	}
}
