package com.cn.eldevia.util;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;

public class HttpUtils {

	public static final int HTTP_GET = 1112;

	public static final int HTTP_POST = 1111;

	/**
	 * Get or Post
	 * @param context
	 * @param paramsMap
	 * @param url
	 * @param httpType
	 * @param requestListener
	 */
	public static void sendHttpRequest(Context context,
			HashMap<String, String> paramsMap, String url, int httpType,
			final OnRequestListener requestListener) {
		// Entries go in the body of a POST and in the query string of a GET. paramsMap must not
		// be null, and an empty map sends no parameters.
		RequestParams params = new RequestParams();

		Iterator<String> iter = paramsMap.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			String value = paramsMap.get(key);
			if (httpType == HTTP_POST) {
				params.addBodyParameter(key, value);
			} else {
				params.addQueryStringParameter(key, value);
			}
		}

		HttpRequest.HttpMethod httpMethod;
		// Only HTTP_POST selects POST. HTTP_GET and any other value fall back to GET.
		if (httpType == HTTP_POST) {
			httpMethod = HttpRequest.HttpMethod.POST;
		} else {
			httpMethod = HttpRequest.HttpMethod.GET;
		}

		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();

		// requestListener is called with no null check, so callers must always pass one.
		http.send(httpMethod, url, params, new RequestCallBack<String>() {

			@Override
			 public void onStart(){
				requestListener.OnRequestStart();
			}

			@Override
			 public void onLoading(long total, long current, boolean isUploading) {
				requestListener.onRequestLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				requestListener.OnRequestSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				requestListener.onRequestFailure(msg);
			}
		});
	}

	/**
	 * Get/Post
	 *
	 */
	public interface OnRequestListener {

		/**
		 * start
		 */
		 public void OnRequestStart();
		
		/**
		 * success
		 * @param msg
		 */
		 public void OnRequestSuccess(String msg);

		/**
		 * fail
		 * @param msg
		 */
		 public void onRequestFailure(String msg);
		 
		 /**
		  * loading
		  * @param total
		  * @param current
		  * @param isUploading
		  */
		 public void onRequestLoading(long total, long current, boolean isUploading);
	}

}
