/*
 * Supplies the emoji cells of one GridView page from an array of drawable resource ids, giving
 * every cell a width computed from screen width, column count and padding. A click on a cell
 * stores its id and reports the resource's entry name to the registered
 * OnItemImageViewCheckedListener, which EmojiView forwards to the input bar.
 */
package com.torbetra.longtutu.pubUse.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.torbetra.longtutu.R;

public class EmojiGridViewlAdapter extends BaseAdapter {

	private ViewHolder holder = null;

    /**
     * Id of the last clicked cell; 0 until a click happens.
     */
    private int mItemResId;
    private int[] mSourceData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemImageViewCheckedListener mOnItemImageViewCheckedListener;
    
    int mNumColumns = 4;
    int mPaddingDp = 5;
    int singleWH = 100;

    public EmojiGridViewlAdapter(Context context, int[] data, int numColumns, int paddingDp) {
        mContext = context;
        // 每行多少列表情
        mNumColumns = numColumns;
        // The paddingDp argument is a dimension resource id, resolved here to pixels.
        mPaddingDp = context.getResources().getDimensionPixelSize(paddingDp);
        // 减mPadding 是为了网格单个图片左右都有对称空间
        singleWH = (DeviceInfoUtil.getScreenWidth(context) - mNumColumns * mPaddingDp * 2) / mNumColumns;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSourceData = data;
    }

    @Override
    public int getCount() {
        return mSourceData.length;
    }

    @Override
    public Object getItem(int position) {
        return mSourceData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getClickedItemResId() {
        return mItemResId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.emoji_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
            // Only the width is set; the height comes from the item layout.
            params.width = singleWH;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder);

        return convertView;
    }

    private void bindView(final int position, ViewHolder holder) {
        holder.icon.setImageResource(mSourceData[position]);
        holder.icon.setTag(mSourceData[position]);
        
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured per binding, so a recycled view reports the id of its
                // latest position.
                mItemResId = mSourceData[position];
                // 如果选中表情，则回调对应事件(通过后面匿名函数呈现的方式)
                mOnItemImageViewCheckedListener.OnItemImageViewChecked(mContext.getResources().getResourceName(mItemResId).split("/")[1]);
            }
        });
    }
    
    public void setOnItemImageViewCheckedListener(OnItemImageViewCheckedListener onItemImageViewCheckedListener) {
        mOnItemImageViewCheckedListener = onItemImageViewCheckedListener;
    }

    static class ViewHolder {
        ImageView icon;
    }
}
