/*
 * Adds a single exposed picture string to the DataClass base.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

public class GetFaceDataClass extends DataClass{

	@Expose
	public String picture;

}
