package com.obnovan.base.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The waiting dialog of network requests: a spinner with a message, optionally of a fixed width.
 */
public class CustomProgressDialog extends ProgressDialog {

	/** 0 keeps the platform width. */
	private final int width;

	private CustomProgressDialog(Context context, int width) {
		super(context);
		this.width = width;
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context, 0);
	}

	/** width in pixels. */
	public static CustomProgressDialog createDialog(Context context, int width) {
		return new CustomProgressDialog(context, width);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (width > 0 && getWindow() != null) {
			getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
