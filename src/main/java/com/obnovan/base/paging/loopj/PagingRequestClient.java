package com.obnovan.base.paging.loopj;

import android.content.Context;

import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.torbetra.longtutu.global.RequestClient;

import org.apache.http.entity.StringEntity;

/**
 * 分页请求：posts a paging request to the url the list gives (RequestClient.getBaseDataInterfaceUrl()).
 */
public class PagingRequestClient {

    public static void post(Context context, String url, StringEntity entity, TextHttpResponseHandler responseHandler) {
        RequestClient.post(context, url, entity, responseHandler);
    }
}
