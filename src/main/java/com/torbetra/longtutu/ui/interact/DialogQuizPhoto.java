/*
 * Shows a centered, dimmed, full-width picture-quiz popup for one InteractVo and hands control
 * back to InteractDataWrap when it closes. showDialog builds an empty AlertDialog, shows it, then
 * styles its window and swaps in the inflated layout. The close icon, the picture, the quiz button
 * and a back-key cancel each end the dialog: the FuzzyLayout is released, the dialog field is
 * cleared and InteractDataWrap is asked for the next interaction. The picture and the quiz button
 * also open QuizPhotoActivity with the item's id.
 */
package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.FuzzyLayout;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

/**
 * 图片竞答
 */
public class DialogQuizPhoto {
	private Activity mActivity;
	private AlertDialog dialog;
	private FuzzyLayout photo;

	public DialogQuizPhoto(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	/**
	 * Builds a bare dialog with no title, buttons or content; everything visible is set on its
	 * window after show().
	 */
	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new Builder(mActivity);

		return builder.create();
	}

	private void setDialoglayout() {
		WindowManager manager = mActivity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		// The window spans the full width of the default display, for example 1080 pixels on a
		// screen 1080 pixels wide.
		lp.width = display.getWidth();
		int flag = LayoutParams.FLAG_DIM_BEHIND;
		// Plain assignment replaces every flag the window had, leaving only FLAG_DIM_BEHIND, which
		// dims what lies behind by the 0.4 set below.
		lp.flags = flag;
		lp.dimAmount = 0.4f;
		// Outside taps are ignored. The back key can still cancel, and the cancel listener then
		// releases the photo and advances the queue as dialogDismiss does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				// A cancel from a dialog that is no longer current is ignored, so the queue is not
				// advanced a second time after dialogDismiss has cleared the field.
				if (d != dialog) {
					return;
				}
				if (photo != null) {
					photo.destory();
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
		// The window's attributes and content view are set only after show(), so they replace what
		// the AlertDialog installs when it is shown.
		dialog.show();
		setDialoglayout();
		setDialogContentView(vo);
	}

	private void setDialogContentView(final InteractVo vo) {
		View view = View.inflate(mActivity, R.layout.dialog_interact_quiz_photo, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(vo.getTitle());
		photo = (FuzzyLayout) view.findViewById(R.id.fl_photo);
		// With an empty URL no image is requested.
		if (!StringUtil.isEmpty(vo.getUrl())) {
			photo.setImageUrl(vo.getUrl(), 1);
		}

		photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Dismissal runs first, so the queue is advanced before QuizPhotoActivity starts;
				// the activity gets the quiz id under the key "id".
				dialogDismiss();
				Intent intent = new Intent(mActivity, QuizPhotoActivity.class);
				intent.putExtra("id", vo.getId());
				mActivity.startActivity(intent);
			}
		});

		TextView tvQuiz = (TextView) view.findViewById(R.id.tv_quiz);
		tvQuiz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				Intent intent = new Intent(mActivity, QuizPhotoActivity.class);
				intent.putExtra("id", vo.getId());
				mActivity.startActivity(intent);
			}
		});

		dialog.getWindow().setContentView(view);
	}

	public void dialogDismiss() {
		// Only a showing dialog is closed, so a second tap or call neither dismisses twice nor
		// advances the queue twice.
		if (dialog != null && dialog.isShowing()) {
			if (photo != null) {
				photo.destory();
			}
			dialog.dismiss();
			dialog = null;

			// The static flag is set before showNextInteract runs, so that call already sees it as
			// true.
			InteractDataWrap.isShowNext = true;
			InteractDataWrap.getInstance(mActivity).showNextInteract();
		}

	}

	public boolean isShowing() {
		// Returns false whenever no dialog exists, which includes every point after a dismissal or
		// cancel has cleared the field.
		return dialog == null ? false : dialog.isShowing();
	}
}
