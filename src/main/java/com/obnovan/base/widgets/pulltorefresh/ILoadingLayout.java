/*
 * Declares the setters a loading layout exposes for its pull, release, refreshing and last-updated
 * labels, its loading drawable and its text typeface.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);
}
