/*
 * Collects a new password twice and, depending on the "actionType" argument, either registers the
 * account or resets its password through GetData. Server replies come back as NetBackData events
 * on the main thread through EventBus: registration is in onAttach and unregistration in onDetach.
 * On success, the typed password is stored on the host activity's user, which becomes the current
 * user, and a User.Login request follows. The reply to that request sends the user to MainActivity
 * or TypeActivity after a two-second pause. The two text watchers keep isCanClick in step with the
 * fields, and the loading dialog made on the commit click is the one the reply handler later
 * updates and dismisses.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.activity.userinfo.RegistActivity;
import com.cyraro.weixiao30.activity.userinfo.TypeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPasswordFragment extends BaseOneFragment {

    private View rootView;
    private ImageView iv_set_pwd_one_icon;
    private ImageView iv_set_pwd_two_icon;
    private EditText et_set_pwd_one;
    private EditText et_set_pwd_two;
    private TextView bt_commit;
    /**
     * True only when the field edited last passes Validator.isPassword and matches the other
     * field's text; both watchers recompute it on every change.
     */
    private boolean isCanClick;
    /**
     * 4 selects the registration flow and 5 the reset flow; any other value makes the commit click
     * do nothing.
     */
    private int action_type;
    /**
     * A new dialog is made on each accepted commit click; onEventMainThread changes its message
     * and dismisses it.
     */
    private SpotsDialog loadingDialog;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here lets onEventMainThread receive the network replies until onDetach
        // unregisters.
        EventBus.getDefault().register(this);
        // If the key is absent, the default of 4 means the fragment runs the registration flow.
        action_type=getArguments().getInt("actionType",4);
        // Titles are set only when the host is a RegistActivity and the type is 4 or 5.
        if(activity instanceof RegistActivity){
            RegistActivity reActivity= (RegistActivity) activity;
            if(action_type==4){
                reActivity.setToolbarTitle("注册(2/2)");
            }else if(action_type==5){
                reActivity.setToolbarTitle("重置密码");
            }
        }

    }
    /**
     * 网络请求回调
     * @param netBackData 网络请求返回的数据
     */
    public void onEventMainThread(final NetBackData netBackData){
        // Each NetBackData event is matched by its methName, so replies for methods not listed
        // here are ignored.
        if(netBackData.methName.equals("User.Reg")) {
            switch (netBackData.statusCode){
                // On success the password from the first field is copied into the activity's user,
                // so the automatic login uses the password just set.
                case 1:
                    loadingDialog.setMessage("注册成功,开始自动登录");
                    RegistActivity activity= (RegistActivity) getActivity();
                    User user=activity.getUser_2();
                    user.password=et_set_pwd_one.getText().toString();
                    UserManage.getInstance().setCurrentUser(user);
                    // login sends the request only while WXHelper.wxApplication.isLogin is false.
                    login(user);
                    break;
                // 101, 413 and every other non-1 code all close the dialog and show the server's
                // errorText.
                case 101:
                case 413:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(),netBackData.errorText);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(),netBackData.errorText);
            }
        }else if(netBackData.methName.equals("UserPassword.ResetPasswordByMobile")){
            switch (netBackData.statusCode){
                case 1:
                    loadingDialog.setMessage("修改成功,开始自动登录");
                    RegistActivity activity= (RegistActivity) getActivity();
                    User user=activity.getUser_2();
                    user.password=et_set_pwd_one.getText().toString();
                    UserManage.getInstance().setCurrentUser(user);
                    login(user);
                    break;
                // As with registration, 101, 411 and every other failure code close the dialog and
                // show errorText.
                case 101:
                case 411:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(),netBackData.errorText);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(),netBackData.errorText);
            }
        }else if(netBackData.methName.equals("User.Login")){
            switch (netBackData.statusCode) {
                case 1:
                    // Setting the global flag makes any later login call skip sending a second
                    // request.
                    WXHelper.wxApplication.isLogin=true;
                    loadingDialog.setMessage("登录成功");
                    // The activity is captured now because the delayed task needs it after this
                    // handler has returned.
                    final Activity hostActivity = getActivity();
                    // 登录成功,跳转到主页面
                    bt_commit.postDelayed(new Runnable() {
                        public void run() {
                            try{
                                // Dismissing a dialog whose window is gone can throw
                                // IllegalArgumentException; catching it lets navigation still
                                // proceed.
                                loadingDialog.dismiss();
                            }catch (IllegalArgumentException e){

                            }
                            Intent intent = new Intent(hostActivity, MainActivity.class);
                            hostActivity.startActivity(intent);
                            hostActivity.finish();
                        }
                    }, 2000L);

                    break;
                case 501: // 需要完善个人信息
                    // Here the flag stays false and the next screen is TypeActivity; unlike the
                    // success branch, this task finishes the activity before it dismisses the
                    // dialog.
                    WXHelper.wxApplication.isLogin=false;
                    loadingDialog.setMessage("注册成功,需要完善个人资料");
                    final Activity typeHost = getActivity();
                    bt_commit.postDelayed(new Runnable() {
                        public void run() {

                            Intent intent = new Intent(typeHost, TypeActivity.class);
                            typeHost.startActivity(intent);
                            typeHost.finish();
                            try{
                                loadingDialog.dismiss();
                            }catch (IllegalArgumentException e){

                            }
                        }
                    }, 2000L);
                    break;
                default:
                    // Any other login code clears the flag and shows the server's error text with
                    // no navigation.
                    WXHelper.wxApplication.isLogin=false;
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }
    }
    /**
     * 登陆
     * @param user 登陆的用户
     */
    private void login(User user) {
        // Push is resumed if it is stopped, before the registration ID is read into the request.
        if(JPushInterface.isPushStopped(getActivity())){
            JPushInterface.resumePush(getActivity());
        }
        // Nothing is sent when the app is already flagged as logged in.
        if(!WXHelper.wxApplication.isLogin) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserName", user.phoneNum);
                jsonObject.put("Password", user.password);
                jsonObject.put("PushID", JPushInterface.getRegistrationID(getActivity()));
                // Client is the device model and OS release joined by a comma, in the form
                // "<model>,<release>".
                jsonObject.put("Client", Build.MODEL+ "," + Build.VERSION.RELEASE);
                // UnitID carries the chosen school only when the custom setting is on; otherwise
                // an empty string is sent.
                if(WXSetting.UserSetting.isCustom){
                    jsonObject.put("UnitID",WXSetting.UserSetting.userSchool);
                }else{
                    jsonObject.put("UnitID","");
                }
                // Unlike the registration and reset calls, this call also passes the plain
                // password as a fourth argument.
                GetData.getInstance().getNetData("User.Login", jsonObject.toString(), false,user.password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later onCreateView calls return the same view
        // with its fields already bound.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting_password, null);
            iv_set_pwd_one_icon = (ImageView) rootView.findViewById(R.id.iv_set_pwd_one_icon);
            iv_set_pwd_two_icon = (ImageView) rootView.findViewById(R.id.iv_set_pwd_two_icon);
            et_set_pwd_one = (EditText) rootView.findViewById(R.id.et_set_pwd_one);
            et_set_pwd_two = (EditText) rootView.findViewById(R.id.et_set_pwd_two);
            bt_commit = (TextView) rootView.findViewById(R.id.bt_commit);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSetUp();
    }

    /**
     * 初始化方法
     */
    private void initSetUp(){
        // Only the hint changes for the reset flow; validation is the same for both flows.
        if(action_type==5){
            et_set_pwd_one.setHint("设定新密码,6-16位非纯数字");
        }
        et_set_pwd_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows whether this field alone is valid, and the button turns active
                // only if the text also equals the second field. For example, "abc123" in both
                // fields sets isCanClick true, and changing this field to "abc12" sets it false.
                // Equality with a valid string means both fields are valid.
                if(Validator.isPassword(s.toString())){
                    iv_set_pwd_one_icon.setImageResource(R.drawable.login_pass_hou);
                    if(s.toString().equals(et_set_pwd_two.getText().toString())){
                        isCanClick=true;
                        bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
                    }else{
                        isCanClick=false;
                        bt_commit
                                .setBackgroundResource(R.drawable.shape_gray_button);
                    }
                }else {
                    iv_set_pwd_one_icon.setImageResource(R.drawable.login_pass_qian);
                    isCanClick=false;
                    bt_commit
                            .setBackgroundResource(R.drawable.shape_gray_button);
                }
            }
        });

        et_set_pwd_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This mirrors the first watcher with the fields swapped, so the field edited last
                // decides isCanClick.
                if(Validator.isPassword(s.toString())){
                    iv_set_pwd_two_icon.setImageResource(R.drawable.login_pass_hou);
                    if(s.toString().equals(et_set_pwd_one.getText().toString())){
                        isCanClick=true;
                        bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
                    }else{
                        isCanClick=false;
                        bt_commit
                                .setBackgroundResource(R.drawable.shape_gray_button);
                    }
                }else {
                    iv_set_pwd_two_icon.setImageResource(R.drawable.login_pass_qian);
                    isCanClick=false;
                    bt_commit
                            .setBackgroundResource(R.drawable.shape_gray_button);
                }

            }
        });

        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fields are invalid or differ, the click only shows a toast and no
                // request or dialog is made.
                if(isCanClick){
                    if(action_type==4){
                        // The request is sent first and the non-cancelable loading dialog is shown
                        // right after, so it covers the wait for the reply.
                        confirmPassWord();
                        loadingDialog=DialogFactory.getLoadingDialog(getActivity(),"正在注册",false);
                        loadingDialog.show();
                    }else if(action_type==5){
                        findPassword();
                        loadingDialog=DialogFactory.getLoadingDialog(getActivity(),"正在重置密码",false);
                        loadingDialog.show();
                    }
                }else {
                    CommonUtil.showToast(getActivity(),"密码格式错误或两次输入不一致");
                }
            }
        });
    }

    /**
     * 确认密码
     */
    private void confirmPassWord(){
        // The registration payload uses the first field's password, the code held by the host
        // activity, and the user's phone number and checkID.
        JSONObject jsonObject = new JSONObject();
        RegistActivity activity= (RegistActivity) getActivity();
        try {
            jsonObject.put("Password", et_set_pwd_one.getText().toString());
            jsonObject.put("Code", activity.code);
            jsonObject.put("Mobile", activity.getUser_2().phoneNum);
            jsonObject.put("CheckedID", activity.getUser_2().checkID);
            GetData.getInstance().getNetData("User.Reg", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 重置密码
     */
    private void findPassword(){
        // The reset payload has the new password, mobile and checkID, but no Code field.
        JSONObject jsonObject = new JSONObject();
        RegistActivity activity= (RegistActivity) getActivity();
        try {
            jsonObject.put("NewPassword", et_set_pwd_one.getText().toString());
            jsonObject.put("Mobile", activity.getUser_2().phoneNum);
            jsonObject.put("CheckedID", activity.getUser_2().checkID);
            GetData.getInstance().getNetData("UserPassword.ResetPasswordByMobile", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, replies posted to EventBus no longer reach the fragment.
        EventBus.getDefault().unregister(this);
        // The titles are put back to those of the preceding step: the first registration step for
        // type 4, the recovery screen for type 5.
        if(getActivity() instanceof RegistActivity){
            RegistActivity reActivity= (RegistActivity) getActivity();
            if(action_type==4){
                reActivity.setToolbarTitle("注册(1/2)");
            }else if(action_type==5){
                reActivity.setToolbarTitle("找回密码");
            }
        }
    }
}
