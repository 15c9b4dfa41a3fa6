/*
 * Checks that RequestBuilder.buildData splits a request into two maps: the first holds under
 * "head" the base URL, the method and ".action?", the second holds under "data" the parameters as
 * a JSON object, with non-string values turned into strings.
 */
package com.cn.eldevia.parser;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

	@Test
	public void buildDataPutsActionUrlUnderHeadAndStringValuesUnderData() {
		RequestBuilder.RequestObject req = new RequestBuilder.RequestObject();
		req.method = "app!login";
		req.map.put("studentNo", "20150101");
		req.map.put("page", 2);

		List<Map<String, String>> built = RequestBuilder.buildData(req, "http://h.example/daxue/");

		assertEquals("http://h.example/daxue/app!login.action?", built.get(0).get("head"));
		Map<?, ?> data = new Gson().fromJson(built.get(1).get("data"), Map.class);
		assertEquals("20150101", data.get("studentNo"));
		// Gson reads a JSON number into a Map as a Double such as 2.0, so equality with "2" shows
		// the integer was sent as a string.
		assertEquals("2", data.get("page"));
	}
}
