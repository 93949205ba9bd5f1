/*
 * Shows a list of gift income records fetched with request type F00.101. The request's "type"
 * parameter comes from the INCOME_TYPE intent extra, or 1 when the extra is absent. onCreate reads
 * that type, assigns containerView and starts loading; the base list class then asks this class
 * for the request type, body, row views and data list. Each row shows the record's creation time
 * split into day, month and clock time, the income amount, a nickname, the gift name and count,
 * and a round avatar.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.widget.CircleImageView;
import com.torbetra.longtutu.vo.income_vo.IncomeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的礼物
 * 
 *
 */
public class MyGiftActivity extends RefreshingListBaseActivity{

    /**
     * Intent extra key a caller uses to choose which income type is requested.
     */
    public static final String INCOME_TYPE = "incomtype";
	private ArrayList<IncomeVo> voList = new ArrayList<IncomeVo>();
	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before loadListData, so the request body built from type carries the caller's
		// value.
		type = getIntent().getIntExtra(INCOME_TYPE, 1);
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
		// A new row view is inflated on every call; the convertView passed in is not reused.
		convertView = inflater.inflate(R.layout.item_my_gift, null);
		return convertView;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {

		TextView dayTv = (TextView) convertView.findViewById(R.id.day_tv);
		TextView monthTv = (TextView) convertView.findViewById(R.id.month_tv);
		TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		TextView lbbCountTv = (TextView) convertView.findViewById(R.id.lbb_count_tv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		TextView giftNameTv = (TextView) convertView.findViewById(R.id.gift_name_tv);
		TextView giftCountTv = (TextView) convertView.findViewById(R.id.gift_count_tv);
		CircleImageView headCimg = (CircleImageView) convertView.findViewById(R.id.head_cimg);

		// position indexes voList directly, one record per row.
		IncomeVo vo = voList.get(position);

		// The same createtime is formatted three times with different patterns to fill the day,
		// month and clock fields.
		dayTv.setText(DateUtil.getTimeFromFromat(vo.getCreatetime(), "dd"));
		monthTv.setText(DateUtil.getTimeFromFromat(vo.getCreatetime(), "MM"));
		timeTv.setText(DateUtil.getTimeFromFromat(vo.getCreatetime(), "HH:mm"));
		lbbCountTv.setText(vo.getIncome());
		nameTv.setText(vo.getNickname());
		giftNameTv.setText(vo.getName());
		giftCountTv.setText(vo.getNums());
		// The avatar is loaded with Glide, scoped to this activity.
		Glide.with(this).load(vo.getPhoto()).into(headCimg);

	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.101";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// type is sent as its decimal string, e.g. 1 becomes "1".
		map.put("type", String.valueOf(type));
		return map;
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_top_bar;
	}

	@Override
	protected String getViewTitle() {
		return "我的礼物";
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}
}
