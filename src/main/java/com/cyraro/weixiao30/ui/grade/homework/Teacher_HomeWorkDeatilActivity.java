/*
 * Teacher's homework detail screen that sets its title and opens SubmitDetailActivity when
 * teacher_homework_submit_layout is tapped.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class Teacher_HomeWorkDeatilActivity extends BaseOneActivity implements View.OnClickListener {
    private LinearLayout teacher_homework_submit_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_homework);
        InitView();
    }
    private void InitView(){
        toolbar.setTitle("作业详情");
        teacher_homework_submit_layout = (LinearLayout)findViewById(R.id.teacher_homework_submit_layout);
        teacher_homework_submit_layout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.teacher_homework_submit_layout:
                // Explicit intent with no extras, so SubmitDetailActivity gets no homework
                // identifier from here.
                Intent i = new Intent();
                i.setClass(this, SubmitDetailActivity.class);
                startActivity(i);
                break;
        }
    }
}
