/*
 * Shows the same two domestic and foreign FragmentDestinationList2 pages in a ViewPager. Instead
 * of a tab strip, two TextViews act as a two-segment switch. A tap on a title runs onClick, which
 * highlights that title and moves the pager. A swipe runs onPageSelected, which records
 * mCurPageIndex and updates the highlight, so both paths end in setTitleView. The recharge image
 * opens one of two screens depending on the stored user level.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.main.fragment.destination.FragmentDestinationList2;
import com.torbetra.longtutu.ui.userHome.BrokerageRankActivity;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;

import java.util.ArrayList;

/**
 * 国内  国外页面
 */
public class FragmentDestination2 extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
	View fragmentView;
	protected LayoutInflater inflater;
	/**
	 * Changed only in onPageSelected. A title tap that changes the page also reaches it, because
	 * setCurrentItem then fires onPageSelected.
	 */
	private int mCurPageIndex = 0;
	public int getmCurPageIndex() {
		return mCurPageIndex;
	}

	/**
	 * Index 0 is domestic and 1 is foreign; setTitleView and setCurrentItem bound their index by
	 * this list's size.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
    UserInfoPreUtil userInfoUtil;
	//国内、国外页面的类型值
	public static final int TYPE_DOMESTIC = 0;
	public static final int TYPE_FOREIGH = 1;
	private ViewPager mViewPager;

	private TextView mDomesticTv;
	private TextView mAbroadTv;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this.getActivity());
		userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
		fragmentView = inflater.inflate(this.getLayoutId(), null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_destination_page_2;
	}
	
	@Override
	public void initTopBarContent(View fragmentView) {
		mViewPager = (ViewPager) fragmentView.findViewById(R.id.viewpager2);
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

		//个人会员  会长  充值入口
		ImageView iv_member_recharge = (ImageView) fragmentView.findViewById(R.id.iv_member_recharge);
			iv_member_recharge.setOnClickListener(new OnClickLimitListener(){
				@Override
				public void onClickLimit(View view) {
					// A stored level of "2" opens BrokerageRankActivity. Any other value,
					// including null, opens DreamPrivilegeActivity.
					if("2".equals(getUserInfoUtil().getSpUserLevel())){//会长
						mActivity.startActivity(new Intent(mActivity, BrokerageRankActivity.class));
					}else{
						mActivity.startActivity(new Intent(mActivity, DreamPrivilegeActivity.class));
					}
				}
			});

		mDomesticTv = (TextView) fragmentView.findViewById(R.id.domestic_tv);
		mDomesticTv.setOnClickListener(this);
		mAbroadTv = (TextView) fragmentView.findViewById(R.id.abroad_tv);
		mAbroadTv.setOnClickListener(this);

		// Runs last, because setTitleView(0) inside it uses mDomesticTv and mAbroadTv, which are
		// looked up just above; running it earlier would dereference null views.
		setViewPager();
	}

	private void setViewPager() {
		// With two pages, a limit of 1 keeps the page that is not shown alive as well.
		mViewPager.setOffscreenPageLimit(1);
		// This adapter uses the activity's support fragment manager, not a child manager. Its
		// count comes from mFragments.
		FragmentPagerAdapter mFrPagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}

		};
		mViewPager.setAdapter(mFrPagerAdapter);
		// This fragment itself receives the page callbacks below.
		mViewPager.setOnPageChangeListener(this);
		// Highlights the domestic title to match the pager's initial page 0.
		setTitleView(0);
	}

	private void setCurrentItem(int index) {
		if (mViewPager != null && index < mFragments.size()) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * setBackground needs API 16, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setTitleView(int index){
		// An index at or past the page count leaves both titles unchanged.
		if(index < mFragments.size()){
			// Both backgrounds are cleared before one is set, so only one title is highlighted.
			// For example, index 1 clears domestic and gives abroad the right-rounded white shape.
			mDomesticTv.setBackground(null);
			mAbroadTv.setBackground(null);

			switch (index){
				case 0:
					mDomesticTv.setBackgroundResource(R.drawable.shape_r5_ltlb_ffffff);
					break;
				case 1:
					mAbroadTv.setBackgroundResource(R.drawable.shape_r5_rtrb_ffffff);
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The highlight is set first and then the pager moves; if the page changes, onPageSelected
		// sets the same highlight again.
		switch (view.getId()){
			case R.id.domestic_tv:
				setTitleView(0);
				setCurrentItem(0);
				break;

			case R.id.abroad_tv:
				setTitleView(1);
				setCurrentItem(1);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the index and the title highlight in step with swipes as well as taps.
		mCurPageIndex = position;
		setTitleView(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
