/*
 * Adds a toolbar layer to BaseActivity: after the layout-ID setContentView it binds
 * R.id.id_toolbar as the support action bar, shows or hides the up arrow by isVisibleBack, calls
 * addViewToToolbar, and hides the optional tv_activity_hint. Network changes arriving through
 * onMyNetState put a "network unavailable" message in that hint only after setIsSetNetHint(true).
 * A home click finishes with RESULT_CANCELED unless onMyClickHome returns true. The getLpToolbar
 * helpers build toolbar layout params from sizes given in dp.
 */
package com.cyraro.weixiao30.ui.base;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.utils.ui.UIUtils;

/**
 * 注意点
 * 1.过程中添加网络类型改变结束使用过程
 */
public class BaseOneActivity extends BaseActivity {

    //主要类
    protected Toolbar toolbar;             //工具条


    /**
     * 变量类
     */

    protected boolean isVisibleBack = true;
    /**
     * False by default, so the hint view stays hidden unless a subclass opts in.
     */
    private boolean isSetNetHint = false;           //是否主要设置网络类改变的提示


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload builds the toolbar; activities that pass a View directly get no
        // toolbar setup.
        initToolBar();
    }

    /**
     * Read only inside initToolBar, so it must be called before setContentView to take effect.
     */
    protected void setVisibleBack(boolean isVisibleBack){
        this.isVisibleBack = isVisibleBack;
    }
    /**
     * 初始化ToolBar
     */
    protected void initToolBar() {
        // The layout has to contain id_toolbar; without it toolbar is null and the next line
        // throws.
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);
        // Setting the support action bar first is what lets getSupportActionBar() below return a
        // value.
        setSupportActionBar(toolbar);  //此处必须要这样设置,否则接下来无法获取到Menu
        if (isVisibleBack) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Subclasses add their views here, after the toolbar has become the action bar.
        addViewToToolbar();
        tv_activity_hint = (TextView) findViewById(R.id.tv_activity_hint);
        // The hint view is optional per layout, so every use of it checks for null.
        if (tv_activity_hint != null) {
            tv_activity_hint.setVisibility(View.GONE);
        }
    }

    protected void addViewToToolbar(){}


    /**
     * 控件类
     */
    private TextView tv_activity_hint;      //提示


    /**
     * 网络类型改变接口，该接口写在基类好处在于现在在所有界面都可以添加该接口
     *
     * @param state
     */
    @Override
    public void onMyNetState(int state) {
        super.onMyNetState(state);
        setNetHint(state);
    }

    protected void setIsSetNetHint(boolean isSetNetHint){
        this.isSetNetHint = isSetNetHint;
    }

    protected void setNetHint(int state){
        if (isSetNetHint){
            // Example: with the hint enabled, NET_STATE_NO_CONNECTION shows the text and any other
            // state hides it; with the hint off, nothing changes.
            if (state == Constant.NET_STATE_NO_CONNECTION) {
                if (tv_activity_hint != null) {
                    tv_activity_hint.setVisibility(View.VISIBLE);
                    tv_activity_hint.setText("网络连接不可用");
                }
            }else{
                if (tv_activity_hint != null) {
                    tv_activity_hint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Example: getLpToolbarRight(40, -2) gives a width of 40dp converted to pixels and a height of
     * -2 passed through unchanged.
     */
    protected Toolbar.LayoutParams getLpToolbarRight(int widthDp,int heightDp){
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.RIGHT);
        setWidthHeight(widthDp,heightDp,lp);
        return  lp;
    }


    protected Toolbar.LayoutParams getLpToolbarLeft(int widthDp,int heightDp){
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.LEFT);
        setWidthHeight(widthDp,heightDp,lp);
        return  lp;
    }

    protected Toolbar.LayoutParams getLpToolbarCenter(int widthDp,int heightDp){
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.CENTER);
        setWidthHeight(widthDp,heightDp,lp);
        return  lp;
    }

    private void setWidthHeight(int widthDp,int heightDp,Toolbar.LayoutParams lp){
        if (widthDp > 0){
            // Only positive values are converted, so 0 and negative constants such as MATCH_PARENT
            // (-1) and WRAP_CONTENT (-2) are kept as they are.
            lp.width = UIUtils.dip2px(this,widthDp);
        }else{
            lp.width = widthDp;

        }
        if (heightDp >0){
            lp.height = UIUtils.dip2px(this,heightDp);
        }else{
            lp.height = heightDp;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // A true return means the subclass handled the click itself; otherwise the activity
            // closes as cancelled. super is called in both cases.
            if (!onMyClickHome()){
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    public boolean onMyClickHome(){
        return false;
    }

}
