/*
 * Feeds DreamVo entries into a FancyCoverFlow, showing each entry's photo and its price with the
 * suffix 元/天 on a card sized 134 by 157 dp. Cards are recycled, and the ViewHolder cached in each
 * card's tag avoids repeated view lookups. Whenever the last position is bound, the adapter calls
 * NextDreamDataWrap so the owner can add more entries to the list, which the adapter shares by
 * reference.
 */
package com.torbetra.longtutu.pubUse.OthersHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.fancycoverflow.FancyCoverFlow;
import com.obnovan.base.widgets.fancycoverflow.FancyCoverFlowAdapter;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.dream.DreamVo;

import java.util.List;

public class OthersHomeDreamAdapter extends FancyCoverFlowAdapter {

    private List<DreamVo> mlist;
    private Context mContext;

    private LayoutInflater inflater;
    private NextDreamDataWrap nextDreamDataWrap;


    public OthersHomeDreamAdapter(Context context, List<DreamVo> list, NextDreamDataWrap nextDataWrap) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mlist = list;
        this.nextDreamDataWrap = nextDataWrap;
    }

    @Override
    public View getCoverFlowItem(final int i, View reusableView, ViewGroup viewGroup) {

        ViewHolder mViewHolder;

        // A null reusableView means no recycled card is available, so a new one is inflated, sized
        // and given a cached holder; otherwise the holder stored in the tag is reused.
        if (reusableView == null) {

            mViewHolder = new ViewHolder();
            //加载布局
            reusableView = View.inflate(mContext, R.layout.item_others_home_dream_list, null);
            //设置Item的宽高
            FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(DeviceInfoUtil.dip2px(mContext, 134), DeviceInfoUtil.dip2px(mContext, 157));
            reusableView.setLayoutParams(layoutParams);
            //findviewById
            mViewHolder.iv = (SimpleImageView) reusableView.findViewById(R.id.user_big_photo);

            mViewHolder.tv_price = (TextView) reusableView.findViewById(R.id.tv_price);
            //通过setTag将mViewHolder缓存起来
            reusableView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) reusableView.getTag();
        }

        mViewHolder.tv_price.setText(mlist.get(i).getPrice() + "元/天");
        mViewHolder.iv.setImageURI(mlist.get(i).getPhoto());
        // This fires every time the last index is bound, not just once: with 5 items, binding
        // index 4 calls loatNextDreamData, and binding it again after scrolling back calls it
        // again. The listener therefore has to cope with repeated calls, and nextDreamDataWrap
        // must be non-null here.
        if (i == mlist.size() - 1) {
            nextDreamDataWrap.loatNextDreamData();
        }

        return reusableView;
    }


    class ViewHolder {
        SimpleImageView iv;
        TextView tv_price;
    }


    public interface NextDreamDataWrap {

        public void loatNextDreamData();

    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when entries before it are
        // inserted or removed.
        return i;
    }
}
