package com.torbetra.longtutu.global;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;

import org.apache.http.entity.StringEntity;

/**
 * 接口请求：every request is one JSON POST to the app server. The server address is the system
 * property "longtutu.server" (default http://127.0.0.1:18088/, a server on this machine); the paging
 * lists and the Qiniu uploads use the same address.
 */
public class RequestClient {

	private static final String SERVER_PROPERTY = "longtutu.server";
	private static final String DEFAULT_SERVER = "http://127.0.0.1:18088/";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Read on every call, so a server started later (for example on a free port) can be set first.
	 */
	public static String getBaseDataInterfaceUrl() {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	public static void post(Context context, StringEntity entity, TextHttpResponseHandler responseHandler) {
		post(context, getBaseDataInterfaceUrl(), entity, responseHandler);
	}

	public static void post(Context context, String url, StringEntity entity, TextHttpResponseHandler responseHandler) {
		client.post(context, url, entity, "application/json", responseHandler);
	}
}
