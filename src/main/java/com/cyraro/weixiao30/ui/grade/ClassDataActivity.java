/*
 * Sets up a class profile screen: it titles the toolbar and looks up the views for class name,
 * enrolment year, description and the two question labels. It assigns no text and attaches no
 * listeners, and its onClick does nothing, so the screen shows only what the classdata layout
 * itself defines.
 */
package com.cyraro.weixiao30.ui.grade;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

//班级资料
public class ClassDataActivity extends BaseOneActivity implements View.OnClickListener{

    private LinearLayout class_data_layout_first;//班级资料
    private TextView new_create_text_data_class_name;//班级名称
    private TextView new_create_text_data_year;//入学时间
    private TextView new_create_text_data_miaosu;//描述语
    private TextView tell_me_question;//问题
    private TextView please_tell_my_question;//问题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classdata);
        initview();

    }

    /**
     * The fields keep their view references, but no value is written to them here.
     */
    private void initview() {
        toolbar.setTitle("班级资料");
        //班级名称
        new_create_text_data_class_name = (TextView) findViewById(R.id.new_create_text_data_class_name);
        //入学时间
        new_create_text_data_year = (TextView) findViewById(R.id.new_create_text_data_year);
        //班级描述
        new_create_text_data_miaosu = (TextView) findViewById(R.id.new_create_text_data_miaosu);
        class_data_layout_first = (LinearLayout) findViewById(R.id.class_data_layout_first);
        tell_me_question=  (TextView) findViewById(R.id.tell_me_question);
        please_tell_my_question = (TextView) findViewById(R.id.please_tell_my_question);
    }

    /**
     * The body is empty, and no view is registered with this listener.
     */
    public void onClick(View v) {
    }
}
