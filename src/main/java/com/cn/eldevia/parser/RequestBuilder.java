/*
 * Turns a RequestObject, which is a method name plus a parameter map, into a request. build joins
 * a URL head, the method, .action? and key=value pairs. buildData and buildDataLogin return a
 * two-entry list: the first map holds the URL prefix under head, and the second holds the
 * parameters as one JSON string under data. A set format is added to the caller's map before any
 * output is built.
 */
package com.cn.eldevia.parser;

import android.text.TextUtils;

import com.cn.eldevia.common.CommonData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder
{

	public static String build(RequestObject reqObj, String urlhead)
	{
		StringBuffer sb = new StringBuffer();
		if (reqObj.map != null)
		{
			if (reqObj.format != null)
				reqObj.map.put("format", reqObj.format);
			Iterator<String> itr = reqObj.map.keySet().iterator();
			while (itr.hasNext())
			{
				// Every pair gets a leading &, and the first one is cut off below; pair order
				// follows HashMap iteration, not insertion order. Example: method list with map
				// {page=1} gives head + list.action?page=1.
				sb.append("&");
				String key = itr.next();
				// String concatenation turns a null value into the text null and a number into its
				// digits.
				String _va = "" + reqObj.map.get(key);
				sb.append(key);
				sb.append("=");
				sb.append(_va);
			}
		}

		String params = sb.toString();
		if (params != null && params.startsWith("&"))
			params = params.substring(1);
		
		// With a null or empty map, params is empty and the URL ends in .action? with nothing
		// after it.
		String request_url = urlhead + reqObj.method + ".action?" + params;
		return request_url;
	}

	public static String build(RequestObject reqObj)
	{
		return build(reqObj, "http://www.service-host.example/daxue/");
	}
	
	public static List<Map<String, String>> buildData(RequestObject reqObj, String urlhead)
	{
		JSONObject ob_data = new JSONObject();
		List<Map<String, String>> listMapData = new ArrayList<Map<String, String>>();
		Map<String, String> o = new HashMap<String, String>();
		Gson gson = new Gson();
		String reStr=""; 
		o.put("head", urlhead + reqObj.method + ".action" + "?");
		listMapData.add(o);
		if(reqObj.map!=null){
			if(reqObj.format!=null){
				reqObj.map.put("format", reqObj.format);
			}
			Iterator<String> itr = reqObj.map.keySet().iterator(); //返回一个迭代器 
			// Starts a new map for the parameters. When map is null this line is skipped and o
			// still refers to the head map, so data holds that map as JSON.
			o = new HashMap<String, String>();
			while (itr.hasNext())// 判断是否有下一个
			{
				String key = itr.next();
				String _va = "" + reqObj.map.get(key);
				// Every value is already a string, so Gson writes {page=1} as {"page":"1"}, with
				// numbers quoted.
				o.put(key, _va);
			}
		}
		reStr = gson.toJson(o);
		Map<String, String> mapData = new HashMap<String, String>();
		if (!TextUtils.isEmpty(reStr)){
			mapData.put("data", reStr);
		}else {
			mapData.put("data", "");
		}
		listMapData.add(mapData);
		
		return listMapData;
	}
	
	/**
	 * Builds exactly the same list as buildData; the overloads differ only in the URL head they
	 * pass.
	 */
	public static List<Map<String, String>> buildDataLogin(RequestObject reqObj, String urlhead)
	{
		JSONObject ob_data = new JSONObject();
		List<Map<String, String>> listMapData = new ArrayList<Map<String, String>>();
		Map<String, String> o = new HashMap<String, String>();
		Gson gson = new Gson();
		String reStr=""; 
		o.put("head", urlhead + reqObj.method + ".action" + "?");
		listMapData.add(o);
		if(reqObj.map!=null){
			if(reqObj.format!=null){
				reqObj.map.put("format", reqObj.format);
			}
			Iterator<String> itr = reqObj.map.keySet().iterator(); //返回一个迭代器 
			o = new HashMap<String, String>();
			while (itr.hasNext())// 判断是否有下一个
			{
				String key = itr.next();
				String _va = "" + reqObj.map.get(key);
				o.put(key, _va);
			}
		}
		reStr = gson.toJson(o);
		Map<String, String> mapData = new HashMap<String, String>();
		if (!TextUtils.isEmpty(reStr)){
			mapData.put("data", reStr);
		}else {
			mapData.put("data", "");
		}
		listMapData.add(mapData);
		
		return listMapData;
	}
	
	public static List<Map<String, String>> buildData(RequestObject reqObj)
	{
		String urlhead = CommonData.REDIRECTURL;
		return buildData(reqObj, urlhead);
	}
	
	public static List<Map<String, String>> buildDataLogin(RequestObject reqObj)
	{
		String urlhead = "http://www.service-host.example/daxue/";
		return buildDataLogin(reqObj, urlhead);
	}
	
	public static List<Map<String, String>> buildDataLoginRegisterForgetpwd(RequestObject reqObj)
	{
		String urlhead = CommonData.REDIRECTURLLOGINRREGISTERFORGET;
		return buildDataLogin(reqObj, urlhead);
	}

	/**
	 * Parameter holder shared by all the builders; map starts empty, not null.
	 */
	public static class RequestObject
	{
		public String method;

		public HashMap<String, Object> map = new HashMap<String, Object>();

		public String appkey;

		public String format;
		
	}
}
