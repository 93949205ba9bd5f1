/*
 * Host screen that keeps four tab fragments in a ForbidSlideViewPager and switches between them
 * through selectTab. selectTab keeps mCurTab, the pager page and the tab selection state in step,
 * then decides whether the PublishMenu button shows. setPubMenuShow is public so other code can
 * toggle the button, but it always hides the button when the main tab is not current. The static
 * isShowRedPoint flag drives the badge on the self tab through updateRedPoint. Results of requests
 * made by this activity are forwarded to each attached fragment.
 */
package com.torbetra.longtutu.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseFragmentActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.ForbidSlideViewPager;
import com.obnovan.umShareUtils.UmPushUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.softupdate.SoftCheckUpdateUtil;
import com.torbetra.longtutu.ui.main.fragment.FragmentDestination;
import com.torbetra.longtutu.ui.main.fragment.FragmentLive;
import com.torbetra.longtutu.ui.main.fragment.FragmentMain;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf;
import com.torbetra.longtutu.ui.main.menu.PublishMenu;
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;

import java.util.ArrayList;

/**
 * 主界面：底部四个标签（首页、目的地、直播、我的），右下角发布按钮
 */
public class MainActivity extends TopBarBaseFragmentActivity implements PublishMenu.PublishMenuDelegate {

	/**
	 * These indices double as ViewPager positions and mTabs indices, so they must match the order
	 * in which initView adds fragments and tab views.
	 */
	public static final int TAB_MAIN = 0;// 首页
	public static final int TAB_DESTINATION = 1;// 目的地
	public static final int TAB_LIVE = 2;// 直播
	public static final int TAB_SELF = 3;// 我的

	/**
	 * "1" 表示有未处理的预约/旅程，"我的"标签和功能区第一格显示红点
	 */
	public static String isShowRedPoint = "0";

	private ForbidSlideViewPager mViewPager;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentMain mFragmentMain;
	private TextView[] mTabs;
	private View mSelfRedPoint;
	private PublishMenu mPublishMenu;
	/**
	 * Tab last passed to selectTab; setPubMenuShow reads it to keep the button hidden off the main
	 * tab.
	 */
	private int mCurTab = TAB_MAIN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		initView();

		// 登录后的推送统计和别名，退出登录时在设置界面删除
		UmPushUtil.getInstance().onAppStart(this);
		UmPushUtil.getInstance().enable(this);
		UmPushUtil.getInstance().setAlias(this);

		// 进入主界面时静默检测更新
		SoftCheckUpdateUtil.getInstance().checkSoftUpdate(this, false, screenWidth);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_main;
	}

	private void initView() {
		mFragmentMain = new FragmentMain();
		// 顺序与 TAB_ 常量一致
		mFragments.add(mFragmentMain);
		mFragments.add(new FragmentDestination());
		mFragments.add(new FragmentLive());
		mFragments.add(new FragmentSelf());

		mViewPager = (ForbidSlideViewPager) findViewById(R.id.main_viewpager);
		// 四个页面一直保留，切换标签不重建
		mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the fragments made in initView instead of new ones; FragmentPagerAdapter
				// asks for an item only when it has no fragment for that position yet.
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		});

		// Array order must follow the TAB_ constants, because the loop below passes each array
		// index to selectTab as the tab index.
		mTabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_main), (TextView) findViewById(R.id.tv_tab_destination),
				(TextView) findViewById(R.id.tv_tab_live), (TextView) findViewById(R.id.tv_tab_self) };
		for (int i = 0; i < mTabs.length; i++) {
			final int index = i;
			mTabs[i].setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					selectTab(index);
				}
			});
		}
		mSelfRedPoint = findViewById(R.id.view_self_red_point);

		mPublishMenu = new PublishMenu(this, this);
		// 首页默认打开"热门"，不显示发布按钮
		mPublishMenu.hidePublishBtn();
		// selectTab reads mFragmentMain.getmCurPageIndex and goes through mPublishMenu, so both
		// have to exist before this call.
		selectTab(TAB_MAIN);
		updateRedPoint();
	}

	private void selectTab(int index) {
		mCurTab = index;
		// false switches page without the slide animation.
		mViewPager.setCurrentItem(index, false);
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
		// 发布按钮只在首页的"动态"页显示
		setPubMenuShow(index == TAB_MAIN && mFragmentMain.getmCurPageIndex() == FragmentMain.TYPE_DISCOVER, false);
	}

	/**
	 * 切换到首页的"热门"
	 */
	public void setCurrentToHot() {
		selectTab(TAB_MAIN);
		// getView is null until the fragment's view has been created, so the lookup of the inner
		// pager is guarded.
		View mainView = mFragmentMain.getView();
		if (mainView != null) {
			ViewPager pager = (ViewPager) mainView.findViewById(R.id.videos_viewpager);
			if (pager != null) {
				pager.setCurrentItem(FragmentMain.TYPE_HOT);
			}
		}
	}

	/**
	 * 按 isShowRedPoint 刷新"我的"标签上的红点
	 */
	public void updateRedPoint() {
		if (mSelfRedPoint != null) {
			// Only the exact string "1" shows the dot; any other value, null included, hides it.
			mSelfRedPoint.setVisibility("1".equals(isShowRedPoint) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 显示或隐藏右下角发布按钮
	 *
	 * @param isVisable  是否显示
	 * @param isJustLive 右下角发布按钮是否只有发布直播
	 */
	public void setPubMenuShow(boolean isVisable, boolean isJustLive) {
		// 首页子页面切换时也会调用，不在首页标签时不显示
		if (mPublishMenu != null) {
			// A request to show the button while another tab is current hides it instead.
			if (isVisable && mCurTab == TAB_MAIN) {
				mPublishMenu.showPublishBtn(isJustLive);
			} else {
				mPublishMenu.hidePublishBtn();
			}
		}
	}

	/*Menu btn method callback*/
	@Override
	public void MenuImgClick() {
		Intent intent = new Intent();
		intent.setClass(this, PublishDynamicCommentActivity.class);
		intent.putExtra(PublishDynamicCommentActivity.TYPE, 1);
		startActivity(intent);
	}

	@Override
	public void MenuLiveClick() {
		PublicUtils.startPublishLive(this, getUserInfoUtil());
	}

	@Override
	public void MenuVideoClick() {
		PublicUtils.startPublishVideo(this, getUserInfoUtil());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 标签页通过本Activity的startActivityForResult打开界面，结果转给各标签页；
		// Fragment自己发起的请求（高16位不为0）已由父类交给它
		if ((requestCode >> 16) == 0) {
			for (Fragment fragment : mFragments) {
				// Fragments not yet added are skipped and do not get this result later.
				if (fragment.isAdded()) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
