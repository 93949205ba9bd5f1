/*
 * Pages the emoji grids by handing the prebuilt page views straight to ViewPagerAdapter, adding no
 * behaviour of its own.
 */
package com.torbetra.longtutu.pubUse.keyboard;

import android.view.View;

import com.torbetra.longtutu.ui.publicUse.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * 表情分页的适配器，每页是一个已建好的表情GridView
 */
public class EmojiPagerAdapter extends ViewPagerAdapter {

	public EmojiPagerAdapter(List<View> views) {
		super(views);
	}
}
