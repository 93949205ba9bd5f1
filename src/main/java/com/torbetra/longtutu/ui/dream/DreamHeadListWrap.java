/*
 * Fills the dream detail header view from one DreamDetailListVo: a photo ViewPager with a page
 * counter, the address, success count and price, an owner block, and an activity block that links
 * to another user's trip list. DreamDetailActivity calls updateBanner with its inflated header
 * each time a refresh response arrives. The owner block is shown only when the response has a user
 * id, and the activity block only when it has a guid. The Activity passed to the constructor is
 * used for screen width, the pager adapter and starting the trip-list screen.
 */
package com.torbetra.longtutu.ui.dream;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.userHome.OthersTripListActivity;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailListVo;

import java.util.ArrayList;

public class DreamHeadListWrap {
	/**
	 * Used for screen sizing, the pager adapter and starting OthersTripListActivity; it is never
	 * replaced after construction.
	 */
	private Activity mActvity;

	public DreamHeadListWrap(Activity mAct) {
		mActvity = mAct;
	}

	/**
	 * Binds every section of the header from mListvo; the view must be the layout holding all the
	 * ids looked up below.
	 */
	public void updateBanner(View view,final DreamDetailListVo mListvo) {
		RelativeLayout image_top = (RelativeLayout) view.findViewById(R.id.image_top);
		final ArrayList<BannerVo> urls = mListvo.getUrls();
		// With no photo URLs, the whole banner area is hidden instead of showing an empty pager.
		if (urls != null&&urls.size()>0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					DeviceInfoUtil.getScreenWidth(mActvity) * 300 / 640);
			image_top.setLayoutParams(layoutParams);
			image_top.setVisibility(View.VISIBLE);
			final TextView pageNumber = (TextView) view.findViewById(R.id.page_number);
			// The counter starts at the first page; onPageSelected rewrites it as position + 1
			// over the total, so page index 2 of 5 shows "3/5".
			pageNumber.setText("1"+"/"+urls.size());
			ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			DreamDetailPagerAdapter pagerAdapter = new DreamDetailPagerAdapter(mActvity, urls);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					if (pageNumber != null&&urls!=null) {
						pageNumber.setText((position + 1)+"/"+urls.size());
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			image_top.setVisibility(View.GONE);
		}
		
		TextView tvDreamDest = (TextView) view.findViewById(R.id.tv_dream_dest);
		PublicUtils.setTextWithEmptyGone(tvDreamDest, "向往：",
				mListvo.getAddress());
		TextView tvDreamSucessTimes = (TextView) view.findViewById(R.id.tv_dream_sucess_times);
		PublicUtils.setTextWithEmptyGone(tvDreamSucessTimes, "追梦成功：",mListvo.getSucctimes(), "/次");
		TextView tvMoneyDay = (TextView) view.findViewById(R.id.tv_money_day);
		PublicUtils.setTextWithEmptyGone(tvMoneyDay, mListvo.getPrice());
		
		
		LinearLayout llUserinfo = (LinearLayout) view.findViewById(R.id.ll_userinfo);
		// The owner block is hidden when the response has no user id.
		if (TextUtils.isEmpty(mListvo.getUserid())) {
			llUserinfo.setVisibility(View.GONE);
		} else {
			llUserinfo.setVisibility(View.VISIBLE);
			SimpleImageView sivHead = (SimpleImageView) view.findViewById(R.id.siv_head);
			sivHead.setImageURI(mListvo.getPhoto());
			TextView tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
			PublicUtils.setTextWithEmptyGone(tvNickName, mListvo.getNickname());
			TextView tvProfessional = (TextView) view.findViewById(R.id.tv_professional);
			PublicUtils.setTextWithEmptyGone(tvProfessional, mListvo.getJob());
			TextView tvDreamDes = (TextView) view.findViewById(R.id.tv_dream_des);
			PublicUtils.setTextWithEmptyGone(tvDreamDes, mListvo.getContent());
		}
		
		LinearLayout llActLayout = (LinearLayout) view.findViewById(R.id.ll_act_layout);
		// The activity block is hidden when there is no guid; the click listener is set only when
		// the block is shown.
		if (TextUtils.isEmpty(mListvo.getGuid())) {
			llActLayout.setVisibility(View.GONE);
		} else {
			llActLayout.setVisibility(View.VISIBLE);
			llActLayout.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					// 跳转到他人的行程列表
					Intent intent = new Intent(mActvity, OthersTripListActivity.class);
					intent.putExtra("userid",mListvo.getUserid());
					intent.putExtra("sex", mListvo.getSex());
					// DreamDetailActivity sets the dream id on this object before calling
					// updateBanner, so the trip list receives it.
					intent.putExtra("dreamid", mListvo.getDreamid());
					mActvity.startActivity(intent);
				}
			});
			SimpleImageView sivUserHead = (SimpleImageView) view.findViewById(R.id.siv_user_head);
			sivUserHead.setImageURI(mListvo.getGphoto());
			
			TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			PublicUtils.setTextWithEmptyInvisable(tvUserName, mListvo.getGnickname());
			TextView tvDest = (TextView) view.findViewById(R.id.tv_dest);
			PublicUtils.setTextWithEmptyInvisable(tvDest, mListvo.getAddress());
			TextView tvActTime = (TextView) view.findViewById(R.id.tv_act_time);
			//活动时间
			if (!StringUtil.isEmpty(mListvo.getBegindate())&&!StringUtil.isEmpty(mListvo.getEnddate())) {
				if (mListvo.getBegindate().equals(mListvo.getEnddate())) {
					tvActTime.setText(DateUtil.getTimeFromFromat(mListvo.getBegindate(), "MM.dd"));
				} else {
					tvActTime.setText(DateUtil.getSEString(mListvo.getBegindate(), mListvo.getEnddate(), "MM.dd"));
				}
			}
            
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
			PublicUtils.setTextWithEmptyInvisable(tvPrice, mListvo.getMoney());
			TextView tvActDes = (TextView) view.findViewById(R.id.tv_act_des);
			PublicUtils.setTextWithEmptyInvisable(tvActDes, mListvo.getGcomment());
			
			TextView tvTimes = (TextView) view.findViewById(R.id.tv_times);
			// Uses only the begin date with a full-year format, separate from the range shown in
			// tvActTime.
			PublicUtils.setTextWithEmptyInvisable(tvTimes, DateUtil.getTimeFromFromat(mListvo.getBegindate(), "yyyy.MM.dd"));
		}
	}
}
