/*
 * A Switch that passes each checked-state change to a single OnChangedListener.
 */
package com.cyraro.weixiao30.Image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * On/off switch reporting each change to its OnChangedListener.
 */
public class WiperSwitch extends Switch {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public WiperSwitch(Context context) {
		super(context);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any OnCheckedChangeListener set earlier. The listener must not be null, because it
	 * is called on every change of checked state.
	 */
	public void SetOnChangedListener(final OnChangedListener listener) {
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.OnChanged(isChecked);
			}
		});
	}
}
