/*
 * Base activity for paged expandable lists: onCreate builds a CommonPagingExpandableList, passing
 * this activity as both delegate and load listener. That helper then calls back here for request
 * headers, page size, JSON parsing and response caching. Subclasses supply the request type, the
 * backing data list and where the list view goes, and most other hooks here are empty or fixed
 * defaults for them to override. Forwarding methods such as updateListView and loadListData need
 * onCreate to have run first.
 */
package com.obnovan.base.uibase.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;

import com.obnovan.base.paging.interfacePaging.CommonPagingExpandListDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.PagingExpandableListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.CommonPagingExpandableList;
import com.obnovan.base.paging.listwrap.listview.PagingExpandAbleListViewBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.ResponseCachePolicy;
import com.torbetra.longtutu.global.ChannelCode;
import com.torbetra.longtutu.global.RequestClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public abstract class ExpandableListBaseActivity extends TopBarBaseActivity implements
		CommonPagingExpandListDelegate, LoadDataListen {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Stays null unless a subclass assigns it; getContainerView hands this value to the paging
	 * helper.
	 */
	protected ViewGroup containerView;

	private CommonPagingExpandableList commonPagingList;

	/**
	 * Set on the first getCustomResponseCacheData call, so the stored response is read at most
	 * once per activity instance.
	 */
	private boolean hadLoadedCacheData = false;

	/**
	 * Does nothing before onCreate has built the paging list; the other forwarding methods have no
	 * such check.
	 */
	public void resetPageVo() {
		if (commonPagingList != null) {
			commonPagingList.resetPageVo();
		}
	}

	@Override
	public boolean isNeedLoadList() {
		return true;
	}

	@Override
	public void LoadLocalMore() {

	}

	public void LoadLocalReflash() {

	}

	@Override
	public void initEmtyViewEvent(View tv_go_envet) {
	}

	public void moveToTop() {
		if (getListView() != null) {
			getListView().setSelection(0);
		}
	}

	/**
	 * super.onCreate runs first, so the layout and top bar from TopBarBaseActivity exist before
	 * the paging list is built. this.inflater here hides the parent's public inflater field, and
	 * both come from the same context.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.context = this;
		this.inflater = LayoutInflater.from(context);

		commonPagingList = new CommonPagingExpandableList(context, inflater, this, this);
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	public void setListViewRefreshing() {
		commonPagingList.setListViewRefreshing();
	}

	@Override
	public ViewGroup getContainerView() {
		return containerView;
	}

	/**
	 * Returns null here; RefreshingExpandableListBaseActivity overrides it to supply a
	 * pull-to-refresh wrap.
	 */
	@Override
	public PagingExpandAbleListViewBase getPagingListViewWrap(
			PagingExpandableListViewWrapDelegate pagingListViewWrapDelegate) {
		return null;
	}

	@Override
	public void notifyLoadListSuccess() {
	}

	@Override
	public void notifyLoadListFailure() {
	}

	@Override
	public void notifyLoadListEnd() {
	}

	@Override
	public void notifyLoadListStart() {
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {

	}

	@Override
	public View getCustomEmptyFooterView() {
		return null;
	}

	@Override
	public String getCustomAppRequestServerUrl() {
		return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getCustomRequestHeaderMap() {
		// The token header is added only when the stored token is non-empty; the other four keys
		// are always put.
		HashMap<String, String> headerMap = new HashMap<String, String>();

		headerMap.put("reqtype", getCustomRequestType());
		headerMap.put("src", ChannelCode.getChannelCode(context));// 渠道
		String token = getUserInfoUtil().getSpUserToken();
		if (!StringUtil.isEmpty(token)) {
			headerMap.put("token", token);
		}
		headerMap.put("version", StringUtil.getVersionName(context));// app版本号
		headerMap.put("imei", DeviceInfoUtil.getIMEI(context));// imei号

		return headerMap;

	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		return null;
	}

	/**
	 * 获取分页大小
	 */
	@Override
	public int getCustomRequestPageSize() {
		return 12;
	}

	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr) {
		return InterfaceResultParser.getResponseBodyFromJson(this, getCustomRequestType(),
				responseStr);
	}

	/**
	 * Appends the parsed page to the list from getViewListData, which must be mutable; a null list
	 * in the response adds nothing.
	 */
	public void addAll(ResponseBodyBase resultBody) {
		if (resultBody.getList() != null) {
			getViewListData().addAll(resultBody.getList());
		}

	}

	/**
	 * 获取自定义的接口数据缓存
	 */
	@Override
	public String getCustomResponseCacheData(int curPage) {
		// For example, a first call with curPage 1 returns whatever is cached for this request
		// type and page 1; every later call, on any page, returns null.
		if (!hadLoadedCacheData) {
			hadLoadedCacheData = true;
			ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
			return cachePolicy.getResponseCacheData(getCustomRequestType(), curPage);
		}

		return null;
	}

	/**
	 * 进行自定义的接口数据缓存
	 */
	@Override
	public void cacheCustomServerResponseData(String responseString, int curPage) {
		// UTF-8 is a charset every Java platform must support, so the catch branch is not expected
		// to run.
		ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();

		try {
			cachePolicy.cacheResponseData(getCustomRequestType(), curPage,
					responseString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean isShowEmpty() {
		// True only when the paging list has no header view, so a list with a header reports
		// false.
		return commonPagingList.getListHeaderView() == null;

	}

	protected View getListHeaderView() {
		return commonPagingList.getListHeaderView();
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public boolean ifShowNoMoreView() {
		return false;
	}

	public boolean isAllowLoadListDate() {
		return true;
	}

	protected void updateListView() {
		commonPagingList.updateListView();
	}

	protected void loadListData() {
		commonPagingList.loadListData();
	}

	protected ListView getListView() {
		return commonPagingList.getListView();
	}

	protected BaseExpandableListAdapter getListAdapter() {
		return commonPagingList.getListAdapter();
	}

	protected boolean isListViewRefreshing() {
		return commonPagingList.isListViewRefreshing();
	}

	protected String getListHeaderViewTag() {
		return commonPagingList.getListHeaderViewTag();
	}

	@Override
	public abstract void addCustomListViewToContainer(View listView);

	@Override
	public abstract String getCustomRequestType();

	@Override
	public abstract List getViewListData();

}
