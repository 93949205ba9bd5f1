/*
 * A GiftViewPager that tells an optional callback whether a finger is on it: true on down and
 * move, false on up. It does this before normal dispatch, so paging is unchanged.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends GiftViewPager {

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTouchMoveCallBack {
		void setOnTouchMove(boolean isTouchMove);
	}

	private OnTouchMoveCallBack mOnTouchMoveCallBack;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// getAction() is not masked, so secondary-pointer events match no case. ACTION_CANCEL also
		// leaves the last reported state as it was.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mOnTouchMoveCallBack != null) {
				mOnTouchMoveCallBack.setOnTouchMove(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mOnTouchMoveCallBack != null) {
				mOnTouchMoveCallBack.setOnTouchMove(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public OnTouchMoveCallBack getmOnTouchMoveCallBack() {
		return mOnTouchMoveCallBack;
	}

	public void setmOnTouchMoveCallBack(
			OnTouchMoveCallBack mOnTouchMoveCallBack) {
		this.mOnTouchMoveCallBack = mOnTouchMoveCallBack;
	}
}
