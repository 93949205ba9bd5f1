/*
 * Builds a two-tab ranking screen. It creates two list fragments that differ only in the "type"
 * argument they receive. A pager adapter serves those fragments, and the title for each tab, to
 * the tab strip.
 */
package com.torbetra.longtutu.ui.userHome.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.widgets.ForbidSlideViewPager;
import com.obnovan.base.widgets.PagerSlidingTabStrip;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.TitleVo;

import java.util.ArrayList;

public class RankListActivity extends TopBarBaseActivity {
	private PagerSlidingTabStrip vp_tabs;
	private ForbidSlideViewPager viewPager;
	private VideosPagerAdapter vpAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_rank_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Filled in the same order as vp_titles, so that page index i pairs fragment i with title
		// i.
		mFragments = new ArrayList<Fragment>();
		viewPager = (ForbidSlideViewPager) findViewById(R.id.view_pager);
		vp_tabs = (PagerSlidingTabStrip) findViewById(R.id.vp_tabs);
		// With state saving off, the pager does not restore its own saved state and starts from
		// what initView builds.
		viewPager.setSaveEnabled(false);
		viewPager.setPagingEnabled(true);
		vp_titles = new ArrayList<>();
		vp_titles.add(new TitleVo("土豪榜", false));
		vp_titles.add(new TitleVo("魅力榜", false));

		// The first tab's fragment gets type 2 and the second gets type 1; RankListFragment uses
		// this value both in its request and in its row labels.
		RankListFragment rankListFragment = new RankListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		rankListFragment.setArguments(bundle);
		RankListFragment rankListFragment2 = new RankListFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		rankListFragment2.setArguments(bundle2);
		mFragments.add(rankListFragment);
		mFragments.add(rankListFragment2);

		vpAdapter = new VideosPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(vpAdapter);
		// This runs after setAdapter so the strip can read the tab data and page count from the
		// adapter.
		vp_tabs.setViewPager(viewPager);
	}

	public class VideosPagerAdapter extends FragmentPagerAdapter implements
			PagerSlidingTabStrip.MutileViewProvider {

		public VideosPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public TitleVo getPageTabData(int index) {
			return vp_titles.get(index);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from the titles, so mFragments must hold at least as many entries or
			// getItem fails on the extra index.
			return vp_titles.size();
		}
	}

	/**
	 * These fields are assigned in initView, which onCreate runs before the adapter is created.
	 */
	private ArrayList<TitleVo> vp_titles;
	private ArrayList<Fragment> mFragments;
}
