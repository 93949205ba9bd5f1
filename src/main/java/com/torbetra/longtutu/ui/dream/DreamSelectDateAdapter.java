/*
 * Binds one month's ScheduleVo list to the 7-column calendar grid. Cells with day 0 are blank
 * placeholders. Each other cell shows its day number, a rest icon, a text color from its period
 * color type, the address on a period's first day, a "today" label, grey text for past days and a
 * background for selection. Taps on selectable days are passed to OnItemClickedCallBack together
 * with the month index and position. The activity edits the ScheduleVo objects and calls
 * notifyDataSetChanged to redraw.
 */
package com.torbetra.longtutu.ui.dream;

import android.app.Activity;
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

public class DreamSelectDateAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<ScheduleVo> volist;
    private ViewHolder holder = null;
    /**
     * The month index echoed back on clicks, so the activity can find the tapped cell's month in
     * its cache.
     */
    private int mDataIndex = 0;
    OnItemClickedCallBack mOnItemClickedCallBack;

    public DreamSelectDateAdapter(Activity context, ArrayList<ScheduleVo> data, int mDataIndex, OnItemClickedCallBack mOnItemClickedCallBack) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled cell views keep their ViewHolder in the tag, so child lookups happen only once
        // per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_schedule_grid, null);
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.rl_day = (RelativeLayout) convertView.findViewById(R.id.rl_day);
            holder.iv_rest = (ImageView) convertView.findViewById(R.id.iv_rest);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(convertView, position, holder);
        return convertView;
    }

    private void bindView(View convertView, final int position, ViewHolder holder) {
        final ScheduleVo vo = volist.get(position);
        // Day 0 marks a leading blank cell.
        if (vo.getDay() != 0) {
            holder.rl_day.setVisibility(View.VISIBLE);
            int compareResult = DateUtil.compareSameDate(vo.getYear(), vo.getMonth(), vo.getDay());
            holder.tv_day.setText(vo.getDay() + "");
            // The rest icon and address are hidden first, so a recycled view doesn't keep the
            // previous cell's state.
            holder.iv_rest.setVisibility(View.GONE);
            holder.tv_city.setVisibility(View.GONE);
            if (vo.isRest()) {
                holder.iv_rest.setVisibility(View.VISIBLE);
            } else {
                holder.iv_rest.setVisibility(View.GONE);
            }

            // Days inside a colored period never show the rest icon, even when flagged as rest.
            if (vo.getColorType() == 1) {
                holder.tv_day.setTextColor(0xffff0000);
                holder.iv_rest.setVisibility(View.GONE);
            } else if (vo.getColorType() == 2) {
                holder.iv_rest.setVisibility(View.GONE);
                holder.tv_day.setTextColor(0xff0000ff);
            } else {
                holder.tv_day.setTextColor(0xff3b3b3b);
            }

            if (vo.isDisplayAddress()) {
                holder.tv_city.setVisibility(View.VISIBLE);
                holder.tv_city.setText(vo.getAddress());
            } else {
                holder.tv_city.setVisibility(View.GONE);
            }

            // A result of 0 replaces the number with "今天". A negative result greys the text,
            // overriding any period color.
            if (compareResult == 0) {
                holder.tv_day.setText("今天");
            } else if (compareResult < 0) {
                holder.tv_day.setTextColor(0xff929292);
            }

            if (vo.isSelect()) {
                convertView.setBackgroundResource(R.color.color_ebebed);
            } else {
                convertView.setBackgroundResource(R.color.white);
            }

            // The listener is rebuilt on each bind so it refers to this position's ScheduleVo.
            // Taps on unselectable days are ignored.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (vo.getDay() != 0 && vo.canSelect()) {
                        if (mOnItemClickedCallBack != null) {
                            mOnItemClickedCallBack.onItemClicked(vo, mDataIndex, position);
                        }
                    }
                }
            });
        } else {
            // INVISIBLE keeps the cell's size so the weekday columns stay aligned. The listener is
            // removed so a recycled view stops reporting an old day.
            holder.rl_day.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.color.white);
            convertView.setOnClickListener(null);
        }
    }

    static class ViewHolder {
        TextView tv_day;
        TextView tv_city;
        RelativeLayout rl_day;
        ImageView iv_rest;

    }

    /**
     * Implemented by the activity to receive the tapped cell, its month index and its grid
     * position.
     */
    public interface OnItemClickedCallBack {
        public void onItemClicked(ScheduleVo vo, int mDataIndex, int postion);
    }

}
