package com.cyraro.weixiao30.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tag's label in a TagListView (layout view_tag).
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
