/*
 * Adds a toolbar to the layout as soon as the content view is set, with an optional back arrow and
 * an opt-in banner that reports lost connectivity. Subclasses add toolbar widgets through the
 * addViewToToolbar hook and the three LayoutParams helpers. They can take over the back arrow with
 * onMyClickHome; if they do not, the arrow closes the activity.
 */
package com.cyraro.weixiao30.global.base;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.ui.UIUtils;

/**
 * 拥有一个按键的Activiy
 */
public class BaseOneActivity extends BaseActivity {
    protected Toolbar toolbar;
    /**
     * This is read only inside initToolBar, so setVisibleBack must be called before setContentView
     * to have any effect.
     */
    protected boolean isVisibleBack = true;
    private TextView tv_activity_hint;
    private boolean isSetNetHint = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must contain a Toolbar with id id_toolbar, because initToolBar uses it
        // without a null check.
        initToolBar();
    }

    protected void setVisibleBack(boolean isVisibleBack) {
        this.isVisibleBack = isVisibleBack;
    }

    protected void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (isVisibleBack)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        else
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Runs after setSupportActionBar, so views that subclasses add go onto a toolbar that is
        // already acting as the action bar.
        addViewToToolbar();
        tv_activity_hint = (TextView) findViewById(R.id.tv_activity_hint);
        // The hint view is optional, and layouts without it skip every hint update.
        if (tv_activity_hint != null)
            tv_activity_hint.setVisibility(View.GONE);
    }

    protected void addViewToToolbar() {

    }

    @Override
    public void onMyNetState(int state) {
        super.onMyNetState(state);
        setNetHint(state);
    }


    // 是否设置了网络提示，默认不设置
    protected void setIsSetNetHint(boolean isSetNetHint) {
        this.isSetNetHint = isSetNetHint;
    }

    // 设置网络提示
    protected void setNetHint(int state) {
        // State 1 shows the network-unavailable banner and any other state hides it; nothing
        // changes unless setIsSetNetHint(true) was called first.
        if (isSetNetHint) {
            if (state == 1) {
                if (tv_activity_hint != null) {
                    tv_activity_hint.setVisibility(View.VISIBLE);
                    tv_activity_hint.setText("网络连接不可用");
                }
            } else {
                if (tv_activity_hint != null)
                    tv_activity_hint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按右键才使用的对齐方式
     */
    protected Toolbar.LayoutParams getLpToolbarRight(int width, int height) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Gravity.RIGHT);
        setWidthHeight(width, height, params);
        return params;
    }

    /**
     * 按左键才使用的对齐方式
     */
    protected Toolbar.LayoutParams getLpToolbarLeft(int width, int height) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Gravity.LEFT);
        setWidthHeight(width, height, params);
        return params;
    }

    /**
     * 居中对齐方式
     */
    protected Toolbar.LayoutParams getLpToolbarCenter(int width, int height) {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Gravity.CENTER);
        setWidthHeight(width, height, params);
        return params;
    }

    private void setWidthHeight(int width, int height, Toolbar.LayoutParams params) {
        // Positive sizes are dp and get converted to pixels; 0 and negative values such as
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) pass through unchanged.
        if (width > 0)
            params.width = UIUtils.dip2px(this, width);
        else
            params.width = width;
        if (height > 0)
            params.height = UIUtils.dip2px(this, height);
        else
            params.height = height;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!onMyClickHome()) {
                // 0 equals Activity.RESULT_CANCELED, so a caller waiting on a result sees a
                // cancel.
                setResult(0);
                finish();
            }
        }
        // Super is called whether or not the activity finished.
        return super.onOptionsItemSelected(item);
    }

    // 自己用的click 用完需要重写
    public boolean onMyClickHome() {
        return false;
    }
}
