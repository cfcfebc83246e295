package com.cyraro.weixiao30.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the article screens; they declare it but refresh and load more through
 * PtrFrameLayout and DobList, so it is a plain ListView.
 */
public class XListView extends ListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
