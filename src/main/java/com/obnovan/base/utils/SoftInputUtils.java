/*
 * Shows and hides the soft keyboard through InputMethodManager, either toggling it and focusing an
 * EditText, or hiding it using a view's window token.
 */
package com.obnovan.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {

	public static void openInput(Context context, EditText editText) {

		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so if the keyboard is already showing this call
		// may hide it.
		if (inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Focus is requested after the toggle, and a null EditText skips the focus step only.
		if (editText != null) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		}
	}

	public static void openInputForced(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The request applies to editText, which normally has to be focused and attached to a
		// window for the keyboard to appear.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeInput(Context context, View v) {
		if (v == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hiding needs the window token of any view in the window; a null view returns before the
		// service lookup.
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void closeInput(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to use, so the method returns without
		// hiding.
		View focus = context.getCurrentFocus();
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

}
