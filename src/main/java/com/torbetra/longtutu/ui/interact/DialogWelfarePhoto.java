/*
 * Shows one popup for a welfare picture or welfare video; the InteractVo type "4" or "5" picks the
 * label, the image source and whether a play icon shows. The dialog is shown, then its window is
 * dimmed, sized and given the inflated layout. The close icon and a back-key cancel close it,
 * release the FuzzyLayout and advance InteractDataWrap. The welfare area and the welfare button do
 * the same, then open WelfarePhotoActivity with the id and a type number from goToWelfarePhoto.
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
 * 福利图片和福利视频
 */
public class DialogWelfarePhoto {
	private Activity mActivity;
	private AlertDialog dialog;
	private FuzzyLayout photo;

	public DialogWelfarePhoto(Activity mActivity) {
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
		// Full display width; assigning flags leaves FLAG_DIM_BEHIND as the only flag, with a dim
		// of 0.4.
		lp.width = display.getWidth();
		int flag = LayoutParams.FLAG_DIM_BEHIND;
		lp.flags = flag;
		lp.dimAmount = 0.4f;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				// A cancel from a dialog that is no longer current is ignored, so a popup already
				// closed by dialogDismiss cannot advance the queue again.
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
		dialog.show();
		// Attributes and content follow show(), so the inflated layout replaces the AlertDialog's
		// own content.
		setDialoglayout();
		setDialogContentView(vo);
	}

	private void setDialogContentView(final InteractVo vo) {
		View view = View.inflate(mActivity, R.layout.dialog_interact_welfare_photo, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(vo.getTitle());
		TextView tvType = (TextView) view.findViewById(R.id.tv_type);
		ImageView ivPlayer = (ImageView) view.findViewById(R.id.iv_video_player);
		photo = (FuzzyLayout) view.findViewById(R.id.fl_photo);
		// A picture takes its image from getUrl and hides the play icon; a video takes its cover
		// from getPic and shows the icon. Any other type matches neither branch, so the label and
		// icon keep their layout state and no image is requested.
		if ("4".equals(vo.getType())) {
			tvType.setText("福利图片");
			ivPlayer.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(vo.getUrl())) {
				photo.setImageUrl(vo.getUrl(), 1);
			}

		} else if ("5".equals(vo.getType())) {
			tvType.setText("福利视频");
			ivPlayer.setVisibility(View.VISIBLE);
			if (!StringUtil.isEmpty(vo.getPic())) {
				photo.setImageUrl(vo.getPic(), 1);
			}

		}
		view.findViewById(R.id.rl_welfare).setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				dialogDismiss();
				goToWelfarePhoto(vo);
			}
		});
		TextView tvWelfare = (TextView) view.findViewById(R.id.tv_welfare);
		tvWelfare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				goToWelfarePhoto(vo);
			}
		});

		dialog.getWindow().setContentView(view);
	}

	private void goToWelfarePhoto(final InteractVo vo) {
		Intent intent = new Intent(mActivity, WelfarePhotoActivity.class);
		// Type "4" maps to 0 and "5" to 1; any other value, including null, also maps to 0, so it
		// opens as a picture.
		if ("4".equals(vo.getType())) {
			intent.putExtra("type", 0);
		} else if ("5".equals(vo.getType())) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0);
		}
		intent.putExtra("id", vo.getId());
		mActivity.startActivity(intent);
	}

	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			// The FuzzyLayout is released before the window closes, as on the cancel path.
			if (photo != null) {
				photo.destory();
			}
			dialog.dismiss();
			dialog = null;
			// The static flag is set before showNextInteract runs, and only a dialog that was
			// showing reaches here, so the queue advances once per popup.
			InteractDataWrap.isShowNext = true;
			InteractDataWrap.getInstance(mActivity).showNextInteract();
		}

	}

	public boolean isShowing() {
		// Returns false whenever no dialog object exists.
		return dialog == null ? false : dialog.isShowing();
	}
}
