/*
 * Identity-verification screen: it shows the validation layout with a single EditText and adds a
 * white 完成 button to the toolbar. A tap on 完成 copies the field's current text into validation_num.
 * Nothing else in this class reads that value.
 */
package com.cyraro.weixiao30.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * Description:身份验证填写
 * <p/>
 */
public class ValidationActivity extends BaseOneActivity implements View.OnClickListener {

    private TextView bt_complete;
    private EditText validation_edit_set_friend_name;
    /**
     * Holds the text taken from the field on the most recent 完成 tap; it stays null until the first
     * tap.
     */
    private String validation_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validation);
        initview();

    }

    /**
     * 填写自己身份
     */
    private void initview() {
        toolbar.setTitle("身份验证");
        validation_edit_set_friend_name = (EditText) findViewById(R.id.validation_edit_set_friend_name);
    }

    /**
     * 标题栏的完成按钮
     */
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // onClick matches this button by the id tv_toolbar_textview, so that id has to stay on the
        // root of toolbar_textview.
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("完成");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_toolbar_textview:
                // The text is read at the moment of the tap, so later edits only count after
                // another tap.
                validation_num = validation_edit_set_friend_name.getText().toString();
                break;
        }
    }
}
