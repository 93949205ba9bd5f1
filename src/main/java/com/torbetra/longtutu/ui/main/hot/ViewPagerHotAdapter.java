/*
 * Builds one page for each VideoVo in a shared list for the header pager, and picks the overlay
 * and the tap action from the item's type string. Type "1" shows a bare image that opens a web
 * page, "2" adds a play icon and opens the video, and "3" adds a user card and opens that user's
 * home. Type "7" shows a bare image that opens an activity detail, and any other or empty type
 * shows a bare image. A page is inflated fresh on each instantiateItem call and removed in
 * destroyItem.
 */
package com.torbetra.longtutu.ui.main.hot;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.activitys.ActivityDetailActivity;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.List;

/**
 * Pager 适配器
 *
 */
public class ViewPagerHotAdapter extends PagerAdapter {
	Activity mAct;

	/**
	 * Held by reference; the owner clears and refills this list.
	 */
	private List<VideoVo> list;

	public ViewPagerHotAdapter(Activity mAct, List<VideoVo> pageViews) {
		this.mAct=mAct;
		this.list = pageViews;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public int getRealcount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps PagerAdapter's default, which reports every page as unchanged. Refreshing the
		// content therefore needs a new adapter.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view that instantiateItem added, so that view is what gets removed.
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(mAct,R.layout.item_hot_head_video_list, null);
		ImageView ivPlayer = (ImageView) view.findViewById(R.id.iv_player);
		FrameLayout flInfo = (FrameLayout) view.findViewById(R.id.fl_info);
		SimpleImageView iv = (SimpleImageView) view.findViewById(R.id.user_big_photo);
		iv.setImageURI(list.get(position).getUrl());
		if (!StringUtil.isEmpty(list.get(position).getType())) {
			if ("1".equals(list.get(position).getType())) {
				ivPlayer.setVisibility(View.GONE);
				flInfo.setVisibility(View.GONE);
			} else if ("2".equals(list.get(position).getType())) {
				ivPlayer.setVisibility(View.VISIBLE);
				flInfo.setVisibility(View.GONE);
			} else if ("3".equals(list.get(position).getType())) {
				ivPlayer.setVisibility(View.GONE);
				flInfo.setVisibility(View.VISIBLE);
				SimpleImageView ivPhoto = (SimpleImageView) view.findViewById(R.id.user_photo);
				ImageView iv_user_level = (ImageView) view.findViewById(R.id.iv_user_level);
				PublicUtils.setLevelLable(iv_user_level, list.get(position).getUsertype(), list.get(position).getSex(),
						list.get(position).getLevel());
				ivPhoto.setImageURI(list.get(position).getPhoto());
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				tvName.setText(list.get(position).getNickname());
				TextView tvDream = (TextView) view.findViewById(R.id.tv_dream);
				// The dream count line appears only for user type "1"; other user types hide it.
				if ("1".equals(list.get(position).getUsertype())) {
					PublicUtils.setTextWithEmpty0(tvDream, "已筑梦："
							, list.get(position).getFinish(), "次");
					tvDream.setVisibility(View.VISIBLE);
				} else {
					tvDream.setVisibility(View.GONE);
				}
				TextView tvFollow = (TextView) view.findViewById(R.id.tv_follow);
				PublicUtils.setTextWithEmpty0(tvFollow, "关注："
						, list.get(position).getContacts(),
						"人");
				TextView tvFans = (TextView) view.findViewById(R.id.tv_fans);
				PublicUtils.setTextWithEmpty0(tvFans, "粉丝："
						, list.get(position).getFans(),
						"人");
			} else  {
				ivPlayer.setVisibility(View.GONE);
				flInfo.setVisibility(View.GONE);
			}
		} else {
			ivPlayer.setVisibility(View.GONE);
			flInfo.setVisibility(View.GONE);
		}


		view.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// For type "1", the user's token is appended to htmlurl as an extra parameter
				// joined with "&".
				if ("2".equals(list.get(position).getType())) {
					PublicUtils.goBabyVideo(mAct, "1", list.get(position).getId());
				} else if ("1".equals(list.get(position).getType())) {//跳转内部的网页
					BannerVo bvo = new BannerVo(list.get(position).getHtmltitle(),
							list.get(position).getHtmlurl() + "&token="
							+UserInfoPreUtil.getInstance(mAct).getSpUserToken());
					PublicUtils.goWebViewPage(mAct,bvo);
				} else if ("3".equals(list.get(position).getType())) {
					PublicUtils.goUserHome(mAct, list.get(position).getUserid());
				} else if ("7".equals(list.get(position).getType())) {
					Intent intent = new Intent(mAct, ActivityDetailActivity.class);
					intent.putExtra("activityid", list.get(position).getHtmlurl());
					mAct.startActivity(intent);
				}
			}
		});
		// The page must be added to the container here, because ViewPager does not add it itself.
		container.addView(view);

		return  view;
	}

}
