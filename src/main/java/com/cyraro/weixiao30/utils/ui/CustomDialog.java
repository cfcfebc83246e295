/*
 * A Dialog that always uses the Theme_CustomDialog style, so callers only pass a context.
 */
package com.cyraro.weixiao30.utils.ui;

import android.app.Dialog;
import android.content.Context;

import com.cyraro.weixiao30.R;

/**
 * 自定义样式（无标题、透明背景）的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
    }
}
