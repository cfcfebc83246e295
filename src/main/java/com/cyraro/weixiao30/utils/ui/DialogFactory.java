/*
 * Builds the app's dialogs: a SpotsDialog for loading, plus confirm and hint dialogs that inflate
 * R.layout.utils_dialog and fill its title, message and two buttons through setButton. They differ
 * in who closes the dialog: confirm buttons dismiss it before calling optional listeners, while
 * hint buttons pass the dialog to MyClick and leave closing to it. Every dialog is returned
 * unshown.
 */
package com.cyraro.weixiao30.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.view.SpotsDialog;

/**
 * 常用对话框：加载中、确认（标题、内容、取消和确定）、提示（内容和一到两个按钮）
 */
public class DialogFactory {

    public interface MyClick {
        void onClick(Dialog dialog);
    }

    public static SpotsDialog getLoadingDialog(Context context, String message, boolean cancelable) {
        SpotsDialog dialog = new SpotsDialog(context, message);
        dialog.setCancelable(cancelable);
        // One flag controls both back-key and outside-touch cancelling.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * 点任一按钮都先关闭对话框，再调用对应的监听（可以为 null）
     */
    public static Dialog getConfirmDialog(Context context, String title, String message, String cancelText,
                                          String okText, final View.OnClickListener cancelListener,
                                          final View.OnClickListener okListener) {
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.utils_dialog, null);
        ((TextView) view.findViewById(R.id.utils_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.utils_dialog_message)).setText(message);
        setButton(view, R.id.utils_dialog_left, cancelText, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Listeners receive the clicked button view, not the dialog.
                if (cancelListener != null) cancelListener.onClick(v);
            }
        });
        setButton(view, R.id.utils_dialog_right, okText, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) okListener.onClick(v);
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 没有标题的提示框；按钮文字为空时不显示该按钮，颜色为 0 时用默认颜色。
     * 对话框由 MyClick 自己决定是否关闭。
     */
    public static Dialog getHintDialog(Context context, String message, String leftText, final MyClick leftClick,
                                       int leftColor, String rightText, final MyClick rightClick, int rightColor,
                                       boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.utils_dialog, null);
        view.findViewById(R.id.utils_dialog_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.utils_dialog_message)).setText(message);
        setButton(view, R.id.utils_dialog_left, leftText, leftColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the confirm dialog, there is no null check here, so MyClick must be
                // non-null whenever its button text is non-empty; with empty text the button is
                // hidden and never clicked.
                leftClick.onClick(dialog);
            }
        });
        setButton(view, R.id.utils_dialog_right, rightText, rightColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick.onClick(dialog);
            }
        });
        dialog.setContentView(view);
        // setCancelable(false) also blocks outside-touch cancelling; with true, outside touches
        // keep the dialog's default.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private static void setButton(View view, int id, String text, int colorRes, View.OnClickListener listener) {
        TextView button = (TextView) view.findViewById(id);
        // Empty or null text hides the button and attaches no listener.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (colorRes != 0) {
            // colorRes must be a colour resource id, not a colour value; a raw ARGB value fails
            // the resource lookup.
            button.setTextColor(view.getResources().getColor(colorRes));
        }
        button.setOnClickListener(listener);
    }
}
