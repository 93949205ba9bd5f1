/*
 * Feeds a ViewPager with one page per DestinationVo, showing its picture, its title, and a play
 * icon for entries of type "2". Tapping any page turns the whole list into PhotoVo items and opens
 * PicAndVideoActivity at the tapped index, so the viewer can page through every entry, videos
 * included. The list is held by reference and getCount reads its size live, so the caller must
 * notify the adapter after changing it.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerDestinationAdapter extends PagerAdapter
{
    Activity mAct;
    /**
     * The caller's list, not a copy; changes made by the caller show up here once the pager is
     * notified.
     */
    private List<DestinationVo> voList;

    public ViewPagerDestinationAdapter(Activity mAct, List<DestinationVo> pageViews)
    {
        this.mAct = mAct;
        this.voList = pageViews;
    }

    @Override
    public int getCount()
    {
        return voList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, final int postion)
    {

        // Inflated without a parent; the view is added to the pager further down and returned as
        // the key.
        View view = View.inflate(mAct, R.layout.item_destination_head_video, null);
        SimpleImageView iv = (SimpleImageView) view.findViewById(R.id.user_big_photo);
        iv.setImageURI(voList.get(postion).getUrl());
        ImageView iv_video_player = (ImageView) view.findViewById(R.id.iv_video_player);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(voList.get(postion).getTitle());

        // Only type "2" shows the play icon; any other type, null included, hides it.
        if ("2".equals(voList.get(postion).getType()))
        {
            iv_video_player.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_video_player.setVisibility(View.GONE);
        }

        view.setOnClickListener(new OnClickLimitListener()
        {
            @Override
            public void onClickLimit(View v)
            {
                if (voList != null && voList.size() > 0)
                {
                    ArrayList<PhotoVo> picVoList = new ArrayList<PhotoVo>();
                    for (int i = 0; i < voList.size(); i++)
                    {
                        PhotoVo photoVo = new PhotoVo();
                        // For a video, the picture url becomes the cover (pic) and the video url
                        // becomes the playable url; for anything else the picture url alone is the
                        // url. A list of an image and then a video becomes [url=image] and
                        // [pic=cover, url=video].
                        if ("2".equals(voList.get(i).getType()))
                        {
                            photoVo.setPic(voList.get(i).getUrl());
                            photoVo.setUrl(voList.get(i).getVideourl());
                        }
                        else
                        {
                            photoVo.setUrl(voList.get(i).getUrl());
                        }
                        photoVo.setType(voList.get(i).getType());
                        picVoList.add(photoVo);
                    }
                    Intent intent = new Intent();
                    intent.setClass(mAct, PicAndVideoActivity.class);
                    intent.putExtra("pic_data", picVoList);
                    // Index of the tapped page, so the viewer opens on the same entry; with three
                    // entries and the middle one tapped, this is 1.
                    intent.putExtra("pic_index", postion);
                    mAct.startActivity(intent);
                }
            }
        });
        ((ViewPager) container).addView(view);
        // The returned view is the key that isViewFromObject compares and destroyItem removes.
        return view;
    }

}
