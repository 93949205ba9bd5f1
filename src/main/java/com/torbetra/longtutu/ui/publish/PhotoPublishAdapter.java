/*
 * Grid adapter for pictures picked for a new post. Each cell is a SimpleImageView, reused when
 * recycled and made square from the GridView's column width. It shows either a local file or the
 * add-photo drawable.
 */
package com.torbetra.longtutu.ui.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;

import java.util.List;

/**
 * 发布动态的图片格子：已选的本地图片（isAdd 为 true），末尾空的一项显示为添加按钮
 */
public class PhotoPublishAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ImageItem> mList;

    public PhotoPublishAdapter(Activity activity, List<ImageItem> list) {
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
        if (item.isAdd()) {
            imageView.setImageURI("file://" + item.getImagePath());
        } else {
            // Any item with isAdd false shows the add button, whatever its path.
            imageView.setImageURI(R.drawable.ic_add_photo);
        }
        return imageView;
    }
}
