/*
 * Runs one server request and routes the outcome to a RequestInterCallBack. postCommonRequest
 * builds a header map from device data and the stored user token, then adds the body map and an
 * optional pager. It posts the result through RequestClient and turns handler events into delegate
 * calls. The request is timed with StopWatch, and the duration is reported to MobclickAgent. The
 * static loadDate helpers instead post to a handler the caller supplies.
 */
package com.torbetra.longtutu.base.loopj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StopWatch;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.ChannelCode;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RequestWrap {
	
	public final String TAG = "interface";

	private Context cxt;
	private String requestType;
	private HashMap<String, String> bodyMap;
	/**
	 * Stays null unless the msgID constructor is used; the dialog helpers ignore a null dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Called on every handler event without a null check, so it must be set.
	 */
	private RequestInterCallBack commonRequestWrapDelegate;
	
	public RequestWrap(Context cxt, String requestType, HashMap<String, String> bodyMap, int msgID, RequestInterCallBack commonRequestWrapDelegate) {
		this.cxt = cxt;
		this.requestType = requestType;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
		this.progressDialog = RequestProgressDialogWrap.createProgressDialog(cxt, msgID, false);
	}
	
	public RequestWrap(Context cxt, String requestType, HashMap<String, String> bodyMap, RequestInterCallBack commonRequestWrapDelegate) {
		this.cxt = cxt;
		this.requestType = requestType;
		this.bodyMap = bodyMap;
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}
	
	/**
	 * Only the delegate is set; the context, request type and body stay null.
	 */
	public RequestWrap(RequestInterCallBack commonRequestWrapDelegate) {
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}
	
	/**
	 * Posts an empty body signed with the stored token. When no token is stored, nothing is posted
	 * and the handler is never called.
	 */
	public static void loadDate(Context mContext,String reqtype,TextHttpResponseHandler mTextHttpResponseHandler){
		String sptoken = UserInfoPreUtil.getInstance(mContext).getSpUserToken();
		if (!TextUtils.isEmpty(sptoken)) {
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			org.apache.http.entity.StringEntity postEntity = RequestPostJsonWrap
					.generateCommonPostEntity(mContext, reqtype,sptoken, bodyMap);
			if (postEntity != null) {
				RequestClient.post(mContext, postEntity, mTextHttpResponseHandler);
			}
		}
	}
	
	public static void loadDate(Context mContext,String reqtype,HashMap<String, String> bodyMap,TextHttpResponseHandler mTextHttpResponseHandler){
		String sptoken = UserInfoPreUtil.getInstance(mContext).getSpUserToken();
		if (!TextUtils.isEmpty(sptoken)) {
			org.apache.http.entity.StringEntity postEntity = RequestPostJsonWrap
					.generateCommonPostEntity(mContext, reqtype,sptoken, bodyMap);
			if (postEntity != null) {
				RequestClient.post(mContext, postEntity, mTextHttpResponseHandler);
			}
		}
	}
	
	/**
	 * Passes an empty token so the header leaves out the token field; this works for calls made
	 * before login.
	 */
	public static void loadDateWithouToken(Context mContext,String reqtype,TextHttpResponseHandler mTextHttpResponseHandler){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		org.apache.http.entity.StringEntity postEntity = RequestPostJsonWrap
				.generateCommonPostEntity(mContext, reqtype,"", bodyMap);
		if (postEntity != null) {
			RequestClient.post(mContext, postEntity, mTextHttpResponseHandler);
		}
	}

	public void postCommonRequest() {

		StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(
				this.generateHeaderMap(), this.bodyMap);
		if (entity != null) {
			final StopWatch stopWatch = new StopWatch();
			stopWatch.start();
			
			String fuid = null;
			if (requestType !=null) {
				// The request type with its dots removed becomes the analytics event id; for
				// example, "F00.07" becomes "F0007". A null type leaves the id null.
				fuid = requestType.replaceAll("\\.", "");
			}
			final String value = fuid;
			RequestClient.post(cxt, entity,
					new TextHttpResponseHandler() {
						
						@Override
						public void onStart() {
							// Each callback returns early while its Activity is finishing, so a
							// closing screen gets no delegate calls and no dialog changes.
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							commonRequestWrapDelegate.requestStart(progressDialog);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							// The dialog is dismissed before the failure is reported, so the
							// callback's toast does not appear under a still-visible dialog.
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							commonRequestWrapDelegate.requestServerFailure(cxt);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,String responseString) {
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							LogApp.i(TAG+"result", responseString);
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							// The response is parsed according to the request type. Header result
							// "1" is success, and any other code goes to
							// requestServerResponseFailure. A missing body or header is treated as
							// a server failure.
							CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
							if (resultBody != null) {
								ResultHeaderVo header = resultBody.getHeader();
								if (header != null) {
									String result = header.getResult();
									if ("1".equals(result)) {
										commonRequestWrapDelegate.requestSuccess(resultBody);
									} else{
										commonRequestWrapDelegate.requestServerResponseFailure(cxt, header, resultBody);
									}
								} else {
									commonRequestWrapDelegate.requestServerFailure(cxt);
								}
							} else {
								commonRequestWrapDelegate.requestServerFailure(cxt);
							}

						}

						@Override
						public void onFinish() {
							// Stopped before the finishing check, so the timer stops even when
							// reporting is skipped.
							stopWatch.stop();
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							
							try {
								// The elapsed time is cast to int and sent as the event value. An
								// analytics exception is printed, so requestFinish still runs.
								MobclickAgent.onEventValue(cxt,value,null,(int)stopWatch.getTime());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Dismissed again here to cover paths that skipped the earlier
							// dismissal. The helper ignores a dialog that is no longer showing.
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							commonRequestWrapDelegate.requestFinish();
						}
					});
		} 
		
	}
	
	/**
	 * Same flow as the unpaged version, plus a pager part built from mpagevo. A null PagerVo gives
	 * an empty pager object.
	 */
	public void postCommonRequest(PagerVo mpagevo) {

		StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(
				this.generateHeaderMap(), this.generatePageMap(mpagevo), this.bodyMap);
		if (entity != null) {
			final StopWatch stopWatch = new StopWatch();
			stopWatch.start();
			
			String fuid = null;
			if (requestType !=null) {
				fuid = requestType.replaceAll("\\.", "");
			}
			final String value = fuid;
			RequestClient.post(cxt, entity,
					new TextHttpResponseHandler() {
						
						@Override
						public void onStart() {
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							commonRequestWrapDelegate.requestStart(progressDialog);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							commonRequestWrapDelegate.requestServerFailure(cxt);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,String responseString) {
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							LogApp.i(TAG+"result", responseString);
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
							if (resultBody != null) {
								ResultHeaderVo header = resultBody.getHeader();
								if (header != null) {
									String result = header.getResult();
									if ("1".equals(result)) {
										commonRequestWrapDelegate.requestSuccess(resultBody);
									} else{
										commonRequestWrapDelegate.requestServerResponseFailure(cxt, header, resultBody);
									}
								}else{
									commonRequestWrapDelegate.requestServerFailure(cxt);
								}
							} else {
								commonRequestWrapDelegate.requestServerFailure(cxt);
							}

						}

						@Override
						public void onFinish() {
							stopWatch.stop();
							if (cxt instanceof Activity) {
								if (((Activity)cxt).isFinishing()) {
									return;
								}
							}
							
							try {
								MobclickAgent.onEventValue(cxt,value,null,(int)stopWatch.getTime());
							} catch (Exception e) {
								e.printStackTrace();
							}
							commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
							commonRequestWrapDelegate.requestFinish();
						}
					});
		}
		
	}

	/**
	 * Holds the same fields as generateCommonRequestHeader, but as a string map. The token is left
	 * out when empty and always for request type "F00.07".
	 */
	private HashMap<String, String> generateHeaderMap() {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("reqtype", this.requestType);
		String source = ChannelCode.getChannelCode(cxt);
		header.put("src", source);
		header.put("mac", DeviceInfoUtil.getLocalMacAddress(cxt));
		header.put("version", StringUtil.getVersionName(cxt));
		header.put("imei", DeviceInfoUtil.getIMEI(cxt));
        UserInfoPreUtil mPreUserInfo = UserInfoPreUtil.getInstance(cxt);
        String spUserToken = mPreUserInfo.getSpUserToken();
        if(!StringUtil.isEmpty(spUserToken) && !"F00.07".equals(requestType)) {
        	header.put("token", spUserToken);
        }
		return header;
	}
	
	/**
	 * Numbers are converted to strings by concatenation. For example, page 3 with size 10 and 42
	 * rows gives "3", "10" and "42".
	 */
	private HashMap<String, String> generatePageMap(PagerVo mpPagerVo) {
		HashMap<String, String> pageMap = new HashMap<String, String>();
		if (mpPagerVo != null) {
			pageMap.put("currentPage",""+mpPagerVo.getCurrentPage());
			pageMap.put("pagesize",""+mpPagerVo.getPagesize());
			pageMap.put("totalRows",""+mpPagerVo.getTotalRows());
		}
		return pageMap;
	}
	
}
