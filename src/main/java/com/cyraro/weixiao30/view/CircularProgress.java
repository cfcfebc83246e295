/*
 * A ProgressBar with no behaviour of its own; both constructors only pass the context and XML
 * attributes on to the platform class.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circle shown while something loads.
 */
public class CircularProgress extends ProgressBar {

	public CircularProgress(Context context) {
		super(context);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
