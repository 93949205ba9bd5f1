/*
 * Builds and shows modal dialogs from the dialog_custom layout, with either a left/right button
 * pair or a single button. The public overloads resolve resource ids to strings and forward to
 * four private builders. The builder is chosen by whether the message is left-aligned or centered,
 * and by listener type: CustomDialogDouble for the pair, CustomDialogSingle for the single button.
 * Each builder makes the dialog non-cancelable, hides an empty title, sizes the window to 80
 * percent of the screen and shows it before returning it.
 */
package com.obnovan.base.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;

public class DialogCustom {

	/**
	 * Every int argument is a string resource id resolved through Resources.getString. No
	 * single-button text is passed, so the single button is hidden.
	 */
	public static Dialog showTitleDialog(Context context, int titleid, int contentid, int rightbuttontext, int leftbuttontext, CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, context.getResources().getString(titleid), context.getResources().getString(contentid), context.getResources().getString(rightbuttontext), context.getResources().getString(leftbuttontext), null, dialogClickListener);
	}

	/**
	 * Passes a null title, which the builder hides.
	 */
	public static Dialog showNOTitleDialog(Context context, int contentid, int rightbuttontext, int leftbuttontext, CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, null, context.getResources().getString(contentid), context.getResources().getString(rightbuttontext), context.getResources().getString(leftbuttontext), null, dialogClickListener);
	}

	/**
	 * String form: the texts are forwarded as given, and an empty left or right text hides both
	 * pair buttons.
	 */
	public static Dialog showTitleDialog(Context context, String titleid, String contentid, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, titleid, contentid, rightbuttontext, leftbuttontext, null, dialogClickListener);
	}

	public static Dialog showNOTitleDialog(Context context, String contentid, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, null, contentid, rightbuttontext, leftbuttontext, null, dialogClickListener);
	}

	/**
	 * The left and right texts are null, so the builder hides the pair and shows only the single
	 * button with singletext.
	 */
	public static Dialog showSingleDialog(Context context, int titleid, int contentid, int singletext, CustomDialogSingle dialogClickListener) {
		return ShowDialog(context, context.getResources().getString(titleid), context.getResources().getString(contentid), null, null, context.getResources().getString(singletext), dialogClickListener);
	}

	public static Dialog showSingleDialog(Context context, String titleid, String contentid, String singletext, CustomDialogSingle dialogClickListener) {
		return ShowDialog(context, titleid, contentid, null, null, singletext, dialogClickListener);
	}

	/**
	 * Same arguments as showTitleDialog, but the centered builder also centers the message text.
	 */
	public static Dialog showAlignCenterDoubleDialog(Context context, int titleid, int contentid, int rightbuttontext, int leftbuttontext, CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, context.getResources().getString(titleid), context.getResources().getString(contentid), context.getResources().getString(rightbuttontext), context.getResources().getString(leftbuttontext), null, dialogClickListener);
	}

	public static Dialog showAlignCenterDoubleDialog(Context context, String titleid, String contentid, String rightbuttontext, String leftbuttontext, CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, titleid, contentid, rightbuttontext, leftbuttontext, null, dialogClickListener);
	}

	/**
	 * Title-less centered form; the null title hides the title view.
	 */
	public static Dialog showAlignCenterDoubleDialog(Context context,
			int contentId, int rightbuttontext, int leftbuttontext,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, null, context.getResources()
				.getString(contentId), context.getResources().getString(
				rightbuttontext),
				context.getResources().getString(leftbuttontext), null,
				dialogClickListener);
	}

	public static Dialog showAlignCenterDoubleDialog(Context context,
			String content, String rightbuttontext, String leftbuttontext,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, null, content,
				rightbuttontext, leftbuttontext, null,
				dialogClickListener);
	}

	/**
	 * Centered single-button form whose listener is called through confirm().
	 */
	public static Dialog showAlignCenterSingleDialog(Context context, int titleid, int contentid, int singletext, CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, context.getResources().getString(titleid), context.getResources().getString(contentid), null, null, context.getResources().getString(singletext), dialogClickListener);
	}

	public static Dialog showAlignCenterSingleDialog(Context context, String titleid, String contentid, String singletext, CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, titleid, contentid, null, null, singletext, dialogClickListener);
	}

	public static Dialog showAlignCenterSingleDialog(Context context,
			int contentId, int singletext, CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, null, context.getResources()
				.getString(contentId), null, null,
				context.getResources().getString(singletext),
				dialogClickListener);
	}

	/**
	 * Title-less string form of the centered single-button dialog.
	 */
	public static Dialog showAlignCenterSingleDialog(Context context,
			String content, String singletext,
			CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, null, content, null, null,
				singletext, dialogClickListener);
	}

	/**
	 * The overload is picked at compile time from the listener's static type. A bare null listener
	 * would match both overloads and not compile.
	 */
	@SuppressLint("InflateParams")
	private static Dialog ShowDialog(Context context, String titletext, String contenttext, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogDouble dialogClickListener) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		// The back key and outside touches cannot close it; only the buttons or the caller's
		// dismiss() do.
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);
		TextView dialogtitle = (TextView) view.findViewById(R.id.dialgo_title);
		if (StringUtil.isEmpty(titletext)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(titletext);
		}
		TextView toast = (TextView) view.findViewById(R.id.toast);
		toast.setText(contenttext);
		// Without single-button text, the single button is set to GONE and the divider view is
		// shown.
		if (StringUtil.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftButton = (TextView) view.findViewById(R.id.left_button);
		leftButton.setText(leftbuttontext);
		// The left button calls the listener before dismissing, while the right button dismisses
		// first. Code that expects the dialog still showing inside leftButtonClicked relies on
		// this order.
		leftButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (dialogClickListener != null)
					dialogClickListener.leftButtonClicked();
				dialog.dismiss();
			}
		});
		TextView rightButton = (TextView) view.findViewById(R.id.right_button);
		rightButton.setText(rightbuttontext);
		rightButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		// If either text is empty, both pair buttons are hidden together, even though their
		// listeners stay attached.
		if (StringUtil.isEmpty(rightbuttontext) || StringUtil.isEmpty(leftbuttontext)) {
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
		}
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Width is 80 percent of the screen width in portrait, or of the height without the status
		// bar in landscape. Dividing by 10 first truncates, so 1085 gives 108 * 8 = 864.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			lp.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	@SuppressLint("InflateParams")
	private static Dialog ShowDialog(Context context, String titletext, String contenttext, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogSingle dialogClickListener) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);
		TextView dialogtitle = (TextView) view.findViewById(R.id.dialgo_title);
		if (StringUtil.isEmpty(titletext)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(titletext);
		}
		TextView toast = (TextView) view.findViewById(R.id.toast);
		toast.setText(contenttext);
		if (StringUtil.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftButton = (TextView) view.findViewById(R.id.left_button);
		TextView rightButton = (TextView) view.findViewById(R.id.right_button);

		if (StringUtil.isEmpty(rightbuttontext) || StringUtil.isEmpty(leftbuttontext)) {
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
		}
		TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
		singleTextButton.setText(singletext);
		// Dismisses first and then calls confirm().
		singleTextButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.confirm();
			}
		});
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			lp.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	@SuppressLint("InflateParams")
	private static Dialog ShowAlignCenterDialog(Context context, String titletext, String contenttext, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogDouble dialogClickListener) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);
		TextView dialogtitle = (TextView) view.findViewById(R.id.dialgo_title);
		if (TextUtils.isEmpty(titletext)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(titletext);
		}
		TextView toast = (TextView) view.findViewById(R.id.toast);
		toast.setText(contenttext);
		// Centering the message is the layout difference from ShowDialog.
		toast.setGravity(Gravity.CENTER);
		if (StringUtil.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftButton = (TextView) view.findViewById(R.id.left_button);
		leftButton.setText(leftbuttontext);
		leftButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.leftButtonClicked();
			}
		});
		TextView rightButton = (TextView) view.findViewById(R.id.right_button);
		rightButton.setText(rightbuttontext);
		rightButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		if (StringUtil.isEmpty(leftbuttontext) || StringUtil.isEmpty(rightbuttontext)) {
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
		}
		TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
		singleTextButton.setText(singletext);
		// This builder's single button reports through rightButtonClicked. Every public caller
		// passes null single text here, so the button stays hidden.
		singleTextButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			lp.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	@SuppressLint("InflateParams")
	private static Dialog ShowAlignCenterDialog(Context context, String titletext, String contenttext, String rightbuttontext, String leftbuttontext, String singletext, final CustomDialogSingle dialogClickListener) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);
		TextView dialogtitle = (TextView) view.findViewById(R.id.dialgo_title);
		if (TextUtils.isEmpty(titletext)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(titletext);
		}
		TextView toast = (TextView) view.findViewById(R.id.toast);
		toast.setText(contenttext);
		toast.setGravity(Gravity.CENTER);
		if (StringUtil.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftButton = (TextView) view.findViewById(R.id.left_button);
		TextView rightButton = (TextView) view.findViewById(R.id.right_button);

		if (StringUtil.isEmpty(leftbuttontext) || StringUtil.isEmpty(rightbuttontext)) {
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
		}
		TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
		singleTextButton.setText(singletext);
		singleTextButton.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				dialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.confirm();
			}
		});
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			lp.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Called after the single-button dialog has been dismissed.
	 */
	public interface CustomDialogSingle {
		void confirm();
	}

	/**
	 * leftButtonClicked runs before dismissal in the left-aligned builder and after it in the
	 * centered one. rightButtonClicked always runs after dismissal.
	 */
	public interface CustomDialogDouble {
		void leftButtonClicked();

		void rightButtonClicked();
	}

}
