/*
 * Adds one exposed smsCode string to the DataClass base.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

public class ObtainCodeDataClass extends DataClass{

	@Expose
	public String smsCode;

}
