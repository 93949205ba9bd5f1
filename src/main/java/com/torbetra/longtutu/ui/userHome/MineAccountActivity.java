/*
 * Shows the user's coin balance above a list of recharge packages (ServiceVo) loaded with request
 * "F00.45", with a FAQ link below the list. addCustomListViewToContainer rebuilds the container
 * each time, attaching the head view (which holds the balance) and the foot view to the list
 * before adding the list; both views are inflated once and reused. Tapping a package starts
 * PayFactory.Pay for the current user with the package id and type "1". mPayRsultCallBack reports
 * the result and refreshes the balance from stored user info.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.service.ServiceVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的龙币充值页面
 */
public class MineAccountActivity extends RefreshingListBaseActivity {
	/** 列表的headview和footview **/
	private View mHeadView;
	private View mFootView;

	private TextView user_account;

	/**
	 * On success the balance in the PayVo is parsed with StringUtil.string2int: an account of
	 * "120" gives a toast naming 120, while zero or less gives the plain message. Either way, the
	 * shown balance is then re-read from getUserInfoUtil, not taken from the PayVo.
	 */
	PayResultCallBack mPayRsultCallBack = new PayResultCallBack() {

		@Override
		public void onSucceed(PayVo vo) {
			int Numbers = StringUtil.string2int(vo.getAccount());
			if (Numbers > 0){
				ToastTools.showToast(mActivity, "充值龙币成功,您的余额"+Numbers+"龙币");
			}else{
				ToastTools.showToast(mActivity, "充值龙币成功");
			}
			updateAccout();
		}

		@Override
		public void onFailure() {
			ToastTools.showToast(mActivity, "充值失败");
		}

	};
	
	/**
	 * Tag that lets addfootView find the footer already on the list and skip adding it twice.
	 */
	private String list_foot_view_tag = "list_foot_view";

	/*数据*/
	private ArrayList<ServiceVo> voList = new ArrayList<ServiceVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// containerView is assigned before loadListData, because addCustomListViewToContainer
		// writes into it.
		containerView = (LinearLayout) findViewById(R.id.container_view);

		loadListData();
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
		return "我的龙币";
	}

	@Override
	public void addCustomListViewToContainer(View listView) {

		// Head and foot are attached to the list before the list view itself is added to the
		// container.
		containerView.removeAllViews();
		addHeadView();
		addfootView();
		containerView.addView(listView, new LinearLayout.LayoutParams(-1, -1));
	}
	
	private void updateAccout(){
		// An empty stored account shows "0"; user_account must already have been set by
		// addHeadView.
		String account = getUserInfoUtil().getSpUserAccount();
		if(!StringUtil.isEmpty(account)){
			user_account.setText(account);
		}else{
			user_account.setText("0");
		}
	}

	/***
	 * 添加listview的头部
	 */
	private void addHeadView() {
		if (null == mHeadView) {
			// Inflated once; later calls reuse the same head view.
			mHeadView = inflater.inflate(getHeadLayoutId(), null);
		}
		/* 界面组件 */
		user_account = (TextView) mHeadView
				.findViewById(R.id.user_account);
		updateAccout();
		// 更新head
		if (getListView() != null && getListHeaderView() == null
				&& mHeadView != null) {
			mHeadView.setTag(getListHeaderViewTag());
			// Removing it first means the same view is never attached twice; passing false makes
			// the header unselectable.
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}

	}
	/***
	 * 添加 listview的foot
	 */
	private void addfootView() {
		if (null == mFootView) {
			mFootView = inflater.inflate(getFootLayoutId(), null);
		}
		TextView tv_question_url = (TextView) mFootView
				.findViewById(R.id.tv_question_url);
		// The listener is reset on every call; it opens a web page with the FAQ title and the URL
		// kept in user info.
		tv_question_url.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				PublicUtils.goWebViewPage(mActivity, new BannerVo("常见问题", getUserInfoUtil().getSpUserQuUrl()));
			}
		});
		// 更新foot
		if (getListView() != null
				&& getListView().findViewWithTag(list_foot_view_tag) == null
				&& mFootView != null) {
			// The tag set here is what the findViewWithTag check looks for on later calls.
			mFootView.setTag(list_foot_view_tag);
			getListView().removeFooterView(mFootView);
			getListView().addFooterView(mFootView, null, false);
		}
	}
	
	/**
	 * 设置listview的footView布局
	 */
	private int getFootLayoutId() {
		return R.layout.item_mine_account_foot;
	}

	/***
	 * 设置listview的headView布局
	 */
	protected int getHeadLayoutId() {
		return R.layout.item_mine_account_head;
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		View view=inflater.inflate(R.layout.item_mine_account, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		View view_first = convertView.findViewById(R.id.view_first);
		View ll_item = convertView.findViewById(R.id.ll_item);
		
		// The first package gets a rounded top, the last a rounded bottom, and those between plain
		// white; the view_first divider is hidden only on the first row. With three packages, rows
		// 0, 1 and 2 get top, white and bottom. A single package matches only the first branch and
		// gets only the top shape.
		if(position == 0){
			view_first.setVisibility(View.GONE);
			ll_item.setBackgroundResource(R.drawable.shape_rt5_ffffff);
		}else if(position == voList.size() - 1){
			ll_item.setBackgroundResource(R.drawable.shape_rb5_ffffff);
			view_first.setVisibility(View.VISIBLE);
		}else{
			ll_item.setBackgroundResource(R.color.white);
			view_first.setVisibility(View.VISIBLE);
		}
		
		TextView account_num = (TextView) convertView.findViewById(R.id.account_num);
		account_num.setText(voList.get(position).getNums());
		TextView account_price =(TextView) convertView.findViewById(R.id.account_price);
		account_price.setText("¥" + voList.get(position).getPrice());
		convertView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// position is final, so this listener pays for the package shown in its own row.
				UserVo mUservo = new UserVo();
				VipProviceVo mVipProviceVo = new VipProviceVo();
				mUservo.setUserid(getUserInfoUtil().getSpUserId());
				mVipProviceVo.setPid(voList.get(position).getId());
				mVipProviceVo.setType("1");
				PayFactory.Pay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
			}
		});

	}


	@Override
	public String getCustomRequestType() {
		return "F00.45";
	}

	@Override
	public List getViewListData() {
		return voList;
	}
	

}
