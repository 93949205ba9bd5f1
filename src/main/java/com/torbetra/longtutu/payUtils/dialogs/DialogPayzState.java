/*
 * Shows a centred status dialog while a payment is being requested or verified, with text chosen
 * by the type passed to showDialog. The dialog is kept in a static field, so every instance shares
 * it. Calling dialogDismiss on any instance closes the dialog that was shown last.
 */
package com.torbetra.longtutu.payUtils.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbetra.longtutu.R;

public class DialogPayzState{
   
	public static final int TYPE_REQUEST = 0;
	public static final int TYPE_VERIFY = 1;
	private int mType = TYPE_REQUEST;
	
	
	private static AlertDialog dialog;
	private Context context;

	public DialogPayzState(Context context) {
		this.context = context;
	}

	public void showDialog(int type) {
		mType = type;
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView();
	}
	
	 private AlertDialog generateLoginDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			return builder.create();
	}

     

	private void setDialoglayout() {
		// The context must be an Activity, because it is cast to reach the window manager.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		// Neither the back key nor an outside tap closes it, so only dialogDismiss can remove it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.FadeInOut);
	}
	
	private void setDialogContentView() {
		View view = View.inflate(context, R.layout.dialog_pay_state, null);
		TextView tv_pay_state = (TextView)view.findViewById(R.id.tv_pay_state);
		// Types other than TYPE_REQUEST and TYPE_VERIFY leave the text as the layout defines it.
		if (mType == TYPE_REQUEST) {
			tv_pay_state.setText(R.string.dialog_paing);
		}else if (mType == TYPE_VERIFY) {
			tv_pay_state.setText(R.string.dialog_pay_verify);
		}
		dialog.getWindow().setContentView(view);
	}
	
	public void dialogDismiss() {
		// Any exception from dismiss is caught and printed instead of being passed up to the
		// caller.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public  boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}
}
