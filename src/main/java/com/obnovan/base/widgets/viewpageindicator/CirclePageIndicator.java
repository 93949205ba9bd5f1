/*
 * Listens to a ViewPager and draws one dot per adapter item, with a filled dot placed from the
 * pager's callbacks. The indicator registers itself as the pager's page change listener. It
 * forwards each callback to the listener set through setOnPageChangeListener, and also passes
 * scroll state changes to OnPageChangedInteface. onPageScrolled feeds the sliding position and
 * onPageSelected the snapped one, and onDraw uses one or the other depending on mSnap.
 * setViewPager must come before setCurrentItem, which uses the pager directly.
 */
package com.obnovan.base.widgets.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. Without snap
 * the filled dot follows the swipe; with snap it jumps when a page is selected. Page scroll state
 * changes are also passed to an OnPageChangedInteface.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /** 页面滑动状态回调 */
    public interface OnPageChangedInteface {
        /** state is a ViewPager.SCROLL_STATE_* value. */
        void pageChage(int state);
    }

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius, 3 dp; dot widths and gaps are multiples of it.
     */
    private final float mRadius;
    protected ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private OnPageChangedInteface mOnPageChangedInteface;
    /**
     * Position and fraction from the latest onPageScrolled, used when not snapping.
     */
    private int mCurrentPage;
    /**
     * Page from the latest onPageSelected or explicit set, used when snapping.
     */
    private int mSnapPage;
    private float mPageOffset;
    private boolean mSnap = false;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(0x88FFFFFF);
        mPaintFill.setColor(0xFFD4BE68);
    }

    public void setmOnPageChangedInteface(OnPageChangedInteface onPageChangedInteface) {
        mOnPageChangedInteface = onPageChangedInteface;
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    /** The number of dots. */
    protected int getPageCount() {
        // 0 until a pager with an adapter is set, which makes onMeasure and onDraw show nothing.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    /** The dot that stands for a pager position. */
    protected int toDotIndex(int position) {
        return position;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Called again after the pager gets a new adapter, so the dots are counted again.
        if (mViewPager != view) {
            // Moves this listener from the old pager to the new one so only one pager drives the
            // dots; view must be non-null, as it is used right after.
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = view;
            mViewPager.addOnPageChangeListener(this);
        }
        // Both positions start at the pager's current page so either mode draws it filled.
        mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The indicator's own state is set as well, so the dots are right even before the pager's
        // callbacks arrive.
        mViewPager.setCurrentItem(item);
        mCurrentPage = mSnapPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the page at the left of the visible area, with an offset from 0 to 1
        // toward the next one.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSnapPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangedInteface != null) {
            mOnPageChangedInteface.pageChage(state);
        }
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Room for count dots of 2r with 2r gaps, e.g. 3 dots at r = 6 px: 36 + 24 + 1 = 61 plus
        // padding; with no pages the sum is negative (-11), hence the Math.max below.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        // With 0 or 1 page nothing is drawn.
        if (count <= 1) {
            return;
        }
        // Dots are 2 radii wide with 2 radii between them, centred in the view.
        float step = 4 * mRadius;
        // x of the first dot's centre; e.g. width 61 and r = 6 give a step of 24 and centres at
        // 6.5, 30.5 and 54.5.
        float left = getWidth() / 2f - (count - 1) * step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintPage);
        }
        float fillX;
        if (mSnap) {
            fillX = toDotIndex(mSnapPage) * step;
        } else {
            fillX = toDotIndex(mCurrentPage) * step;
            // The last dot has no next dot to slide toward, so the offset is ignored there; e.g.
            // page 1 at offset 0.5 gives 24 + 12 = 36, halfway between the second and third dots.
            if (toDotIndex(mCurrentPage) < count - 1) {
                fillX += mPageOffset * step;
            }
        }
        canvas.drawCircle(left + fillX, cy, mRadius, mPaintFill);
    }
}
