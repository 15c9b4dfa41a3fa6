/*
 * Declares nothing beyond DataClass, so any parsed content comes from the base.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;

public class RegisterThrDataClass extends DataClass{

}
