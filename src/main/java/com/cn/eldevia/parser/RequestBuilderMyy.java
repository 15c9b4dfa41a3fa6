/*
 * Builds a GET-style URL the same way as RequestBuilder.build, but for RequestObjectmyy and with
 * no .action suffix: head + method + ? + key=value pairs joined by &.
 */
package com.cn.eldevia.parser;

import java.util.HashMap;
import java.util.Iterator;

public class RequestBuilderMyy
{

	public static String build(RequestObjectmyy reqObj, String urlhead)
	{
		StringBuffer sb = new StringBuffer();
		if (reqObj.map != null)
		{
			if (reqObj.format != null)
				reqObj.map.put("format", reqObj.format);
			Iterator<String> itr = reqObj.map.keySet().iterator();
			while (itr.hasNext())
			{
				sb.append("&");
				String key = itr.next();
				String _va = "" + reqObj.map.get(key);
				sb.append(key);
				sb.append("=");
				sb.append(_va);
			}
		}

		String params = sb.toString();
		if (params != null && params.startsWith("&"))
			params = params.substring(1);
		
		// Example: method user/info with map {id=7} gives head + user/info?id=7, and an empty map
		// leaves a trailing ?.
		String request_url = urlhead + reqObj.method + "?" + params;
		return request_url;
	}

	public static String build(RequestObjectmyy reqObj)
	{
		return build(reqObj, "https://www.app-host.example/app/");
	}

	public static class RequestObjectmyy
	{
		public String method;

		public HashMap<String, Object> map = new HashMap<String, Object>();

		public String appkey;

		public String format;
	}
}
