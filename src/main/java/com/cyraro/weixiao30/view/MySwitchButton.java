/*
 * A platform Switch that adds no behaviour; its two constructors only hand the context and XML
 * attributes to Switch.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch; callers use setChecked and setOnCheckedChangeListener.
 */
public class MySwitchButton extends Switch {

	public MySwitchButton(Context context) {
		super(context);
	}

	public MySwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
