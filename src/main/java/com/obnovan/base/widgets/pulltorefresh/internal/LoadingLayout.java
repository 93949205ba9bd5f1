/*
 * Shows an icon or spinner beside a label and an optional sub-label, all built in code.
 * PullToRefreshBase calls pullToRefresh, releaseToRefresh, refreshing and reset as its state
 * changes. The pull states change only the label text, while refreshing and reset pick between
 * icon and spinner. The constructor picks each label by end, and the ILoadingLayout setters can
 * replace them.
 */
package com.obnovan.base.widgets.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.base.widgets.pulltorefresh.ILoadingLayout;

/**
 * The view revealed at either end of a pull-to-refresh view: an icon or spinner and a label that
 * follows the pull state (pull, release, refreshing).
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final TextView mSubLabel;

	/**
	 * The texts for the three states; which one shows is set only by the state calls below.
	 */
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;

	public LoadingLayout(Context context, boolean isStart) {
		super(context);
		setGravity(Gravity.CENTER);
		mImage = new ImageView(context);
		mImage.setVisibility(GONE);
		addView(mImage);
		mProgress = new ProgressBar(context);
		// 20 dp in pixels: at density 2 this is 40 px. It sizes the spinner and, halved, the gap
		// before the text.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		addView(mProgress, new LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mLabel = new TextView(context);
		mLabel.setTextColor(0xFF666666);
		mLabel.setTextSize(14);
		mSubLabel = new TextView(context);
		mSubLabel.setTextColor(0xFF999999);
		mSubLabel.setTextSize(11);
		mSubLabel.setVisibility(GONE);
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = size / 2;
		addView(texts, textParams);
		mPullLabel = isStart ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = isStart ? "松开刷新" : "松开加载更多";
		mRefreshingLabel = isStart ? "正在刷新…" : "正在加载…";
		// Sets the first visibility: with no drawable yet, the spinner is invisible and the icon
		// gone.
		reset();
	}

	/** 拉动中，未到刷新距离 */
	public void pullToRefresh() {
		mLabel.setText(mPullLabel);
	}

	/** 拉过刷新距离，松开即刷新 */
	public void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	public void refreshing() {
		mLabel.setText(mRefreshingLabel);
		// The spinner shows during a refresh even when an icon is set.
		mProgress.setVisibility(View.VISIBLE);
		mImage.setVisibility(View.GONE);
	}

	public void reset() {
		mLabel.setText(mPullLabel);
		// Without a drawable the spinner is INVISIBLE, not GONE, so it keeps its space and the
		// text does not shift when refreshing shows it.
		mProgress.setVisibility(mImage.getDrawable() == null ? View.INVISIBLE : View.GONE);
		mImage.setVisibility(mImage.getDrawable() == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		// A null or empty label hides the sub-label row.
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		// reset applies the new drawable's visibility at once; it also puts the pull label back.
		reset();
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// The new pull label shows at once through reset.
		reset();
	}

	/**
	 * Takes effect on the next refreshing call.
	 */
	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	/**
	 * Takes effect on the next releaseToRefresh call.
	 */
	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
	}
}
