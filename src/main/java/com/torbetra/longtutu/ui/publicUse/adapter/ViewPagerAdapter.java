/*
 * Pager adapter over views the caller has already built. instantiateItem adds the listed view to
 * the container and returns it as its own key, and destroyItem removes it again. A view listed
 * twice, or still attached to another parent, would make addView throw.
 */
package com.torbetra.longtutu.ui.publicUse.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面已建好的ViewPager适配器。列表由调用方持有，增加页面后调用notifyDataSetChanged
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> mListViews;

	public ViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}
}
