/*
 * Wraps an expandable list view with paging. It builds the list, installs an adapter that hands
 * every count, item, id and row view to the delegate, and keeps at most one of four footers
 * attached: loading, retry, empty, or no-more. Each footer is found through a string tag. While
 * the loading footer is attached, drawing the last group asks the delegate for the next page.
 * Subclasses supply the configured list view and the view that goes into the container, and the
 * first updateListView call creates everything.
 */
package com.obnovan.base.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.interfacePaging.PagingExpandableListViewWrapDelegate;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.AnimatedExpandableListView;
import com.torbetra.longtutu.R;

/**
 * The delegate field must be set before the first updateListView call, because initListView, the
 * listeners and the adapter all call it without a null check.
 */
public abstract class PagingExpandAbleListViewBase 
{ 
	/**
	 * Stays null until the first updateListView, which is why many public methods check it before
	 * use.
	 */
	protected AnimatedExpandableListView listView; //列表View
	
	/**
	 * Replaced with a new adapter each time initListView runs, and null before that.
	 */
	private BaseExpandableListAdapter listAdapter;
	/**
	 * Set to true by setListViewRefreshing and cleared 500 ms after refreshComplete.
	 */
	private boolean isRefreshing = false;
	
	//listView底部四种状态view及列表头部View的tag
	private static final String footerLoadingViewTag = "list_footer_loading_view";//查看更多控件要显示的View
	/**
	 * Each footer gets its tag when it is created, and findViewWithTag uses that tag to tell
	 * whether the footer is attached, so these strings must stay distinct.
	 */
	private static final String footerLoadCurPageViewTag = "list_footer_load_cur_page_view";//重试button要显示的View
	private static final String footerEmptyViewTag = "list_empty_footer_view";//空引导View
	private static final String footerNoMoreViewTag = "list_footer_no_more_view";//列表数据全部显示完毕，无法再显示的View
	/**
	 * This class never sets this tag itself; getListHeaderView finds a view only if some view in
	 * the list carries it.
	 */
	private static final String LIST_HEADER_VIEW = "list_headview";//列表头部View
	
	/**
	 * Inflated again on every initListView, so a rebuilt list gets a fresh spinner.
	 */
	private View listFooterLoadingView; //下拉刷新listView底部可加载更多时默认要显示的View
	/**
	 * Inflated on the first setFooterLoadCurPageView call and reused after that.
	 */
	private View listFooterLoadCurPageView; //下拉刷新时加载底部更多失败，可重新加载listView底部View
	/**
	 * Comes from the delegate or the caller; while it is null the empty footer is never attached.
	 */
	private View listEmptyFooterView;  //当前数据列表真的为空时的底部引导View(可自定义)
	private View listNoMoreFooterView; //当前数据列表已经无法在底部加载更多时的底部View
	
	/**
	 * Supplies all list data and row views, receives group expand and collapse events, and loads
	 * pages.
	 */
	protected PagingExpandableListViewWrapDelegate mPagingExpandableListViewWrapDelegate;
	
