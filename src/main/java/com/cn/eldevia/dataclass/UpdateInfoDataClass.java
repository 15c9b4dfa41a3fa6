/*
 * Holds the result of the app update check: a message, a download URL and two version-code
 * thresholds. CheckUpdateTask compares these thresholds with the installed version to choose a
 * forced or optional prompt.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateInfoDataClass extends DataClass {
	@Expose
	public UpdateInfo updateInfo;

	public static class UpdateInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		@Expose
		public String updateInfo;

		@Expose
		public String updateUrl;

		@Expose
		public int forceUpdateCode;
		
		@Expose
		public int optionalUpdateCode;
	}

}
