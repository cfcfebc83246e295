/*
 * Runs the phone-verification and password-setting steps for registering, resetting a password or
 * changing a phone number, with each step a fragment in fl_content. The intent's type extra picks
 * the action and its page extra picks the first step, and both fragments receive the action type
 * in their arguments. After verification, jumpToSetting stores the user and code in public fields
 * and stacks the password fragment on top, so Back returns to verification. getUser_2 gives
 * callers one shared User, created on first use.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.activity.All_AboutActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;

/**
 * 1. 跳转:1.注册 2.忘记密码
 */


public class RegistActivity extends BaseOneActivity {
    /**
     * Page numbers, passed under KEY_PAGE. getFragment switches on them, and their text is the
     * fragment tag.
     */
    public static final int VERIFY_PHONE = 1;
    public static final int SETTING_PASSWORD = 2;
    /**
     * Key for the action in both the intent and the fragment arguments; its values are the
     * VALUE_TYPE_ constants, and registration is the default.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_PAGE = "page";
    public static final int VALUE_TYPE_REGIST = 1;
    public static final int VALUE_TYPE_FORGET_PASSWORD = 2;
    //1注册 2忘记密码 3更改手机号
    public static final int VALUE_TYPE_UPDATE_PHONE = 3;

    public int action_type;//动作类型
    public int page=1;//页面 1验证手机号  ，2设置密码
    private TextView tv_xie_yi;

    public Intent activityIntent;

    public User user;
    public String code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIntent = getIntent();
        action_type = activityIntent.getIntExtra(KEY_TYPE, VALUE_TYPE_REGIST);
        page = activityIntent.getIntExtra(KEY_PAGE, VERIFY_PHONE);

        initView();
        initData();
        initSetUp();
    }

    private void initView() {
        setContentView(R.layout.activity_register);
        tv_xie_yi = (TextView) findViewById(R.id.tv_xie_yi);
    }

    private void initData() {
        getUser_2();
    }

    private void initSetUp() {
        // The agreement link appears only for registration; the other action types hide it.
        if (action_type == VALUE_TYPE_REGIST){
            tv_xie_yi.setText(Html.fromHtml("注册即同意《<u>网笑平台服务协议</u>》"));
            tv_xie_yi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(RegistActivity.this, All_AboutActivity.class);
                    in.putExtra("school_type","four");
                    in.putExtra("school_flag","school_name");
                    in.putExtra("school_url","school_url");
                    startActivity(in);
                }
            });

        }else {
            tv_xie_yi.setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the pages.
        if (fm.findFragmentById(R.id.fl_content) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is tagged with its page number as text, for example "1" for
            // VERIFY_PHONE.
            ft.add(R.id.fl_content, getFragment(page), page+"");
            ft.commit();
        }
    }

    private Fragment getFragment(int which) {
        BaseOneFragment fragment = null;
        // Any value other than the two page constants leaves fragment null, and null is returned.
        switch (which) {
            case VERIFY_PHONE:
                fragment = new VerifyPhoneNumFragment();// 验证手机号
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_TYPE, action_type);
                fragment.setArguments(bundle);
                break;
            case SETTING_PASSWORD:
                fragment = new SettingPasswordFragment();// 设置密码
                bundle = new Bundle();
                bundle.putInt(KEY_TYPE, action_type);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    public User getUser_2(){
        if (user==null){
            user=new User();
        }
        return user;
    }

    /**
     * 完成认证后，输入密码界面
     */
    public void jumpToSetting(User user,String code) {
        this.user=user;
        this.code=code;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added rather than replaced, so the verify fragment stays underneath. The
        // back-stack entry removes the password page on Back.
        ft.add(R.id.fl_content, getFragment(SETTING_PASSWORD), SETTING_PASSWORD+"");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);// 设置切换动画
        ft.addToBackStack(SETTING_PASSWORD+"");
        ft.commit();
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
