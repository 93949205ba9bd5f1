/*
 * Shows the user's income balances and links to the income, withdrawal, ranking and help screens.
 * Balances are fetched once in onCreate and again whenever the withdrawal screen returns. getData
 * keeps money and limit in fields for the withdrawal intent, saves the coin and account values
 * through the user info util, and then hands the response to updateView. The withdrawal button
 * opens the withdrawal screen only when the stored bound-mobile flag is "1"; otherwise it offers a
 * dialog that leads to phone binding. The upgrade button and bottom bar appear only for user type
 * "2", and that check runs once, when the views are built.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.userguide.UserBindPhoneActivity;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.mine_qudian.MineQudianBody;
import com.torbetra.longtutu.vo.mine_qudian.MineQudianListVo;

public class MineIncomeActivity extends TopBarBaseActivity {
	
	/**
	 * Stays null until the first successful response, so a tap on withdraw before then passes null
	 * extras for both money and limit.
	 */
	private String money;
	private String limit;
	private TextView tv_money;
	private TextView tv_gift_money;
	private TextView tv_dream_money;
	private MineQudianListVo vo;
	
	
	/**
	 * Request code that lets onActivityResult tell when the withdrawal screen has closed.
	 */
	protected static final int REQUEST_FOR_EXCHAGE = 11;

	@Override
	protected int getLayoutId() {
		return R.layout.act_mine_income;
	}

	@Override
	protected String getViewTitle() {
		return "我的收益";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getData();
	}
	/**
	 * 拉取钱的数据
	 */
	public void getData(){
		loadData("F00.53", new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Casts on the assumption that this request's result is a MineQudianBody. A null
				// body skips every update and leaves the earlier values shown.
				vo=((MineQudianBody) resultBody).getBody();
				if(vo!=null){
					money = vo.getMoney();
					limit = vo.getLimit();
					getUserInfoUtil().setSpUserLeftCoin(vo.getShowcoin());
					getUserInfoUtil().setSpUserAccount(vo.getAccount());
					updateView(vo);
				}
			}
		});
	}

	/**
	 * Each of the three balances falls back to "0" when StringUtil.isEmpty reports it empty, so no
	 * label keeps its layout text after a response.
	 */
	protected void updateView(MineQudianListVo vo) {
		if(!StringUtil.isEmpty(vo.getMoney())){
			tv_money.setText(vo.getMoney());
		}else{
			tv_money.setText("0");
		}
		if(!StringUtil.isEmpty(vo.getGiftcoin())){
			tv_gift_money.setText(vo.getGiftcoin());
		}else{
			tv_gift_money.setText("0");
		}
		if(!StringUtil.isEmpty(vo.getTravelcoin())){
			tv_dream_money.setText(vo.getTravelcoin());
		}else{
			tv_dream_money.setText("0");
		}
		
		
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	/**
	 * 收益纪录、提现纪录、提现按钮、常见问题、排行榜、升级收益
	 */
	private void initView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		TextView tv_income_record= (TextView) findViewById(R.id.tv_income_record);
		tv_gift_money=(TextView) findViewById(R.id.tv_gift_money);
		tv_dream_money= (TextView) findViewById(R.id.tv_dream_money);
		
		tv_income_record.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				//收益记录
				Intent intent = new Intent(mActivity,IncomeRecordListActivity.class);
				// The income record screen receives 2 under "incomtype" and interprets it there.
				intent.putExtra("incomtype", 2);
				startActivity(intent);
			}
		});
		
		TextView tv_withdrawal_record= (TextView) findViewById(R.id.tv_withdrawal_record);
		tv_withdrawal_record.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				//提现纪录
				jumpEnvent(DespReoderActivity.class);
			}
		});
		
		TextView weixin_deposit=(TextView) findViewById(R.id.tv_submit);
		weixin_deposit.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// 提现
				boolean isBind="1".equals(getUserInfoUtil().getSpUserIsBindMobile());
				if(isBind){
					Intent intent = new Intent(mActivity,WeiXinDespActivity.class);
					intent.putExtra("desp_limt", limit);
					intent.putExtra("money", money);
					// Started for a result so that onActivityResult can reload the balances after
					// a withdrawal attempt.
					startActivityForResult(intent, REQUEST_FOR_EXCHAGE);
				}else{
					DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.bind_phone_title, R.string.bind_phone, R.string.cancel, new DialogCustom.CustomDialogDouble() {
						
						@Override
						public void rightButtonClicked() {
							Intent intent=new Intent();
							intent.setClass(mActivity, UserBindPhoneActivity.class);
							startActivity(intent);
						}
						@Override
						public void leftButtonClicked() {
						}
					});
				}
			}
		});
		
		
		ImageView btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				//常见问题
				PublicUtils.goWebViewPage(mActivity, new BannerVo("常见问题", getUserInfoUtil().getSpUserQuUrl()));
			}
		});
		ImageView ic_banner=(ImageView) findViewById(R.id.ic_banner);
		android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ic_banner.getLayoutParams();
		// Scales the banner to the screen width at a 640:141 ratio. For example, a 1080 px wide
		// screen gives 1080*141/640 = 237 px, with the integer division dropping the fraction.
		layoutParams.height=DeviceInfoUtil.getScreenWidth(mActivity)*141/640;
		ic_banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//月度排行榜
				jumpEnvent(MonthRankListActivity.class);
			}
		});
		//升级收益
		TextView tvUpgradeIncome = findViewById(R.id.tv_upgrade_income);
		tvUpgradeIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到升级收益榜
				jumpEnvent(BrokerageRankActivity.class);
			}
		});
		LinearLayout llBottom = findViewById(R.id.ll_bottom);
		// Any value other than "2", including null, hides both views.
		if ("2".equals(getUserInfoUtil().getSpUserType())) {
			tvUpgradeIncome.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.VISIBLE);
		} else {
			tvUpgradeIncome.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Reloads on any result code, including a cancelled withdrawal.
		if(arg0==REQUEST_FOR_EXCHAGE){
			//刷新状态
			getData();
		}
	}
}
