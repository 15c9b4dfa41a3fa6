/*
 * Adds no fields, so parsing yields only what DataClass declares.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;

public class ChangePasswordDataClass extends DataClass{

}
