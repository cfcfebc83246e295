package com.cyraro.weixiao30.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header rows (the view types the adapter calls pinned) stay at the top
 * while their section scrolls under them; the next header pushes the pinned one away.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/** @return true for the view type of section header rows */
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private PinnedSectionListAdapter pinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	private boolean isPinned(PinnedSectionListAdapter pinned, int position) {
		int type = getAdapter().getItemViewType(position);
		return type >= 0 && pinned.isItemViewTypePinned(type);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Runs when the data or size changes: the header copy is made again.
		pinnedView = null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		PinnedSectionListAdapter pinned = pinnedAdapter();
		int first = getFirstVisiblePosition();
		if (pinned == null || getChildCount() == 0) {
			return;
		}
		int section = first;
		while (section >= 0 && !isPinned(pinned, section)) {
			section--;
		}
		// The header itself showing whole at the top needs no copy.
		if (section < 0 || section == first && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			pinnedView = getAdapter().getView(section, null, this);
			pinnedPosition = section;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(pinned, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight()) {
					offset = top - pinnedView.getHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, width, pinnedView.getHeight());
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
