/*
 * Lists another user's trips, fetched with request F00.69 using the user id and an optional dream
 * id taken from the intent. The intent also supplies sex, which picks the her or his form of the
 * title. onCreate copies these extras, assigns containerView and starts loading, and the base list
 * class then asks for the request, the row views and the data list. Each row shows a photo, a
 * level badge, the nickname, the address, a date range, a price and an optional comment.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.trip_vo.TripVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 他的行程
 * 
 *
 */
public class OthersTripListActivity extends RefreshingListBaseActivity{

	/**
	 * Rows are bound from this list by position.
	 */
	private ArrayList<TripVo> voList = new ArrayList<TripVo>();
	
	/**
	 * Empty-string defaults keep these non-null when the intent lacks an extra or has an empty
	 * one.
	 */
	private String userid = "";
	private String sex = "";
	private String dreamid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are copied before super.onCreate, and only if non-empty, so the title and the
		// request body see the final values.
		if(!StringUtil.isEmpty(getIntent().getStringExtra("userid"))){
			userid = getIntent().getStringExtra("userid");
		}
		if(!StringUtil.isEmpty(getIntent().getStringExtra("sex"))){
			sex = getIntent().getStringExtra("sex");
		}
		if(!StringUtil.isEmpty(getIntent().getStringExtra("dreamid"))){
			dreamid = getIntent().getStringExtra("dreamid");
		}
		super.onCreate(savedInstanceState);
		initView();
		loadListData();
	}

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
	}
	
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call rather than reusing convertView.
		View view = inflater.inflate(R.layout.item_others_trip_list, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		final TripVo tripVo=voList.get(position);
		
		SimpleImageView user_photo=(SimpleImageView)convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(tripVo.getPhoto());
		
		ImageView iv_user_level=(ImageView)convertView.findViewById(R.id.iv_user_level);
		// A shared helper maps the level value to a badge image.
		PublicUtils.setLevelLable(iv_user_level, tripVo.getLevel());
		
		TextView tv_trip_name=(TextView)convertView.findViewById(R.id.tv_trip_name);
		tv_trip_name.setText(tripVo.getNickname());
		
		TextView tv_trip_addr=(TextView)convertView.findViewById(R.id.tv_trip_addr);
		// The address line holds the record's address.
		tv_trip_addr.setText(tripVo.getAddress());
		
		TextView tv_trip_time=(TextView)convertView.findViewById(R.id.tv_trip_time);
		// Dates are shown only when both exist: one date if they match, otherwise "begin-end",
		// e.g. A and B give "A-B". If either date is empty, the text view keeps whatever it
		// already showed.
		if(!StringUtil.isEmpty(tripVo.getBegindate())&&!StringUtil.isEmpty(tripVo.getEnddate())){
			if(tripVo.getBegindate().equals(tripVo.getEnddate())){
				tv_trip_time.setText(tripVo.getBegindate());
			}else{
				tv_trip_time.setText(tripVo.getBegindate()+"-"+tripVo.getEnddate());
			}
		}
		
		TextView tv_trip_money=(TextView)convertView.findViewById(R.id.tv_trip_money);
		tv_trip_money.setText(tripVo.getPrice());
		
		TextView tv_trip_comment=(TextView)convertView.findViewById(R.id.tv_trip_comment);
		// The comment is shown as "nickname:comment" when present, and set to GONE when empty, so
		// the row takes no space for it.
		if(!StringUtil.isEmpty(tripVo.getComment())){
			tv_trip_comment.setVisibility(View.VISIBLE);
			tv_trip_comment.setText(tripVo.getNickname()+":"+tripVo.getComment());
		}else{
			tv_trip_comment.setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.69";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		// userid is always sent, even when empty; dreamid is added only if the caller gave one.
		bodyMap.put("userid", userid);
		if(!StringUtil.isEmpty(dreamid)){
			bodyMap.put("dreamid", dreamid);
		}
		return bodyMap;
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
	protected String getViewTitle() {
		// The title uses the her form only when sex is exactly "1", and the his form otherwise.
		return "1".equals(sex)?"她的行程":"他的行程";
	}
}
