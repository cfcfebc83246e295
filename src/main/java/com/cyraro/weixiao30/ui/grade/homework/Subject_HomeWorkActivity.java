/*
 * Subject screen that sets its content layout and toolbar title; it registers no click listeners
 * itself, and its onClick does nothing.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.os.Bundle;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class Subject_HomeWorkActivity extends BaseOneActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subgect_homework);
        InitView();
    }
    private void InitView(){
        toolbar.setTitle("科目");
    }
    @Override
    public void onClick(View v) {

    }
}
