/*
 * Turns string maps into Gson JsonObject request parts and combines them into one request object.
 */
package com.obnovan.base.network.requestwrap;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求json拼接：每部分（header、body、pager）由一个字符串map生成，再合成
 * {"header":{...},"body":{...},"pager":{...}}
 */
public class RequestPostJsonWrapBase {

	/**
	 * map为null时得到空对象
	 */
	public static JsonObject generateRequestPartJson(HashMap<String, String> map) {
		JsonObject part = new JsonObject();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Values are added as JSON strings, so a number such as 10 is written as "10".
				part.addProperty(entry.getKey(), entry.getValue());
			}
		}
		return part;
	}

	public static JsonObject generateRequestPostJson(JsonObject header, JsonObject body) {
		// Passing null for the pager leaves the "pager" key out entirely.
		return generateRequestPostJson(header, body, null);
	}

	/**
	 * 为null的部分不写入
	 */
	public static JsonObject generateRequestPostJson(JsonObject header, JsonObject body, JsonObject pager) {
		JsonObject postJson = new JsonObject();
		if (header != null) {
			postJson.add("header", header);
		}
		if (body != null) {
			postJson.add("body", body);
		}
		if (pager != null) {
			postJson.add("pager", pager);
		}
		return postJson;
	}
}
