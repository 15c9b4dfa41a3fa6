/*
 * Gson model that adds one exposed testid string to the DataClass base.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

public class AddSelfTestDataClass extends DataClass{

	@Expose
	public String testid;

}
