/*
 * Places visible children in lines from left to right and wraps to a new line when the next child
 * would pass the right padding edge. onMeasure and onLayout apply the same wrapping rule, one to
 * size the layout and one to place the children, so the two must stay in step. A line is as tall
 * as its tallest child, and gone children take no space.
 */
package com.cyraro.weixiao30.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when one no longer fits.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an unspecified width there is no limit, so all children stay on one line.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			// Each child is measured against the whole width minus padding, not the space left on
			// its line.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The first child of a line never wraps, even when wider than maxWidth. With maxWidth
			// 300 and children 120, 120 and 100, the third would reach 340 and so starts line two.
			if (bounded && x > 0 && x + w > maxWidth) {
				y += lineHeight;
				x = 0;
				lineHeight = 0;
			}
			x += w;
			width = Math.max(width, x);
			lineHeight = Math.max(lineHeight, h);
		}
		// The width is the widest line and the height the sum of line heights, each adjusted to
		// the specs by resolveSize.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Same rule in padded coordinates: x starts at the left padding and maxWidth stops at
			// the right padding, so the limit matches onMeasure's.
			if (x > getPaddingLeft() && x + w > maxWidth) {
				y += lineHeight;
				x = getPaddingLeft();
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
