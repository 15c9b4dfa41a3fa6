/*
 * Reads a job-list reply with SAX into mRespObj. The hspjobs start tag creates dataList, and each
 * hspjob start tag creates a HighSalaryInfo. The text of its child tags fills that item's fields,
 * and the hspjob end tag appends it to the list. code, msg and count are stored outside the list.
 * Tags must arrive in this nesting order, or the writes hit a null list or a null item.
 */
package com.cn.eldevia.parser;

import com.cn.eldevia.model.ResponseData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HighSalaryParser extends BaseParser
{

	private String mCount;
	private HighSalaryInfo mHighSalaryInfo;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException
	{

		// Matching uses localName, which SAX fills only when the parser is namespace-aware.
		if (localName.equals("hspjobs"))
		{
			mRespObj.dataList = new ArrayList<ResponseData>();
		}else if (localName.equals("hspjob"))
		{
			mHighSalaryInfo = new HighSalaryInfo();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{

		if (localName.equals("code"))
		{
			// Trimming matters because mBuf is cleared only at handled end tags, so whitespace
			// between tags collects in front of the next value.
			mRespObj.code = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("msg"))
		{
			mRespObj.msg = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("id"))
		{
			mHighSalaryInfo.id = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("count"))
		{
			mCount = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("id"))
		{
			mHighSalaryInfo.id = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("entname"))
		{
			mHighSalaryInfo.entname = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("jobname"))
		{
			mHighSalaryInfo.jobname = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("minsalary"))
		{
			mHighSalaryInfo.minsalary = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("maxsalary"))
		{
			mHighSalaryInfo.maxsalary = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("workmodecode"))
		{
			mHighSalaryInfo.workmodecode = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("publishtime"))
		{
			mHighSalaryInfo.publishtime = mBuf.toString().trim();
			mBuf.setLength(0);
		}else if (localName.equals("hspjob"))
		{
			mRespObj.dataList.add(mHighSalaryInfo);
			mBuf.setLength(0);
		}
	}


	/**
	 * Null until a count element has ended.
	 */
	public String getCount()
	{
		return mCount;
	}

	/**
	 * Inner class, so each item holds a reference to the parser that created it.
	 */
	public class HighSalaryInfo extends ResponseData
	{
		public String id;
		public String entname;
		public String jobname;
		public String minsalary;
		public String maxsalary;
		public String workmodecode;
		public String publishtime;
	}

}
