package com.obnovan.base.widgets.cycle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;

/**
 * The dots for an endless CyclePagerAdapter: one dot per real banner, the pager position taken
 * modulo the real count.
 */
public class CycleCirclePageIndicator extends CirclePageIndicator {

    public CycleCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter instanceof CyclePagerAdapter) {
            return ((CyclePagerAdapter) adapter).getRealcount();
        }
        return super.getPageCount();
    }

    @Override
    protected int toDotIndex(int position) {
        int count = getPageCount();
        return count == 0 ? 0 : position % count;
    }
}
