/*
 * Wraps a click handler so that onClickLimit runs only when enough time has passed since the last
 * click it let through. Each instance keeps its own time.
 */
package com.obnovan.base.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：距上次响应不到LIMIT_TIME毫秒的点击被忽略
 */
public abstract class OnClickLimitListener implements View.OnClickListener {

	private static final long LIMIT_TIME = 500;
	/**
	 * Starting at -LIMIT_TIME lets the first click pass even while elapsedRealtime is below 500.
	 * Clicks at 1000, 1300 and 1600 ms fire, drop, fire.
	 */
	private long lastClickTime = -LIMIT_TIME;

	@Override
	public void onClick(View v) {
		// elapsedRealtime does not move when the wall clock is changed, so resetting the clock
		// cannot block clicks.
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime >= LIMIT_TIME) {
			lastClickTime = now;
			onClickLimit(v);
		}
	}

	public abstract void onClickLimit(View v);
}
