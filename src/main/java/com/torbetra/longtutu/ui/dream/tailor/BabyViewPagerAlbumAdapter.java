/*
 * Pager adapter that turns each PhotoVo in a shared list into an album page. Each page has a
 * thumbnail and a player icon for items of type "2", and a tap on it opens PicAndVideoActivity at
 * that index. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.io.Serializable;
import java.util.List;

public class BabyViewPagerAlbumAdapter extends PagerAdapter {
    private List<PhotoVo> voList;
    Activity mAct;

    public BabyViewPagerAlbumAdapter(Activity mAct, List<PhotoVo> pageViews) {
        this.mAct = mAct;
        this.voList = pageViews;
    }

    @Override
    public int getCount() {
        return voList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Removes the page view that instantiateItem added, once the pager drops that page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View view = View.inflate(mAct, R.layout.item_baby_album, null);
        SimpleImageView iv = (SimpleImageView) view.findViewById(R.id.user_photo);
        ImageView iv_video_player = (ImageView) view.findViewById(R.id.iv_player);
        // Type "2" shows the player icon; any other value, including null, hides it.
        if ("2".equals(voList.get(position).getType())) {
            iv_video_player.setVisibility(View.VISIBLE);
        } else {
            iv_video_player.setVisibility(View.GONE);
        }
        iv.setImageURI(voList.get(position).getPic(), 300);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mAct, PicAndVideoActivity.class);
                // The whole list and the tapped position go to the viewer. The Serializable cast
                // holds for the ArrayList that both activities pass in.
                intent.putExtra("pic_data", (Serializable) voList);
                intent.putExtra("pic_index", position);
                mAct.startActivity(intent);
            }
        });
        ((ViewPager) container).addView(view);
        // The inflated page is added to the container and also returned as its key, which
        // isViewFromObject matches by identity.
        return view;
    }
}
