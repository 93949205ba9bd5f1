package com.obnovan.base.paging.listwrap.loaderrorview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obnovan.base.paging.interfacePaging.LoadListDataErrorViewWrapDelegate;
import com.obnovan.base.paging.listwrap.listview.PagingExpandAbleListViewBase;
import com.obnovan.base.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;

/**
 * Builds the views shown in place of a list whose first page failed or came back empty, and
 * hands them to the delegate. A tap on the failure view shows the loading view and loads again.
 */
public class LoadListDataErrorViewWrap {

	private LoadListDataErrorViewWrapDelegate loadListDataErrorViewWrapDelegate;

	public LoadListDataErrorViewWrap(LoadListDataErrorViewWrapDelegate loadListDataErrorViewWrapDelegate) {
		this.loadListDataErrorViewWrapDelegate = loadListDataErrorViewWrapDelegate;
	}

	/**首页加载失败*/
	public void setLoadFirstPageDataFailureView(Context context, final LayoutInflater inflater) {
		View failureView = inflater.inflate(R.layout.load_error_view, null);
		failureView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				loadListDataErrorViewWrapDelegate.addFirstPageReloadingView(inflater.inflate(R.layout.load_view, null));
			}
		});
		loadListDataErrorViewWrapDelegate.addLoadFirstPageDataFailureView(failureView);
	}

	/**首页数据为空*/
	public void setLoadDataResponseEmptyView(PagingListViewWrapBase listViewWrap, LayoutInflater inflater) {
		addEmptyView(inflater);
	}

	public void setLoadDataResponseEmptyView(PagingExpandAbleListViewBase listViewWrap, LayoutInflater inflater) {
		addEmptyView(inflater);
	}

	/**
	 * The empty view replaces the list; PagingListViewWrapBase puts the list back when rows
	 * arrive.
	 */
	private void addEmptyView(LayoutInflater inflater) {
		View emptyView = inflater.inflate(R.layout.load_empty_view, null);
		loadListDataErrorViewWrapDelegate.initViewEnvent(emptyView);
		loadListDataErrorViewWrapDelegate.addEmptyView(emptyView);
	}
}
