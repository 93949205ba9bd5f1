package com.obnovan.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports the back key before the input method handles it, so the screen can
 * close its input bar together with the keyboard.
 */
public class MyEditText extends EditText {

	public interface KeyEventPreIme {
		void backListener();
	}

	private KeyEventPreIme keyEventPreIme;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyEventPreIme(KeyEventPreIme keyEventPreIme) {
		this.keyEventPreIme = keyEventPreIme;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyEventPreIme != null) {
			keyEventPreIme.backListener();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
