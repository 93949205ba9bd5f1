/*
 * Wraps any adapter given to setAdapter in a ColumnAdapter, which builds horizontal rows from
 * pairs of its item views, and hands the wrapper to ListView. Two observers sit on the wrapped
 * adapter: one passes its changes on to the row adapter, the other re-arms load-more. Registration
 * follows attach, detach and each new adapter, and the observing flag prevents double
 * registration. A scroll listener set in the constructor calls OnLoadMoreListener when the last
 * row is visible, then stays disarmed until a data change or armLoadMore.
 */
package com.obnovan.base.widgets.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A two-column list: the adapter's items are laid out two to a row. Scrolling to the last row
 * asks OnLoadMoreListener for more, once until the data changes or a refresh completes.
 */
public class WaterFallListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int COLUMN_COUNT = 2;

	private OnLoadMoreListener onLoadMoreListener;
	/** Whether reaching the end may ask for more again. */
	private boolean loadMoreArmed = true;

	private ListAdapter observedAdapter;
	private ColumnAdapter columnAdapter;
	private boolean observing;

	/**
	 * Any change in the wrapped data lets the end of the list ask for more again.
	 */
	private final DataSetObserver armObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadMoreArmed = true;
		}
	};

	public WaterFallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setOnScrollListener call would replace this listener and with it load-more.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Also fires when all rows fit on screen; totalItemCount is as ListView reports
				// it, header views included.
				if (onLoadMoreListener != null && loadMoreArmed && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					// Disarmed before the call so scroll events during loading do not ask again.
					loadMoreArmed = false;
					onLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/** Lets the next arrival at the end ask for more again. */
	protected void armLoadMore() {
		loadMoreArmed = true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the previous adapter before the reference is replaced.
		stopObserving();
		observedAdapter = adapter;
		columnAdapter = new ColumnAdapter(adapter);
		startObserving();
		super.setAdapter(columnAdapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startObserving();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopObserving();
		super.onDetachedFromWindow();
	}

	private void startObserving() {
		if (!observing && observedAdapter != null) {
			observedAdapter.registerDataSetObserver(armObserver);
			// The row adapter's observer sits on the wrapped adapter, so the wrapped adapter's
			// notifications become row notifications.
			observedAdapter.registerDataSetObserver(columnAdapter.itemsObserver);
			observing = true;
		}
	}

	private void stopObserving() {
		if (observing) {
			observedAdapter.unregisterDataSetObserver(armObserver);
			observedAdapter.unregisterDataSetObserver(columnAdapter.itemsObserver);
			observing = false;
		}
	}

	/** Puts COLUMN_COUNT items of the wrapped adapter side by side in each row. */
	private static class ColumnAdapter extends BaseAdapter {
		private final ListAdapter items;

		final DataSetObserver itemsObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		ColumnAdapter(ListAdapter items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Rounds up: 5 items give 3 rows, the last with one item.
			return (items.getCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
		}

		@Override
		public Object getItem(int position) {
			// A row has no single item object.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
			}
			for (int column = 0; column < COLUMN_COUNT; column++) {
				int index = position * COLUMN_COUNT + column;
				View old = column < row.getChildCount() ? row.getChildAt(column) : null;
				View cell;
				if (index < items.getCount()) {
					// The previous item view is offered for reuse; an EmptyCell is not offered, as
					// it is no item view.
					cell = items.getView(index, old instanceof EmptyCell ? null : old, row);
				} else {
					// An empty cell keeps the last item at half width.
					cell = old instanceof EmptyCell ? old : new EmptyCell(parent.getContext());
				}
				// A view is swapped only when it changed; each cell gets width 0 and weight 1, so
				// the two columns share the row equally.
				if (cell != old) {
					if (old != null) {
						row.removeViewAt(column);
					}
					row.addView(cell, column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				}
			}
			return row;
		}
	}

	private static class EmptyCell extends View {
		EmptyCell(Context context) {
			super(context);
		}
	}
}
