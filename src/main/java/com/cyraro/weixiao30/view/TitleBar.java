/*
 * A reusable title bar that inflates a layout with a back image button, a left text, a title and a
 * right text, and wires up their clicks. Both left views share one cancel listener that falls back
 * to finishing the host activity, while the right text falls back to showing a toast. Setters
 * return the bar itself so callers can chain them, and getters expose the inner views and their
 * resource ids.
 */
package com.cyraro.weixiao30.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;

/**
 * 通用titlebar
 */
public class TitleBar extends RelativeLayout {
    /**
     * Handler shared by both left views; while it is null, a tap finishes the activity.
     */
    private View.OnClickListener cancelClickListener;
    /**
     * Handler for the right text; while it is null, a tap only shows a toast.
     */
    private View.OnClickListener nextClickListener;
    private RelativeLayout titleBarView;
    private Context mcontext;
    private ImageButton imb_cancel;
    private TextView tv_cancel;
    private TextView tv_title;
    private TextView tv_next;
    protected Typeface TEXT_TYPE;
    /**
     * Host activity, obtained by casting the constructor's context; the default left click
     * finishes it.
     */
    private Activity activity;
    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors. The context must be an Activity, because it is cast
     * directly and any other context makes the cast throw.
     */
    private void initView(Context context) {
        this.mcontext = context;
        activity = (Activity) context;
        // Inflated with no parent, so the layout root's own params are not applied; the params set
        // after addView make it full width and as tall as its content.
        titleBarView = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.view_titile_bar, null);
        addView(titleBarView);
        titleBarView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imb_cancel = (ImageButton) titleBarView.findViewById(R.id.title_bar_return);
        tv_cancel = (TextView) titleBarView.findViewById(R.id.title_bar_cancel);
        tv_title = (TextView) titleBarView.findViewById(R.id.title_bar_title);
        tv_next = (TextView) titleBarView.findViewById(R.id.title_bar_next);
        // The text view and the image button run the same logic, so whichever left view is visible
        // behaves the same way.
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                } else {
                    activity.finish();
                }
            }
        });
        imb_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                } else {
                    activity.finish();
                }
            }
        });
        tv_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nextClickListener != null) {
                    nextClickListener.onClick(v);
                } else {
                    Toast.makeText(mcontext, "请设置下一步的点击事件", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 设置标题
    public TitleBar setTitle(String title) {
        // A null or empty title leaves the previous text in place and shows a toast instead.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            Toast.makeText(mcontext, "标题设置错误", Toast.LENGTH_SHORT).show();
        }
        return this;
    }

    // 设置左边的文字
    public TitleBar setLeftText(String leftText) {
        // Switches the left side from the image button to the text view; with empty text, the view
        // keeps whatever text it already had.
        imb_cancel.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(leftText)) {
            tv_cancel.setText(leftText);
        }
        return this;
    }

    // 设置左边的文字和点击事件
    public TitleBar setLeftText(String leftText, OnClickListener leftOnClickListener) {
        // The order of these two calls does not matter: one sets the text and visibility, and the
        // other only stores the listener.
        setLeftText(leftText);
        setLeftText(leftOnClickListener);
        return this;
    }

    /**
     * Hides both left views, so neither the listener nor the finish fallback can be reached until
     * a setter shows one again.
     */
    public TitleBar setleftGone() {
        if (imb_cancel != null)
            imb_cancel.setVisibility(View.GONE);
        if (tv_cancel != null)
            tv_cancel.setVisibility(View.GONE);
        return this;
    }

    // 左边的点击事件
    public TitleBar setLeftText(OnClickListener leftOnClickListener) {
        // Only stores the listener and changes no visibility; passing null restores the finish
        // fallback.
        this.cancelClickListener = leftOnClickListener;
        return this;
    }

    // 设置右边的文字
    public TitleBar setRightText(String rightText) {
        tv_next.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(rightText)) {
            tv_next.setText(rightText);
        }
        return this;
    }

    // 设置右边的文字和点击事件
    public TitleBar setRightText(String rightText, OnClickListener rightOnClickListener) {
        setRightText(rightText);
        setRightText(rightOnClickListener);
        return this;
    }

    // 右边的点击事件
    public TitleBar setRightText(OnClickListener rightOnClickListener) {
        // Unlike the left listener setter, this also makes the right text visible.
        nextClickListener = rightOnClickListener;
        tv_next.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 隐藏右边文本
     */
    public TitleBar hideRight() {
        tv_next.setVisibility(View.GONE);
        return this;
    }

    /**
     * Returns the resource id rather than the view, for callers that match clicks by id.
     */
    public int getRightTextID() {
        return R.id.title_bar_next;
    }

    public int getLeftTextID() {
        return R.id.title_bar_cancel;
    }

    public int getLeftImageButtonID() {
        return R.id.title_bar_return;
    }

    public TextView getRightText() {
        return tv_next;
    }

    public TextView getLeftText() {
        return tv_cancel;
    }

    public ImageButton getLeftImageButton() {
        return imb_cancel;
    }
}
