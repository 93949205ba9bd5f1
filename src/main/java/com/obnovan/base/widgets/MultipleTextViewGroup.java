/*
 * Builds a wrapping layout of tappable labels from a HobbyVo list. setTextViews replaces all
 * children with one styled TextView per item, choosing the selected or normal look from the item's
 * checked flag. onMeasure and onLayout then use the same rule to flow the labels left to right,
 * starting a new row when the next label would pass the right edge, with a 10 dp gap between
 * labels and between rows. A tap goes to whichever listener is set when the tap happens.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.hobby.HobbyVo;

import java.util.List;

/**
 * Labels laid out in rows that wrap, one TextView per HobbyVo. Checked ("1") labels use the
 * selected colours, the others gold text on a gold outline. A tap is passed on with the label and
 * its position; the listener restyles it.
 */
public class MultipleTextViewGroup extends ViewGroup {

	public interface OnMultipleTVItemClickListener {
		/**
		 * view is the tapped label itself and position is its index in the list given to
		 * setTextViews, so the listener can restyle it in place.
		 */
		void onMultipleTVItemClick(TextView view, int position);
	}

	private static final int NORMAL_TEXT_COLOR = 0xffcdba00;

	private final int spacing;
	private int selectedTextColor = 0xFFFFFFFF;
	private int selectedBgRes = R.drawable.shape_r25_cdba66;
	private OnMultipleTVItemClickListener listener;

	public MultipleTextViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (10 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Only labels made by a later setTextViews call take these colours; labels already shown keep
	 * theirs.
	 */
	public void setSelectedColor(int textColor, int bgRes) {
		selectedTextColor = textColor;
		selectedBgRes = bgRes;
	}

	public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
		this.listener = listener;
	}

	public void setTextViews(List<HobbyVo> list) {
		removeAllViews();
		// Null leaves the group empty, as an empty list does.
		if (list == null) {
			return;
		}
		int padH = (int) (14 * getResources().getDisplayMetrics().density);
		int padV = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			final TextView tv = new TextView(getContext());
			tv.setText(list.get(i).getName());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padH, padV, padH, padV);
			if ("1".equals(list.get(i).getChecked())) {
				tv.setTextColor(selectedTextColor);
				tv.setBackgroundResource(selectedBgRes);
			} else {
				tv.setTextColor(NORMAL_TEXT_COLOR);
				tv.setBackgroundResource(R.drawable.shape_r25_s1_cdba66);
			}
			final int position = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read at tap time, so a listener set after setTextViews still
					// gets the taps.
					if (listener != null) {
						listener.onMultipleTVItemClick(tv, position);
					}
				}
			});
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, every label goes on a single row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0, rowHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test keeps a label wider than the row from leaving an empty row before it;
			// such a label takes a row of its own. Example: maxWidth 300, spacing 30, labels 120
			// wide. The first leaves x at 150. The second fits (150 + 120 = 270) and leaves x at
			// 300. The third would reach 420, so it starts row two.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// widest drops the trailing gap that was added on the line above.
			widest = Math.max(widest, x - spacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight;
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Same wrap rule as onMeasure, offset by the padding, so the labels land in the rows
			// that were measured.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
