/*
 * Binds a list of PhotoVo items to a horizontal RecyclerView of photo tiles, each inflated from
 * item_others_home_pic. Items where isAdd() is true show their picture, with a player icon when
 * the type is "2"; other items show the add-photo drawable. The adapter keeps the list it is given
 * by reference, so a caller changes that list and then calls updateView to redraw. A tap on any
 * tile is forwarded with its position to the ItemPhotoClick listener set through
 * setItemPhotoClicListener.
 */
package com.torbetra.longtutu.pubUse.OthersHome;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.List;

/**
 * 展示用户照片的适配器
 */
public class AdapterPhotoRecycler extends RecyclerView.Adapter<AdapterPhotoRecycler.ViewHolder> {

    private Activity mActivity;

    private List<PhotoVo> mList;

    private ItemPhotoClick mItemPhotoClick;

    public AdapterPhotoRecycler(Activity activity, List<PhotoVo> list) {
        mActivity = activity;
        mList = list;
    }

    /**
     * 更新UI
     */
    public void updateView() {
        // Redraws every bound tile from mList; it is needed after the shared list is changed
        // outside the adapter.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent but not attached (false), because RecyclerView
        // attaches item views itself.
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_others_home_pic, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        viewHolder.iv_player = (ImageView) view.findViewById(R.id.iv_player);
        // footView is the whole item view, so the click handler set in onBindViewHolder covers the
        // entire tile.
        viewHolder.footView = view;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        if (position < 0 && position >= mList.size()) return;

        final PhotoVo photoVo = mList.get(position);

        if (photoVo.isAdd()) {
            // Only type "2" shows the player overlay; any other type, including null, hides it,
            // because equals is called on the literal.
            if ("2".equals(photoVo.getType())) {
                viewHolder.iv_player.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_player.setVisibility(View.GONE);
            }
            viewHolder.user_photo.setImageURI(photoVo.getPic(), 300);
        } else {
            viewHolder.iv_player.setVisibility(View.GONE);
            viewHolder.user_photo.setImageURI(R.drawable.ic_add_photo);
        }

        // Each bind sets a new listener that replaces the one from the item's previous position;
        // position is captured at bind time, so the callback reports the index the tile had when
        // it was last bound.
        viewHolder.footView.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // Taps made before a listener is registered are ignored.
                if (mItemPhotoClick != null) {
                    mItemPhotoClick.photoItemClick(position);
                }
            }
        });
    }

    public void setItemPhotoClicListener(ItemPhotoClick itemphotoClick) {
        this.mItemPhotoClick = itemphotoClick;
    }

    public interface ItemPhotoClick {
        void photoItemClick(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleImageView user_photo;

        ImageView iv_player;

        View footView;

        public ViewHolder(View itemview) {
            super(itemview);

        }
    }

}
