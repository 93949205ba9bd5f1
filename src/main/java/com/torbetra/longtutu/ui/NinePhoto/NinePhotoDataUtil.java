/*
 * Fills a fixed-width grid with pictures and opens a full-screen viewer when a cell is tapped. The
 * constructor sizes the grid and gives the adapter the same picList object this class keeps, so
 * showNinePhotoView only has to refill that list and notify the adapter. A click copies every
 * picList URL into a PhotoVo list and hands it, with the tapped position, to PicAndVideoActivity.
 */
package com.torbetra.longtutu.ui.NinePhoto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.NoScrollGridView;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：九宫格
 */
public class NinePhotoDataUtil {
    private Activity mActivity;
    private int mWidth;
    private NoScrollGridView gridView;
    private NinePhotoListAdapter adapter;

    /**
     * The adapter holds this exact list, so it must be changed in place with clear/addAll;
     * assigning a new list would leave the grid showing the old data.
     */
    private List<NinePicVo> picList = new ArrayList<>();

    public NinePhotoDataUtil(Activity mActivity,NoScrollGridView gridView,int mWidth) {
        this.mActivity = mActivity;
        this.gridView = gridView;
        this.mWidth = mWidth;
        initView();
    }

    private void initView() {
        // The grid width is set before the adapter is built so that the cell size below matches
        // it.
        gridView.getLayoutParams().width = mWidth;
        // Cell size is the width minus two 4dp gaps, divided by three; e.g. mWidth 900px at 3x
        // density gives (900 - 12*2) / 3 = 292px.
        adapter = new NinePhotoListAdapter(mActivity, picList, (mWidth - DeviceInfoUtil.dip2px(mActivity,4.0F)*2) / 3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The viewer list is rebuilt from picList on every click, so it matches the latest
                // shown data and position indexes into the same order.
                ArrayList<PhotoVo> photoVos = new ArrayList<>();
                for (int i=0;i<picList.size();i++){
                    PhotoVo photoVo = new PhotoVo();
                    photoVo.setUrl(picList.get(i).getUrl());
                    photoVos.add(photoVo);
                }

                Intent intent = new Intent();
                intent.setClass(mActivity, PicAndVideoActivity.class);
                intent.putExtra("pic_data",photoVos);
                intent.putExtra("pic_index", position);
                mActivity.startActivity(intent);
            }
        });
    }

    public void showNinePhotoView(List<NinePicVo> mList){
        // Null or empty input only hides the grid; the previous picList contents stay in place.
        if (mList!=null&&mList.size()>0){
            gridView.setVisibility(View.VISIBLE);
            picList.clear();
            picList.addAll(mList);
            adapter.notifyDataSetChanged();
        }else{
            gridView.setVisibility(View.GONE);
        }
    }
}
