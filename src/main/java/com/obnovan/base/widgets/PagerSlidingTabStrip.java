/*
 * Shows a row of equal-width tabs for a ViewPager and draws an underline that slides with the
 * swipe. setViewPager keeps the pager, registers a PageListener and builds one
 * PagerMultieSubViewItem per adapter page. The listener feeds currentPosition and
 * currentPositionOffset from the pager's scroll callbacks, and onDraw turns them into the line's
 * position. Each callback is then passed on to any delegate listener. Tapping a tab switches to
 * its page, or reports a repeat tap on the current page to DoubleClickTab.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.torbetra.longtutu.vo.TitleVo;

/**
 * Tabs for a ViewPager, one PagerMultieSubViewItem per page sharing the strip's width, with a line
 * under the current tab's text that follows the swipe. The adapter gives each tab's title and red
 * point through MutileViewProvider. A tap on the tab already shown goes to DoubleClickTab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** 由ViewPager的adapter实现，提供每个tab的标题和红点 */
	public interface MutileViewProvider {
		/**
		 * Called once per page while the tabs are built; getTitle and isShowPoint of the result
		 * set the tab's text and whether its red point shows.
		 */
		TitleVo getPageTabData(int position);
	}

	public interface DoubleClickTab {
		/**
		 * Gets the position of a tab tapped while its page is already current; the page does not
		 * change.
		 */
		void DoubleClickedTab(int position);
	}

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFFD4BE68;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private ViewPager pager;
	/**
	 * Receives every pager callback after the strip has handled it, since the strip registers its
	 * own listener on the pager.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private DoubleClickTab doubleClickTab;
	/**
	 * currentPosition is the page at the line's left side, and currentPositionOffset is how far (0
	 * to 1) the swipe has gone toward the next page.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to the strip's width so the weight-1 tabs split it
		// evenly. setWillNotDraw(false) makes onDraw run for this container view.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set first.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());
		// Taking the current item here puts the line on the right tab before any scroll callback
		// arrives.
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setDoubleClickTab(DoubleClickTab doubleClickTab) {
		this.doubleClickTab = doubleClickTab;
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Without an adapter no tabs are made, so the getPageTitle branch is never reached with a
		// null adapter.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			PagerMultieSubViewItem tab = new PagerMultieSubViewItem(getContext());
			tab.setGravity(Gravity.CENTER);
			String title;
			boolean showPoint = false;
			if (adapter instanceof MutileViewProvider) {
				TitleVo titleVo = ((MutileViewProvider) adapter).getPageTabData(i);
				title = titleVo.getTitle();
				showPoint = titleVo.isShowPoint();
			} else {
				// Adapters that don't implement MutileViewProvider fall back to getPageTitle, with
				// no red point.
				CharSequence pageTitle = adapter.getPageTitle(i);
				title = pageTitle == null ? "" : pageTitle.toString();
			}
			tab.getTextview().setText(title);
			tab.getImageView().setVisibility(showPoint ? View.VISIBLE : View.GONE);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Compared at tap time against the pager's current item.
					if (pager.getCurrentItem() == position) {
						if (doubleClickTab != null) {
							doubleClickTab.DoubleClickedTab(position);
						}
					} else {
						pager.setCurrentItem(position);
					}
				}
			});
			// Width 0 with weight 1 gives each tab an equal share.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			PagerMultieSubViewItem tab = (PagerMultieSubViewItem) tabsContainer.getChildAt(i);
			// Only the text colour marks the selected tab; the line is drawn separately in onDraw.
			tab.getTextview().setTextColor(i == pager.getCurrentItem() ? SELECTED_COLOR : TEXT_COLOR);
		}
	}

	/** Left and right of the tab's text area, in strip coordinates. */
	private float[] lineBounds(int position) {
		PagerMultieSubViewItem tab = (PagerMultieSubViewItem) tabsContainer.getChildAt(position);
		return new float[]{tab.getLeft() + tab.getSubViewLeft(), tab.getLeft() + tab.getSubViewRight()};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Also skips drawing when currentPosition is left over from more pages than the tabs now
		// built.
		if (count == 0 || currentPosition >= count) {
			return;
		}
		// lineBounds returns a new array, so it can be changed in place below.
		float[] line = lineBounds(currentPosition);
		// Between two tabs the line slides from one to the other.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			float[] next = lineBounds(currentPosition + 1);
			// Example: tab 0's text spans 40 to 80 and tab 1's spans 140 to 180. At offset 0.5 the
			// line runs from 90 to 130.
			line[0] += (next[0] - line[0]) * currentPositionOffset;
			line[1] += (next[1] - line[1]) * currentPositionOffset;
		}
		int height = getHeight();
		// Drawn along the strip's bottom edge, indicatorHeight tall.
		canvas.drawRect(line[0], height - indicatorHeight, line[1], height, indicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Called repeatedly during a swipe; each call redraws the line.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// A jump without a swipe (setCurrentItem) moves the line at once.
			if (currentPositionOffset == 0f) {
				currentPosition = position;
				invalidate();
			}
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the line snaps to the current page with no offset.
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
