package com.cyraro.weixiao30.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog: a spinner with a message; setMessage changes the text while it shows.
 */
public class SpotsDialog extends ProgressDialog {

	public SpotsDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
	}
}
