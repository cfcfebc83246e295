/*
 * Shows a homework detail screen built from the no_homework layout, whose bottom bar opens
 * Submit_HomeWorkActivity. onCreate sets the layout, then InitView titles the toolbar and hooks
 * the bar to onClick, which starts the submit page.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 作业详情
 */

public class No_HomeWorkDeatilActivtiy extends BaseOneActivity implements View.OnClickListener {
    private LinearLayout no_homework_buttom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_homework);
        // InitView must run after setContentView, because findViewById looks up no_homework_buttom
        // in the layout that call just set.
        InitView();
    }

    private  void  InitView(){
        toolbar.setTitle("作业详情");
        no_homework_buttom = (LinearLayout) findViewById(R.id.no_homework_buttom);
        no_homework_buttom.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.no_homework_buttom://点击进入提交作业页面
                Intent i = new Intent();
                i.setClass(No_HomeWorkDeatilActivtiy.this,Submit_HomeWorkActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }

    }
}
