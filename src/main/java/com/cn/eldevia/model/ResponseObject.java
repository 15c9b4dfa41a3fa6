/*
 * Mutable holder for one parsed server reply, which parsers such as HighSalaryParser fill field by
 * field; toString prints every field on one line, including the list.
 */
package com.cn.eldevia.model;

import java.util.ArrayList;

public class ResponseObject {
	public String code = null;
	public String msg = null;
	public String resultCode;
	public String errorMsg;
	
	public String data;
	/**
	 * Stays null until a parser creates it, so readers must check for null before iterating.
	 */
	public ArrayList<ResponseData> dataList;

	@Override
	public String toString() {
		return new StringBuilder().append("ResponseObject [code=").append(this.code).append(", msg=").append(this.msg).append(", resultCode=").append(this.resultCode).append(", errorMsg=").append(this.errorMsg).append(", data=").append(this.data).append(", dataList=").append(this.dataList).append("]").toString();
	}
}
