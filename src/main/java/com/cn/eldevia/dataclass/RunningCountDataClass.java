/*
 * Describes the parsed shape of a running summary response. data holds a distance entry and a
 * times entry, and each keeps a value string with its unit string, all marked with Gson's Expose.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RunningCountDataClass extends DataClass {
	@Expose
	public RunningCountAndKil data;

	public static class RunningCountAndKil implements Serializable {
		@Expose
		public Distance distance;

		@Expose
		public Times times;
	}

	public static class Distance implements Serializable {
		@Expose
		public String value;

		@Expose
		public String unit;
	}

	public static class Times implements Serializable {
		@Expose
		public String value;

		@Expose
		public String unit;
	}
}
