package com.torbetra.longtutu.base.loopj;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 接口数据缓存：keeps the last reply text of a list request per request type and page, so a list
 * can show it before the network answer comes. Held in memory for the app's process.
 */
public class ResponseCachePolicy {

	private static ResponseCachePolicy instance;

	private final HashMap<String, byte[]> cache = new HashMap<String, byte[]>();

	public static synchronized ResponseCachePolicy getInstance() {
		if (instance == null) {
			instance = new ResponseCachePolicy();
		}
		return instance;
	}

	public synchronized void cacheResponseData(String requestType, int page, byte[] data) {
		cache.put(requestType + "_" + page, data);
	}

	/**
	 * Returns null when nothing was cached for that request type and page.
	 */
	public synchronized String getResponseCacheData(String requestType, int page) {
		byte[] data = cache.get(requestType + "_" + page);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
