package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's check box, used in layouts by its full name.
 */
public class CheckBox extends android.widget.CheckBox {

	public CheckBox(Context context) {
		super(context);
	}

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
