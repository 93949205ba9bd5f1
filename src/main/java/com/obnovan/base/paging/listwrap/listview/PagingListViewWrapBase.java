package com.obnovan.base.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;

/**
 * This base class wraps a ListView with paging footers: loading, retry, empty and no-more. At most
 * one of them is shown at a time, and each setter removes the others before adding its own.
 */
public abstract class PagingListViewWrapBase {
	protected ListView listView; //列表View

	private BaseAdapter listAdapter;
	private boolean isRefreshing = false;

	//listView底部四种状态view及列表头部View的tag
	private static final String footerLoadingViewTag = "list_footer_loading_view";//查看更多控件要显示的View
	private static final String footerLoadCurPageViewTag = "list_footer_load_cur_page_view";//重试button要显示的View
	private static final String footerEmptyViewTag = "list_empty_footer_view";//空引导View
	private static final String footerNoMoreViewTag = "list_footer_no_more_view";//列表数据全部显示完毕的View
	private static final String LIST_HEADER_VIEW = "list_headview";//列表头部View

	private View listFooterLoadingView;
	private View listFooterLoadCurPageView;
	private View listEmptyFooterView;
	private View listNoMoreFooterView;

	/**一些接口实现层*/
	protected PagingListViewWrapDelegate pagingListViewWrapDelegate;

