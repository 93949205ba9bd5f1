/*
 * Feeds TripVo entries into a FancyCoverFlow as small cards of 64 by 85 dp, each showing the trip
 * image and the text 已筑梦N次 with its count. Cards are recycled, with a ViewHolder cached in each
 * card's tag. Whenever the last position is bound, the adapter calls NextTripDataWrap so the owner
 * can add more entries to the list it shares by reference.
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
import com.torbetra.longtutu.vo.trip_vo.TripVo;

import java.util.List;

public class OthersHomeTripAdapter extends FancyCoverFlowAdapter {

    private List<TripVo> mlist;
    private Context mContext;

    private LayoutInflater inflater;
    private NextTripDataWrap nextListDataWrap;


    /**
     * dream 旅行列表
     *
     * @param context
     */
    public OthersHomeTripAdapter(Context context, List<TripVo> list, NextTripDataWrap nextDataWrap) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mlist = list;
        this.nextListDataWrap = nextDataWrap;
    }

    @Override
    public View getCoverFlowItem(final int i, View reusableView, ViewGroup viewGroup) {

        ViewHolder mViewHolder;

        // Only new cards are inflated and sized; a recycled card keeps the layout params and
        // cached holder from when it was first created.
        if (reusableView == null) {

            mViewHolder = new ViewHolder();
            //加载布局
            reusableView = View.inflate(mContext, R.layout.item_others_home_trip_list, null);
            //设置Item的宽高
            FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(DeviceInfoUtil.dip2px(mContext, 64), DeviceInfoUtil.dip2px(mContext, 85));
            reusableView.setLayoutParams(layoutParams);
            //findviewById
            mViewHolder.iv = (SimpleImageView) reusableView.findViewById(R.id.user_big_photo);

            mViewHolder.tv_times = (TextView) reusableView.findViewById(R.id.tv_times);
            //通过setTag将mViewHolder缓存起来
            reusableView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) reusableView.getTag();
        }

        mViewHolder.iv.setImageURI(mlist.get(i).getUrl());
        // For example, getNums() of 3 shows 已筑梦3次.
        mViewHolder.tv_times.setText("已筑梦" + mlist.get(i).getNums() + "次");

        // Called every time the final index is bound, including when it is bound again after
        // scrolling back, so the listener must tolerate duplicate calls; nextListDataWrap must not
        // be null.
        if (i == mlist.size() - 1) {
            nextListDataWrap.loatNextTripData();
        }

        return reusableView;
    }


    class ViewHolder {
        SimpleImageView iv;
        TextView tv_times;
    }


    public interface NextTripDataWrap {

        public void loatNextTripData();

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
        // The position doubles as the id, so ids shift when the list changes before an item.
        return i;
    }
}
