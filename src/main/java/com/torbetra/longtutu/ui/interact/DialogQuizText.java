/*
 * Shows a dimmed, full-width text-quiz popup for one InteractVo and returns control to
 * InteractDataWrap when it closes. The dialog is shown first, then its window is styled and given
 * the inflated layout. The close icon, the title, the quiz button and a back-key cancel all close
 * it and advance the interaction queue. Tapping the title or the quiz button also opens
 * QuizTextActivity with the item's id.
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

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

/**
 * 文字竞答
 */
public class DialogQuizText {
	private Activity mActivity;
	private AlertDialog dialog;

	public DialogQuizText(Activity mActivity) {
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
		// Full display width; the flags assignment below drops every other window flag, leaving
		// only the dim behind at 0.4.
		lp.width = display.getWidth();
		int flag = LayoutParams.FLAG_DIM_BEHIND;
		lp.flags = flag;
		lp.dimAmount = 0.4f;
		// Outside taps are ignored. The back key can still cancel, and the cancel listener then
		// advances the queue as dialogDismiss does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				// A cancel from a dialog other than the current one is ignored, so the queue is
				// never advanced twice for one popup.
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
		// The window is styled and filled only after show(), so the custom layout replaces what
		// the AlertDialog installs when it is shown.
		dialog.show();
		setDialoglayout();
		setDialogContentView(vo);
	}

	private void setDialogContentView(final InteractVo vo) {
		View view = View.inflate(mActivity, R.layout.dialog_interact_quiz_text, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();

			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(vo.getTitle());
		// The title is a second way into the quiz and behaves exactly like the quiz button.
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing first advances the queue, and then the activity starts with the quiz id
				// under "id".
				dialogDismiss();
				Intent intent = new Intent(mActivity, QuizTextActivity.class);
				intent.putExtra("id", vo.getId());
				mActivity.startActivity(intent);
			}
		});
		TextView tvQuiz = (TextView) view.findViewById(R.id.tv_quiz);
		tvQuiz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				Intent intent = new Intent(mActivity, QuizTextActivity.class);
				intent.putExtra("id", vo.getId());
				mActivity.startActivity(intent);
			}
		});

		dialog.getWindow().setContentView(view);
	}

	public void dialogDismiss() {
		// Acting only while the dialog is showing keeps one popup from advancing the queue more
		// than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;

			InteractDataWrap.isShowNext = true;
			InteractDataWrap.getInstance(mActivity).showNextInteract();
		}

	}

	public boolean isShowing() {
		// Returns false once any close path has nulled the field.
		return dialog == null ? false : dialog.isShowing();
	}
}
