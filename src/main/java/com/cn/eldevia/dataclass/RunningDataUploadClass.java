/*
 * Maps a response that adds one field, id, read from the JSON key "id", to the common DataClass
 * fields.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunningDataUploadClass extends DataClass {

	@Expose
	@SerializedName("id")
	public String id;
}
