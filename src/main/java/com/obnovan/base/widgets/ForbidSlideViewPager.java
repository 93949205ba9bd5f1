/*
 * Stops page swiping until enabled: both flags start false, so the pager neither intercepts nor
 * consumes touches and they pass on to its children and parent. setPagingEnabled(true) restores
 * normal paging, and setSwipeEnabled(true) additionally stops the parent from taking over a
 * gesture the pager is handling.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ForbidSlideViewPager extends ViewPager {

	/**
	 * Gates both touch overrides; false by default, so a new pager cannot be swiped.
	 */
	private boolean enabled = false;
	private boolean swipeEnabled = false;

	public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.enabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.enabled) {
			// Asked on each intercept check while paging is on, so an enclosing scroll container
			// cannot steal the drag midway.
			if(swipeEnabled ){
			getParent().requestDisallowInterceptTouchEvent(true);
			
			}
           return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	/**
	 * 滑动时是否禁止父容器拦截触摸事件
	 */
	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

}
