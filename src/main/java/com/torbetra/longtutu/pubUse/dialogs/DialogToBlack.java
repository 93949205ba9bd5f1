/*
 * Shows a bottom-sheet with one action to block the other user, plus a cancel button. The label
 * and the tap behaviour depend on the isBlack flag passed to showDialog. Only an unblocked state
 * dismisses the sheet and fires ToBlackCallBack.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;

public class DialogToBlack {
	private AlertDialog dialog;
	private Activity mActivity;
	private ToBlackCallBack toBlackCallBack;

	public interface ToBlackCallBack {
		void blackCallBack();
	}

	public DialogToBlack(Activity context, ToBlackCallBack blackCallBack) {
		mActivity = context;
		toBlackCallBack = blackCallBack;
	}

	/**
	 * The window must exist before its layout and content are set. Each call builds a new dialog,
	 * so isBlack is fixed for that showing.
	 */
	public void showDialog(boolean isBlack) {
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView(isBlack);

	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Full display width, half dimming behind and bottom gravity. Assigning flags replaces any
	 * others already set.
	 */
	private void setDialoglayout() {
		WindowManager windowManager = mActivity.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.flags = LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);

	}

	private void setDialogContentView(final boolean isBlack) {
		View view = View.inflate(mActivity, R.layout.dialog_to_black, null);
		TextView tv_to_black = (TextView) view.findViewById(R.id.tv_to_black);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialogDismiss();

			}
		});
		if (isBlack) {
			tv_to_black.setText("已加黑");
		} else {
			tv_to_black.setText("加黑");
		}
		tv_to_black.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// When the user is already blocked, the tap only shows a toast and the sheet stays
				// open. Otherwise the sheet is dismissed first, then the callback runs.
				if (isBlack) {
					ToastTools.showToast(mActivity,
							"你已将对方拉黑,如需解除，则通过：+设置-黑名单");
				} else {
					dialogDismiss();
					if (toBlackCallBack != null) {
						toBlackCallBack.blackCallBack();
					}
				}
			}
		});
		dialog.getWindow().setContentView(view);
	}

	/**
	 * The reference is cleared only if the dialog was showing.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean isShowing() {
		return (dialog == null) ? false : dialog.isShowing();
	}

}
