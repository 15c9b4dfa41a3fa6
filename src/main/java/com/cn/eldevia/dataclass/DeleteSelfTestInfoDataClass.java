/*
 * Declares no fields of its own; all parsed content lives in DataClass.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;

public class DeleteSelfTestInfoDataClass extends DataClass{

}
