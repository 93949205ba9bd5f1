/*
 * RecyclerView adapter that shows one fixed drawable for each service in the supplied list,
 * choosing the picture by the service id instead of loading it from the data. Each image is sized
 * and spaced at bind time as fractions of the screen width, and the last item gets an extra right
 * margin. The list is held by reference, and updateView redraws every row after the caller changes
 * it. Taps on an image are passed to the optional OnItemClickListener with that item's position.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.List;

public class HotServiceAdp extends RecyclerView.Adapter<HotServiceAdp.ViewHolder> {

    private LayoutInflater mInflater;

    /**
     * Stored as passed, so the caller's edits appear only after updateView.
     */
    private List<TTServiceVo> mDatas;

    private OnItemClickListener itemClickListener;

    private int selectPosition = -1;

    Activity mContext;

    public HotServiceAdp(Activity context, LayoutInflater inflater, List<TTServiceVo> datats) {
        mContext = context;
        mInflater = inflater;
        mDatas = datats;
    }

    public void updateView() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public HotServiceAdp.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_hot_service,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.img = (ImageView) view
                .findViewById(R.id.img);
        viewHolder.ll = (LinearLayout) view
                .findViewById(R.id.ll);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HotServiceAdp.ViewHolder viewHolder, final int position) {
        if (position < 0 && position >= mDatas.size()) {
            return;
        }
        // Sizes the image from the screen width on every bind: a 1080 px screen gives 1080*0.28 =
        // 302 px wide and 1080*0.24 = 259 px high.
        viewHolder.img.getLayoutParams().width = (int) (DeviceInfoUtil.getScreenWidth(mContext)*0.28);
        viewHolder.img.getLayoutParams().height = (int) (DeviceInfoUtil.getScreenWidth(mContext)*0.24);


        // Gap of about 1.86% of the screen width, 20 px on a 1080 px screen.
        int marginlr = (int) (DeviceInfoUtil.getScreenWidth(mContext)*0.0186);

        LinearLayout.LayoutParams lp;
        // Every item gets a left gap, and only the last one also gets a right gap so the row ends
        // with the same spacing. Both branches set all four margins because holders are reused and
        // would otherwise keep the last item's right margin.
        if(mDatas.size()-1 == position){
            // The cast needs img to be a direct child of a LinearLayout in item_hot_service; any
            // other parent type makes this throw ClassCastException.
            lp = (LinearLayout.LayoutParams) viewHolder.img.getLayoutParams();
            lp.setMargins(marginlr,
                    0,marginlr, 0);

        }else {
            lp = (LinearLayout.LayoutParams) viewHolder.img.getLayoutParams();
            lp.setMargins(marginlr,
                    0, 0, 0);
        }

        viewHolder.img.setLayoutParams(lp);

        // Ids "0" to "3" each pick a fixed drawable, not in numeric order ("1" shows drawable 3
        // and "3" shows drawable 1). Any other id leaves the image as it was, and a null id throws
        // here.
        if(mDatas.get(position).getId().equals("1")){
            viewHolder.img.setImageResource(R.drawable.ic_hot_service_3);
        }else if(mDatas.get(position).getId().equals("2")){
            viewHolder.img.setImageResource(R.drawable.ic_hot_service_2);
        }else if(mDatas.get(position).getId().equals("3")){
            viewHolder.img.setImageResource(R.drawable.ic_hot_service_1);
        }else if(mDatas.get(position).getId().equals("0")){
            viewHolder.img.setImageResource(R.drawable.ic_hot_service_4);
        }

        // Reports the position captured at bind time, and only if a listener has been set.
        viewHolder.img.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(position);
                }
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        LinearLayout ll;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
