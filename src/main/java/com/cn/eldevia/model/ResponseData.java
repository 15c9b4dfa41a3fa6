/*
 * Empty base class that HighSalaryParser's job items extend so they can be stored in
 * ResponseObject.dataList.
 */
package com.cn.eldevia.model;

public class ResponseData {
}
