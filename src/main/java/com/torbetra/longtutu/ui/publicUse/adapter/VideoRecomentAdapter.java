/*
 * Shows VideoVo items as square thumbnails with a nickname beneath, sized so four fit across the
 * screen. The adapter keeps the list passed to its constructor and reads from it on every bind and
 * click. Tapping a thumbnail hands that item's VideoVo to the ActiveItemClicked callback, if one
 * was set through setmActiveItemClicked.
 */
package com.torbetra.longtutu.ui.publicUse.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.List;

public class VideoRecomentAdapter extends RecyclerView.Adapter<VideoRecomentAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<VideoVo> mDatas;
    /**
     * Optional click callback; when it is null, taps on a thumbnail do nothing.
     */
    ActiveItemClicked mActiveItemClicked;

    private Activity mActivity;
    private int width;
    private int discover_rank_head_item_padding;


    public void setmActiveItemClicked(ActiveItemClicked mActiveItemClicked) {
        this.mActiveItemClicked = mActiveItemClicked;
    }

    public VideoRecomentAdapter(LayoutInflater inflater, List<VideoVo> datats, Activity activity) {
        mInflater = inflater;
        mDatas = datats;
        this.mActivity = activity;
        // Screen width and a 12dp gap in pixels are taken once here and used to size every cell.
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
        TextView tv_user_rank_num;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_video_recomnet_head, viewGroup,
                false);
        // Leaves four gaps and splits the rest in four: on a 1080 px screen where 12dp is 36 px,
        // (1080 - 144) / 4 gives 234 px squares.
        int itemWidth = (width - discover_rank_head_item_padding * 4) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
                itemWidth);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.user_photo = (SimpleImageView) view
                .findViewById(R.id.user_photo);
        viewHolder.user_photo.setLayoutParams(lp);

        viewHolder.tv_user_rank_num = (TextView) view
                .findViewById(R.id.tv_user_rank_num);
        // Stops the nickname from growing wider than its thumbnail.
        viewHolder.tv_user_rank_num.setMaxWidth(itemWidth);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.user_photo
                .setImageURI(mDatas.get(i).getUrl());
        if (!StringUtil.isEmpty(mDatas.get(i)
                .getNickname())) {
            viewHolder.tv_user_rank_num.setText(mDatas.get(i)
                    .getNickname());
        } else {
            // An empty string is set explicitly so a reused holder does not keep the previous
            // item's nickname.
            viewHolder.tv_user_rank_num.setText("");
        }

        viewHolder.user_photo
                .setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // The item is looked up by the bound position only when the tap happens,
                        // then passed to the callback.
                        if (mActiveItemClicked != null) {
                            mActiveItemClicked.OnItemClicked(mDatas.get(i));
                        }
                    }
                });


    }

    public interface ActiveItemClicked {
        void OnItemClicked(VideoVo vo);
    }
}
