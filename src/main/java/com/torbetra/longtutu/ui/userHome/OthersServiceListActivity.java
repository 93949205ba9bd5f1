/*
 * Lists the services of another user, fetched with request F00.69 using the user id, and an
 * optional dream id, taken from the intent. The intent also supplies sex, which picks the her or
 * his form of the title. onCreate copies these extras, assigns containerView and starts loading.
 * The base list class then asks this class for the request, the row views and the data list. Each
 * row shows a photo, a level badge, the nickname, the address, a date range, a price and an
 * optional comment.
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
 * 他的服务列表
 * 
 *
 */
public class OthersServiceListActivity extends RefreshingListBaseActivity{

	/**
	 * Each row binding indexes this list by position.
	 */
	private ArrayList<TripVo> voList = new ArrayList<TripVo>();
	
	/**
	 * These default to empty strings, so they are never null even when an extra is missing or
	 * empty.
	 */
	private String userid = "";
	private String sex = "";
	private String dreamid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are copied only when non-empty, and before super.onCreate, so the title and the
		// request body can rely on them.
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
		// Each call inflates a fresh row; convertView is ignored.
		View view = inflater.inflate(R.layout.item_other_service_list, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		final TripVo tripVo=voList.get(position);
		
		SimpleImageView user_photo=(SimpleImageView)convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(tripVo.getPhoto());
		
		ImageView iv_user_level=(ImageView)convertView.findViewById(R.id.iv_user_level);
		// A shared helper turns the level value into a badge image.
		PublicUtils.setLevelLable(iv_user_level, tripVo.getLevel());
		
		TextView tv_user_name=(TextView)convertView.findViewById(R.id.tv_user_name);
		tv_user_name.setText(tripVo.getNickname());
		
		TextView tv_user_job=(TextView)convertView.findViewById(R.id.tv_user_job);
		// This text line shows the record's address.
		tv_user_job.setText(tripVo.getAddress());
		
		TextView tv_service_time=(TextView)convertView.findViewById(R.id.tv_service_time);
		// Dates are shown only when both are present: a single date if they are equal, otherwise
		// "begin-end", e.g. A and B give "A-B". If either date is empty, the text is left as it
		// is.
		if(!StringUtil.isEmpty(tripVo.getBegindate())&&!StringUtil.isEmpty(tripVo.getEnddate())){
			if(tripVo.getBegindate().equals(tripVo.getEnddate())){
				tv_service_time.setText(tripVo.getBegindate());
			}else{
				tv_service_time.setText(tripVo.getBegindate()+"-"+tripVo.getEnddate());
			}
		}
		
		TextView tv_service_money=(TextView)convertView.findViewById(R.id.tv_service_money);
		tv_service_money.setText(tripVo.getPrice());
		
		TextView tv_service_comment=(TextView)convertView.findViewById(R.id.tv_service_comment);
		// The comment line appears only when there is a comment, shown as "nickname:comment";
		// otherwise GONE removes it from the layout.
		if(!StringUtil.isEmpty(tripVo.getComment())){
			tv_service_comment.setVisibility(View.VISIBLE);
			tv_service_comment.setText(tripVo.getNickname()+":"+tripVo.getComment());
		}else{
			tv_service_comment.setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.69";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		bodyMap.put("userid", userid);
		// userid is always sent, and may be empty; dreamid is sent only when the caller supplied
		// one.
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
		// sex "1" gives the her form of the title; any other value, including empty, gives the his
		// form.
		return "1".equals(sex)?"她的服务":"他的服务";
	}
}
