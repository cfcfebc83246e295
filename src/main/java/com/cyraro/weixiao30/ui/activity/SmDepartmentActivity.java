/*
 * Shows the smdeparment layout under the title 教育部 and adds a white 管理 text button to the right of
 * the toolbar; its clicks go to this activity's onClick.
 */
package com.cyraro.weixiao30.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public  class SmDepartmentActivity extends BaseOneActivity implements View.OnClickListener{

    private TextView bt_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smdeparment);
        initivew();
    }

    private void initivew() {
        toolbar.setTitle("教育部");
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // onClick matches the button by the id tv_toolbar_textview, so that id has to stay on the
        // root view of toolbar_textview.
        bt_complete =(TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview,null);
        Toolbar.LayoutParams lp=getLpToolbarRight(45,35);
        bt_complete.setText("管理");
        toolbar.addView(bt_complete,lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_toolbar_textview:
                break;
        }
    }
}
