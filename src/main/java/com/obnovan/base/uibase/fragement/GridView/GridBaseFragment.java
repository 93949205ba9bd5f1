/*
 * Provides a base for fragments that show a paged grid filled from a server interface. In onCreate
 * it builds a CommonPagingGrid and hands it this fragment, and the grid calls back here for the
 * request URL, header map, request type and page size of 12. It also calls back to parse JSON into
 * a ResponseBodyBase, append parsed items to getViewListData(), and read or write a per-page
 * response cache. Subclasses supply the layout, grid wrapper, item views and request type. Public
 * methods such as loadListData, resetPageVo and updateListView forward to the CommonPagingGrid, so
 * most of them need onCreate to have run first.
 */
package com.obnovan.base.uibase.fragement.GridView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obnovan.base.paging.interfacePaging.LoadDataListen;
import com.obnovan.base.paging.interfacePaging.grid.PagingGridDelegate;
import com.obnovan.base.paging.interfacePaging.grid.PagingGridViewWrapDelegate;
import com.obnovan.base.paging.listwrap.CommonPagingGrid;
import com.obnovan.base.paging.listwrap.gridview.PagingGridViewWrapBase;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.ResponseCachePolicy;
import com.torbetra.longtutu.global.ChannelCode;
import com.torbetra.longtutu.global.RequestClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class GridBaseFragment extends BaseFragment implements
		PagingGridDelegate,LoadDataListen {
	/**
	 * Created by init() during onCreate and null before that; only getGridView and
	 * reloadFragmentListData check for null.
	 */
	private CommonPagingGrid commonPagingGrid;
	/**
	 * Static, so one token value is shared by every instance of this class; it is re-read from
	 * user storage in init, in onResume and each time a header map is built.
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
	public boolean isNeedLoadList() {
		return true;
	}

	public void LoadLocalMore() {
		
	}

	public abstract int getLayoutId();

	public abstract PagingGridViewWrapBase getPagingGridViewWrap(
			PagingGridViewWrapDelegate gridViewWrapBaseDelegate);
	
	public abstract void addCustomListViewToContainer(View container);

	public abstract void initCustomCovertView(View convertView, int position);

	public abstract View getCustomCovertView(int position, View convertView,
			ViewGroup parent);

	public abstract String getCustomRequestType();

	@Override
	public void initEmtyViewEvent(View view) {
	}

	@Override
	public int getNetErroImgId() {
		return R.drawable.common_net_error_icon;
	}

	@Override
	public int getloadErroImgId() {
		return R.drawable.common_net_error_icon;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Reads the current token, then creates the paging grid, passing this fragment for both of its
	 * callback parameters, since it implements both PagingGridDelegate and LoadDataListen.
	 */
	private void init() {
		mToken = getUserInfoUtil().getSpUserToken();
		commonPagingGrid = new CommonPagingGrid(mActivity,
				inflater, this, this);
	}

	public void moveToTop() {
		// Guards against being called before onCreate, when no grid exists yet.
		if (getGridView() != null)
			getGridView().setSelection(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		mToken = getUserInfoUtil().getSpUserToken();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
		// A null list and an empty list both count as 0 items; otherwise the item count is the
		// size of getViewListData().
		if (getViewListData() == null || getViewListData().size() <= 0) {
			return 0;
		} else {
		return getViewListData().size();
		}
	}

	@Override
	public int getCustomListViewItemType(int arg0) {
		// Every item reports view type 0, which matches the single type counted by
		// getCustomListViewTypeCount.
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
	public String getCustomAppRequestServerUrl() {
			return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getCustomRequestHeaderMap() {
		// Each request carries reqtype from the subclass, the src channel code, the version name
		// and the IMEI; token is added only when the freshly read token is non-empty.
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("reqtype", getCustomRequestType());
		header.put("src", ChannelCode.getChannelCode(mActivity));
		// Reading the token again here means a login or logout since onResume is reflected in this
		// request.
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
		// The parser receives the request type along with the JSON, so each subclass's
		// getCustomRequestType decides how the body is parsed.
		return InterfaceResultParser.getResponseBodyFromJson(mActivity,
				getCustomRequestType(), Json);
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// A page with a null list adds nothing; items are appended, so earlier pages stay in the
		// grid data.
		if (resultBody.getList() != null) {
			getViewListData().addAll(resultBody.getList());
		}
	}

	// 缓存数据只在第一次请求时读取
	@Override
	public String getCustomResponseCacheData(int pageIndex) {
		String responseBody = null;
		// Example: the first call, with pageIndex 1, returns the cached body for this request type
		// and page 1, or null if none exists; a later call for page 2 returns null without
		// touching the cache.
		if (!hadLoadedCacheData) {
			hadLoadedCacheData = true;
			ResponseCachePolicy caCachePolicy = ResponseCachePolicy
					.getInstance();
			responseBody = caCachePolicy.getResponseCacheData(
					getCustomRequestType(), pageIndex);
		}
		return responseBody;
	}

	@Override
	public void cacheCustomServerResponseData(String result, int pageIndex) {
		ResponseCachePolicy caCachePolicy = ResponseCachePolicy.getInstance();
		try {
			// Stored as UTF-8 bytes under the same request type and page index that
			// getCustomResponseCacheData reads. Every Java platform must support UTF-8, so the
			// catch is not expected to run.
			caCachePolicy.cacheResponseData(getCustomRequestType(), pageIndex,
					result.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	public void updateListView() {
		commonPagingGrid.updateListView();
	}

	public void loadListData() {
		commonPagingGrid.loadListData();
	}

	public boolean isAllowLoadListDate() {
		return true;
	}

	public void resetPageVo() {
		commonPagingGrid.resetPageVo();
	}
	public void setCoverDate(boolean coverDate) {
		commonPagingGrid.setCoverDate(coverDate);
	}
	public GridView getGridView() {
		// Returns null before onCreate, so callers such as moveToTop must check the result.
		if (commonPagingGrid != null) {
			return commonPagingGrid.getGridView();
		} else
			return null;
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	public BaseAdapter getListAdapter() {
		return commonPagingGrid.getListAdapter();
	}

	public boolean isListViewRefreshing() {
		return commonPagingGrid.isListViewRefreshing();
	}

	
	public void setListViewRefreshing() {
		 commonPagingGrid.setListViewRefreshing();
	}

	// 重新加载数据
	protected void reloadFragmentListData() {
		// Skips the reload if the paging grid has not been created yet.
		if (commonPagingGrid != null) {
			commonPagingGrid.reloadFragmentListData();
		}
	}

	// 上拉刷新数据
	protected void reFreshingListData() {
		commonPagingGrid.reFreshingListData();
	}
}
