/*
 * Supplies banner pages to a ViewPager. It reports Integer.MAX_VALUE pages when there are two or
 * more banners, so the pager can keep swiping, and maps each page position back to a banner with
 * modulo. Each page inflates a layout, loads the banner URL into its image and, on click, opens a
 * web page or a user's home depending on the banner's type.
 */
package com.obnovan.base.widgets.cycle;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.banner.BannerVo;

import java.util.ArrayList;

public class CyclePagerAdapter extends PagerAdapter{

	Activity mActvity;
	ArrayList<BannerVo> mList;
	LayoutInflater inflater;
	
	public CyclePagerAdapter(Activity mActivity,ArrayList<BannerVo> mList) {
		this.mActvity=mActivity;
		this.mList=mList;
		inflater=LayoutInflater.from(mActivity);
	}
	
	//如果mlist.size大于1，则获取正无穷大，用作循环,否则返回真实数量
	@Override  
    public int getCount() {  
        // A single banner reports 1 and an empty list reports 0, so looping only happens with two
        // or more banners.
        return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();  
    }  
      
    //获取集合的真实数量  
    public int getRealcount(){  
        return mList.size();  
    }  
      
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        // instantiateItem returns the page View itself as its key, so an identity comparison is
        // enough.
        return arg0 == arg1;  
    }  
      
    @Override  
    public int getItemPosition(Object object) {  
        return super.getItemPosition(object);  
    }  
      
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        container.removeView((View)object);  
    }  
  
    @Override  
    public Object instantiateItem(ViewGroup container, final int position) {  
    	
    	// With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
    	int realPos = position % getRealcount();
		final BannerVo bean = mList.get(realPos);
		View view =  LayoutInflater.from(mActvity).inflate(R.layout.item_banner_pic, null);
		SimpleImageView banner_image=(SimpleImageView) view.findViewById(R.id.banner_image);
		banner_image.setImageURI(bean.getUrl());
		banner_image.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Type "1" opens the banner in a web page and type "2" opens the banner user's
				// home; any other type makes the click do nothing.
				switch (bean.getType()) {
				case "1":
					PublicUtils.goWebViewPage(mActvity, bean);
					break;
				case "2":
					PublicUtils.goUserHome(mActvity, bean.getUserid());
					break;
				}
			}
		});
		container.addView(view);
		return view;
    }  
}
