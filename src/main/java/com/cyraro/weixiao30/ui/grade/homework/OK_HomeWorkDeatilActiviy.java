/*
 * Shows a homework detail screen from the ok_homewrok layout with the toolbar titled 作业详情; it adds
 * no click handling of its own, as its onClick body is empty.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.os.Bundle;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 作业详情
 */

public class OK_HomeWorkDeatilActiviy extends BaseOneActivity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ok_homewrok);
        InitView();
    }

    private  void  InitView(){
        toolbar.setTitle("作业详情");
    }

    @Override
    public void onClick(View view) {
       
    }
}
