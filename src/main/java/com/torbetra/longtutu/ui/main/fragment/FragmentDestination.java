/*
 * Shows two pages of FragmentDestinationList2, domestic and foreign, in a swipeable pager driven
 * by a tab strip. Each page learns its kind from a "type" argument. onCreate inflates the layout,
 * and initTopBarContent builds the pages, their titles, the adapter and the tab wiring from the
 * view it is given. The adapter reads mDestination_titles for tab data and count, and mFragments
 * for page content, so both lists must keep the same length and order. mCurPageIndex follows the
 * selected tab, and a recharge image opens one of two screens depending on the stored user type.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.ForbidSlideViewPager;
import com.obnovan.base.widgets.PagerSlidingTabStrip;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.main.fragment.destination.FragmentDestinationList2;
import com.torbetra.longtutu.ui.userHome.BrokerageRankActivity;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.vo.TitleVo;

import java.util.ArrayList;

/**
 * 目的地 Fragment
 */
public class FragmentDestination extends BaseFragment {
	/**
	 * Inflated once in onCreate without a parent view; initTopBarContent works on the view passed
	 * to it rather than this field.
	 */
	View fragmentView;
	protected LayoutInflater inflater;
	private PagerSlidingTabStrip destination_tabs;
	private ForbidSlideViewPager destination_viewpager;
	private ArrayList<TitleVo> mDestination_titles;
	/**
	 * Selected page index. It starts at 0 to match setCurrentItem(0) and is changed only by the
	 * tab strip's page listener.
	 */
	private int mCurPageIndex = 0;
	private ViewPagerAdapter mViewPageAdapter;

	public int getmCurPageIndex() {
		return mCurPageIndex;
	}

	/**
	 * Pages in tab order: index 0 is domestic and 1 is foreign. getItem returns the entry at the
	 * pager position.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    UserInfoPreUtil userInfoUtil;
	//国内、国外页面的类型值
	public static final int TYPE_DOMESTIC = 0;
	/**
	 * These values are passed to each list page under the "type" argument key.
	 */
	public static final int TYPE_FOREIGH = 1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this.getActivity());
		userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
		// With a null root, the layout's root layout_* attributes have no parent to apply to.
		fragmentView = inflater.inflate(this.getLayoutId(), null);

	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_destination_page;
	}
	
	@Override
	public void initTopBarContent(View fragmentView) {
		
		destination_tabs = (PagerSlidingTabStrip) fragmentView
		.findViewById(R.id.destination_tabs);
		destination_viewpager = (ForbidSlideViewPager) fragmentView
		.findViewById(R.id.destination_viewpager);
		// A limit of 2 covers both neighbours, so with only two pages neither page is destroyed
		// when the user swipes.
		destination_viewpager.setOffscreenPageLimit(2);
		// Stops the pager from saving and restoring its own state, such as the current item, when
		// the fragment's views save state.
		destination_viewpager.setSaveEnabled(false);
		destination_viewpager.setPagingEnabled(true);
		// Titles are listed in the same order as mFragments, because the adapter pairs them by
		// position.
		mDestination_titles = new ArrayList<TitleVo>();
		mDestination_titles.add(new TitleVo("国内", false));
		mDestination_titles.add(new TitleVo("国外", false));
		
		//生成对应的内容Fragment
		FragmentDestinationList2 domestidFragment = new FragmentDestinationList2();
		FragmentDestinationList2 foreignFragment = new FragmentDestinationList2();
		
		Bundle domesticBundle = new Bundle();
		domesticBundle.putInt("type", TYPE_DOMESTIC);
		domestidFragment.setArguments(domesticBundle);
		
		Bundle foreignBundle = new Bundle();
		foreignBundle.putInt("type", TYPE_FOREIGH);
		foreignFragment.setArguments(foreignBundle);
		
		mFragments.add(domestidFragment);
		mFragments.add(foreignFragment);


		// The child fragment manager nests the page fragments under this fragment rather than the
		// activity.
		mViewPageAdapter = new ViewPagerAdapter(getChildFragmentManager());
		destination_viewpager.setAdapter(mViewPageAdapter);
		destination_tabs
		.setDoubleClickTab(new PagerSlidingTabStrip.DoubleClickTab() {
			public void DoubleClickedTab(int currentPosition) {
			}
		});
		// Called after setAdapter, because the tab strip builds its tabs from the adapter's count
		// and getPageTabData.
		destination_tabs.setViewPager(destination_viewpager);
		setCurrentItem(0);
		// The listener is set through the tab strip, which receives the pager's page events once
		// setViewPager has run.
		destination_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int positon) {
				mCurPageIndex =positon;
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		//个人会员  会长  充值入口
		ImageView iv_member_recharge = (ImageView) fragmentView.findViewById(R.id.iv_member_recharge);
			iv_member_recharge.setOnClickListener(new OnClickLimitListener(){
				@Override
				public void onClickLimit(View view) {
					// A stored type of "2" opens BrokerageRankActivity. Any other value, including
					// null, opens DreamPrivilegeActivity.
					if("2".equals(getUserInfoUtil().getSpUserType())){//会长
						mActivity.startActivity(new Intent(mActivity, BrokerageRankActivity.class));
					}else{
						mActivity.startActivity(new Intent(mActivity, DreamPrivilegeActivity.class));
					}
				}
			});
		
	}


	/**
	 * Does nothing if the pager has not been found yet or the index is past the last page, for
	 * example 2 when there are two pages.
	 */
	private void setCurrentItem(int index) {
		if (destination_viewpager != null && index < mFragments.size()) {
			destination_viewpager.setCurrentItem(index);

		}
	}

	/**
	 * Serves each position twice: getItem gives the page fragment and getPageTabData gives the
	 * TitleVo the tab strip draws.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter implements
	PagerSlidingTabStrip.MutileViewProvider {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public TitleVo getPageTabData(int position) {
			return mDestination_titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			
			return mFragments.get(position);
		}

		@Override
		public int getCount() {

			// The count comes from the titles rather than the fragments; both lists hold two
			// entries once initTopBarContent has run.
			return mDestination_titles.size();
		}

	}

}
