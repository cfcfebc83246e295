package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyraro.weixiao30.view.tagview.FlowLayout;

/**
 * Container whose added labels wrap onto new lines.
 */
public class MyViewGroup extends FlowLayout {

	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
