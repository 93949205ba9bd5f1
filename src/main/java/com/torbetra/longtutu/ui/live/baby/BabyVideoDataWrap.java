/*
 * Fills a horizontal pager with video thumbnails found inside a head view and reports which one
 * was tapped. The constructor looks up the views and runs initVideoView once, which sizes the
 * pager and binds an adapter to the shared pageViews list. updateDate replaces the contents: it
 * clears pageViews, inflates one page per VideoVo and notifies the adapter, or hides the whole
 * section when the list is null or empty. Each thumbnail click passes its video URL and cover URL
 * to BabyVideoClicked.
 */
package com.torbetra.longtutu.ui.live.baby;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.adapter.ViewPagerAdapter;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;

public class BabyVideoDataWrap {

	private Activity mActivity;
	private View mHeadView;
	private ViewPagerAdapter mViewPagerAdapter;

	BabyVideoClicked mBabyVideoClicked;

	ArrayList<VideoVo> voList = null;
	/**
	 * The same list object is handed to the adapter in initVideoView, so it is cleared and
	 * refilled rather than reassigned.
	 */
	ArrayList<View> pageViews;
	private RelativeLayout rlVideo;
	private ViewPager vpVideo;
	private LinearLayout ll_video;

	public interface BabyVideoClicked {
		public void clicked(String url, String iurl);
	}

	public BabyVideoDataWrap(Activity activity, View headView,
			BabyVideoClicked mBabyVideoClicked) {
		this.mActivity = activity;
		this.mHeadView = headView;

		this.mBabyVideoClicked = mBabyVideoClicked;
		this.vpVideo = (ViewPager) headView.findViewById(R.id.vp_videos);
		rlVideo = (RelativeLayout) headView.findViewById(R.id.rl_video);
		ll_video = (LinearLayout) headView.findViewById(R.id.ll_video);

		initVideoView();

	}

	public void updateDate(ArrayList<VideoVo> list) {
		// Old pages are removed before the new list is checked.
		pageViews.clear();
		voList = list;
		if (voList != null && voList.size() > 0) {
			ll_video.setVisibility(View.VISIBLE);
			updateVideoView();
		} else {
			ll_video.setVisibility(View.GONE);
		}
	}

	private void initVideoView() {
		pageViews = new ArrayList<View>();
		// Keeps up to three pages on each side of the current one attached.
		vpVideo.setOffscreenPageLimit(3);
		vpVideo.setCurrentItem(0);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlVideo
				.getLayoutParams();
		// Pager height is 176/640 of the screen width. For example, a width of 1080 gives
		// 1080*176/640 = 297.
		layoutParams1.height = DeviceInfoUtil.getScreenWidth(mActivity) * 176
				/ 640;
		mViewPagerAdapter = new ViewPagerAdapter(pageViews);
		vpVideo.setAdapter(mViewPagerAdapter);
		// Leaves a 13 px gap between pages.
		vpVideo.setPageMargin(13);
	}

	private void updateVideoView() {
		addVideoView();
		vpVideo.setCurrentItem(0);
		vpVideo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void addVideoView() {
		// One page per VideoVo, in list order.
		for (int i = 0; i < voList.size(); i++) {
			final VideoVo vo = voList.get(i);
			View view = View.inflate(mActivity,
					R.layout.item_baby_video_list, null);
			SimpleImageView iv = (SimpleImageView) view
					.findViewById(R.id.user_big_photo);
			iv.setImageURI(vo.getUrl());

			TextView tv_time=(TextView)view.findViewById(R.id.tv_time);

			tv_time.setText(DateUtil.formatTime(vo.getTime()));

			// Each listener captures its own vo, so a tap reports that item's URLs; a null
			// callback is skipped.
			iv.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					if (mBabyVideoClicked != null) {
						mBabyVideoClicked.clicked(vo.getVideourl(),
								vo.getUrl());
					}
				}
			});
			pageViews.add(view);
		}
		// The adapter is notified once, after all pages have been added.
		mViewPagerAdapter.notifyDataSetChanged();
	}
}
