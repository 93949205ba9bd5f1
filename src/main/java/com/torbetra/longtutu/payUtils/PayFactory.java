/*
 * Opens the payment dialog: it passes the activity, user, price data and result callback to a
 * DialogPay, and shows it only if the activity is still alive.
 */
package com.torbetra.longtutu.payUtils;

import android.app.Activity;

import com.torbetra.longtutu.payUtils.dialogs.DialogPay;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

public class PayFactory{
	
	public static void Pay(Activity mActivity, UserVo mUservo, VipProviceVo mVipProviceVo,
			PayResultCallBack mPayRsultCallBack){
		DialogPay mDialogPayVip = new DialogPay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
		
		// The dialog is always built, but it is shown only when the activity is not finishing.
		if (!mActivity.isFinishing()) {
			mDialogPayVip.showDialog();
		}
		
	}
}
