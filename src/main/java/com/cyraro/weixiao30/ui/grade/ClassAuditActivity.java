/*
 * Lets a class manager choose how new members are vetted, using three rows. Each row, when tapped,
 * marks its own check image and clears the other two. The teacher-review row and the no-review row
 * return RESULT_OK, with their label under the key "result", and then close the screen. The
 * question row instead opens ClassQuestionActivity; it sets no result and does not finish, so this
 * screen stays on the back stack.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class ClassAuditActivity extends BaseOneActivity implements View.OnClickListener{
    private LinearLayout class_audit_teacher;
    private LinearLayout class_audit_question;
    private LinearLayout class_audit_no;
    private ImageView img_chck_add_techer;
    private ImageView img_chck_my_question;//问题
    private ImageView img_chck_my_no;//不需要
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit);
        initview();
    }

    private void initview() {
        // This uses Activity.setTitle, unlike the other screens, which call toolbar.setTitle.
        setTitle("成员审核方式");
        class_audit_teacher = (LinearLayout) findViewById(R.id.class_audit_teacher);
        class_audit_question = (LinearLayout) findViewById(R.id.class_audit_question);
        class_audit_no = (LinearLayout) findViewById(R.id.class_audit_no);
        img_chck_add_techer = (ImageView) findViewById(R.id.img_chck_add_techer);
        img_chck_my_question = (ImageView) findViewById(R.id.img_chck_my_question);
        img_chck_my_no = (ImageView) findViewById(R.id.img_chck_my_no);
        class_audit_teacher.setOnClickListener(this);
        class_audit_question.setOnClickListener(this);
        class_audit_no.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.class_audit_teacher://老师审核方式
                // The check marks are redrawn just before finish, so they show only for a moment.
                img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_selected);
                img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
                Intent resultIntent1 = new Intent();
                Bundle bundle1 = new Bundle();
                // The only data returned is the display label itself, so a reader of this result
                // must compare against these exact Chinese strings.
                bundle1.putString("result", "老师审核");
                resultIntent1.putExtras(bundle1);
                setResult(Activity.RESULT_OK,resultIntent1);
                finish();
                break;
            case R.id.class_audit_question://问题审核方式
                img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_selected);
                img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
                Intent i = new Intent();
                // This uses startActivity rather than startActivityForResult, so nothing
                // ClassQuestionActivity produces comes back to this screen.
                i.setClass(ClassAuditActivity.this, ClassQuestionActivity.class);
                startActivity(i);
                break;
            case R.id.class_audit_no://不需要审核
                img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_selected);
                Intent resultIntent0 = new Intent();
                Bundle bundle0 = new Bundle();
                // Same pattern as the teacher case; only the label string differs.
                bundle0.putString("result", "不需要审核");
                resultIntent0.putExtras(bundle0);
                setResult(Activity.RESULT_OK, resultIntent0);
                finish();
                break;
        }
    }
}
