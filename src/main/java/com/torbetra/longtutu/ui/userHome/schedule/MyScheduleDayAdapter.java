/*
 * Fills a grid of schedule day cells from a list of ScheduleVo and reports taps through
 * OnItemClickedCallBack. getView inflates a cell or reuses a recycled one through its ViewHolder,
 * and bindView then sets every visible part from the item, so a reused cell does not keep another
 * day's state. A day value of 0 marks an empty placeholder cell, which is hidden and cannot be
 * clicked. The tapped cell is tracked in two ways: mSelectedPosition lets later binds restore the
 * grey highlight, and mTempView lets the next tap clear the previous cell's background directly.
 */
package com.torbetra.longtutu.ui.userHome.schedule;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.utils.DateUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.schedule_vo.ScheduleVo;

import java.util.ArrayList;

public class MyScheduleDayAdapter extends BaseAdapter {

    private ArrayList<ScheduleVo> volist;
    private Activity mActivity;
    private LayoutInflater mInflater;   // 视图容器
    /**
     * Shared slot that is reassigned on every getView call; it only carries the holder of the cell
     * being bound at that moment.
     */
    private ViewHolder holder = null;
    /**
     * Last cell view highlighted by a tap; the next tap resets its background to white.
     */
    private View mTempView;
    /**
     * -1 means nothing is selected, so no cell gets the highlight on bind until the first tap.
     */
    private int mSelectedPosition = -1;
    /**
     * Passed back unchanged in onItemClicked, so the listener receives the same index that was
     * given to the constructor.
     */
    private int mDataIndex = 0;
    OnItemClickedCallBack mOnItemClickedCallBack;


    public MyScheduleDayAdapter(Activity context, ArrayList<ScheduleVo> data, int mDataIndex, OnItemClickedCallBack mOnItemClickedCallBack){
        this.mActivity = context;
        this.mInflater = LayoutInflater.from(context);
        this.volist = data;
        this.mDataIndex = mDataIndex;
        this.mOnItemClickedCallBack = mOnItemClickedCallBack;
    }

    @Override
    public int getCount() {
        return volist.size();
    }

    @Override
    public Object getItem(int position) {
        return volist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_schedule_grid, null);
            holder.tv_day = (TextView) convertView
                    .findViewById(R.id.tv_day);
            holder.tv_city = (TextView) convertView
                    .findViewById(R.id.tv_city);
            holder.rl_day = (RelativeLayout)convertView.findViewById(R.id.rl_day);
            holder.iv_rest = (ImageView)convertView.findViewById(R.id.iv_rest);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(convertView,position,holder);
        return convertView;
    }
    private void bindView(final View convertView, final int position, ViewHolder holder){
        final ScheduleVo vo = volist.get(position);
        // The background is set on every bind because a recycled cell may still carry the
        // highlight from another position.
        convertView.setBackgroundResource(position == mSelectedPosition ? R.color.color_ebebed : R.color.white);
        if(vo.getDay() != 0) {
            holder.rl_day.setVisibility(View.VISIBLE);
           final int compareResult = DateUtil.compareSameDate(vo.getYear(), vo.getMonth(), vo.getDay());
            holder.tv_day.setText("" + vo.getDay());
            // The rest icon follows isRest here, but colour types 1 and 2 below hide it again, so
            // a red or blue day never shows the icon even when isRest is true.
            if(vo.isRest()){
                holder.iv_rest.setVisibility(View.VISIBLE);
            }else {
                holder.iv_rest.setVisibility(View.GONE);
            }
            if (vo.getColorType() == 1) {
                holder.tv_day.setTextColor(Color.RED);
                holder.iv_rest.setVisibility(View.GONE);
            } else if (vo.getColorType() == 2) {
                holder.iv_rest.setVisibility(View.GONE);
                holder.tv_day.setTextColor(Color.BLUE);
            } else {
                holder.tv_day.setTextColor(0xFF3B3B3B);
            }
            if(vo.isDisplayAddress()) {
                holder.tv_city.setVisibility(View.VISIBLE);
                holder.tv_city.setText(vo.getAddress());
            }else {
                holder.tv_city.setVisibility(View.GONE);
            }
            // A result of 0 swaps the number for 今天 and keeps the colour chosen above. A negative
            // result overrides that colour with grey, so a colorType 1 day with a negative result
            // shows grey, not red.
            if(compareResult ==0){
                holder.tv_day.setText("今天");
            }else if(compareResult <0){
                holder.tv_day.setTextColor(0xFF929292);
            }
            // A new listener is set on each bind so that it captures this cell's item and
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(vo.getDay() != 0){
                        // Only the previously tapped view and this one change background; the rest
                        // of the grid is not rebound.
                        if(mTempView != null){
                            mTempView.setBackgroundResource(R.color.white);
                        }
                        mTempView = convertView;
                        mSelectedPosition = position;
                        convertView.setBackgroundResource(R.color.color_ebebed);
                        if(mOnItemClickedCallBack != null){
                            mOnItemClickedCallBack.onItemClicked(vo,mDataIndex,position);
                        }
                    }
                }
            });
        }else {
            // INVISIBLE keeps the cell's space in the layout. The listener is removed because a
            // recycled view may still hold one from a real day.
            holder.rl_day.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
        }
    }
    static class ViewHolder {
        TextView tv_day;
        TextView tv_city;
        ImageView iv_rest;
        RelativeLayout rl_day;
    }
    /**
     * Receives the tapped item, the constructor's dataIndex and the cell position; it is called
     * only for cells whose day is non-zero.
     */
    public interface  OnItemClickedCallBack {
        public void onItemClicked(ScheduleVo item,int dataIndex,int position);
    }
}
