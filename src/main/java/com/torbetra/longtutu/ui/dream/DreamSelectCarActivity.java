/*
 * Lists car models for a dream order and lets the user pick one that their level allows. The level
 * and order number come from the launching Intent; the list is requested by loadListData using the
 * request type below, and voList, handed to the base class through getViewListData, backs each
 * row. Choosing an allowed car starts ConfirmCarServiceActivity for a result, and a matching
 * result is passed back to this screen's caller before it closes.
 */
package com.torbetra.longtutu.ui.dream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.car_vo.CarVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车型
 *
 */
public class DreamSelectCarActivity extends RefreshingListBaseActivity {
	private View mHeadView;
	/**
	 * Row data; initCustomCovertView reads it by position.
	 */
	private ArrayList<CarVo> voList = new ArrayList<CarVo>();
	/**
	 * The user's level from the Intent, compared with each car's level when a car is chosen.
	 */
	private String level;
	/**
	 * Order number passed on unchanged to ConfirmCarServiceActivity.
	 */
	private String orderno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		level = getIntent().getStringExtra("level");
		orderno = getIntent().getStringExtra("orderno");
		// The header is inflated before loadListData so that addHeadView has a view to attach when
		// the list is placed.
		mHeadView = inflater.inflate(R.layout.item_dream_bill_car_head, null);
		containerView = (LinearLayout) findViewById(R.id.container_view);
		loadListData();
	}
	
	private void addHeadView(){
		// Attaches the header only once: it needs a list view, no header yet and an inflated
		// header view; removing it first stops a double attach.
		if (getListView() != null&&getListHeaderView() == null&&mHeadView!=null) {
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
	}
	
	// ----------------------------覆写方法，个性化实现ListView
	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		addHeadView();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		// A new row view is inflated on every call, and the passed convertView is not reused.
		view = inflater.inflate(R.layout.item_dream_bill_car, null);
		return view;
		
	}
	
	@Override
	public void initCustomCovertView(View convertView, int position) {
		final CarVo vo = voList.get(position);
		SimpleImageView userPhoto = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		userPhoto.setImageURI(vo.getUrl());
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		PublicUtils.setTextWithEmptyInvisable(tvName, vo.getName());
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
		PublicUtils.setTextWithEmptyInvisable(tvType, vo.getLevelname());
		TextView tvDes = (TextView) convertView.findViewById(R.id.tv_des);
		// The description is built from a prefix, the car's level and a suffix.
		PublicUtils.setTextWithEmptyInvisable(tvDes,"为追梦人V", vo.getLevel(),"级筑梦 赠送");
		TextView tvSelect = (TextView) convertView.findViewById(R.id.tv_select);
		tvSelect.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// A car can be chosen only when the user's level is at least the car's level; for
				// example, level "2" against a car level "3" shows the toast instead.
				if (StringUtil.string2int(level) >=StringUtil.string2int(vo.getLevel())) {
					Intent intent = new Intent(mActivity, ConfirmCarServiceActivity.class);
					intent.putExtra("carid", vo.getId());
					intent.putExtra("orderno", orderno);
					intent.putExtra("carName", vo.getName());
					// The confirm screen is started for a result, so its outcome comes back
					// through onActivityResult.
					startActivityForResult(intent,ConfirmCarServiceActivity.ACTIVITY_REQUEST_CODE);
				} else {
					ToastTools.showToast(mActivity, "追梦人的等级无法选择该车型");
				}
			}
		});
	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.103";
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
		return "选择车型";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request and result codes must equal
		// ConfirmCarServiceActivity.ACTIVITY_REQUEST_CODE; only then is its data returned to the
		// caller as RESULT_OK and this screen closed.
		if (requestCode == ConfirmCarServiceActivity.ACTIVITY_REQUEST_CODE&&resultCode ==ConfirmCarServiceActivity.ACTIVITY_REQUEST_CODE) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
