/*
 * Grid adapter for a service post's pictures that mixes pictures already on the server, new local
 * picks and the add button. Cells are recycled square SimpleImageViews, as in the publish grid.
 * getView picks each cell's image source from the item's path and isAdd flag.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;

import java.util.List;

/**
 * 发布服务的图片格子：已有的网络图片（isAdd 为 false）、新选的本地图片（isAdd 为 true 且有路径），
 * 以及末尾没有路径的添加按钮
 */
public class ServicePhotoAddAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<ImageItem> mList;

	public ServicePhotoAddAdapter(Activity activity, List<ImageItem> list) {
		this.mActivity = activity;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleImageView imageView = (SimpleImageView) convertView;
		if (imageView == null) {
			imageView = new SimpleImageView(mActivity);
			// 正方形格子，边长为列宽
			int size = ((GridView) parent).getColumnWidth();
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
		}
		ImageItem item = mList.get(position);
		// The empty-path check comes first, so an item with no path shows the add button whatever
		// isAdd says.
		if (StringUtil.isEmpty(item.getImagePath())) {
			imageView.setImageURI(R.drawable.ic_add_photo);
		} else if (item.isAdd()) {
			imageView.setImageURI("file://" + item.getImagePath());
		} else {
			// Server pictures go in unchanged, since their path is already an address.
			imageView.setImageURI(item.getImagePath());
		}
		return imageView;
	}
}
