/*
 * Empty subclass: parsing fills only what the DataClass base declares.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;

public class ForgetPasswordDataClass extends DataClass{

}
