/*
 * Creates progress dialogs and shows or hides them, skipping any dialog whose window is missing or
 * whose activity is finishing. The static content field holds the context from the latest
 * createProgressDialog call. show and dismiss check that context rather than the dialog's own, so
 * a dialog must be created before it is shown or dismissed.
 */
package com.torbetra.longtutu.base.loopj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.obnovan.base.widgets.CustomProgressDialog;

public class RequestProgressDialogWrap {

	/**
	 * Shared by every dialog and overwritten by each creation, so a later creation changes the
	 * checks applied to dialogs created earlier.
	 */
	public static Context content = null;

	public static ProgressDialog createProgressDialog(Context cxt,
			int width, String msg, boolean isCanCancel) {

		ProgressDialog dialog = null;
		// Assigned before the null check, so a null context also clears the shared context.
		content = cxt;
		if (content != null) {
			CustomProgressDialog d = null;
			// A width of 0 selects the default-size factory; any other width is passed on to the
			// dialog.
			if (width == 0) {
				d = CustomProgressDialog.createDialog(cxt);
			} else {
				d = CustomProgressDialog.createDialog(cxt, width);
			}
			if (d != null) {
				d.setMessage(msg);
				// The single flag controls both back-button cancelling and touch-outside
				// cancelling.
				d.setCancelable(isCanCancel);
				d.setCanceledOnTouchOutside(isCanCancel);
				dialog = d;
			}
		}

		return dialog;
	}

	public static ProgressDialog createProgressDialog(Context cxt,
			int msgID, boolean isCanCancel) {

		ProgressDialog dialog = null;
		if (cxt != null) {
			// Resolves the message resource into a string and uses width 0, which gives the
			// default size.
			dialog = createProgressDialog(cxt, 0, cxt.getString(msgID),
					isCanCancel);
		}
		return dialog;
	}

	/**
	 * Dismisses only when the dialog is showing, the saved context is not a finishing activity and a window
	 * exists. Exceptions from dismiss are printed, not rethrown.
	 */
	public static void dismissProgressDialog(ProgressDialog dialog) {

		if (dialog != null) {
			if (dialog.isShowing()) {
				if (content != null) {
					if (!(content instanceof Activity) || !((Activity) content).isFinishing()) {
						if (dialog.getWindow() != null) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	public static void showProgressDialog(ProgressDialog dialog) {

		if (dialog != null) {
			if (!dialog.isShowing()) {
				try {
					if (content != null) {
						// A context that is not an Activity fails this cast. The outer catch
						// prints the exception, and the dialog stays hidden. Exceptions from show
						// itself are caught and ignored.
						if (!((Activity) content).isFinishing()) {
							if (dialog.getWindow() != null) {
								try {
									dialog.show();
								} catch (Exception e2) {
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
