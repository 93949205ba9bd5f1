/*
 * Shows the popup for a red packet the user did not get, built from one InteractVo's image, link
 * and daily time. The dialog is shown, then its window is dimmed, sized and given the inflated
 * layout. The close icon and a back-key cancel just close it and advance InteractDataWrap. The
 * user photo and the open row close it, then hand vo.getUrl() to PublicUtils.goWebBrowser.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

/**
 * 福利红包没抢到
 */
public class DialogWelfareBagFail {
	private Activity mActivity;
	private AlertDialog dialog;

	public DialogWelfareBagFail(Activity mActivity) {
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
		// Full display width; the assignment to flags leaves FLAG_DIM_BEHIND as the only window
		// flag, dimming the background by 0.4.
		lp.width = display.getWidth();
		int flag = LayoutParams.FLAG_DIM_BEHIND;
		lp.flags = flag;
		lp.dimAmount = 0.4f;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				// Only the current dialog's cancel is handled, so a cancel after dialogDismiss has
				// cleared the field does not advance the queue again.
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
		// Styling and content are applied after show(), so the custom view replaces the
		// AlertDialog's own content.
		setDialoglayout();
		setDialogContentView(vo);
	}

	private void setDialogContentView(final InteractVo vo) {
		View view = View.inflate(mActivity, R.layout.dialog_interact_welfare_bag_fail, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		SimpleImageView photo = (SimpleImageView) view.findViewById(R.id.user_photo);
		// The image comes from vo.getImg(), while both taps below open vo.getUrl().
		photo.setImageURI(vo.getImg());
		photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Closing first advances the queue; the browser is then opened with the item's
				// URL.
				dialogDismiss();
				PublicUtils.goWebBrowser(mActivity, vo.getUrl());
			}
		});
		LinearLayout llOpen = (LinearLayout) view.findViewById(R.id.ll_open);
		llOpen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				PublicUtils.goWebBrowser(mActivity, vo.getUrl());
			}
		});

		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		// The date is inserted into the sentence unchanged, so "10:00" reads as 每天10:00会有红包哦.
		tvTime.setText("每天" + vo.getDate() + "会有红包哦");
		dialog.getWindow().setContentView(view);
	}

	public void dialogDismiss() {
		// Only a showing dialog is closed and advances the queue, so repeated taps count once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;

			InteractDataWrap.isShowNext = true;
			InteractDataWrap.getInstance(mActivity).showNextInteract();
		}

	}

	public boolean isShowing() {
		// Returns false whenever no dialog object exists.
		return dialog == null ? false : dialog.isShowing();
	}
}
