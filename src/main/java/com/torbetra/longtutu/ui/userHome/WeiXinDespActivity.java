/*
 * Withdraws balance to a WeChat account. The balance and a daily-limit flag come from the intent.
 * CheckInfo validates the typed amount, then WeChat authorization through UMShareAPI returns an
 * openid. postDesp sends that openid with the amount as request F00.47. On success the screen
 * closes after two seconds and reports RESULT_OK. A "-22" reply offers to open phone binding
 * instead. onActivityResult must forward results to UMShareAPI, otherwise umAuthListener never
 * gets the authorization outcome.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.ui.userguide.UserBindPhoneActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.mine_qudian.MineQudianListVo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class WeiXinDespActivity extends TopBarBaseActivity {
	public static final String USER_ACCOUNT = "user_account";
	public static final String DEPOSITE_CASHNUM = "money";
	protected static final String DEPOSITE_LIMIT = "desp_limt";
	public static final String QUESTION_URL = "ques_url";
	private TextView user_cashNum;// 铜板数
	private String money;// 铜板数
	private EditText desp_num;
	private String openid;
	private String limit;
	
	/**
	 * Set only after a successful submission. onBack reads it to decide whether to return
	 * RESULT_OK.
	 */
	boolean exchangeSuccess=false;
	private UMShareAPI mShareAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			money = getIntent().getStringExtra(DEPOSITE_CASHNUM);
			// A limit of "1" blocks withdrawal in CheckInfo.
			limit =getIntent().getStringExtra(DEPOSITE_LIMIT);
		}
		initView();
		// Created after initView; the submit listener only uses it when tapped, so it is ready by
		// then.
		mShareAPI = UMShareAPI.get(this);
	}
	private void initView() {
		user_cashNum = (TextView) findViewById(R.id.user_account);
		user_cashNum.setText(money);
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				onBack();
			}
		});
		desp_num = (EditText) findViewById(R.id.desp_num);
		TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Authorization starts only when every check passes.
				if(CheckInfo()){
					doOauthVerify();
				}
			
			}
		});

		TextView btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setText(getResources().getString(R.string.desp_recoder));
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				jumpEnvent(DespReoderActivity.class);
			}
		});
	}

	/**
	 * Each callback path closes the progress dialog. onComplete keeps the openid and submits the
	 * withdrawal.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			showProgressDialog(R.string.progress_dialog_tip_type3);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			openid = data.get("openid");
			postDesp();
			hideProgressDialog();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			hideProgressDialog();
			ToastTools.showToast(getApplicationContext(), "授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			hideProgressDialog();
			ToastTools.showToast(getApplicationContext(), "授权取消");
		}
	};

	protected void doOauthVerify() {
		SHARE_MEDIA platform = null;
		platform = SHARE_MEDIA.WEIXIN;
		mShareAPI.doOauthVerify(mActivity, platform, umAuthListener);
	}

	/**
	 * The checks run in order, and the first one that fails shows its toast and returns false. For
	 * example, money "8000" with amount "50" stops at the 10000 minimum. Money "12000" with amount
	 * "15000" passes the first four checks and fails the balance comparison. An amount of "0"
	 * stops at the fourth check.
	 */
	protected boolean CheckInfo() {
		boolean result=false;
		if(StringUtil.isEmpty(desp_num.getText().toString())){
			ToastTools.showToast(mActivity, "请填写你要提现的金额");
		}else if(!StringUtil.isEmpty(limit)&&"1".equals(limit)){
			ToastTools.showToast(mActivity, "您今日不可提现");
		}else if(StringUtil.string2Double(money)<10000){
			ToastTools.showToast(mActivity, "可提现金额不足10000");
		}else if(StringUtil.string2Double(desp_num.getText().toString())<=0){
			ToastTools.showToast(mActivity, "提现金额不能小于0");
		}else if(StringUtil.string2Double(money)<StringUtil.string2Double(desp_num.getText().toString())){
			ToastTools.showToast(mActivity, "您的可提现金额不足");
		}else{
			
			result=true;
		}
		return result;
	}
	protected void postDesp() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("openid", openid);
		bodyMap.put("money", desp_num.getText().toString());
		loadData("F00.47", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ToastTools.showToast(mActivity, "已提交提现申请，请耐心等待审核");
				exchangeSuccess = true;
				// The two-second delay leaves the toast visible before onBack closes the screen
				// with RESULT_OK.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						onBack();
					}
				}, 2000);
			}
			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				if ("-22".equals(resultvo.getResult())) {// 未绑定手机号
					// The right button opens UserBindPhoneActivity, and the left button just
					// closes the dialog. All other failure codes get the default handling.
					DialogCustom.showAlignCenterDoubleDialog(cxt, R.string.bind_phone_title, R.string.bind_phone, R.string.cancel, new DialogCustom.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							Intent intent = new Intent();
							intent.setClass(mActivity, UserBindPhoneActivity.class);
							startActivity(intent);
							
						}

						@Override
						public void leftButtonClicked() {
						}
					});
				} else {
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
				}
			}
		});
	}
	@Override
	public void onSwipeBackFinishingLogic() {
		onBack();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	protected void onBack() {
		if(exchangeSuccess)
			setResult(RESULT_OK);
		finish();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.act_weixin_desp;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.weixin_desp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to UMShareAPI so the WeChat authorization can finish and call
		// umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	protected void updateView(MineQudianListVo vo) {
		if (!StringUtil.isEmpty(vo.getMoney())) {
			// "0.00" always prints two decimals: 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
			DecimalFormat df = new DecimalFormat("0.00");
			double cash = StringUtil.string2Double(vo.getMoney());
			user_cashNum.setText(df.format(cash));
		} else {
			// An empty amount shows a plain "0" rather than the two-decimal form.
			user_cashNum.setText("0");
		}

	}
}
