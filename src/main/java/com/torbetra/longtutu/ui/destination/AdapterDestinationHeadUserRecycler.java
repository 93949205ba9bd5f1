/*
 * Binds a list of users to RecyclerView items that show an avatar, a level badge and a nickname.
 * The adapter stores the list reference it is given, so the caller changes that list and then
 * calls updateView to redraw. Tapping an avatar opens that user's dream detail through
 * PublicUtils, but only when the user has a dream id.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.List;

public class AdapterDestinationHeadUserRecycler extends RecyclerView.Adapter<AdapterDestinationHeadUserRecycler.ViewHolder> {
    private LayoutInflater mInflater;
    private List<UserVo> mDatas;
    Activity mContext;
    boolean isClickToHomePage = false;

    public AdapterDestinationHeadUserRecycler(Activity ctx, LayoutInflater inflater, List<UserVo> datats) {

        mContext = ctx;
        mInflater = inflater;
        mDatas = datats;
    }

    public void updateView() {
        notifyDataSetChanged();
    }


    public void resume() {
        isClickToHomePage = false;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public AdapterDestinationHeadUserRecycler.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing the parent with attachToRoot false lets the item use the parent's layout params
        // while RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.item_destination_head_user, viewGroup, false);
        AdapterDestinationHeadUserRecycler.ViewHolder viewHolder = new AdapterDestinationHeadUserRecycler.ViewHolder(view);

        // The views are looked up once per holder here, so binding only sets content.
        viewHolder.user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        viewHolder.iv_level = (ImageView) view.findViewById(R.id.iv_user_level);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(AdapterDestinationHeadUserRecycler.ViewHolder viewHolder, final int position) {

        if (position >= 0 || position < mDatas.size()) {


            viewHolder.user_photo.setImageURI(mDatas.get(position).getPhoto(), 300);
            // The listener keeps the position from this bind and reads the list again on click; a
            // user with an empty dream id does nothing when tapped.
            viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View view) {


                    if(!StringUtil.isEmpty(mDatas.get(position).getDreamid())){

                        PublicUtils.goDreamDetail(mContext,mDatas.get(position).getDreamid());
                    }
                }
            });
            // The badge depends on user type, sex and level together.
            PublicUtils.setLevelLable(viewHolder.iv_level, mDatas.get(position).getUsertype(), mDatas.get(position).getSex(),
                    mDatas.get(position).getLevel());
            viewHolder.tv_name.setText(mDatas.get(position).getNickname());
        }

    }

    /**
     * Its fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView user_photo;
        ImageView iv_level;
        TextView tv_name;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
