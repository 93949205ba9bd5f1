/*
 * One picker serves both labels and hobbies: the "type" extra picks the title, the header image
 * and the result key ("lable" when 1, "hobby" otherwise). booleanList holds one flag per item of
 * dataList, seeded in updateView from each item's checked field, and selected counts the true
 * flags. A tap restyles the tapped TextView directly and flips its flag, refusing new picks beyond
 * three. Save returns the flagged items under the chosen key with RESULT_OK. The
 * MultipleTextViewGroup is filled later through a Handler message, after the flags exist.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MultipleTextViewGroup;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.hobby.HobbyVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用标签
 */

public class HobbyLableActivity extends TopBarBaseActivity {
	private MultipleTextViewGroup tvgList;
	private List<HobbyVo> dataList = new ArrayList<HobbyVo>();
	private String mTitle = "";
	private int type;
	private List<Boolean> booleanList = new ArrayList<Boolean>();
	
	private int selected =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 type = getIntent().getIntExtra("type", 2); //type为1是标签 2是爱好
		 if(getIntent().getSerializableExtra("list") != null && ((List<HobbyVo>) getIntent().getSerializableExtra("list")).size() > 0){
				// dataList stays an empty list when the extra is missing or empty.
				dataList = (List<HobbyVo>) getIntent().getSerializableExtra("list");
		 }
		 if(type == 1){
			 mTitle = "标签";
		 }else{
			 mTitle = "爱好";
		 }
		// type and mTitle are set before super.onCreate, so getViewTitle yields the chosen title
		// from the start.
		super.onCreate(savedInstanceState);
		initView();
	}

	
	private void initView() {
		back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		TextView btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setText("保存");
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				ArrayList<HobbyVo> list = new ArrayList<HobbyVo>();
				for (int i = 0; i < booleanList.size(); i++) {
					if(booleanList.get(i)){
						list.add(dataList.get(i));
					}
				}
				if(list.size() <= 0){
					ToastTools.showToast(mActivity, "您还没有任何选择");
				}else{
					if(type == 1){
						intent.putExtra("lable",list);
					}else{
						intent.putExtra("hobby",list);
					}
					
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		ImageView ivTop = (ImageView) findViewById(R.id.iv_top);
		if(type == 1){
			ivTop.setImageResource(R.drawable.ic_lable_top_bg);
		}else{
			ivTop.setImageResource(R.drawable.ic_hobby_top_bg);
		}
		tvgList = (MultipleTextViewGroup) findViewById(R.id.tvg_list);
		// Selected items use white text on shape_r25_cdba66, the same style the click handler
		// applies on a pick; an unpick restores the outlined shape and 0xffcdba00 text.
		tvgList.setSelectedColor(Color.WHITE,R.drawable.shape_r25_cdba66);
		tvgList.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {

			@Override
			public void onMultipleTVItemClick(TextView view, int position) {
				//选中标签
				if(booleanList.get(position)){
					// Unpicking is always allowed and lowers the count; only a new pick is checked
					// against the limit.
					selected--;
					view.setBackgroundResource(R.drawable.shape_r25_s1_cdba66);
					view.setTextColor(0xffcdba00);
					
					booleanList.set(position, !booleanList.get(position));
				}else if(selected >=3){
					ToastTools.showToast(mActivity, "最多三个呦");
					return;
				}else {
					selected++;
					view.setTextColor(getResources().getColor(R.color.white));
					view.setBackgroundResource(R.drawable.shape_r25_cdba66);
					booleanList.set(position, !booleanList.get(position));
				}
			}
		});
		// Called after the click listener is set; it builds booleanList, which the listener
		// indexes by position.
		updateView();
		
	}
	
	private void updateView() {
		
		for (int i = 0; i < dataList.size(); i++) {
			if("1".equals(dataList.get(i).getChecked())){
				booleanList.add(true);
				selected++;
			}else{
				booleanList.add(false);
			}
		}
		
		// Message 0 is handled on a later pass of the main thread's queue, where setTextViews
		// fills the group with dataList.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created with no Looper argument during activity construction on the main thread, so
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			tvgList.setTextViews(dataList);
		}
	};

	
	@Override
	protected String getViewTitle() {
		return mTitle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_hobby_lable;
	}

}
