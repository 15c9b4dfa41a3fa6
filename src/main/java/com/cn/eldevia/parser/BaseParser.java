package com.cn.eldevia.parser;

import com.cn.eldevia.model.ResponseObject;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base: the text of the elements is gathered in mBuf, subclasses fill mRespObj.
 */
public class BaseParser extends DefaultHandler {

	protected ResponseObject mRespObj = new ResponseObject();
	protected StringBuilder mBuf = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		mBuf.append(ch, start, length);
	}

	public ResponseObject getRespObject() {
		return mRespObj;
	}
}
