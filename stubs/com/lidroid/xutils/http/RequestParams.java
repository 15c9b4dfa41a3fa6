// Stand-in for xUtils' (com.lidroid.xutils) RequestParams: body and query string parameters, sent form-encoded.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final StringBuilder body = new StringBuilder();
	private final StringBuilder query = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	private static void add(StringBuilder to, String name, String value) {
		try {
			if (to.length() > 0) {
				to.append('&');
			}
			to.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The query string parameters, form-encoded, to be added to the URL whatever the method. */
	public String getQueryString() {
		return query.toString();
	}

	/** The body as application/x-www-form-urlencoded text. */
	public String getFormBody() {
		return body.toString();
	}
}
