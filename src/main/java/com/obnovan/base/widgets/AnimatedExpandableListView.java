/*
 * Expands groups of an expandable list with their child rows fading in. expandGroupWithAnimation
 * marks the group in the adapter's animatingGroups set before expanding. While the set holds that
 * group, getChildView starts an alpha animation on each child row it returns. layoutChildren
 * empties the set after every layout pass, so only rows built in that pass fade; rows rebound
 * later, for example on scrolling, do not.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose groups open with their children fading in. Its adapter must be an
 * AnimatedExpandableListAdapter, which supplies the children through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves adapter null, and expandGroupWithAnimation then acts as a plain
		// expandGroup.
		this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
	}

	/**
	 * Expands the group; its children fade in as they are first drawn.
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		if (adapter != null) {
			adapter.animatingGroups.add(groupPos);
		}
		return expandGroup(groupPos);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (adapter != null) {
			// Clearing after super.layoutChildren, not before it, lets the rows built in this pass
			// still see the mark.
			adapter.animatingGroups.clear();
		}
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		return collapseGroup(groupPos);
	}

	/**
	 * Adapter for AnimatedExpandableListView; subclasses give the children through
	 * getRealChildView and getRealChildrenCount.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private final Set<Integer> animatingGroups = new HashSet<Integer>();

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final int getChildrenCount(int groupPosition) {
			// Final, so the list's count always comes from getRealChildrenCount.
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View child = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			// Keyed by group position. The fade runs from transparent to opaque over
			// ANIMATION_DURATION.
			if (animatingGroups.contains(groupPosition)) {
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(ANIMATION_DURATION);
				child.startAnimation(fadeIn);
			}
			return child;
		}
	}
}
