/*
 * Dialog helpers for payment outcomes: a retry prompt whose buttons only log, and a notice that
 * sends the user to ContactUsActivity.
 */
package com.torbetra.longtutu.payUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.config.ContactUsActivity;

public class PayResultDialogUtils implements PayConstant {
	protected static final String TAG = "PayState";

	/**
	 * Both buttons only write a log line and start no new purchase.
	 */
	public static void showRestartPays(Context context) {
		DialogCustom.showAlignCenterDoubleDialog(context, "购买失败",
				"抱歉，支付失败，请重试", "重新购买", "取消",
				new DialogCustom.CustomDialogDouble() {

					@Override
					public void rightButtonClicked() {
						LogApp.e(TAG, "重试");
					}

					@Override
					public void leftButtonClicked() {
						// 取消按钮
						LogApp.e(TAG, "取消");
					}

				});

	}

	/**
	 * Shown when the result cannot be confirmed. Its confirm button starts ContactUsActivity from
	 * the given activity.
	 */
	public static void showPayResults(final Activity context, String pid) {
		DialogCustom.showAlignCenterSingleDialog(context,
				R.string.didnt_getpay_result_title,
				R.string.didnt_getpay_result_more, new DialogCustom.CustomDialogSingle() {

					@Override
					public void confirm() {
						// 跳转到联系我们界面
						Intent mIntent = new Intent();
						mIntent.setClass(context, ContactUsActivity.class);
						context.startActivity(mIntent);
					}
				});

	}
}
