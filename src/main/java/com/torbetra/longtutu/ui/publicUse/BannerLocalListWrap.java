/*
 * Shows a fixed two-image banner carousel from local drawables that loops by itself every three
 * seconds. loadListDate appends the two banner entries and calls updateBanner, which inflates one
 * page per entry, installs the pages in the pager and indicator, and starts the timer. The Handler
 * advances indexCycle and reposts itself, and setCurrentItem wraps the index back to 0 past the
 * last page. Page-state callbacks from the indicator jump between the first and last page when a
 * drag ends without settling, and touch callbacks pause and resume the timer.
 */
package com.torbetra.longtutu.ui.publicUse;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.BannerViewPager;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.adapter.ViewPagerAdapter;
import com.torbetra.longtutu.vo.banner.BannerVo;

import java.util.ArrayList;

public class  BannerLocalListWrap implements BannerViewPager.OnTouchMoveCallBack {


	CirclePageIndicator indicator_banners;

	private BannerViewPager viewPager;
	private Activity mActvity;
	boolean misScrolled;
	private ArrayList<BannerVo> bannerVos = new ArrayList<BannerVo>();
	View rootView = null;
	LinearLayout rank_four_layout;

	public interface OnRemoveHeadView
	{
		void removeHeadView();
	}

	private OnRemoveHeadView mOnRemoveHeadView;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A turn of the phone destroys the screen without finishing it.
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


	int indexCycle = 0;
	private int intervalTime = 3000;
	private boolean isOnTouchMove = false;
	private int viewPagerCurIndex;

	/**
	 * Sizes the banner area to the screen width times 200/640 with integer math: a 1080 px screen
	 * gives 1080*200/640 = 337 px.
	 */
	public BannerLocalListWrap(Activity mAct, View rootview
	) {
		this.mActvity = mAct;

		this.rootView = rootview;
		RelativeLayout ll_videos_head_root = (RelativeLayout) rootview.findViewById(R.id.ll_videos_head_root);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getScreenWidth(mAct) * 200/640);
		ll_videos_head_root.setLayoutParams(params);
		viewPager = (BannerViewPager) rootview.findViewById(R.id.viewPager);
		viewPager.setmOnTouchMoveCallBack(this);
		indicator_banners = (CirclePageIndicator) rootview.findViewById(R.id.indicator_banners);

		// Field initializers run before this body, so the listener below is already assigned and
		// the check passes, hooking page-state changes to the wrap-around logic.
		if(mOnPageChangedInteface!=null)
		{
			indicator_banners.setmOnPageChangedInteface(mOnPageChangedInteface);
		}


	}

	/**
	 * Each call appends two more entries to the same list, so calling it twice gives four pages.
	 */
	public void loadListDate() {

		BannerVo bean = new BannerVo();
		bean.setLocalPicId(R.drawable.banner);

		BannerVo bean2 = new BannerVo();
		bean2.setLocalPicId(R.drawable.banner2);

		bannerVos.add(bean);
		bannerVos.add(bean2);
		updateBanner(bannerVos);

	}


	/**
	 * Here the index restarts at 0 and the timer starts for any list size, including an empty or
	 * single-page list.
	 */
	public void updateBanner(ArrayList<BannerVo> bannervoss) {

		indexCycle=0;
		bannerVos = bannervoss;
		ArrayList<View> mListViews = new ArrayList<View>();

		for (int i = 0; i < bannerVos.size(); i++) {

			BannerVo vo= bannerVos.get(i);
			View view = LayoutInflater.from(mActvity).inflate(
					R.layout.item_banner_pic, null);

			SimpleImageView banner_image = (SimpleImageView) view.findViewById(R.id.banner_image);
			// Each page shows only the entry's local drawable id; no other BannerVo field is read
			// here.
			banner_image.setImageURI(bannerVos.get(i).getLocalPicId());

			mListViews.add(view);
		}



		if(viewPager!=null)
		{
			viewPager.removeAllViews();
		}
		ViewPagerAdapter mAdapter = new ViewPagerAdapter(mListViews);
		viewPager.setAdapter(mAdapter);
		indicator_banners.setViewPager(viewPager);

		setCurrentItem(false);


		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(0, intervalTime);


	}


	CirclePageIndicator.OnPageChangedInteface mOnPageChangedInteface = new CirclePageIndicator.OnPageChangedInteface() {
		@Override
		public void pageChage(int state) {
			switch (state) {
				// idle
				case 0:
					// Idle after a drag with no settling phase means the user pulled past an end:
					// at the last page it jumps to page 0, at page 0 it jumps to the last. With
					// two pages, pulling left from page 1 leaves misScrolled false, so indexCycle
					// becomes 0.
					if ((viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1)) && !misScrolled) {
						indexCycle = 0;
						setCurrentItem(false);
					} else if (viewPager.getCurrentItem() == 0 && !misScrolled) {
						indexCycle = viewPager.getAdapter().getCount() - 1;
						setCurrentItem(false);
					}
					// Set to true so a later idle without a fresh drag does not jump again.
					misScrolled = true;
					break;
				// dragging
				case 1:

					misScrolled = false;
					break;
				// settling
				case 2:
					misScrolled = true;
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Wraps first: with two banners, a tick raising indexCycle from 1 to 2 resets it to 0, and
	 * position 0 is set without animation, so the loop snaps back instead of scrolling. A null
	 * list also resets the index to 0.
	 */
	public void setCurrentItem(boolean isAnimtion)
	{


		if(bannerVos!=null)
		{
			if(indexCycle>=bannerVos.size())
			{
				indexCycle=0;
			}
		}
		else
		{
			indexCycle=0;
		}


		if (viewPager != null) {
			if (indexCycle == 0) {
				viewPager.setCurrentItem(indexCycle, false);
			} else {
				if (isAnimtion) {
					viewPager.setCurrentItem(indexCycle);
				} else {

					viewPager.setCurrentItem(indexCycle, false);
				}
			}



		}

	}

	/**
	 * Cancels pending ticks while a touch is in progress and schedules the next one a full
	 * interval after release, with no check on the number of banners.
	 */
	@Override
	public void setOnTouchMove(boolean is) {
		isOnTouchMove = is;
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
