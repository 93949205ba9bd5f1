/*
 * Shows one kind of income record, chosen by the INCOME_TYPE extra (default 1), in a refreshable
 * list built on RefreshingListBaseActivity. The request "F00.101" carries that type in its body.
 * voList is handed to the base through getViewListData. Each row is inflated by
 * getCustomCovertView and filled by initCustomCovertView from the record at its position. The type
 * also picks the title and how a row's name and gift text read.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.income_vo.IncomeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收礼记录界面
 * 
 */
public class IncomeRecordListActivity extends RefreshingListBaseActivity{
	/**
	 * Intent extra key that callers set to choose the record type; the row code below handles the
	 * values 1, 2 and 3.
	 */
	public final static String INCOME_TYPE = "incomtype";
	
	/*数据实体*/
	private ArrayList<IncomeVo> voList = new ArrayList<IncomeVo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		type = getIntent().getIntExtra(INCOME_TYPE, 1);
		super.onCreate(savedInstanceState);
		initView();
		loadListData();
	}

	/**
	 * Read from the intent (default 1) before super.onCreate, which asks for the title.
	 */
	int type = 1 ;

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
	}
	
	
	/**
	 * Clears the container, then adds the list view filling it, with -1 meaning MATCH_PARENT in
	 * both directions.
	 */
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView,new LinearLayout.LayoutParams(-1,-1));
	}
	
	


	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and initCustomCovertView then fills it.
		View view=inflater.inflate(R.layout.item_gift_record, null);
		return view;
	}
	
	
	@Override
	public void initCustomCovertView(View convertView, int position) {
		View view_first = convertView.findViewById(R.id.view_first);
		// The view_first spacer shows only above the first row.
		if(position == 0){
			view_first.setVisibility(View.VISIBLE);
		}else{
			view_first.setVisibility(View.GONE);
		}
		
		IncomeVo userVo = (IncomeVo) voList.get(position);
		SimpleImageView user_photo = (SimpleImageView) convertView
				.findViewById(R.id.user_photo);
		user_photo.setImageURI(userVo.getPhoto());
		
		TextView tv_date= (TextView) convertView.findViewById(R.id.tv_date);
		// Date and time both come from the same createtime, formatted as MM-dd and HH:mm.
		PublicUtils.setTextWithEmptyInvisable(tv_date, DateUtil.getTimeFromFromat(userVo.getCreatetime(), "MM-dd"));
		
		TextView tv_time = (TextView) convertView
				.findViewById(R.id.tv_time);
		PublicUtils.setTextWithEmptyInvisable(tv_time,DateUtil.getTimeFromFromat(userVo.getCreatetime(), "HH:mm"));
		
		TextView tv_num = (TextView) convertView
				.findViewById(R.id.tv_num);
		tv_num.setText("+"+userVo.getIncome()+"萝卜币");
		
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_name);
		TextView tv_gift = (TextView) convertView
				.findViewById(R.id.tv_gift);
		
		
		// Types 1 and 2 show the sender's nickname and type 3 hides the name; any other type
		// leaves both text views as inflated.
		if(type==1){
			PublicUtils.setNickName(tv_name, userVo.getNickname());
			tv_gift.setText("送你 "+userVo.getName()+"*"+userVo.getNums());
		}else if(type==2){
			PublicUtils.setNickName(tv_name, userVo.getNickname());
			tv_gift.setText("奖你 "+userVo.getName()+"筑梦金"+userVo.getIncome());
		}else if (type==3){
			tv_name.setVisibility(View.GONE);
			tv_gift.setText("已成功领取"+userVo.getIncome()+"萝卜币来自”年薪30万活动");
		}
		
		
	}
	



	@Override
	public String getCustomRequestType() {
		return "F00.101";
	}

	@Override
	public List getViewListData() {
		return voList;
	}



	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_top_bar;
	}




	@Override
	public boolean isShowEmpty() {
		return true;
	}


	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> map= new HashMap<String, String>();
		// The type goes into the body as text, so type 2 is sent as "2".
		map.put("type", String.valueOf(type));
		return map;
	}

	@Override
	protected String getViewTitle() {
		// Only type 1 gets the gift title; types 2 and 3 share the earnings title.
		return type==1?"收礼记录":"收益记录";
	}
}
