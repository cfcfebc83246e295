/*
 * An unmodified platform Switch; both constructors only pass the context and XML attributes to the
 * base class.
 */
package com.cyraro.weixiao30.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch; callers use setChecked and setOnCheckedChangeListener.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
