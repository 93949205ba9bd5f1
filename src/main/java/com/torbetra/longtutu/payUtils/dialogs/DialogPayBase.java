/*
 * Base for bottom-sheet dialogs that let the user choose a payment method. showDialog creates the
 * AlertDialog, spreads it across the bottom of the screen with a dim behind it, inflates the
 * subclass layout, finds the cancel, WeChat and Alipay rows and wires their clicks. Tapping a row
 * stores mPayType, closes the dialog and calls the subclass payAction. The WeChat row goes on only
 * when the WeChat app check passes. Subclasses supply the layout id, any extra view setup and the
 * order request.
 */
package com.torbetra.longtutu.payUtils.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.umShareUtils.UMShareUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.payUtils.PayConstant;

public abstract class DialogPayBase implements PayConstant{
	
	// 1 = Alipay, 2 = WeChat
	protected int mPayType = 1;
	protected TextView mTvDialogAlipay,mTvDialogWeixin,mTvDialogSelectPay;
	protected LinearLayout mLlDialogAliPay,mLlDialogWeixin;	
	protected ImageView mIvClose;
	protected Button mBtnPay;
	private TextView cancle;
	protected View dialogView = null;
	protected Activity mActivity;
	UserInfoPreUtil mUserInfoPreUtil;
	/**
	 * Fetched from mActivity on first use and then reused.
	 */
	protected  UserInfoPreUtil getmUserInfoPreUtil() {
		if (mUserInfoPreUtil==null) {
			mUserInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
		}
		return mUserInfoPreUtil;
	}
	public DialogPayBase(Activity mActivity) {
		this.mActivity = mActivity;
	}
	private AlertDialog dialog;
	/**
	 * The order of steps matters. Window attributes and content are set after show(), and
	 * initBaseView must run before initEvent because the listeners attach to the views it finds.
	 * The layout must contain dialog_cancle, ll_dialog_weixin and ll_dialog_alipay.
	 */
	public void showDialog(){
		dialog = generateLoginDialog();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		setDialoglayout();
		dialogView = View.inflate(mActivity, getDialogContentView(), null);
		initBaseView();
		initSubView();
		dialog.getWindow().setContentView(dialogView);
		initEvent();
	}
	protected abstract void initSubView();
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		return builder.create();
	}
	private void setDialoglayout() {
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set to the display width so the sheet spans the screen. Assigning flags
		// replaces any existing flags with just the dim flag, which darkens what lies behind by
		// half.
		lp.width = display.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}
	
	private void initBaseView(){
		cancle = (TextView)dialogView.findViewById(R.id.dialog_cancle);
		mLlDialogWeixin = (LinearLayout)dialogView.findViewById(R.id.ll_dialog_weixin);
		mLlDialogAliPay = (LinearLayout)dialogView.findViewById(R.id.ll_dialog_alipay);
		
		
		
	}
	private void initEvent(){
		cancle.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
			}
		});
		mLlDialogWeixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The type is stored first so payAction reads 2. If the WeChat check fails, the
				// dialog still closes but no order is sent.
				mPayType = 2;
				dialogDismiss();
				if (UMShareUtil.isWXAppInstalledAndSupported(mActivity)) {
					dialogDismiss();
					payAction();
				}
				
			}
		});
		mLlDialogAliPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This row has no install check, so Alipay goes straight to payAction.
				mPayType = 1;
				dialogDismiss();
				payAction();
			}
		});
		
		
		
	}
	protected abstract void payAction();
	
	private void updatePayType() {
		// Restyles the two rows from mPayType: the selected row gets the selected background and
		// red text, and the other row reverts to normal. Values other than 1 and 2 change nothing.
		switch (mPayType) {
		case 1:
			mLlDialogAliPay.setBackgroundResource(R.drawable.btn_pay_btn_selected);
			
			mTvDialogAlipay.setTextColor(mActivity.getResources().getColor(R.color.color_common_red));
			mTvDialogWeixin.setTextColor(Color.BLACK);
			mLlDialogWeixin.setBackgroundResource(R.drawable.btn_pay_btn_normal);
			break;
		case 2:
			
			mLlDialogWeixin.setBackgroundResource(R.drawable.btn_pay_btn_selected);
			mTvDialogWeixin.setTextColor(mActivity.getResources().getColor(R.color.color_common_red));
			mTvDialogAlipay.setTextColor(Color.BLACK);
			mLlDialogAliPay.setBackgroundResource(R.drawable.btn_pay_btn_normal);
			break;

		default:
			break;
		}
	}

	public void dialogDismiss() {
		// Clearing the reference turns repeated calls into no-ops and makes isShowing report false
		// until showDialog builds a new dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}
	
	protected abstract int getDialogContentView() ;
	
	
	
	/**
	 * Marks a radio button as chosen by checking it and colouring its text red;
	 * updateTextUnSelectColor undoes both.
	 */
	protected void updateTextSelectColor(RadioButton rb) {
		rb.setTextColor(mActivity.getResources().getColor(R.color.color_common_red));
		rb.setChecked(true);
	}
	
	protected void updateTextUnSelectColor(RadioButton rb) {
		rb.setTextColor(mActivity.getResources().getColor(R.color.black));
		rb.setChecked(false);
	}

}
