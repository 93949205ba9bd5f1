/*
 * Binds each UserVo in the shared list to an inflated item that shows the user's photo and level
 * label, and opens that user's home page when the photo is tapped. The list is held by reference,
 * so the owner changes it in place and then calls updateView to redraw.
 */
package com.torbetra.longtutu.ui.main.hot;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.List;

public class AdapterHotHeadUserRecycler extends RecyclerView.Adapter<AdapterHotHeadUserRecycler.ViewHolder> {
	Activity mContext;
	private LayoutInflater mInflater;
	private List<UserVo> mDatas;

	boolean isClickToHomePage = false;

	public AdapterHotHeadUserRecycler(Activity context, LayoutInflater inflater, List<UserVo> datats) {
		mContext = context;
		mInflater = inflater;
		mDatas = datats;

	}

	public void updateView(){
		notifyDataSetChanged();
	}

	public void resume(){
		isClickToHomePage = false;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = mInflater.inflate(R.layout.item_hot_head_user_list,
				viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// Views are looked up once here and cached on the holder, so binding does no findViewById
		// calls.
		viewHolder.user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
		viewHolder.iv_level = (ImageView) view.findViewById(R.id.iv_user_level);
		viewHolder.frist_offsexView = view.findViewById(R.id.frist_offsexView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		if (position < 0 && position >= mDatas.size())
			return;

		// Only the first item shows the leading spacer view. The else branch is needed because a
		// recycled holder may still be VISIBLE from having been bound at position 0.
		if (position == 0) {
			viewHolder.frist_offsexView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.frist_offsexView.setVisibility(View.GONE);
		}
		viewHolder.user_photo.setImageURI(mDatas.get(position).getPhoto(), 300);
		viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The click reads mDatas when the tap happens, using the bound position, so it
				// targets whatever user sits at that index at that moment.
				PublicUtils.goUserHome(mContext, mDatas.get(position).getUserid());
			}
		});
		PublicUtils.setLevelLable(viewHolder.iv_level, mDatas.get(position).getLevel());
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		SimpleImageView user_photo;
		ImageView iv_level;
		View frist_offsexView;

		public ViewHolder(View arg0) {
			super(arg0);
		}

	}
}
