/*
 * RecyclerView adapter that binds each TTServiceVo in the supplied list to a cell showing an image
 * loaded from its URL and its name, with each cell one third of the screen wide. The list is held
 * by reference, so callers change it and then call updateView to redraw every row. The row at the
 * position given to setSelectPosition gets a drawable background and darker text, and all other
 * rows get a transparent background and grey text; the adapter never changes that selection
 * itself. Taps on the image or the name go to the optional OnItemClickListener with the bound
 * position.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.List;

public class AdapterServiceRecycler extends RecyclerView.Adapter<AdapterServiceRecycler.ViewHolder> {

    private LayoutInflater mInflater;

    /**
     * Stored as passed, not copied, so the caller's later edits show up only after updateView or
     * another notify call.
     */
    private List<TTServiceVo> mDatas;

    private OnItemClickListener itemClickListener;

    /**
     * Highlighted row index; the default -1 matches no position, so no row is highlighted until
     * setSelectPosition is called.
     */
    private int selectPosition = -1;

    Activity mContext;

    public AdapterServiceRecycler(Activity context, LayoutInflater inflater, List<TTServiceVo> datats) {
        mContext = context;
        mInflater = inflater;
        mDatas = datats;
    }

    /**
     * Rebinds every row from mDatas; neither list edits nor setSelectPosition refresh the screen
     * on their own.
     */
    public void updateView() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public AdapterServiceRecycler.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_service_type_list,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.service_photo = (SimpleImageView) view.findViewById(R.id.service_photo);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        viewHolder.llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
        // Sets the root width once per holder to a third of the screen, e.g. 1080 px gives 360 px,
        // since it does not depend on the row's data.
        viewHolder.llParent.getLayoutParams().width = (int) (DeviceInfoUtil.getScreenWidth(mContext) / 3);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterServiceRecycler.ViewHolder viewHolder, final int position) {
        if (position < 0 && position >= mDatas.size()) {
            return;
        }
        viewHolder.service_photo.setImageURI(mDatas.get(position).getUrl());

        viewHolder.tv_name.setText(mDatas.get(position).getName());

        // Both branches set the background and the text color because holders are reused; dropping
        // either would carry a highlight onto a recycled row.
        if (selectPosition == position) {
            viewHolder.rlBg.setBackgroundResource(R.drawable.shape_r3_s1_fe0000);
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            viewHolder.rlBg.setBackgroundResource(R.color.transparent);
        }

        // The listener captures the position at bind time, so rows must be rebound after the list
        // changes for taps to report current indices.
        viewHolder.service_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });

        viewHolder.tv_name.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });
    }

    /**
     * Caches the views looked up in onCreateViewHolder so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView service_photo;
        TextView tv_name;
        RelativeLayout rlBg;
        LinearLayout llParent;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Only stores the index; the highlight moves once rows are rebound, for example through
     * updateView.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Called with the adapter position of the tapped image or name.
     */
    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
