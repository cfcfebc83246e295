/*
 * Lets the user pick an identity of teacher, student or parent. A tap writes the matching type
 * code onto the current user in UserManage. In the custom build it also sets the user's unit id to
 * the configured school. It then returns the code as the user_type extra with RESULT_OK and
 * finishes.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 身份选择Acitivty
 * <p/>
 * APPInfoManager.isCustom 是否是定制版本
 */
public class TypeActivity extends BaseOneActivity implements View.OnClickListener {

    private LinearLayout ll_student, ll_teacher, ll_parents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        toolbar.setTitle(getToolbarTitle());
        initView();
    }

    private void initView() {
        ll_student = (LinearLayout) findViewById(R.id.ll_student);
        ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
        ll_parents = (LinearLayout) findViewById(R.id.ll_parents);

        ll_parents.setOnClickListener(this);
        ll_student.setOnClickListener(this);
        ll_teacher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type codes: teacher 10, student 20, parent 30. Only these three views have this
            // listener, so one case always matches.
            case R.id.ll_teacher:
                UserManage.getInstance().getCurrentUser().userType = 10;
                break;
            case R.id.ll_student:
                UserManage.getInstance().getCurrentUser().userType = 20;
                break;
            case R.id.ll_parents:
                UserManage.getInstance().getCurrentUser().userType = 30;
                break;
        }
        // The custom build fixes the school to the configured one. MiddleActivity queues the
        // school and info steps itself and reads the chosen type from this result.
        if ( APPInfoManager.getInstance().isCustom ) {
            // Written in place on the current user object, so code reading UserManage sees the
            // school without this result carrying it.
            UserManage.getInstance().getCurrentUser().unit.unitID = APPInfoManager.getInstance().userSchool;
        }
        Intent intent = new Intent();
        intent.putExtra("user_type", UserManage.getInstance().getCurrentUser().userType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The step counter shows 1 of 2 in the custom build and 1 of 3 otherwise, because the custom
     * build has no separate school step.
     */
    private String getToolbarTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("确认身份");
        if ( APPInfoManager.getInstance().isCustom ) {
            sb.append("(1/2)");
        }else {
            sb.append("(1/3)");
        }
        return sb.toString();
    }
}
