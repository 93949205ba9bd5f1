package com.obnovan.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.torbetra.longtutu.R;

/**
 * A ListView whose rows slide left to show the action view R.id.item_right that each row holds
 * past its right edge. One row is open at a time; hiddenView() closes it.
 */
public class SwipeListView extends ListView {

	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mIsSwiping = false;
	/** The row under the finger, and the row left open. */
	private View mTouchRow, mOpenRow;
	private int mRightWidth;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mIsSwiping = false;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				// A touch outside the open row closes it first.
				if (mOpenRow != null && row != mOpenRow) {
					hiddenView();
				}
				mTouchRow = row;
				View right = row == null ? null : row.findViewById(R.id.item_right);
				mRightWidth = right == null ? 0 : right.getWidth();
				break;
			case MotionEvent.ACTION_MOVE:
				if (startsSwipe(ev)) {
					mIsSwiping = true;
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** A mostly sideways move past the touch slop over a row that has an action view. */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		return mTouchRow != null && mRightWidth > 0 && Math.abs(dx) > mTouchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			// The list itself had the touch (no row took it): end its own handling first.
			mIsSwiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mIsSwiping) {
			return super.onTouchEvent(ev);
		}
		int start = mTouchRow == mOpenRow ? mRightWidth : 0;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				int scroll = (int) (start - (ev.getX() - mDownX));
				mTouchRow.scrollTo(Math.max(0, Math.min(mRightWidth, scroll)), 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsSwiping = false;
				// Past half the action view's width the row stays open, otherwise it closes.
				if (mTouchRow.getScrollX() > mRightWidth / 2) {
					mTouchRow.scrollTo(mRightWidth, 0);
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.scrollTo(0, 0);
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
				return true;
		}
		return true;
	}

	/**
	 * 关闭已滑开的item
	 */
	public void hiddenView() {
		if (mOpenRow != null) {
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
	}
}
