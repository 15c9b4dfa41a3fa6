/*
 * Declares nothing beyond DataClass.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;

public class LoginOutDataClass extends DataClass{

}
