package com.obnovan.base.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the app's horizontal rows and reply list. It sizes a wrap_content
 * RecyclerView to its items, which lets those rows sit inside list headers.
 */
public class MyLayoutManager extends LinearLayoutManager {

	public MyLayoutManager(Context context) {
		super(context);
	}
}