    //*******************************初始化ListView***********************//
	@SuppressLint("NewApi")
	private void initListView(LayoutInflater inflater)
	{
      // If inflating or starting the animation throws, the message is logged and list setup goes
      // on without the animation.
      try 
	  {
		//listView底部菊花有旋转动画的footer view
		listFooterLoadingView = inflater.inflate(R.layout.load_view, null);
		listFooterLoadingView.setTag(footerLoadingViewTag);
		
		ImageView movieImageView = (ImageView) listFooterLoadingView.findViewById(R.id.wait_pb);
		if (movieImageView!=null) {
			
			// A drawable that is not an AnimationDrawable makes this cast throw, and the catch
			// below handles it.
			AnimationDrawable frameAnimation = (AnimationDrawable) movieImageView.getDrawable();
			if (frameAnimation!=null) {
				frameAnimation.start();
			}
		}
	    } catch (Exception e) 
	    {
	      LogApp.e("loadListWrap", e.getMessage());
		}
		
		listView = getConfigedListView(inflater);
		
		// Removes the built-in group arrow and the highlight, leaving the look of each row to the
		// delegate's views.
		listView.setGroupIndicator(null);
		listView.setSelector(android.R.color.transparent);
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {  
	        @Override  
	        public void onGroupCollapse(int groupPosition) {  
	        	mPagingExpandableListViewWrapDelegate.onGroupCollapse(groupPosition); 
	        }  
	    });  
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {  
	        @Override  
	        public void onGroupExpand(int groupPosition) {  
	        	mPagingExpandableListViewWrapDelegate.onGroupExpand(groupPosition);  
	        }  
	    });  
		// Returning true consumes the click, so only the animated expand or collapse below runs,
		// not the list's default toggle.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
			@Override 
		    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {  
				if (listView.isGroupExpanded(groupPosition)) {
					
					listView.collapseGroupWithAnimation(groupPosition); 
				} else {
					
					listView.expandGroupWithAnimation(groupPosition); 
				}
				  
		        return true;  
		    }  
		}); 
		
		//默认要显示加载更多
		addListFooterViewWithTag(footerLoadingViewTag);
		
		//将列表添加到容器并设置adapter，显示最后一组时加载更多
		mPagingExpandableListViewWrapDelegate.addListViewToContainer(getAddToContainerView());
		listAdapter = new ListBaseAdapter();
		listView.setAdapter(listAdapter);
		
		// Any exception from turning off the scrollbar is ignored so setup still completes.
		try
		{
			listView.setVerticalScrollBarEnabled(false);
		}
		catch (Exception e)
		{
		}	
	}
	
	//*******************************底部footer(有加载更多、加载失败点击重试、无更多数据、数据空引导)的显示与隐藏的4个方法***************************//
	private View findListFooterViewWithTag(final String tag)
	{
		// findViewWithTag searches the list's view tree, so a footer counts as present only while
		// it is attached; before the list exists this returns null.
		if(listView != null) 
		{
			return listView.findViewWithTag(tag);
		}
		return null;
	} 
	
	/**
	 * Adds the footer only when it is not already attached, so repeated calls never stack
	 * duplicates; the empty and no-more footers are skipped while their views are null.
	 */
	private void addListFooterViewWithTag(final String tag)
	{
		if (findListFooterViewWithTag(tag)==null) 
		{
			if (footerLoadingViewTag.equals(tag)) 
			{
				listView.addFooterView(listFooterLoadingView, null, false);
			}
			else if (footerLoadCurPageViewTag.equals(tag)) 
			{
				listView.addFooterView(listFooterLoadCurPageView, null, false);
			}
			else if (footerEmptyViewTag.equals(tag)) 
			{
				if (listEmptyFooterView!=null) 
				{
					listView.addFooterView(listEmptyFooterView, null, false);
				}
			}
			else if (footerNoMoreViewTag.equals(tag)) 
			{
				if (listNoMoreFooterView!=null) 
				{
					listView.addFooterView(listNoMoreFooterView, null, false);
				}
			}
		}
	}
	
	/**
	 * Does nothing unless a view with the tag is currently attached.
	 */
	private void removeListFooterViewWithTag(final String tag)
	{
		if (findListFooterViewWithTag(tag)!=null) 
		{
			if (footerLoadingViewTag.equals(tag)) 
			{
				listView.removeFooterView(listFooterLoadingView);
			}
			else if (footerLoadCurPageViewTag.equals(tag)) 
			{
				listView.removeFooterView(listFooterLoadCurPageView);
			}
			else if (footerEmptyViewTag.equals(tag)) 
			{
				listView.removeFooterView(listEmptyFooterView);
			}
			else if (footerNoMoreViewTag.equals(tag)) 
			{
				listView.removeFooterView(listNoMoreFooterView);
			}
		}
	}
	
	//显示加载更多footer
	public void setFooterLoadingView(boolean isShowFooterView) 
	{
		//移除无数据和无更多数据时的footer View
		removeListFooterViewWithTag(footerEmptyViewTag);
		// The other three footers are always cleared. With false, the loading footer goes too and
		// the list ends with no footer. With true, the loading footer is added after the refresh.
		removeListFooterViewWithTag(footerNoMoreViewTag);
		removeListFooterViewWithTag(footerLoadCurPageViewTag);
		
		//根据参数移除或添加加载中footer View
		if (isShowFooterView==false) {
			if (listView!=null) {
				removeListFooterViewWithTag(footerLoadingViewTag);
			}
		}
		// Before any adapter exists, the loading footer is not added even when true is requested.
		if(listAdapter != null) 
		{
			listAdapter.notifyDataSetChanged();
			if (isShowFooterView==true) {
				if (listView!=null) {
					addListFooterViewWithTag(footerLoadingViewTag);
				}
			}
		}
	}
	
	//显示加载失败重新获取
	public void setFooterLoadCurPageView(LayoutInflater inflater, String tips) 
	{
		// Does nothing until the list has been built.
		if(listView == null) 
		{
			return;
		}
	  
			if (listFooterLoadCurPageView == null) 
			{
				listFooterLoadCurPageView = inflater.inflate(R.layout.reload_next_page_item, null);
				listFooterLoadCurPageView.setTag(footerLoadCurPageViewTag);
			}
			
			//点击重新获取一页下一页数据
			Button reloadBtn= (Button)listFooterLoadCurPageView.findViewById(R.id.reload_btn);
			// The click handler is set again on every call. A click swaps the retry footer for the
			// loading footer before asking the delegate to load again.
			reloadBtn.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					removeListFooterViewWithTag(footerLoadCurPageViewTag);
					addListFooterViewWithTag(footerLoadingViewTag);

					mPagingExpandableListViewWrapDelegate.loadListData();
				}
			});
			
			//移除其他footer View
			removeListFooterViewWithTag(footerLoadingViewTag);
			// Together with the next lines, this leaves the retry footer as the only one attached.
			removeListFooterViewWithTag(footerNoMoreViewTag);
			removeListFooterViewWithTag(footerEmptyViewTag);
			addListFooterViewWithTag(footerLoadCurPageViewTag);
	}
	
	//显示当前空View
	public void setFooterEmptyView(LayoutInflater inflater) 
	{
		   //添加空界面footer View
			if (listEmptyFooterView == null) {
				// The delegate is asked only while no empty view is held; if it returns null,
				// nothing is shown and it is asked again on the next call.
				listEmptyFooterView = mPagingExpandableListViewWrapDelegate.getEmptyFooterView();
				if (listEmptyFooterView != null) {
					listEmptyFooterView.setTag(footerEmptyViewTag);
				}
			}
			//移除其他footer View
			removeListFooterViewWithTag(footerLoadingViewTag);
			removeListFooterViewWithTag(footerLoadCurPageViewTag);
			removeListFooterViewWithTag(footerNoMoreViewTag);
			addListFooterViewWithTag(footerEmptyViewTag);
	}
	
	//显示空数据View
	public void setFooterEmptyView(LayoutInflater inflater, View emtyView) 
	{
		   //添加空界面footer View
			listEmptyFooterView = emtyView;
			// The given view replaces any earlier empty view and is tagged so it can be found and
			// removed later.
			listEmptyFooterView.setTag(footerEmptyViewTag);
			//移除其他footer View
			removeListFooterViewWithTag(footerLoadingViewTag);
			removeListFooterViewWithTag(footerLoadCurPageViewTag);
			removeListFooterViewWithTag(footerNoMoreViewTag);
			addListFooterViewWithTag(footerEmptyViewTag);
	}
	
	//显示无更多数据View
	public void setFooterNoMoreView(LayoutInflater inflater) 
	{
		   //添加无法查看更多footer View
			if (listNoMoreFooterView == null) {
				// Inflated once and reused on later calls.
				listNoMoreFooterView = inflater.inflate(R.layout.pulltolistview_no_more_item, null);
				listNoMoreFooterView.setTag(footerNoMoreViewTag);
			}
			//移除其他footer View
			removeListFooterViewWithTag(footerLoadingViewTag);
			removeListFooterViewWithTag(footerLoadCurPageViewTag);
			removeListFooterViewWithTag(footerEmptyViewTag);
			// As in setFooterLoadingView, the footer is added only once an adapter exists, and the
			// refresh runs before the add.
			if(listAdapter != null) 
			{
				listAdapter.notifyDataSetChanged();
				if (listView!=null) {
					addListFooterViewWithTag(footerNoMoreViewTag);
				}
			}
	} 

	
	//***********************************下拉刷新的设置和状态***************************************//
	public boolean isListViewRefreshing() 
	{
			return isRefreshing;
	}
	
	public void setListViewRefreshing()
	{
		isRefreshing = true;
	}
	
	public void refreshComplete()
	{
		//500ms后重置刷新状态
		Handler hander = new Handler();
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. isRefreshing stays true for 500 ms after the call.
		hander.postDelayed(new Runnable() {
			@Override
			public void run() { 
		isRefreshing = false;	
			}
		},500);
	}
	
	//************************************更新listView*******************************************//
	//更新listView内容
	public void updateListView(LayoutInflater inflater, boolean isLastLoadFail)
	{
		// After a failed load, the container is emptied and the whole list is rebuilt with a new
		// adapter and the loading footer. After a success, only the rows are refreshed. With no
		// list yet, it is built for the first time.
		if(listView != null && isLastLoadFail) 
		{  
		  mPagingExpandableListViewWrapDelegate.getContainerView().removeAllViews();
		  initListView(inflater);
		}
		else if (listView != null && !isLastLoadFail) 
		{
		  listAdapter.notifyDataSetChanged();	
		} else 
		{
		  //没有ListView则设置
		  initListView(inflater);
		}
	}
	
	//**********************************************有效数据*********************************************//
	public String getListHeaderViewTag()
	{
		return LIST_HEADER_VIEW;
	}
	public View getListHeaderView()
	{
		// Returns null before the list exists or when no view carries the header tag.
		return listView == null ? null : listView.findViewWithTag(LIST_HEADER_VIEW); 
	}
	
	public BaseExpandableListAdapter getListAdapter()
	{
		return listAdapter;
	}
	
	/**
	 * Exposes the animated list under its ListView type.
	 */
	public ListView getListView()
	{
		return listView;
	}
	
	//******************************************用户可配置****************************************************//
	//配置ListView界面,返回一个配置好的ListView对象
	protected abstract AnimatedExpandableListView getConfigedListView(LayoutInflater inflater); 
	
	//返回需要添加当前listView的容器，例如scrollView
	protected abstract View getAddToContainerView();
	
	//*******************************************ListAdapter***************************************************//
	public class ViewHolderBase
	{
	}

	/**
	 * Forwards every count, item, id and view call to the delegate; the animated base class uses
	 * the Real child methods for children.
	 */
	private class ListBaseAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
	{

		@Override
		public int getGroupCount() 
		{
			return mPagingExpandableListViewWrapDelegate.getGroupCount();
		}
		
		@Override
		public int getRealChildrenCount(int groupPosition) 
		{
			return mPagingExpandableListViewWrapDelegate.getChildrenCount(groupPosition);
		}
		
		@Override
		public Object getGroup(int groupPosition) 
		{
			return mPagingExpandableListViewWrapDelegate.getGroup(groupPosition);
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			return mPagingExpandableListViewWrapDelegate.getChild(groupPosition, childPosition);
		}
		
		@Override
		public long getGroupId(int groupPosition) 
		{
			return mPagingExpandableListViewWrapDelegate.getGroupId(groupPosition);
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return mPagingExpandableListViewWrapDelegate.getChildId(groupPosition, childPosition);
		}
		
		@Override
		public boolean hasStableIds() 
		{
			return mPagingExpandableListViewWrapDelegate.hasStableIds();
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
		{
			// The delegate creates a row only when there is no recycled view, but binds data on
			// every call, so a reused row shows the current group.
			if (convertView==null) 
			{
				convertView = mPagingExpandableListViewWrapDelegate.getGroupView(groupPosition, isExpanded, convertView, parent);
			}
			
			mPagingExpandableListViewWrapDelegate.bindGroupView(groupPosition, isExpanded, convertView, parent);
			
			// Load the next page when the last group is shown and the loading footer is present.
            if (groupPosition == (getGroupCount() - 1) && findListFooterViewWithTag(footerLoadingViewTag)!=null 
            		&& !mPagingExpandableListViewWrapDelegate.isListDataLoading())
            {  
            	// With a group count of 10, drawing group 9 while the loading footer is attached
            	// and no load is running starts the next page. The loading check stops repeat
            	// requests, since this row can be redrawn many times. Removing the loading footer
            	// for the no-more, empty or retry state ends paging.
            	mPagingExpandableListViewWrapDelegate.loadListData();  
            } 
            
            return convertView;
		}
		
		
		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			// A recycled child view skips creation and is only bound to the new position.
			if (convertView==null) 
			{
				convertView = mPagingExpandableListViewWrapDelegate.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			}
			mPagingExpandableListViewWrapDelegate.bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			
			return convertView;
		}
		
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			// Whether a child accepts clicks is decided entirely by the delegate.
			return mPagingExpandableListViewWrapDelegate.isChildSelectable(groupPosition, childPosition);
		}
		
	}

}
