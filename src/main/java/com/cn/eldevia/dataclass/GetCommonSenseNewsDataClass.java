/*
 * Holds an item's title, content and share text as exposed strings on top of DataClass.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

public class GetCommonSenseNewsDataClass extends DataClass{

	@Expose
	public String title;

	@Expose
	public String content;

    @Expose
    public String share;

}
