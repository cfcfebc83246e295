/*
 * Adds a swipe menu to each row of a ListView by wrapping the caller's adapter in RowAdapter.
 * RowAdapter places each adapter view inside a Row that holds a menu built by the
 * SwipeMenuCreator. Touches reach swipe from both the interception and the touch path. A down
 * picks the row under the finger and closes any other open row. A mostly horizontal move past the
 * touch slop scrolls that row, and up or cancel snaps it fully open or shut. openRow tracks the
 * single open row, and recycled rows are reset to closed unless they still show the open position.
 */
package com.cyraro.weixiao30.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left to show the buttons of a menu made by the SwipeMenuCreator.
 * A row opens when dragged past half its menu's width; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	/**
	 * Platform touch slop in pixels; shorter moves never start a swipe.
	 */
	private final int touchSlop;
	/**
	 * Where the current gesture went down; every move is measured from here, not from the previous
	 * event.
	 */
	private float downX, downY;
	/**
	 * The row's scroll offset at touch down, so dragging an already open row starts from its open
	 * position.
	 */
	private int startScroll;
	private boolean swiping;
	/**
	 * touchRow is the row under the current gesture, or null if it has no menu; openRow is the one
	 * row left open.
	 */
	private Row touchRow, openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		onSwipeListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Every view the list shows becomes a Row, which lets swipe treat the children it finds as
		// rows.
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once swipe claims a move, the list takes the gesture from the touched row, and later
		// events arrive in onTouchEvent, which calls swipe again.
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipe(ev)) {
			// The list gets a cancel copy instead of the event, so it drops any scroll, press or
			// fling it had started; the copy is recycled after use.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Follows a horizontal drag of a row; true while the drag belongs to the row. */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				// Off any row pointToPosition gives -1, getChildAt returns null for that index,
				// and touchRow stays null.
				int position = pointToPosition((int) downX, (int) downY);
				View child = getChildAt(position - getFirstVisiblePosition());
				// A row whose menu has no width cannot be swiped.
				touchRow = child instanceof Row && ((Row) child).menuWidth() > 0 ? (Row) child : null;
				// Touching anywhere other than the open row closes it at once, without animation;
				// touching the open row itself leaves it open so it can be dragged shut.
				if (openRow != null && openRow != touchRow) {
					openRow.scrollTo(0, 0);
					openRow = null;
				}
				startScroll = touchRow == null ? 0 : touchRow.getScrollX();
				// A down is never claimed, so the row's own children still receive it.
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// Starts only for a move longer than the slop and more horizontal than vertical:
				// with slop 16, dx 20 and dy 5 starts a swipe, while dx 20 and dy 30 leaves the
				// gesture to list scrolling.
				if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					// Stops this list's parents from intercepting while the row is being dragged.
					requestDisallowInterceptTouchEvent(true);
					if (onSwipeListener != null) onSwipeListener.onSwipeStart(touchRow.position);
				}
				if (swiping) {
					// The scroll grows as the finger moves left and is clamped to 0..menuWidth.
					// With a closed 200 px menu, a 150 px drag left gives 150, and a 300 px drag
					// gives 200.
					int x = Math.max(0, Math.min(touchRow.menuWidth(), startScroll - (int) dx));
					touchRow.scrollTo(x, 0);
				}
				return swiping;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A tap or vertical scroll that never became a swipe is left to the list.
				if (!swiping) return false;
				swiping = false;
				// More than half shown snaps open: with a 200 px menu, a scroll of 101 opens and
				// 100 closes.
				boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
				touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
				openRow = open ? touchRow : null;
				if (onSwipeListener != null) onSwipeListener.onSwipeEnd(touchRow.position);
				return true;
		}
		// Other actions, such as extra pointers going down, are claimed exactly while a swipe is
		// under way.
		return swiping;
	}

	/** A list row: the adapter's view, with the menu laid out past its right edge. */
	private class Row extends ViewGroup {
		View content;
		final LinearLayout menuView;
		final SwipeMenu menu;
		int position;

		Row(Context context) {
			super(context);
			menu = new SwipeMenu(context);
			if (menuCreator != null) menuCreator.create(menu);
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(context);
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				button.setTextColor(item.titleColor);
				// A size of 0 or less keeps the TextView's default text size.
				if (item.titleSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setBackgroundDrawable(item.background);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes this row before the listener runs; position is read at click
						// time, so a recycled row reports its current position.
						scrollTo(0, 0);
						openRow = null;
						if (onMenuItemClickListener != null)
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		/**
		 * Sum of the item widths, recomputed on every call; items left at width 0 add nothing.
		 */
		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.items) width += item.width;
			return width;
		}

		void setContent(View view) {
			// Skips re-adding when the adapter returned the recycled view; the content always goes
			// to index 0, under the menu.
			if (content != view) {
				if (content != null) removeView(content);
				content = view;
				addView(view, 0);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// A positive fixed layout height is honoured; match_parent, wrap_content or missing
			// params let the content choose its own height.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			int height = content.getMeasuredHeight();
			// The menu gets the content's height so its buttons fill the row.
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// The row reports only the list's width; the menu lies outside it and shows only when
			// the row is scrolled.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, r - l, b - t);
			// Placed just past the right edge, so scrollTo(menuWidth) brings it fully into view
			// while the content slides out to the left.
			menuView.layout(r - l, 0, r - l + menuWidth(), b - t);
		}
	}

	/** Wraps the caller's adapter so each of its views sits in a Row. */
	private class RowAdapter extends android.widget.BaseAdapter {
		final ListAdapter adapter;

		RowAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		/**
		 * Observers go straight to the wrapped adapter, so its change notifications reach the
		 * list.
		 */
		@Override
		public void registerDataSetObserver(android.database.DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled Row keeps its old content, which is offered back to the wrapped adapter
			// as convertView.
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.setContent(adapter.getView(position, row.content, parent));
			// If the open row is reused for another position, it no longer counts as open.
			if (row == openRow && row.position != position) openRow = null;
			row.position = position;
			// Any other row is shown closed, so a recycled view never appears with a stale menu
			// open.
			if (row != openRow) row.scrollTo(0, 0);
			return row;
		}
	}
}
