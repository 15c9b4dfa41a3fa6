/*
 * Same shape as GetCommonSenseNewsDataClass: exposed title, content and share strings over
 * DataClass.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

public class GetPrescriptionDataClass extends DataClass{

	@Expose
	public String title;

	@Expose
	public String content;

    @Expose
    public String share;

}
