/*
 * PagerAdapter for the banner pictures at the top of a dream detail screen. Each page inflates
 * item_banner_pic, loads its BannerVo url, adds itself to the container and serves as its own key,
 * so isViewFromObject compares by identity and destroyItem removes the same view. A tap turns the
 * whole banner list into PhotoVo entries and opens PicAndVideoActivity at the tapped position.
 */
package com.torbetra.longtutu.ui.dream;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.ArrayList;

/**
 * 梦想详情头部的图片轮播，点击任一张从该张开始查看全部大图
 */
public class DreamDetailPagerAdapter extends PagerAdapter {
	private Activity mActivity;
	private ArrayList<BannerVo> mList;

	public DreamDetailPagerAdapter(Activity activity, ArrayList<BannerVo> list) {
		this.mActivity = activity;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With a null root the item layout's own layout_ attributes are dropped, and the container
		// gives the view default params on addView.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_banner_pic, null);
		SimpleImageView bannerImage = (SimpleImageView) view.findViewById(R.id.banner_image);
		bannerImage.setImageURI(mList.get(position).getUrl());
		bannerImage.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Rebuilt from the current mList on each tap, in the same order, so position still
				// points at the tapped picture.
				ArrayList<PhotoVo> photoVos = new ArrayList<PhotoVo>();
				for (BannerVo vo : mList) {
					PhotoVo photoVo = new PhotoVo();
					photoVo.setUrl(vo.getUrl());
					photoVos.add(photoVo);
				}
				Intent intent = new Intent(mActivity, PicAndVideoActivity.class);
				intent.putExtra(PicAndVideoActivity.PIC_DATA, photoVos);
				intent.putExtra(PicAndVideoActivity.PIC_INDEX, position);
				mActivity.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}
}
