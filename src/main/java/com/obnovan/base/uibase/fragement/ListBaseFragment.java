/*
 * Provides a base for fragments that show a paged list filled from a server interface. In onCreate
 * it builds a CommonPagingList and hands it this fragment, and the list calls back here for the
 * request URL, header map, request type and page size of 12. It also calls back to parse JSON,
 * append items to getViewListData(), and read or write a per-page response cache. Subclasses
 * supply the layout, list wrapper, item views and request type. Public methods such as
 * loadListData and resetPageVo forward to the CommonPagingList, so most of them need onCreate to
 * have run first.
 */
package com.obnovan.base.uibase.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obnovan.base.paging.interfacePaging.CommonPagingListDelegate;
import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.paging.listwrap.CommonPagingList;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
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

public abstract class ListBaseFragment extends BaseFragment implements
		CommonPagingListDelegate,LoadDataListen {
	/**
	 * Created by init() during onCreate and null before that; only getListView and
	 * reloadFragmentListData check for null.
	 */
	private CommonPagingList commonPagingList;
	/**
	 * Static, so every instance of this class shares one token; it is refreshed in init, in
	 * onResume and whenever a header map is built.
	 */
	static String mToken = "";
	/**
	 * Set on the first call to getCustomResponseCacheData and never cleared, so the response cache
	 * is read at most once per fragment instance.
	 */
	private boolean hadLoadedCacheData = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	

	/*
	 * 是否需要加载列表，默认是加载
	 */
	@Override
	public boolean isNeedLoadList() {
		return true;
	}

	@Override
	public void LoadLocalMore() {
		
	}

	
	@Override
	public abstract int getLayoutId();

	@Override
	public abstract void initCustomCovertView(View convertView, int position);

	@Override
	public abstract View getCustomCovertView(int position, View convertView,
			ViewGroup parent);

	@Override
	public abstract String getCustomRequestType();

	@Override
	public abstract PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate listViewWrapDelegate);

	@Override
	public abstract void addCustomListViewToContainer(View container);

	@Override
	public void initEmtyViewEvent(View tv_go) {

	}
	@Override
	public void LoadLocalReflash() {
		
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Reads the current token, then creates the paging list, passing this fragment for both of its
	 * callback parameters.
	 */
	private void init() {
		mToken = getUserInfoUtil().getSpUserToken();
		commonPagingList = new CommonPagingList(mActivity, inflater, this, this);
	}

	public void moveToTop() {
		if (getListView() != null)
			getListView().setSelection(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		mToken = getUserInfoUtil().getSpUserToken();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public ViewGroup getContainerView() {
		return containerView;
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
	public int getCustomListCount() {
		// Reads the size directly, so getViewListData() must not be null whenever the list asks
		// for its count.
		return getViewListData().size();
	}

	@Override
	public int getCustomListViewItemType(int arg0) {
		return 0;
	}

	@Override
	public int getCustomListViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isCustomAdapterItemEnable(int arg0) {
		return false;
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
		// Each request carries reqtype, the src channel code, the version name and the IMEI; token
		// is added only when the token read just below is non-empty.
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("reqtype", getCustomRequestType());
		header.put("src", ChannelCode.getChannelCode(mActivity));
		// Re-reading the token here reflects any login or logout since onResume.
		mToken = getUserInfoUtil().getSpUserToken();
		if (!StringUtil.isEmpty(mToken)) {
			header.put("token", mToken);
		}
		header.put("version", StringUtil.getVersionName(mActivity));
		String strIMEI = DeviceInfoUtil.getIMEI(mActivity);
		header.put("imei", strIMEI);
		return header;

	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		return null;
	}

	@Override
	public int getCustomRequestPageSize() {
		// Each page request asks for 12 items.
		return 12;
	}

	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String Json) {
		return InterfaceResultParser.getResponseBodyFromJson(mActivity,getCustomRequestType(), Json);
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// A null page list adds nothing; items are appended after earlier pages.
		if (resultBody.getList() != null) {
			getViewListData().addAll(resultBody.getList());
		}

		
	}

	// 缓存数据只在第一次请求时读取
	@Override
	public String getCustomResponseCacheData(int pageIndex) {
		String responseBody = null;
		// Example: the first call, with pageIndex 1, returns the cached body for this request type
		// and page 1, or null; every later call returns null without reading the cache.
		if (!hadLoadedCacheData) {
			hadLoadedCacheData = true;
			ResponseCachePolicy caCachePolicy = ResponseCachePolicy
					.getInstance();
			responseBody = caCachePolicy.getResponseCacheData(getCustomRequestType(),pageIndex);
		}
		return responseBody;
	}

	@Override
	public void cacheCustomServerResponseData(String result,
			int pageIndex) {
		ResponseCachePolicy caCachePolicy = ResponseCachePolicy.getInstance();
		try {
			// Stored as UTF-8 bytes under the request type and page index that
			// getCustomResponseCacheData reads; UTF-8 support is required on every Java platform,
			// so the catch is not expected to run.
			caCachePolicy.cacheResponseData(getCustomRequestType(), pageIndex, result.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isShowEmpty() {
		// Reports the list as empty-capable only when no header view exists; once a header view is
		// set this returns false.
		View heaView = commonPagingList.getListHeaderView();
		if (heaView == null) {
			return true;
		}
		return false;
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

	public String getListHeaderViewTag() {
		return commonPagingList.getListHeaderViewTag();
	}

	public void updateListView() {
		commonPagingList.updateListView();
	}

	public void loadListData() {
		commonPagingList.loadListData();
	}

	public boolean isAllowLoadListDate() {
		return true;
	}

	public void resetPageVo() {
		commonPagingList.resetPageVo();
	}
	public void setCoverDate(boolean coverDate) {
		commonPagingList.setCoverDate(coverDate);
	}
	public ListView getListView() {
		// Returns null before onCreate, which moveToTop checks for.
		if (commonPagingList != null) {
			return commonPagingList.getListView();
		} else
			return null;
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	public BaseAdapter getListAdapter() {
		return commonPagingList.getListAdapter();
	}

	public boolean isListViewRefreshing() {
		return commonPagingList.isListViewRefreshing();
	}
	public void setListViewRefreshing() {
		 commonPagingList.setListViewRefreshing();
	}

	// 重新加载数据
	protected void reloadFragmentListData() {
		// Skips the reload if the paging list has not been created yet.
		if (commonPagingList != null) {
			commonPagingList.reloadFragmentListData();
		}
	}

	// 上拉刷新数据
	protected void reFreshingListData() {
		commonPagingList.reFreshingListData();
	}
	
}
