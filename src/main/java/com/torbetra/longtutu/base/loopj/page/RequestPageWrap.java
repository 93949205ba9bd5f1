/*
 * Sends one paged POST request built from a request type, a body map and paging state, and reports
 * what happens to a RequestInterPageCallBack. postCommonRequest merges device and user header
 * fields, paging fields and the caller's body into one JSON entity, posts it, and routes each
 * response handler event to the callback. A successful HTTP reply is parsed and split on the
 * header result code into success or server-reported failure. Each handler returns without calling
 * back when the context is an Activity that is finishing, and the finish step also records the
 * request's elapsed time as an analytics event.
 */
package com.torbetra.longtutu.base.loopj.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StopWatch;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.ChannelCode;
import com.torbetra.longtutu.global.RequestClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RequestPageWrap {
	public final String TAG = "interface";

	private RequestInterPageCallBack commonRequestWrapDelegate;

	private String requestType;
	private Context cxt;
	private ProgressDialog progressDialog;
	private HashMap<String, String> bodyMap;

	public RequestPageWrap(Context cxt, String requestType, HashMap<String, String> bodyMap, RequestInterPageCallBack commonRequestWrapDelegate) {

		this.cxt = cxt;
		this.requestType = requestType;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}

	/**
	 * When isReflash is true, the page counters in mPagevo are reset before the page fields are
	 * built, so a refresh always asks for the first page. When the entity cannot be built, nothing
	 * is sent and no callback fires.
	 */
	public void postCommonRequest(PagerVo mPagevo, boolean isReflash) {

		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(generateHeaderMap(), generatePageMap(mPagevo, isReflash),
				bodyMap);
		if (stringEntity != null) {
			final StopWatch watch = new StopWatch();
			watch.start();
			String reqtype = null;
			if (requestType != null) {
				// Dots are stripped to form the analytics event id, so a type "F00.07" becomes
				// "F0007"; a null type leaves the id null.
				reqtype = requestType.replaceAll("\\.", "");
			}
			final String fuid = reqtype;
			RequestClient.post(cxt, stringEntity, new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					// 如果在activity中调用的请求，那么当activity退出的时候，不作处理
					if (cxt instanceof Activity) {
						if (((Activity) cxt).isFinishing()) {
							return;
						}
					}
					commonRequestWrapDelegate.requestStart(progressDialog);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// 如果在activity中调用的请求，那么当activity退出的时候，不作处理
					if (cxt instanceof Activity) {
						if (((Activity) cxt).isFinishing()) {
							return;
						}
					}
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					commonRequestWrapDelegate.requestServerFailure(cxt);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// 如果在activity中调用的请求，那么当activity退出的时候，不作处理
					if (cxt instanceof Activity) {
						if (((Activity) cxt).isFinishing()) {
							return;
						}
					}
					LogApp.i("interfaceresult", responseString);
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					// Parsing is keyed by requestType. A null body, or a body without a header,
					// falls through to requestServerFailure below.
					ResponseBodyBase resultBody = InterfaceResultParser.getResponseBodyFromJson(cxt, requestType, responseString);
					if (resultBody != null) {
						ResultHeaderVo resultVo = resultBody.getHeader();
						if (resultVo != null) {
							// Result "1" goes to requestSuccess; any other value, null included,
							// goes to requestServerResponseFailure with both the header and the
							// body.
							String result = resultVo.getResult();
							if ("1".equals(result)) {// 成功返回状态码
								commonRequestWrapDelegate.requestSuccess(resultBody);
							} else {
								commonRequestWrapDelegate.requestServerResponseFailure(cxt, resultVo, resultBody);
							}
							return;
						}
					}
					commonRequestWrapDelegate.requestServerFailure(cxt);
				}

				@Override
				public void onFinish() {
					// The stopwatch is stopped before the finishing check so that timing ends even
					// when the callbacks are skipped.
					watch.stop();
					// 如果在activity中调用的请求，那么当activity退出的时候，不作处理
					if (cxt instanceof Activity) {
						if (((Activity) cxt).isFinishing()) {
							return;
						}
					}
					try {
						// Elapsed milliseconds are cast to int for the analytics value. Exceptions
						// here are only printed, so requestFinish still runs.
						MobclickAgent.onEventValue(cxt, fuid, null, (int) watch.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// onSuccess and onFailure already requested dismissal, so
					// DismissProgressDialog can be invoked twice for one request.
					commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
					commonRequestWrapDelegate.requestFinish();
				}
			});
		}
	}

	/**
	 * Header fields carry the request type, install channel, device identifiers and app version.
	 * The token is added only when one is stored and the request type is not "F00.07".
	 */
	private HashMap<String, String> generateHeaderMap() {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("reqtype", this.requestType);
		headerMap.put("src", ChannelCode.getChannelCode(cxt));
		headerMap.put("mac", DeviceInfoUtil.getLocalMacAddress(cxt));
		headerMap.put("version", StringUtil.getVersionName(cxt));
		headerMap.put("imei", DeviceInfoUtil.getIMEI(cxt));

		String token = UserInfoPreUtil.getInstance(cxt).getSpUserToken();
		if (!StringUtil.isEmpty(token) && !"F00.07".equals(requestType)) {
			headerMap.put("token", token);
		}
		return headerMap;
	}

	/**
	 * 请求分页信息
	 */
	private HashMap<String, String> generatePageMap(PagerVo mpPagerVo, boolean isReflash) {
		// Paging fields are sent only when a PagerVo is given; with null, the map stays empty.
		HashMap<String, String> pagerMap = new HashMap<String, String>();

		if (isReflash && mpPagerVo != null) {
			mpPagerVo.setCurrentPage(0);// 下拉刷新时 前端分页重置 页数重置
			mpPagerVo.setPagesize(mpPagerVo.getPagesize());
			mpPagerVo.setTotalRows(0);
		}

		if (mpPagerVo != null) {
			// The local page index is zero-based and is sent one-based: currentPage 2 is sent as
			// "3", and after a refresh "1" is sent.
			pagerMap.put("currentPage", (mpPagerVo.getCurrentPage() + 1) + "");
			pagerMap.put("pagesize", mpPagerVo.getPagesize() + "");
			pagerMap.put("totalRows", mpPagerVo.getTotalRows() + "");
		}
		return pagerMap;
	}
}
