/*
 * Builds the JSON body for POST requests from string maps, logs it, and wraps it as a UTF-8
 * StringEntity typed application/json. The paging overload turns its three numbers into a pager
 * map and delegates to the three-map overload. Both that overload and the two-map one convert each
 * map with generateRequestPartJson, merge the parts with generateRequestPostJson, and finish in
 * generateRequestEntity.
 */
package com.obnovan.base.paging.loopj;

import com.google.gson.JsonObject;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.requestwrap.RequestPostJsonWrapBase;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * 请求拼接json方法，需要传入结构体、分页和请求体三部分，然后统一拼接到一个json中，都封装好
 */
public class PagingRequestPostJsonWrap extends RequestPostJsonWrapBase{
    
    /**
     * 公共Json拼接方式，header、pager、body三部分，适用于分页请求
     */
    public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap,int curPage,int loadPageSize,int totalCount,HashMap<String, String> bodyMap) {
        // For example, curPage 2, loadPageSize 20 and totalCount 0 give currentPage "2", pagesize
        // "20" and totalRows "0", all stored as strings.
        HashMap<String, String> pagerMap = new HashMap<String, String>();
        
        pagerMap.put("currentPage", String.valueOf(curPage));
        pagerMap.put("pagesize", String.valueOf(loadPageSize));
        pagerMap.put("totalRows", String.valueOf(totalCount));
        
        return generateCommonPostEntity(headerMap, pagerMap, bodyMap);
    }
    
    public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap,HashMap<String, String> pagerMap,HashMap<String, String> bodyMap) {
        
        JsonObject headerJson = generateRequestPartJson(headerMap);
        JsonObject pagerJson = generateRequestPartJson(pagerMap);
        JsonObject bodyJson = generateRequestPartJson(bodyMap);
        // The merge takes the parts in header, body, pager order, which differs from this method's
        // parameter order.
        JsonObject postBody = generateRequestPostJson(headerJson,bodyJson,pagerJson);
        if(postBody != null){
            LogApp.i("interface:post:", postBody.toString());
        }
        return generateRequestEntity(postBody);
    }
    
    
    public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap,HashMap<String, String> bodyMap){
        JsonObject headerJson = generateRequestPartJson(headerMap);
        JsonObject bodyJson = generateRequestPartJson(bodyMap);
        JsonObject postBody = generateRequestPostJson(headerJson,bodyJson);
        if(postBody != null){
            LogApp.i("interface:post:", postBody.toString());
        }
        return generateRequestEntity(postBody);
    }
    
    private static StringEntity generateRequestEntity(JsonObject postJson){
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(postJson.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This replaces the text/plain content type that StringEntity sets from its charset
        // argument, so the request is sent as application/json.
        stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        return stringEntity;
    }
}
