/*
 * Draws a vertical picker that shows up to seven rows of adapter items around a centre row framed
 * by two lines, and turns it with vertical drags. During a gesture the finger's movement builds up
 * in scrollOffset. Each time that offset passes half a row, setCurrentItem steps one item and the
 * offset is pulled back by a whole row, so the text follows the finger while the current index
 * moves. setCurrentItem wraps or clamps the index and tells change listeners only when the index
 * really changes. Scroll listeners hear when each gesture starts and ends, and lifting the finger
 * snaps the offset back to zero.
 */
package com.cyraro.weixiao30.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A turning wheel of the adapter's items: the middle row, between two lines and followed by the
 * label, is the current item. Dragging turns it; a cyclic wheel wraps from the last item to the
 * first.
 */
public class WheelView extends View {

	/**
	 * This is the number of rows the view asks room for. onDraw paints one extra row above and one
	 * below, so rows sliding in during a drag are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	/**
	 * Holds the vertical shift of every row in pixels during a drag. onTouchEvent keeps it within
	 * half a row either way.
	 */
	private float scrollOffset;
	private float lastY;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Pulls currentItem back to the last index when the new adapter is shorter. An empty
		// adapter leaves it at 0.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Example with count 10: on a cyclic wheel, index -1 gives (-1 + 10) % 10 = 9 and index 12
		// gives 2. On a non-cyclic wheel the same values clamp to 0 and 9.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		// Listeners fire only on a real change and receive the old and new index. The redraw below
		// happens either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private float itemHeight() {
		// Row height is twice the text size. At scaledDensity 2 the 18sp text is 36 px, so rows
		// are 72 px and onMeasure asks for 360 px plus padding.
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		// The cast applies to the text width before the doubling.
		int width = (int) textPaint.measureText("0000") * 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// ascent is negative, so this is the distance from the baseline to the text's vertical
		// middle. Subtracting it puts the middle of each row's text on that row's y.
		float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
		// VISIBLE_ITEMS / 2 is 2, so i runs from -3 to 3. On a non-cyclic wheel, rows past either
		// end are skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			textPaint.setColor(i == 0 ? 0xFF222222 : 0xFF999999);
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight + scrollOffset - baseline, textPaint);
		}
		if (label != null) {
			textPaint.setColor(0xFF222222);
			float textWidth = textPaint.measureText(adapter.getItem(currentItem));
			// Text is drawn centre-aligned. Adding half the item's width and half the label's
			// width puts the label 4 px to the right of the current item's text.
			canvas.drawText(label, centerX + textWidth / 2 + textPaint.measureText(label) / 2 + 4,
					centerY - baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Stops scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				float itemHeight = itemHeight();
				// With 72 px rows, an offset of 40 is past 36, so it becomes -32 and the previous
				// item becomes current. The loops also cover one move that spans several rows.
				while (scrollOffset > itemHeight / 2) {
					scrollOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (scrollOffset < -itemHeight / 2) {
					scrollOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The offset never exceeds half a row, so resetting it to zero lands exactly on
				// the current item.
				scrollOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
				break;
		}
		// Every event is consumed, including ones not handled above, so the rest of the gesture
		// keeps coming to this view.
		return true;
	}
}
