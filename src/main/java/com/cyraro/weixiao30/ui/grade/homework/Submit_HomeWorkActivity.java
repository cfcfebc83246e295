/*
 * Homework submission screen that sets its title and adds a white 提交 (submit) text button at the
 * toolbar's right, whose clicks are sent to onClick.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class Submit_HomeWorkActivity extends BaseOneActivity implements View.OnClickListener{

    private TextView bt_complete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_homework);
        InitView();
    }

    private void InitView(){
        toolbar.setTitle("提交作业");

    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("提交");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The switch has no cases, so a click on the submit button has no effect.
        switch (v.getId()){
        }
    }
}
