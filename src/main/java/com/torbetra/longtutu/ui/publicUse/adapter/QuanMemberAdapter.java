/*
 * Binds a list of UserVo to RecyclerView cells, each showing the user's photo and a level badge.
 * The adapter keeps the very list passed to its constructor, so a caller that changes that list
 * must notify the adapter itself. Tapping a photo opens that user's home page through
 * PublicUtils.goUserHome, using the activity given at construction.
 */
package com.torbetra.longtutu.ui.publicUse.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.List;

public class QuanMemberAdapter extends RecyclerView.Adapter<QuanMemberAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<UserVo> mDatas;
    ActiveItemClicked mActiveItemClicked;

    private Activity mActivity;
    private int width;
    private int discover_rank_head_item_padding;


    public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
        this.mActiveItemClicked = mActiveItemClicked;
    }

    public QuanMemberAdapter(LayoutInflater inflater, List<UserVo> datats, Activity activity) {
        mInflater = inflater;
        mDatas = datats;
        this.mActivity = activity;
        // Screen width and 12dp in pixels are measured once at construction from the given
        // activity.
        width = DeviceInfoUtil.getScreenWidth(activity);
        discover_rank_head_item_padding = DeviceInfoUtil.dip2px(activity,
                12);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView user_photo;
        ImageView use_level;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but without attaching, so the RecyclerView can size and add the
        // row itself.
        View view = mInflater.inflate(R.layout.item_quan_detail_head_member_list, viewGroup,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.user_photo = (SimpleImageView) view
                .findViewById(R.id.user_photo);
        viewHolder.use_level = (ImageView)view.findViewById(R.id.use_level);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.user_photo
                .setImageURI(mDatas.get(i).getPhoto());
        // The level badge image is chosen by PublicUtils from the user's level.
        PublicUtils.setLevelLable(viewHolder.use_level, mDatas.get(i).getLevel());

        viewHolder.user_photo
                .setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        PublicUtils.goUserHome(mActivity,mDatas.get(i).getUserid());
                    }
                });


    }

    /**
     * Callback type carrying a VideoVo; an instance can be stored with setmActiveItemClicked.
     */
    public interface ActiveItemClicked {
        void OnItemClicked(VideoVo vo);
    }
}
