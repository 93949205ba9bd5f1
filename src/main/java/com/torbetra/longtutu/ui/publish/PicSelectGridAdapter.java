/*
 * Binds a list of ImageItem objects to square grid cells, each loading its image from a local path
 * and, when enabled, showing a check box that toggles the item's selected flag. The adapter keeps
 * its own count of checked items, enforces the maximum when checking, and reports each change
 * through PicSelectCallBack so the host can keep its own selected list. The list reference is
 * stored as given, so flag changes here and in the host touch the same objects.
 */
package com.torbetra.longtutu.ui.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;

import java.util.ArrayList;

public class PicSelectGridAdapter extends BaseAdapter {
	 Context mContext ;
	 int MAXCOUNTS = 9 ;
	 int GRID_COLUMNS = 4 ;
	 /**
	  * Counted here rather than recomputed from the list, so a host that changes flags elsewhere
	  * must reset it through setmCheckedcounts.
	  */
	 int mCheckedcounts = 0 ;
	 ArrayList<ImageItem> itemList ;
	 PicSelectCallBack mPicSelectCallBack ;
	 AbsListView.LayoutParams glp;
	 boolean isShowSeleced = true ;
	 public PicSelectGridAdapter (Context mContext , ArrayList<ImageItem> itemList , int MaxCounts ,int GRID_COLUMNS ,
			 PicSelectCallBack mPicSelectCallBack){
		 this.mContext = mContext ;
		 this.itemList = itemList ;
		 this.mPicSelectCallBack = mPicSelectCallBack ;
		 MAXCOUNTS = MaxCounts ;
		 this.isShowSeleced = true;
		 this.GRID_COLUMNS = GRID_COLUMNS ;
		 int padding = mContext.getResources().getDimensionPixelSize(R.dimen.item_album_padding);
         // Cell side = (screen width − (columns − 1) × padding) / columns; a 1080 px screen, 4
         // columns and 12 px padding give (1080 − 36) / 4 = 261 px.
         int gridItemWidth = (DeviceInfoUtil.getScreenWidth(this.mContext) - (GRID_COLUMNS - 1) * padding) / GRID_COLUMNS;
         glp = new AbsListView.LayoutParams(gridItemWidth,
         		gridItemWidth);
	 }
	 
	 public int getmCheckedcounts() {
		 return this.mCheckedcounts ;
	 }
	 public void setmCheckedcounts(int CheckedCounts) {
		 this.mCheckedcounts  = CheckedCounts ;
	 }
	 
	 public void setShowSeleced(boolean isShowSeleced) {
		 this.isShowSeleced = isShowSeleced;
	 }

	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_pic, null) ;
			convertView.setLayoutParams(glp);
		}
		final SimpleImageView imgview = (SimpleImageView)convertView.findViewById(R.id.imgview) ;
		final String picPath = itemList.get(position).getImagePath() ;
		final ImageView checkBox = (ImageView) convertView.findViewById(R.id.check_box) ;
		// A new listener is set on every bind so the captured position and check box match the row
		// a recycled view now shows.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a callback no tap changes any flag or count.
				if(mPicSelectCallBack != null) {
					if(itemList.get(position).getIsSelected() == 0){
						// Checking past the limit only shows a toast, leaving the flag and count
						// unchanged.
						if(mCheckedcounts<MAXCOUNTS) {
							mCheckedcounts ++ ;
							itemList.get(position).setIsSelected(1);
							checkBox.setImageResource(R.drawable.ic_pic_selected_bg);
							if(mPicSelectCallBack != null) {
								mPicSelectCallBack.onPicSelectCall(true,itemList.get(position)) ;
							}
						} else {
							Toast.makeText(mContext, "最多只能选择"+MAXCOUNTS+"张图片", Toast.LENGTH_SHORT).show() ;
						}
					} else if(itemList.get(position).getIsSelected() == 1) {
						// The count is not taken below zero even if it was reset lower than the
						// number of flagged items.
						if(mCheckedcounts >0) {
							mCheckedcounts -- ;
						}
						itemList.get(position).setIsSelected(0);
						checkBox.setImageResource(R.drawable.ic_pic_unselected_bg);
						mPicSelectCallBack.onPicSelectCall(false,itemList.get(position)) ;
					}

				}
			}
		}) ;
		String path = "file:///"+picPath ;
		imgview.setImageURI(path) ;
         // The icon is set on every bind because a recycled view still shows the previous row's
         // state.
         if(isShowSeleced){
             if(itemList.get(position).getIsSelected() == 1) {
            	 checkBox.setImageResource(R.drawable.ic_pic_selected_bg);
             } else {
            	 checkBox.setImageResource(R.drawable.ic_pic_unselected_bg);
             }
             checkBox.setVisibility(View.VISIBLE);
         }else{
             checkBox.setVisibility(View.GONE);
         }
		return convertView;
	}

    public void updateview(){
        notifyDataSetInvalidated();
    }
	
	public interface PicSelectCallBack{
		public void onPicSelectCall(boolean isSelect , ImageItem item) ;
	}

}
