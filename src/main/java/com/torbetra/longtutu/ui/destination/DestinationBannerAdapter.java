/*
 * Fills a ViewPager banner with one page per DestinationVo, each showing the item's image and
 * title. Items of type "2" show a play icon. Tapping any page converts the whole list into PhotoVo
 * entries and opens PicAndVideoActivity at the tapped position. Each page is inflated in
 * instantiateItem, added to the container and removed again in destroyItem.
 */
package com.torbetra.longtutu.ui.destination;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.ArrayList;

public class DestinationBannerAdapter extends PagerAdapter {

    Activity mActvity;

    ArrayList<DestinationVo> mList;

    public DestinationBannerAdapter(Activity mActivity,ArrayList<DestinationVo> mList) {
        super();
        this.mActvity = mActivity;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports every page as unchanged, so notifyDataSetChanged
        // does not rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        DestinationVo bean = mList.get(position);
        View view = LayoutInflater.from(mActvity).inflate(R.layout.item_destination_banner, null);
        SimpleImageView simg = (SimpleImageView) view.findViewById(R.id.simg);
        TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
        ImageView playImg = (ImageView) view.findViewById(R.id.play_img);

        simg.setImageURI(bean.getUrl());
        nameTv.setText(bean.getTitle());
        // Type "2" is handled as a video here and in the click handler; every other value is
        // treated as an image.
        if ("2".equals(bean.getType())) {
            playImg.setVisibility(View.VISIBLE);
        } else {
            playImg.setVisibility(View.GONE);
        }
        view.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (null != mList && mList.size() > 0) {

                    ArrayList<PhotoVo> picVoList = new ArrayList<PhotoVo>();
                    for (int i = 0; i < mList.size(); i++) {
                        PhotoVo photoVo = new PhotoVo();
                        // For a video, the banner url becomes the PhotoVo picture and the video
                        // url becomes its url; an image puts its own url in url.
                        if ("2".equals(mList.get(i).getType())) {
                            photoVo.setPic(mList.get(i).getUrl());
                            photoVo.setUrl(mList.get(i).getVideourl());
                        } else {
                            photoVo.setUrl(mList.get(i).getUrl());
                        }
                        photoVo.setType(mList.get(i).getType());
                        picVoList.add(photoVo);
                    }

                    Intent intent = new Intent();
                    intent.setClass(mActvity, PicAndVideoActivity.class);
                    intent.putExtra("pic_data", picVoList);
                    // Every item is converted in list order, so the tapped page's position is also
                    // its index in picVoList.
                    intent.putExtra("pic_index", position);
                    mActvity.startActivity(intent);
                }
            }
        });

        container.addView(view);
        return view;
    }
}
