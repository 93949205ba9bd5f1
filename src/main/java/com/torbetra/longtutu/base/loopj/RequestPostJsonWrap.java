/*
 * Builds the JSON POST entities sent to the server. A header object, a body object and an optional
 * pager object are each made from string maps or device data. The base class helpers merge them
 * into one JSON object, and generateRequestEntity wraps that object as UTF-8 text with an
 * application/json content type. Separately, upload parameters can be turned into a URL-encoded
 * form string.
 */
package com.torbetra.longtutu.base.loopj;

import android.content.Context;

import com.google.gson.JsonObject;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.requestwrap.RequestPostJsonWrapBase;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.global.ChannelCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class RequestPostJsonWrap extends RequestPostJsonWrapBase {

	private static final String TAG = "interface";
	
	/**
	 * Turns paging numbers into a pager map and delegates to the five-argument overload. For
	 * example, i=2, pageSize=20 and listsize=57 give currentPage "2", pagesize "20" and totalRows
	 * "57", all as strings.
	 */
	public static StringEntity generateCommonPostEntity(Context context,String reqtype, String token, int i,int pageSize, int listsize, HashMap<String, String> bodyMap) {
		HashMap<String, String> pagerMap = new HashMap<String, String>();
		pagerMap.put("currentPage", String.valueOf(i));
		pagerMap.put("pagesize", String.valueOf(pageSize));
		pagerMap.put("totalRows", String.valueOf(listsize));
		return generateCommonPostEntity(context, reqtype, token, pagerMap, bodyMap);
	}
	
	/**
	 * No pager part here: header and body go to the two-argument generateRequestPostJson, and
	 * nothing is logged.
	 */
	public static StringEntity generateCommonPostEntity(Context context, String request_type, String token, HashMap<String, String> map) {
		JsonObject requestHeader = generateCommonRequestHeader(request_type, context, token);
		JsonObject requestBody = generateRequestPartJson(map);
		JsonObject postJson = generateRequestPostJson(requestHeader, requestBody);
		return generateRequestEntity(postJson);
	}
	
	public static StringEntity generateCommonPostEntity(Context context, String request_type, String token, HashMap<String, String> pagerMap, HashMap<String, String> bodyMap) {
		JsonObject requestHeader = generateCommonRequestHeader(request_type, context, token);
		JsonObject requestPager = generateRequestPartJson(pagerMap);
		JsonObject requestBody = generateRequestPartJson(bodyMap);
		JsonObject postJson = generateRequestPostJson(requestHeader, requestBody, requestPager);
		if (postJson != null) {
			LogApp.i("interfacepostbody:", postJson.toString());
		}
		return generateRequestEntity(postJson);
	}
	
	/**
	 * Reads the device's IMEI, MAC and channel code and the app version name on every call, so the
	 * header always reflects the current device state.
	 */
	public static JsonObject generateCommonRequestHeader(String request_type, Context context, String token) {
		JsonObject requestHeader = new JsonObject();
		
		requestHeader.addProperty("reqtype", request_type);
		requestHeader.addProperty("imei", DeviceInfoUtil.getIMEI(context));
		requestHeader.addProperty("mac", DeviceInfoUtil.getLocalMacAddress(context));
		String source = ChannelCode.getChannelCode(context);
		requestHeader.addProperty("src", source);
		// The token is added only when StringUtil.isEmpty reports it as non-empty, which lets
		// callers such as loadDateWithouToken send requests without a token field.
		if(!StringUtil.isEmpty(token)){
			requestHeader.addProperty("token", token);
		}
		requestHeader.addProperty("version", StringUtil.getVersionName(context));
		
		return requestHeader;
	}
	
	/**
	 * The header comes from a ready-made map, such as RequestWrap.generateHeaderMap, instead of
	 * being looked up from the device. The pager argument is passed as null.
	 */
	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, HashMap<String, String> bodyMap) {
		JsonObject requestHeader = generateRequestPartJson(headerMap);
		JsonObject requestBody = generateRequestPartJson(bodyMap);
		JsonObject postJson = generateRequestPostJson(requestHeader, requestBody,null);
		if (postJson != null) {
			LogApp.i("interfacepostbody:", postJson.toString());
		}
		
		return generateRequestEntity(postJson);
	}
	
	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap, HashMap<String, String> pageMap, HashMap<String, String> bodyMap) {
		JsonObject requestHeader = generateRequestPartJson(headerMap);
		JsonObject requestBody = generateRequestPartJson(bodyMap);
		JsonObject requestPage = generateRequestPartJson(pageMap);
		// The base method takes the body before the pager, the reverse of this method's parameter
		// order.
		JsonObject postJson = generateRequestPostJson(requestHeader, requestBody,requestPage);
		if (postJson != null) {
			LogApp.i("interfacepostbody:", postJson.toString());
		}
		
		return generateRequestEntity(postJson);
	}
	
	public static StringEntity generateRequestEntity(JsonObject postJson) {
		
		StringEntity postEntity = null;
		try {
			postEntity = new StringEntity(postJson.toString(), HTTP.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		postEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

		return postEntity;
    }
	
	/**
	 * Each map entry becomes a name/value pair, and URLEncodedUtils joins them as UTF-8 form text
	 * with '&' between pairs. For example, {"a":"1 2"} gives "a=1+2". Pair order follows HashMap
	 * iteration, not insertion order.
	 */
	public static String generateUploadPicRequestParams(HashMap<String, String> params){
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        for(Map.Entry<String, String> entry : params.entrySet()){
                String value = entry.getValue();
                BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), value);
                pairs.add(pair);
        }
        LogApp.i("interfacepostbody:", URLEncodedUtils.format(pairs, HTTP.UTF_8));
        return URLEncodedUtils.format(pairs, HTTP.UTF_8);
	}
}
