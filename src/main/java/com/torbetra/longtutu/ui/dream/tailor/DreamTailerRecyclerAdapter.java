/*
 * Shows users as a horizontal row of photo cards, each with a nickname and a label. It keeps the
 * list reference it is given, so the owner changes that list and then calls updateView to refresh
 * every row. Tapping a photo opens BabyInfoActivity with that user passed as a Serializable extra
 * named uservo.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.io.Serializable;
import java.util.List;

public class DreamTailerRecyclerAdapter extends RecyclerView.Adapter<DreamTailerRecyclerAdapter.ViewHolder> {
    Activity mContext;
    private List<UserVo> mDatas;

    /**
     * Stores the given list reference; getItemCount reads it directly, so it must not be null.
     */
    public DreamTailerRecyclerAdapter(Activity context, List<UserVo> datats) {
        mContext = context;
        mDatas = datats;
    }

    public void updateView() {
        notifyDataSetChanged();
    }

    boolean isClickToHomePage = false;

    public void resume() {
        isClickToHomePage = false;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public DreamTailerRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Cards are sized from screen width: on a 1080-pixel screen the photo is 1080*187/640 =
        // 315 wide and 1080*280/640 = 472 high, with 4 dp of right padding between cards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dream_tailor_babys_small, null);
        int screenWidth = DeviceInfoUtil.getScreenWidth(mContext);
        int imageW = screenWidth * 187 / 640;
        int imageH = screenWidth * 280 / 640;
        int margin = DeviceInfoUtil.dip2px(mContext, 4);
        view.setPadding(0, 0, margin, 0);
        ViewHolder holder = new ViewHolder(view);
        holder.user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        holder.user_photo.getLayoutParams().height = imageH;
        holder.user_photo.getLayoutParams().width = imageW;
        holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        holder.tv_lable = (TextView) view.findViewById(R.id.tv_lable);
        return holder;
    }

    @Override
    public void onBindViewHolder(DreamTailerRecyclerAdapter.ViewHolder viewHolder, int position) {
        if (position >= 0 || position < mDatas.size()) {
            viewHolder.user_photo.setImageURI(mDatas.get(position).getPhoto(), 300);
            // The listener looks up the user at click time, using the bound position.
            viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, BabyInfoActivity.class);
                    intent.putExtra("uservo", (Serializable) mDatas.get(position));
                    mContext.startActivity(intent);
                }
            });

            PublicUtils.setNickName(viewHolder.tv_nickname, mDatas.get(position).getNickname());
            PublicUtils.setTextWithEmptyGone(viewHolder.tv_lable, mDatas.get(position).getLabel());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView user_photo;
        TextView tv_nickname;
        TextView tv_lable;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
