/*
 * Declares a public and an internal setter for one empty view.
 */
package com.obnovan.base.widgets.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);

}