	//*******************************初始化ListView***********************//
	@SuppressLint("NewApi")
	private void initListView(LayoutInflater inflater) {
		try {
			//listView底部菊花有旋转动画的footer view
			listFooterLoadingView = inflater.inflate(R.layout.load_view, null);
			listFooterLoadingView.setTag(footerLoadingViewTag);
			ImageView movieImageView = (ImageView) listFooterLoadingView.findViewById(R.id.wait_pb);
			if (movieImageView != null && movieImageView.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) movieImageView.getDrawable()).start();
			}
		} catch (Exception e) {
			LogApp.e("loadListWrap", e.getMessage());
		}

		// The subclass supplies the list. It is stored before the container callback, because
		// screens add their header views to getListView() there.
		listView = getConfigedListView(inflater);

		//默认要显示加载更多; added before setAdapter, which older platforms require
		addListFooterViewWithTag(footerLoadingViewTag);

		pagingListViewWrapDelegate.addListViewToContainer(getAddToContainerView());
		listAdapter = new ListBaseAdapter();
		listView.setAdapter(listAdapter);
		try {
			listView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
	}

	//*******************************底部footer的显示与隐藏***************************//
	private View findListFooterViewWithTag(final String tag) {
		if (listView != null) {
			return listView.findViewWithTag(tag);
		}
		return null;
	}

	private View footerViewOfTag(String tag) {
		if (footerLoadingViewTag.equals(tag)) {
			return listFooterLoadingView;
		} else if (footerLoadCurPageViewTag.equals(tag)) {
			return listFooterLoadCurPageView;
		} else if (footerEmptyViewTag.equals(tag)) {
			return listEmptyFooterView;
		}
		return listNoMoreFooterView;
	}

	private void addListFooterViewWithTag(final String tag) {
		// The tag lookup keeps every add idempotent; a footer not built yet is skipped.
		View footer = footerViewOfTag(tag);
		if (footer != null && findListFooterViewWithTag(tag) == null) {
			listView.addFooterView(footer, null, false);
		}
	}

	private void removeListFooterViewWithTag(final String tag) {
		if (findListFooterViewWithTag(tag) != null) {
			listView.removeFooterView(footerViewOfTag(tag));
		}
	}

	//显示加载更多footer
	public void setFooterLoadingView(boolean isShowFooterView) {
		removeListFooterViewWithTag(footerEmptyViewTag);
		removeListFooterViewWithTag(footerNoMoreViewTag);
		removeListFooterViewWithTag(footerLoadCurPageViewTag);
		if (!isShowFooterView) {
			removeListFooterViewWithTag(footerLoadingViewTag);
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
			if (isShowFooterView) {
				addListFooterViewWithTag(footerLoadingViewTag);
			}
		}
	}

	//显示加载失败重新获取
	public void setFooterLoadCurPageView(LayoutInflater inflater, String tips) {
		if (listView == null) {
			return;
		}
		if (listFooterLoadCurPageView == null) {
			listFooterLoadCurPageView = inflater.inflate(R.layout.reload_next_page_item, null);
			listFooterLoadCurPageView.setTag(footerLoadCurPageViewTag);
		}
		//点击重新获取当前页数据
		Button reloadBtn = (Button) listFooterLoadCurPageView.findViewById(R.id.reload_btn);
		reloadBtn.setText(tips);
		reloadBtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The retry footer gives way to the loading footer while the request runs.
				removeListFooterViewWithTag(footerLoadCurPageViewTag);
				addListFooterViewWithTag(footerLoadingViewTag);
				pagingListViewWrapDelegate.loadListData();
			}
		});
		removeListFooterViewWithTag(footerLoadingViewTag);
		removeListFooterViewWithTag(footerNoMoreViewTag);
		removeListFooterViewWithTag(footerEmptyViewTag);
		addListFooterViewWithTag(footerLoadCurPageViewTag);
	}

	//显示当前空View
	public void setFooterEmptyView(LayoutInflater inflater) {
		if (listEmptyFooterView == null) {
			// A null view from the delegate is asked for again on the next call.
			listEmptyFooterView = pagingListViewWrapDelegate.getEmptyFooterView();
			if (listEmptyFooterView != null) {
				listEmptyFooterView.setTag(footerEmptyViewTag);
			}
		}
		removeListFooterViewWithTag(footerLoadingViewTag);
		removeListFooterViewWithTag(footerLoadCurPageViewTag);
		removeListFooterViewWithTag(footerNoMoreViewTag);
		if (listView != null) {
			addListFooterViewWithTag(footerEmptyViewTag);
		}
	}

	//显示无更多数据View
	public void setFooterNoMoreView(LayoutInflater inflater) {
		if (listNoMoreFooterView == null) {
			listNoMoreFooterView = inflater.inflate(R.layout.pulltolistview_no_more_item, null);
			listNoMoreFooterView.setTag(footerNoMoreViewTag);
		}
		removeListFooterViewWithTag(footerLoadingViewTag);
		removeListFooterViewWithTag(footerLoadCurPageViewTag);
		removeListFooterViewWithTag(footerEmptyViewTag);
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
			addListFooterViewWithTag(footerNoMoreViewTag);
		}
	}

	//***********************************下拉刷新的设置和状态***************************************//
	public boolean isListViewRefreshing() {
		return isRefreshing;
	}

	public void setListViewRefreshing() {
		isRefreshing = true;
	}

	/**
	 * The flag is cleared 500 ms later, on the calling thread's Looper.
	 */
	public void refreshComplete() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefreshing = false;
			}
		}, 500);
	}

	//************************************更新listView*******************************************//
	/**
	 * The list is rebuilt after a failed load, and also when a failure or empty view has taken its
	 * place in the container; otherwise only the data is refreshed.
	 */
	public void updateListView(LayoutInflater inflater, boolean isLastLoadFail) {
		if (listView != null && (isLastLoadFail || getAddToContainerView().getParent() == null)) {
			// The old list lets go of its rows and header views; the screen adds its headers to
			// the new list again.
			listView.setAdapter(null);
			pagingListViewWrapDelegate.getContainerView().removeAllViews();
			initListView(inflater);
		} else if (listView != null) {
			listAdapter.notifyDataSetChanged();
		} else {
			initListView(inflater);
		}
	}

	public String getListHeaderViewTag() {
		return LIST_HEADER_VIEW;
	}

	/**
	 * Finds a header only if the screen tagged it with getListHeaderViewTag().
	 */
	public View getListHeaderView() {
		return listView == null ? null : listView.findViewWithTag(LIST_HEADER_VIEW);
	}

	public BaseAdapter getListAdapter() {
		return listAdapter;
	}

	public ListView getListView() {
		return listView;
	}

	//***********************附属方法*************************//
	/**获取配置好的ListView*/
	protected abstract ListView getConfigedListView(LayoutInflater inflater);

	/**获取需要Add到Containner的View或者ViewGroup*/
	protected abstract View getAddToContainerView();

	//*********************** ListAdapter  ******************************//
	private class ListBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pagingListViewWrapDelegate.getListCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return pagingListViewWrapDelegate.getListViewItemType(position);
		}

		@Override
		public int getViewTypeCount() {
			return pagingListViewWrapDelegate.getListViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return pagingListViewWrapDelegate.isAdapterItemEnable(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The delegate creates a view only when none is recycled, but fills it on every bind.
			if (convertView == null) {
				convertView = pagingListViewWrapDelegate.getCovertView(position, convertView, parent);
			}
			pagingListViewWrapDelegate.initCovertView(convertView, position);
			// Binding the last row loads the next page while the loading footer says there is more.
			if (position == getCount() - 1 && findListFooterViewWithTag(footerLoadingViewTag) != null
					&& !pagingListViewWrapDelegate.isListDataLoading()) {
				pagingListViewWrapDelegate.loadListData();
			}
			return convertView;
		}
	}
}
