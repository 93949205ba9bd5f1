/*
 * Four-page first-run guide that the startup screen opens when the stored version name differs
 * from the installed one. Each page's images are sized from the screen width. The flow ends in
 * afterAction, reached by tapping the last page or its start image, or by dragging past the end of
 * the last page. afterAction stores the current version name, so the next launch skips the guide,
 * then opens the main screen when a user token is saved and login otherwise.
 */
package com.torbetra.longtutu.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.ProjectSettingInfoPreUtl;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.torbetra.longtutu.ui.publicUse.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class UserWelcomeAppActivity extends UserLoginBaseActivity {

	ViewPagerAdapter mViewPagerAdapter;
	ViewPager mViewPager;
	int viewPagerCurIndex;
	ArrayList<View> pageViews = new ArrayList<View>();
	CirclePageIndicator indicator_welcome;
	private LayoutInflater inflater;
	/**
	 * False while a drag is in progress; set true when a drag settles onto a page and after each
	 * idle event, so only a drag that ends on the last page without changing page leads to
	 * afterAction.
	 */
	boolean misScrolled = false;
	boolean isActive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
		inflater = LayoutInflater.from(this);
		initViewPager();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_welcome_viewpager;
	}

	private String getCurVersion() {
		return StringUtil.getVersionName(getApplicationContext());

	}

	private int getPageSize() {
		return pageViews.size();
	}

	private void initViewPager() {
		
		View view1 = inflater.inflate(R.layout.act_guide1, null);
		ImageView ivGuide1Center = (ImageView) view1.findViewById(R.id.iv_guide1_center);
		// Heights keep the artwork's ratio against a 640-wide design: with screenWidth 1080, 1080
		// * 933 / 640 gives 1574 in integer math, and multiplying first keeps the truncation loss
		// small.
		ivGuide1Center.getLayoutParams().height = screenWidth * 933/640;
		pageViews.add(view1);
		
		View view2 = inflater.inflate(R.layout.act_guide2, null);
		ImageView ivGuide2Center = (ImageView) view2.findViewById(R.id.iv_guide2_center);
		ivGuide2Center.getLayoutParams().height = screenWidth * 898/640;
		ImageView ivGuide2Bottom = (ImageView) view2.findViewById(R.id.iv_guide2_bottom);
		ivGuide2Bottom.getLayoutParams().height = screenWidth * 351/640;
		pageViews.add(view2);
		
		View view3 = inflater.inflate(R.layout.act_guide3, null);
		ImageView ivGuide3Center = (ImageView) view3.findViewById(R.id.iv_guide3_center);
		ivGuide3Center.getLayoutParams().height = screenWidth * 898/640;
		ImageView ivGuide3Bottom = (ImageView) view3.findViewById(R.id.iv_guide3_bottom);
		ivGuide3Bottom.getLayoutParams().height = screenWidth * 419/640;
		pageViews.add(view3);
		
		View view4 = inflater.inflate(R.layout.act_guide4, null);
		ImageView ivGuide4Bottom = (ImageView) view4.findViewById(R.id.iv_guide4_bottom);
		ivGuide4Bottom.getLayoutParams().height = screenWidth * 537/640;
		ImageView iv_start_app = (ImageView) view4.findViewById(R.id.iv_start_app);
		iv_start_app.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				afterAction();
			}
		});
		pageViews.add(view4);
		
		view4.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				afterAction();
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		// A limit of 3 keeps all four pages attached, so none is rebuilt while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPagerAdapter = new ViewPagerAdapter(pageViews);
		mViewPager.setAdapter(mViewPagerAdapter);
		// viewPagerCurIndex is never assigned here, so the guide opens on page 0.
		mViewPager.setCurrentItem(viewPagerCurIndex);
		indicator_welcome = (CirclePageIndicator) findViewById(R.id.indicator_welcome);
		indicator_welcome.setmOnPageChangedInteface(mOnPageChangedInteface);
		indicator_welcome.setViewPager(mViewPager);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		// Leaving the guide ends it, so it is not resumed from the back stack.
		finish();
	}

	CirclePageIndicator.OnPageChangedInteface mOnPageChangedInteface = new CirclePageIndicator.OnPageChangedInteface() {

		@Override
		public void pageChage(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// 停在最后一页且未再滑动时进入下一步
				if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
						.getCount() - 1 && !misScrolled) {
					afterAction();
				}
				misScrolled = true;

				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				misScrolled = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				misScrolled = true;
				break;
			}

		}
	};

	public void afterAction() {
		String curVersion = getCurVersion();
		// Saved before navigating so the startup screen's version check matches on the next
		// launch.
		saveCurVersion(curVersion);
		// 判断玩家当前是否有登陆
		String compStr = getUserInfoUtil().getSpUserToken();
		if(!StringUtil.isEmpty(compStr)){
			goMainActiviy();
		}else{
			startLogin();
		}
	}
	
	
	private void goMainActiviy(){
		Intent in = new Intent(this, MainActivity.class);
		startActivity(in);
		finish();
	}

	private void saveCurVersion(String curVersion) {
		ProjectSettingInfoPreUtl.getInstance(this).setSpCurrentVersionName(
				curVersion);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mViewPager != null) {
			mViewPager = null;
		}

		if (pageViews != null) {
			pageViews.clear();
			pageViews = null;
		}

		if (inflater != null) {
			inflater = null;
		}

	}

}
