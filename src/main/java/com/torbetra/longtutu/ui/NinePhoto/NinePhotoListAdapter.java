/*
 * Adapter that shows a list of NinePicVo as square SimpleImageView cells. getView reuses the view
 * it is handed when there is one, creating and sizing a new one only otherwise. It then loads the
 * thumbnail, or the full url when the item has no thumbnail.
 */
package com.torbetra.longtutu.ui.NinePhoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;

import java.util.List;

/**
 * 九宫格图片适配器，每格是边长为 mCellSize 像素的正方形图片
 */
public class NinePhotoListAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<NinePicVo> mList;
    /**
     * Side length in pixels, used both for the new cell's layout params and as the size argument
     * passed to setImageURI.
     */
    private int mCellSize;

    public NinePhotoListAdapter(Activity activity, List<NinePicVo> list, int cellSize) {
        this.mActivity = activity;
        this.mList = list;
        this.mCellSize = cellSize;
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
        // The cast works because every view this adapter returns is a SimpleImageView. Layout
        // params are set only when a view is created, so a recycled cell keeps its earlier size.
        SimpleImageView imageView = (SimpleImageView) convertView;
        if (imageView == null) {
            imageView = new SimpleImageView(mActivity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
        }
        // pic 是缩略图，没有时用原图 url
        NinePicVo vo = mList.get(position);
        imageView.setImageURI(StringUtil.isEmpty(vo.getPic()) ? vo.getUrl() : vo.getPic(), mCellSize);
        return imageView;
    }
}
