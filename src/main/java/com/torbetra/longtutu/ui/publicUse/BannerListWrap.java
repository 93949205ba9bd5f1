/*
 * Shows a server-supplied banner carousel and advances it automatically every three seconds.
 * loadListDate posts a request with the given type; only a reply whose header result is "1" and
 * whose body holds a banner list reaches updateBanner. updateBanner fills the pager and indicator
 * and starts the timer when there are two or more banners. The Handler drives the timer by
 * reposting itself, and touch callbacks from the pager pause and resume it through setOnTouchMove,
 * sharing indexCycle and isOnTouchMove with the timer.
 */
package com.torbetra.longtutu.ui.publicUse;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.cycle.CycleCirclePageIndicator;
import com.obnovan.base.widgets.cycle.CyclePagerAdapter;
import com.obnovan.base.widgets.cycle.CycleViewPager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.banner.BannerListBody;
import com.torbetra.longtutu.vo.banner.BannerListVo;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerListWrap implements CycleViewPager.OnTouchMoveCallBack {


	CycleCirclePageIndicator indicator_banners;

	private CycleViewPager viewPager;
	private Activity mActvity;
	boolean misScrolled;
	private ArrayList<BannerVo> bannerVos = new ArrayList<BannerVo>();
	View mBannerView = null;

	/**
	 * Reposts itself every intervalTime ms until the activity is finishing or destroyed, or
	 * removeCallbacksAndMessages stops the loop. While a touch is in progress the tick skips
	 * advancing but still reposts.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mActvity == null || mActvity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActvity.isDestroyed()) {
				removeCallbacksAndMessages(null);
				return;
			}
			if (!isOnTouchMove) {

				indexCycle++;

				setCurrentItem(true);
			}

			mHandler.sendEmptyMessageDelayed(0, intervalTime);

		}

	};
	int indexCycle =0;
	private int intervalTime = 3000;
	private boolean isOnTouchMove = false;

	/**
	 * Sizes the banner area to the screen width times 119/320 with integer math, so a 1080 px wide
	 * screen gives 1080*119/320 = 401 px; the area stays hidden until updateBanner gets a
	 * non-empty list.
	 */
	public BannerListWrap(Activity mAct,View rootview)
	{
		this.mActvity = mAct;
		mBannerView = rootview.findViewById(R.id.ll_videos_head_root);
		mBannerView.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DeviceInfoUtil
				.getScreenWidth(mActvity)*119)/320);
		mBannerView.setLayoutParams(layoutParams);
		viewPager = (CycleViewPager) rootview.findViewById(R.id.viewPager);

		viewPager.setmOnTouchMoveCallBack(this);
		indicator_banners = (CycleCirclePageIndicator) rootview.findViewById(R.id.indicator_banners);

	}

	/**
	 * Works like the other constructor but uses the caller's height in place of 119: for height
	 * 100 on a 720 px screen, 720*100/320 = 225 px.
	 */
	public BannerListWrap(Activity mAct,View rootview,int height)
	{
		this.mActvity = mAct;
		mBannerView = rootview.findViewById(R.id.ll_videos_head_root);
		mBannerView.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DeviceInfoUtil
				.getScreenWidth(mActvity)*height)/320);
		mBannerView.setLayoutParams(layoutParams);
		viewPager = (CycleViewPager) rootview.findViewById(R.id.viewPager);

		viewPager.setmOnTouchMoveCallBack(this);
		indicator_banners = (CycleCirclePageIndicator) rootview.findViewById(R.id.indicator_banners);

	}

	public void loadListDate(String type) {

		//上送数据
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", type);
		// A null body, a null header, any result other than "1" or a null banner list leaves the
		// banner as it was.
		RequestWrap requestWrap = new RequestWrap(mActvity, "F00.81", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				//请求成功
				if (resultBody != null)
				{
					ResultHeaderVo resultVo = resultBody.getHeader();
					BannerListVo listVo = ((BannerListBody)resultBody).getBody();
					if(resultVo!=null)
					{
						String result = resultVo.getResult();
						if((result!=null)&&("1".equals(result)))
						{
							if (listVo!=null) {
								updateBanner(listVo.getBanner());

							}
						}
					}
				}
			}
		});
		requestWrap.postCommonRequest();

	}




	/**
	 * The timer is stopped first so no pending tick runs against the old adapter; a null or empty
	 * list hides the banner area and leaves the timer stopped.
	 */
	public void updateBanner(ArrayList<BannerVo> bannervoss) {

		// Starts from position 1000, so the first jump is a non-animated setCurrentItem(1000,
		// false) and each tick then asks for 1001, 1002 and so on; how those positions map onto
		// banners is left to CyclePagerAdapter.
		indexCycle=1000;
		mHandler.removeCallbacksAndMessages(null);
		if(bannervoss!=null&&bannervoss.size()>0){

			if(mBannerView!=null)
				mBannerView.setVisibility(View.VISIBLE);
			bannerVos = bannervoss;

			if(viewPager!=null)
				viewPager.removeAllViews();
			CyclePagerAdapter mAdapter = new CyclePagerAdapter(mActvity,bannerVos);
			viewPager.setAdapter(mAdapter);
			viewPager.setOffscreenPageLimit(2);
			indicator_banners.setViewPager(viewPager);
			indicator_banners.setSnap(true);
			setCurrentItem(false);

			// A single banner gets no timer.
			if(bannerVos.size()>1)
			{
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendEmptyMessageDelayed(0, intervalTime);
			}
		}else{
			if(mBannerView!=null)
				mBannerView.setVisibility(View.GONE);
		}

	}

	/**
	 * Position 0 is set without animation; any other position animates only when isAnimtion is
	 * true, which the timer passes and updateBanner does not.
	 */
	public void setCurrentItem(boolean isAnimtion)
	{
		if(viewPager!=null)
		{
			if(indexCycle==0)
			{
				viewPager.setCurrentItem(indexCycle,false);
			}
			else
			{
				if(isAnimtion)
				{
					viewPager.setCurrentItem(indexCycle);
				}
				else
				{
					viewPager.setCurrentItem(indexCycle,false);
				}
			}
		}
	}

	/**
	 * Pager touch callback: a touch start cancels pending ticks and a touch end schedules the next
	 * one a full interval later. With fewer than two banners only the flag changes, so touching
	 * never starts a timer that updateBanner left off.
	 */
	@Override
	public void setOnTouchMove(boolean is) {
		isOnTouchMove = is;
		if(bannerVos.size()>1)
		{
			if (isOnTouchMove) {
				if(mHandler!=null)
				{
					mHandler.removeCallbacksAndMessages(null);
				}
			} else {
				if(mHandler!=null)
				{
					mHandler.sendEmptyMessageDelayed(0, intervalTime);
				}

			}
		}
	}
}
