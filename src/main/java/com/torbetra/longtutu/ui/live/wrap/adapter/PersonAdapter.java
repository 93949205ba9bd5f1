/*
 * Binds a list of MsgVo entries to avatar items, each showing the user's photo and a level label.
 * Tapping a photo passes that entry's user id to the LoadUserCallBack given at construction. The
 * adapter keeps the caller's list by reference, so the caller changes that list and then calls
 * updateView to redraw.
 */
package com.torbetra.longtutu.ui.live.wrap.adapter;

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
import com.torbetra.longtutu.ui.live.wrap.LoadUserInfo;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;

import java.util.ArrayList;

/**
 * Description: 头像
 */

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
    private ArrayList<MsgVo> mDatas;
    Activity mActivity;
    LoadUserInfo.LoadUserCallBack mLoadUserCallBack;


    public PersonAdapter(Activity mContext, ArrayList<MsgVo> datats, LoadUserInfo.LoadUserCallBack mLoadUserCallBack) {
        this.mActivity = mContext;
        this.mDatas = datats;
        this.mLoadUserCallBack = mLoadUserCallBack;
    }

    /**
     * Redraws every row from the shared list; the adapter learns of changes to that list only
     * through this call.
     */
    public void updateView() {
        this.notifyDataSetChanged();
    }
    boolean isClickToHomePage = false;

    public void resume() {
        this.isClickToHomePage = false;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int location) {
        // The view is inflated with attachToRoot false because RecyclerView adds item views
        // itself; both child views are looked up once here and cached in the holder, so binding
        // does no findViewById.
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_person_head, viewGroup, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
        holder.use_level = (ImageView) convertView.findViewById(R.id.use_level);
        return holder;
    }

    @Override
    public void onBindViewHolder(PersonAdapter.ViewHolder viewHolder, int position) {
        if (position >= 0 || position < mDatas.size()) {
            final MsgVo mUservo = mDatas.get(position);
            PublicUtils.setLevelLable(viewHolder.use_level, mUservo.getLevel());
            viewHolder.user_photo.setImageURI(mUservo.getPhoto(), 300);
            // A new listener is set on each bind and replaces the one left by the item this
            // recycled holder showed before, so a tap always reports the user now on screen.
            viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // The callback may be null, in which case a tap does nothing.
                    if (mLoadUserCallBack != null) {
                        mLoadUserCallBack.LoadUserInfo(mUservo.getUserid());
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView user_photo;
        ImageView use_level;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
