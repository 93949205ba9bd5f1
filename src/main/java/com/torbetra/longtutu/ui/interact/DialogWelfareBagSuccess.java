/*
 * Shows the popup for a red packet the user did get, filled with the bonus amount and date from
 * one InteractVo. The dialog is shown first, then its window is dimmed, sized and given the
 * inflated layout. The close icon and a back-key cancel are the only ways out; each clears the
 * dialog field and asks InteractDataWrap for the next interaction.
 */
package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

/**
 * 福利红包抢到成功
 */
public class DialogWelfareBagSuccess {
	private Activity mActivity;
	private AlertDialog dialog;

	public DialogWelfareBagSuccess(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new Builder(mActivity);

		return builder.create();
	}

	private void setDialoglayout() {
		WindowManager manager = mActivity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		// Full display width; the assignment to flags replaces every window flag with
		// FLAG_DIM_BEHIND alone.
		lp.width = display.getWidth();
		int flag = LayoutParams.FLAG_DIM_BEHIND;
		lp.flags = flag;
		lp.dimAmount = 0.4f;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				// Cancels from a dialog that is no longer current are ignored, so each popup
				// advances the queue at most once.
				if (d != dialog) {
					return;
				}
				dialog = null;

				InteractDataWrap.isShowNext = true;
				InteractDataWrap.getInstance(mActivity).showNextInteract();
			}
		});
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.scale_in_out);
	}

	public void showDialog(InteractVo vo) {
		dialog = generateLoginDialog();
		dialog.show();
		setDialoglayout();
		setDialogContentView(vo);
	}

	private void setDialogContentView(InteractVo vo) {
		View view = View.inflate(mActivity, R.layout.dialog_interact_welfare_bag_success, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();

			}
		});
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
		// Bonus and date are shown exactly as the server sent them, with no parsing or formatting.
		tvMoney.setText(vo.getBonus());
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		tvTime.setText(vo.getDate());
		dialog.getWindow().setContentView(view);

	}

	public void dialogDismiss() {
		// A second call after the dialog has closed does nothing, so the queue is not advanced
		// twice.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;

			InteractDataWrap.isShowNext = true;
			InteractDataWrap.getInstance(mActivity).showNextInteract();
		}

	}

	public boolean isShowing() {
		// Returns false once either close path has cleared the field.
		return dialog == null ? false : dialog.isShowing();
	}
}
