/*
 * Collects a no-review question and answer for a class being created, then starts
 * CreateClassActivity with them plus the class name, status, year and logo received as intent
 * extras, and finishes. The Done button forwards only once both fields are non-empty, while Back
 * and the toolbar home action forward at once with the values last captured by Done. The incoming
 * class values are passed through unchanged under id_class_question_* keys.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

public class ClassQuestionActivity extends BaseOneActivity implements View.OnClickListener {
    private TextView bt_complete;
    private EditText new_create_edit_class_quection_name,new_create_edit_class_question_ok;
    /**
     * The four class_question_new_* values are only copied from the incoming extras and sent back
     * out; class_question_name and class_question_ok stay null until Done is pressed.
     */
    private String class_question_name,class_question_ok,class_question_new_name,class_question_new_status,class_question_new_year,class_question_new_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createquestion);
        initview();
    }

    private void initview() {
        toolbar.setTitle("设置免审问题");
        Intent i=getIntent();
        class_question_new_name=i.getStringExtra("create_class_type_name");
        class_question_new_status=i.getStringExtra("create_class_type_status");
        class_question_new_year=i.getStringExtra("create_class_type_year");
        class_question_new_logo=i.getStringExtra("create_class_type_logo");
        new_create_edit_class_quection_name=(EditText)findViewById(R.id.new_create_edit_class_quection_name);
        new_create_edit_class_question_ok=(EditText)findViewById(R.id.new_create_edit_class_question_ok);

    }
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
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
            //完成按钮
            case R.id.tv_toolbar_textview:
                // The fields are read only here, so Back and home send the text from the last Done
                // press, or null if Done was never pressed.
                class_question_name=new_create_edit_class_quection_name.getText().toString();
                class_question_ok=new_create_edit_class_question_ok.getText().toString();
                // A field of only spaces passes both checks. The answer is checked only after the
                // question passes, so with both empty the question's toast shows.
                if(!class_question_name.equals("")&&class_question_name.length()>0){
                    if(!class_question_ok.equals("")&&class_question_ok.length()>0){
                        Intent i=new Intent();
                        i.putExtra("id_class_question_name",class_question_name);
                        i.putExtra("id_class_question_ok",class_question_ok);
                        i.putExtra("id_class_question_new_name",class_question_new_name);
                        i.putExtra("id_class_question_status",class_question_new_status);
                        i.putExtra("id_class_question_year",class_question_new_year);
                        i.putExtra("id_class_question_logo",class_question_new_logo);
                        System.out.println("============================"+class_question_new_status+class_question_new_year+class_question_new_logo);
                        // Starts a new CreateClassActivity and finishes this one instead of
                        // returning a result, so the receiver reads these values from its
                        // launching intent.
                        i.setClass(this,CreateClassActivity.class);
                        startActivity(i);
                        finish();
                    }else CommonUtil.showToast(ClassQuestionActivity.this,"免审答案不能为空！");
                }else CommonUtil.showToast(ClassQuestionActivity.this,"免审问题不能为空！");
                break;
        }
    }
     @Override
    public void onBackPressed() {
         // Same extras and target as the Done path, but without the non-empty checks.
         Intent i=new Intent();
         i.putExtra("id_class_question_name",class_question_name);
         i.putExtra("id_class_question_ok",class_question_ok);
         i.putExtra("id_class_question_new_name",class_question_new_name);
         i.putExtra("id_class_question_status",class_question_new_status);
         i.putExtra("id_class_question_year",class_question_new_year);
         i.putExtra("id_class_question_logo",class_question_new_logo);
         System.out.println("============================"+class_question_new_status+class_question_new_year+class_question_new_logo);
         i.setClass(this,CreateClassActivity.class);
         startActivity(i);
         finish();
    }

    @Override
    public boolean onMyClickHome() {
        // Mirrors onBackPressed so the toolbar home action leads to the same screen with the same
        // extras.
        Intent i=new Intent();
        i.putExtra("id_class_question_name",class_question_name);
        i.putExtra("id_class_question_ok",class_question_ok);
        i.putExtra("id_class_question_new_name",class_question_new_name);
        i.putExtra("id_class_question_status",class_question_new_status);
        i.putExtra("id_class_question_year",class_question_new_year);
        i.putExtra("id_class_question_logo",class_question_new_logo);
        System.out.println("============================"+class_question_new_status+class_question_new_year+class_question_new_logo);
        i.setClass(this,CreateClassActivity.class);
        startActivity(i);
        finish();
        return true;
    }
}
