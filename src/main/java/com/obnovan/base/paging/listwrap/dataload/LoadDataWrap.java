/*
 * Loads one page of a list at a time on behalf of a delegate. It works out the next page number,
 * builds a JSON POST body, replays any cached response for that page, then posts to the server and
 * passes the reply through the same parser. The page state comes from the delegate's pager when it
 * returns one, otherwise from pageVo. totalCount, taken from the last successful server pager, is
 * sent with the next request and drives isHasMoreData. Delegate callbacks are skipped once the
 * hosting Activity is finishing, but the loading flag is still cleared.
 */
package com.obnovan.base.paging.listwrap.dataload;

import android.app.Activity;
import android.content.Context;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.interfacePaging.ListDataLoadWrapDelegate;
import com.obnovan.base.paging.loopj.PagingRequestClient;
import com.obnovan.base.paging.loopj.PagingRequestPostJsonWrap;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class LoadDataWrap  {

	private static final String TAG = "interface";
	private Context context;
	private PagerVo pageVo;
	boolean isCoverDate = true;
	private ListDataLoadWrapDelegate listDataLoadWrapDelegate;

	/**
	 * Set at the start of loadListData and cleared in onFinish, or at once when no entity is
	 * built; the grid adapter checks it through the delegate before starting another load.
	 */
	private boolean isListLoading = false;
	/**
	 * Stays 0 until a successful server response carries a pager, so isHasMoreData is false until
	 * then (0 > listCount never holds).
	 */
	private int totalCount;
	
	public void setPageVo(PagerVo pageVo) {
		this.pageVo = pageVo;
	}

	/**
	 * The delegate's pager takes precedence; the local pageVo is only a fallback.
	 */
	public PagerVo getPageVo() {
		if(listDataLoadWrapDelegate.getPageVo() != null){
			return listDataLoadWrapDelegate.getPageVo(); 
		}else {
			return pageVo;
		}
	}
	
	/**
	 * 重置page
	 */
	public void resetPageVo(){
		// With no pager, getLoadPage falls into its catch and requests page 1, unless the delegate
		// supplies its own pager.
		if(pageVo != null){
			pageVo = null;
		}
	}
	
	public LoadDataWrap(Context context, ListDataLoadWrapDelegate listDataLoadWrapDelegate){
		this.context = context;
		this.listDataLoadWrapDelegate = listDataLoadWrapDelegate;
	}

	public void setCoverDate(boolean isCoverDate) {
		this.isCoverDate = isCoverDate;
	}

	public void loadListData() {
		isListLoading = true;
		HashMap<String, String> bodyMap = listDataLoadWrapDelegate.getRequestBodyMap();
		// Computed once and captured by the callbacks, so a failure can roll back to exactly the
		// page that was requested.
		final int curPage = getLoadPage();
		StringEntity stringEntity = PagingRequestPostJsonWrap.generateCommonPostEntity(listDataLoadWrapDelegate.getRequestHeaderMap(), curPage, listDataLoadWrapDelegate.getRequestPageSize(), totalCount, bodyMap);
		// A null entity means no request and no start/end notifications. Cached data is replayed
		// synchronously before the post, so the delegate can get a cached success before
		// notifyLoadListStart.
		if(stringEntity != null) {
			
			//handle cache data
			handleCacheData(curPage, isCoverDate);
			
			PagingRequestClient.post(context, listDataLoadWrapDelegate.getAppRequestServerUrl(), stringEntity, new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					if((!(context instanceof Activity)) || ((context instanceof Activity) && (!((Activity)context).isFinishing()))){
						listDataLoadWrapDelegate.notifyLoadListStart();
					}
				}

				@Override
				public void onFailure(
						int statusCode,
						org.apache.http.Header[] headers,
						String responseString,
						Throwable throwable) {
					if((!(context instanceof Activity)) || ((context instanceof Activity) && (!((Activity)context).isFinishing()))){
						LogApp.i(TAG+"result_error", responseString);
						// Rolling the current page back to curPage - 1 makes the next load retry
						// the same page: a failed page 3 sets currentPage to 2, and getLoadPage
						// then returns 3 again.
						if(getPageVo() != null){
							getPageVo().setCurrentPage(curPage -1);
						}
						listDataLoadWrapDelegate.notifyLoadListFailure(curPage,true);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if((!(context instanceof Activity)) || ((context instanceof Activity) && (!((Activity)context).isFinishing()))){
						LogApp.i(TAG+"result", responseString);
						handleServerResponse(responseString, curPage, false, isCoverDate);
					}
				}

				@Override
				public void onFinish() {
					// Reset before the Activity check so a finishing screen cannot leave the
					// loader stuck as busy.
					isListLoading = false;
					if((!(context instanceof Activity)) || ((context instanceof Activity) && (!((Activity)context).isFinishing()))){
						listDataLoadWrapDelegate.notifyLoadListEnd();
					}
				}
			});
		} else {
			isListLoading = false;
		}
	}
	
	private void handleCacheData(int curPage,boolean isCoverDate){
		String cacheJsonStr = listDataLoadWrapDelegate.getResponseCacheData(curPage);
		if(!isEmptyStr(cacheJsonStr)){
			handleServerResponse(cacheJsonStr,curPage,true, isCoverDate);
		}
	}
	
	/**
	 * Parses both cached and live responses. Success means a header result of "1" and a non-null
	 * body; synchronized because the cache replay and the HTTP callback may both reach it.
	 */
	private synchronized void handleServerResponse(final String responseString, final int curPage, boolean isCacheData, boolean isCoverDate){
		ResponseBodyBase resultBody = listDataLoadWrapDelegate.getResponseBodyFromJson(responseString);
		if(resultBody != null){
			final ResultHeaderVo resultVo = resultBody.getHeader();
			if(resultVo != null && "1".equals(resultVo.getResult())){
				Object listBody = resultBody.getBody();
				if(listBody != null){
					List voList = resultBody.getList();
					// Cached replies only ever notify success, and only with a non-empty list;
					// they never update the pager, write the cache or report failure.
					if(isCacheData){
						if(voList != null && voList.size() != 0){
							listDataLoadWrapDelegate.notifyLoadListSuccess(resultBody,curPage, isCoverDate);
						}
						return;
					}

					// Only non-empty pages are cached, so an empty last page cannot overwrite a
					// cached one.
					if(voList != null && voList.size() > 0){
						listDataLoadWrapDelegate.cacheServerResponseData(responseString,curPage);
					}

					if(resultBody.getPager() != null){
						setPageVo(resultBody.getPager());
					}
					// Reads the local pageVo, not getPageVo, so totalCount follows the server's
					// pager even when the delegate has its own.
					if(pageVo != null){
						try {
							totalCount = pageVo.getTotalRows();
						} catch (Exception e) {
						}
					}

					listDataLoadWrapDelegate.notifyLoadListSuccess(resultBody,curPage, isCoverDate);
					return;
				}
			}else if(resultVo != null){
				// For live replies with a non-"1" result, failure is reported and the page is
				// rolled back just as on a network failure.
				if(!isCacheData){
					listDataLoadWrapDelegate.notifyLoadListFailure(curPage,false);
					// no toast for result codes -18 and -199
					if(!"-18".equals(resultVo.getResult()) && !"-199".equals(resultVo.getResult())) {
						// Debug builds show the whole header via toString; release builds show
						// only its info text.
						if(BuildConfig.DEBUG){
							ToastTools.showToast(context, resultVo.toString());
						}else {
							ToastTools.showToast(context, resultVo.getInfo());
						}
					}
					if(getPageVo() != null){
						getPageVo().setCurrentPage(curPage -1);
					}
					return;
				}
			}
		}
		// Reached for a null parse result, a null header, a "1" result with a null body, or any
		// cached error; only live replies report failure and show the generic message.
		if(!isCacheData){
			listDataLoadWrapDelegate.notifyLoadListFailure(curPage,false);
			ToastTools.showToast(context, context.getString(R.string.request_failure));
		}
	}
	
	/**
	 * 获取当前是否处于请求数据的过程
	 */
	public boolean isListDataLoading(){
		return isListLoading;
	}
	
	/**
	 * 判断是否还有更多数据
	 */
	public boolean isHasMoreData(){
		// Example: a totalCount of 45 with 40 items held gives true; after the next page brings 45
		// items it gives false.
		return getServerResponseTotalCount() > listDataLoadWrapDelegate.getListCount();
	}
	
	/**
	 * 数据总条数
	 */
	public int getServerResponseTotalCount(){
		return totalCount;
	}
	
	/**
	 * Example: currentPage 2 gives page 3. A null pager throws into the catch and gives page 1,
	 * and a pull-to-refresh in progress always forces page 1.
	 */
	private int getLoadPage(){
		int curPage = 0;
		try {
			curPage = getPageVo().getCurrentPage();
		} catch (Exception e) {
		}

		int page = curPage + 1;

		if(listDataLoadWrapDelegate.isListViewRefreshing()){
			page = 1;
		}
		return page;
	}
	
	private boolean isEmptyStr(String str){
		// The literal text "null" also counts as no cached data.
		return str == null || "".equals(str) || "null".equals(str);
	}
}
