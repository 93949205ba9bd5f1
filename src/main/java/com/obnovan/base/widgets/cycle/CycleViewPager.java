package com.obnovan.base.widgets.cycle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of an endless banner. It tells the callback true while a finger is down and false
 * when it lifts (or the touch is taken away), so the banner's auto-scroll can pause.
 */
public class CycleViewPager extends ViewPager {

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTouchMoveCallBack {
		void setOnTouchMove(boolean isTouchMove);
	}

	private OnTouchMoveCallBack mOnTouchMoveCallBack;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mOnTouchMoveCallBack != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				mOnTouchMoveCallBack.setOnTouchMove(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mOnTouchMoveCallBack.setOnTouchMove(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setmOnTouchMoveCallBack(OnTouchMoveCallBack mOnTouchMoveCallBack) {
		this.mOnTouchMoveCallBack = mOnTouchMoveCallBack;
	}
}
