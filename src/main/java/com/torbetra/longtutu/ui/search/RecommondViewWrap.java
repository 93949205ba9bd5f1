/*
 * Fetches recommended users page by page from the server and shows them in a horizontal
 * RecyclerView through AdapterRecommondRedsRecycler. The constructor sets up the layout manager
 * and the adapter on a list it owns. It also adds a scroll listener that asks for the next page
 * when the last card is visible and the server reported more rows. Nothing loads until the caller
 * calls loadListDate. A successful response then replaces the list (on refresh) or extends it, and
 * redraws. isLoading is set when a request starts and cleared in onFinish, which stops the scroll
 * listener from starting overlapping requests.
 */
package com.torbetra.longtutu.ui.search;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class RecommondViewWrap {
	Activity mContext;
	LayoutInflater mInflater;
	MyLayoutManager mLayoutManager;
	AdapterRecommondRedsRecycler mAdapterRecommondRedsRecycler;
	/**
	 * Number of users asked for in each request.
	 */
	int mPageSize = 10;
	/**
	 * Total row count from the last pager. It stays 0 until the first successful load, and while
	 * it is 0 the scroll listener never pages.
	 */
	int mtotalRows;
	boolean isLoading = false;

	RecyclerView mRecyclerView;
	ArrayList<UserVo> mUserVoList;
	/**
	 * Pager from the last successful response. It is null before the first load and after a
	 * refresh, so page numbering starts again at 1.
	 */
	private PagerVo pagerDic_direct;
	String mRequestType;

	public void resume() {
		if (mAdapterRecommondRedsRecycler != null) {
			mAdapterRecommondRedsRecycler.resume();
		}
	}

	/**
	 * Copies the contact state to the first entry with the same user id, then redraws all rows.
	 * uservo must have a non-null user id, because equals is called on it.
	 */
	public void updateDate(UserVo uservo) {
		for (int i = 0; i < mUserVoList.size(); i++) {
			if (uservo.getUserid().equals(mUserVoList.get(i).getUserid())) {
				mUserVoList.get(i).setContact(uservo.getContact());
				break;
			}
		}

		if (mAdapterRecommondRedsRecycler != null) {
			mAdapterRecommondRedsRecycler.notifyDataSetChanged();
		}
	}

	public RecommondViewWrap(Activity mcContext, LayoutInflater mInflater,
			RecyclerView mRecyclerView, String requestType) {
		this.mContext = mcContext;
		this.mInflater = mInflater;
		this.mRecyclerView = mRecyclerView;
		this.mRequestType = requestType;
		this.mUserVoList = new ArrayList<UserVo>();

		mLayoutManager = new MyLayoutManager(mcContext);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置 recyclerview 布局方式为横向布局
		mRecyclerView.setLayoutManager(mLayoutManager);

		mAdapterRecommondRedsRecycler = new AdapterRecommondRedsRecycler(mcContext, mInflater,
				mUserVoList);
		mRecyclerView.setAdapter(mAdapterRecommondRedsRecycler);

		// 滑到末尾时加载下一页
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				{
					int lastpostion = mLayoutManager.findLastVisibleItemPosition();
					int totalItemCount = mLayoutManager.getItemCount();
					// For example, with 10 cards loaded, 25 total rows and card 9 as the last one
					// visible, a drag (newState above idle) loads page 2. Once 25 cards are
					// loaded, no further requests are made.
					if (lastpostion == (totalItemCount - 1) && totalItemCount < mtotalRows
							&& newState > 0 && !isLoading) {
						loadListDate(false, mRequestType);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// When the first fully visible card is index 0, or index mtotalRows - 1, the
				// parent is allowed to intercept touches again.
				int postion = mLayoutManager.findFirstCompletelyVisibleItemPosition();
				if (postion == 0 || postion == mtotalRows - 1) {
					if (mRecyclerView != null) {
						if (mRecyclerView.getParent() != null) {
							mRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
				}
			}
		});

	}

	public void loadListDate(final boolean isRefreshing, final String requestType) {
		isLoading = true;

		// A refresh drops the pager and the total so the request asks for page 1 from scratch.
		if (isRefreshing) {
			pagerDic_direct = null;
			mtotalRows = 0;
		}
		// With no pager, getCurrentPage throws, the exception is swallowed and the count stays 0,
		// so page 1 is requested. A pager on page 2 leads to a request for page 3.
		int curPage = 0;
		try {
			curPage = pagerDic_direct.getCurrentPage();
		} catch (Exception e) {
		}
		++curPage;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The createtime of the last loaded user is sent as "date". The list is only cleared after
		// a refresh succeeds, so a refresh request also sends this value.
		if (mUserVoList != null && mUserVoList.size() > 0) {
			bodyMap.put("date", mUserVoList.get(mUserVoList.size() - 1).getCreatetime());
		}
		StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(mContext, requestType,
				UserInfoPreUtil.getInstance(mContext).getSpUserToken(), curPage, mPageSize,
				mtotalRows, bodyMap);
		// If no entity could be built, no request is sent.
		if (entity != null) {
			RequestClient.post(mContext, entity, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					// No toast is shown once the activity is finishing.
					if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
						return;
					}

					ToastTools.showToast(mContext, R.string.network_failure);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {

					if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
						return;
					}

					UserListBody resultBody = (UserListBody) InterfaceResultParser.getResultBodyFromJson(mContext,
							requestType, responseString);
					if (resultBody != null) {
						ResultHeaderVo resultVo = resultBody.getHeader();
						UserListVo listVo = resultBody.getBody();
						if (resultVo != null) {
							String result = resultVo.getResult();
							if (result != null) {
								// On result "1" the pager is replaced only if the response has
								// one. If there is no pager at all, the total falls back to 0,
								// which stops scroll paging.
								if ("1".equals(result)) {
									if (listVo != null) {
										if (listVo.getPager() != null) {
											pagerDic_direct = listVo.getPager();
										}
										try {
											mtotalRows = pagerDic_direct.getTotalRows();
										} catch (Exception e) {
											mtotalRows = 0;
										}
										ArrayList<UserVo> visitComment = listVo.getDetail();
										if (mUserVoList == null) {
											mUserVoList = new ArrayList<UserVo>();
										}
										// The old list is cleared here, after a successful
										// response, so a failed refresh keeps the cards that were
										// already shown.
										if (isRefreshing) {
											if (mUserVoList != null) {
												mUserVoList.clear();
											}
										}
										if (visitComment != null && visitComment.size() > 0) {
											mUserVoList.addAll(visitComment);
										}
										if (mAdapterRecommondRedsRecycler != null) {
											mAdapterRecommondRedsRecycler.updateView();
										}

										// After a refresh the strip scrolls back to its first
										// card.
										if (isRefreshing) {
											if (mRecyclerView != null) {
												mRecyclerView.scrollToPosition(0);
											}
										}
										return;
									}
								} else if ("-18".equals(resultVo.getResult())
										|| "-199".equals(resultVo.getResult())) {

									// These two result codes end silently, with no toast.
									return;
								}
								// 其他错误
								else {
									// Debug builds show the whole header; release builds show only
									// its info text.
									if (BuildConfig.DEBUG) {
										ToastTools.showToast(mContext, resultVo.toString());
									} else {
										ToastTools.showToast(mContext, resultVo.getInfo());
									}
									return;
								}
							}
						}
					}

					// Reached when the body, the header or the result is null, or when result "1"
					// comes without a list body.
					ToastTools.showToast(mContext, R.string.request_failure);
				}

				@Override
				public void onFinish() {
					// onFinish runs after both success and failure, so clearing the flag here lets
					// scroll paging start again either way.
					isLoading = false;
					if (mContext instanceof Activity) {
						if (((Activity) mContext).isFinishing()) {
							return;
						}
					}
				}
			});
		}
	}

	public interface ICallDataBack {
		public void onCallDataBack(UserListVo listVo);
	}
}
