/*
 * Abstract grid-screen base that hands paging to a CommonPagingGrid built in onCreate, passing
 * itself both as the PagingGridDelegate and as the LoadDataListen. Its delegate overrides supply
 * the request URL, headers, page size of 12, JSON parsing, response caching and item counts.
 * Subclasses supply the request type, the backing list, the item views and where the grid is
 * placed. Cached data is read only on the first request of each instance, while every server
 * response is written to the cache. Methods that forward to commonPagingGrid without a null check
 * need onCreate to have run first.
 */
package com.obnovan.base.uibase.activity.grid;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.ResponseCachePolicy;
import com.torbetra.longtutu.global.ChannelCode;
import com.torbetra.longtutu.global.RequestClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public abstract class GridBaseActivity extends TopBarBaseActivity implements PagingGridDelegate,LoadDataListen {

	protected Context context;
	protected LayoutInflater inflater;
	private CommonPagingGrid commonPagingGrid;
	protected ViewGroup containerView;
	public void resetPageVo() {
		// Guarded because commonPagingGrid only exists after onCreate.
		if (commonPagingGrid != null) {
			commonPagingGrid.resetPageVo();
		}

	}

	public boolean isNeedLoadList() {
		return true;
	}

	public void LoadLocalMore() {
		
	}

	public void LoadLocalReflash() {
		
	}
	@Override
	public void initEmtyViewEvent(View tv_go_envet) {
		
	}
	
	public void moveToTop() {
		// Does nothing when the grid view has not been created yet.
		if (getGridView() != null) {
			getGridView().setSelection(0);
		}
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(context);
		// context and inflater are assigned just above because the helper receives them in its
		// constructor.
		commonPagingGrid = new CommonPagingGrid(context, inflater, this,this);
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	public void setListViewRefreshing() {
		// Unlike resetPageVo there is no null check, so a call before onCreate throws a
		// NullPointerException.
		commonPagingGrid.setListViewRefreshing();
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
	public PagingGridViewWrapBase getPagingGridViewWrap(PagingGridViewWrapDelegate pagingGridViewWrapDelegate) {
		return null;
	}

	@Override
	public ViewGroup getContainerView() {
		// Not assigned in this class; it stays null unless a subclass sets it.
		return containerView;
	}

	@Override
	public int getCustomListCount() {
		// Sized from the subclass's list, so getViewListData must not return null.
		return getViewListData().size();
	}

	@Override
	public int getCustomListViewItemType(int position) {
		return 0;
	}

	@Override
	public int getCustomListViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position) {
		// By default every item reports itself as not enabled.
		return false;
	}

	@Override
	public String getCustomAppRequestServerUrl() {
		return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getCustomRequestHeaderMap() {
		// A new map is built on every call, so token changes are picked up on the next request.
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("reqtype", getCustomRequestType());
		headerMap.put("src", ChannelCode.getChannelCode(context));
		String token=getUserInfoUtil().getSpUserToken();
		// The token key is added only when a token is stored; the other four keys are always
		// present.
		if(!StringUtil.isEmpty(token)){
		headerMap.put("token",token);
		}
		headerMap.put("version",StringUtil.getVersionName(context));
		headerMap.put("imei", DeviceInfoUtil.getIMEI(context));
		return headerMap;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		return null;
	}

	@Override
	public int getCustomRequestPageSize() {
		return 12;
	}

	@Override
	public ResponseBodyBase getCustomResponseBodyFromJson(String responseStr) {
		return InterfaceResultParser.getResponseBodyFromJson(this, getCustomRequestType(), responseStr);
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// A body with a null list adds nothing rather than failing.
		if (resultBody.getList() != null) {
			getViewListData().addAll(resultBody.getList());
		}
	}
	
	
	
	
	/**
	 * One-shot flag per activity instance; it is never reset, including by resetPageVo.
	 */
	private boolean hadLoadedCacheData = false;
	@Override
	public String getCustomResponseCacheData(int curPage) {
		String responseCacheData = null;
		
		// 如果需要缓存数据，子类重写这个方法来完成具体获取缓存数据的方式
		// 缓存数据只在第一次请求时读取
		if(!hadLoadedCacheData) {
			hadLoadedCacheData = true;
			
			ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
			responseCacheData = cachePolicy.getResponseCacheData(getCustomRequestType(), curPage);
		}
		return responseCacheData;
	}
	
	@Override
	public void cacheCustomServerResponseData(String responseString,int curPage) {
		// 如果需要缓存数据，子类重写这个方法来完成具体缓存数据的方式
		
		ResponseCachePolicy cachePolicy = ResponseCachePolicy.getInstance();
		try {
			// Every response is cached under its request type and page; UTF-8 support is
			// guaranteed by Java, so the catch is not expected to run.
			cachePolicy.cacheResponseData(getCustomRequestType(), curPage,
			responseString.getBytes("UTF-8"));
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
	
	protected void updateListView() {
		commonPagingGrid.updateListView();
	}
	
	protected void loadListData() {
		commonPagingGrid.loadListData();
	}
	protected GridView getGridView() {
		return commonPagingGrid.getGridView();
	}

	/**
	 * 获得适配器
	 * 
	 * @return
	 */
	protected BaseAdapter getListAdapter() {
		return commonPagingGrid.getListAdapter();
	}


	protected boolean isListViewRefreshing() {
		return commonPagingGrid.isListViewRefreshing();
	}
	public boolean isAllowLoadListDate() {
		return true;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public abstract void addCustomListViewToContainer(View pagingGridViewWrap);

	public abstract String getCustomRequestType();

	/**
	 * Must return the same mutable list each time, because addAll appends to it and
	 * getCustomListCount reads its size.
	 */
	public abstract List getViewListData();

	public abstract View getCustomCovertView(int position, View convertView, ViewGroup parent);

	public abstract void initCustomCovertView(View itemView, int position);
}
