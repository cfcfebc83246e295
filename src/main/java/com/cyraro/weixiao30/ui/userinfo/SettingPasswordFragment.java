/*
 * Collects a new password twice and sends it either to finish a phone registration or to reset a
 * forgotten password, as chosen by the "type" argument. On submit it sends one request; each reply
 * comes back through EventBus into onEventMainThread, matched by method name, and a success there
 * sends the next request. The chain runs: register or reset, then sign-in, then an optional
 * third-party bind, then Common/SSOLogin, then RegisterFill, then GetUserInfo, and finally
 * MainActivity. One loadingDialog is shared across the whole chain. Any failure dismisses it and
 * shows a toast.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPasswordFragment extends BaseOneFragment{
    private View rootView;
    private ImageView iv_set_pwd_one_icon;
    private ImageView iv_set_pwd_two_icon;
    private EditText et_set_pwd_one;
    private EditText et_set_pwd_two;
    private TextView bt_commit;
    /**
     * Submit flag written by both text watchers. It is true only when the field edited last passes
     * Validator.isPassword and equals the other field, so a true value means both fields hold the
     * same valid string.
     */
    private boolean isCanClick;
    //用来区分当前状态（找回密码、注册、修改手机号）
    private int action_type;
    /**
     * Created when the user submits and reused by every later step. Steps change its message as
     * they go, and it is dismissed on any failure or just before MainActivity opens.
     */
    private SpotsDialog loadingDialog;

    /**
     * Registers for EventBus here and unregisters in onDetach, so replies reach this fragment only
     * while it is attached. The type defaults to registration when the argument is absent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        action_type=getArguments().getInt("type",RegistActivity.VALUE_TYPE_REGIST);
        if(activity instanceof RegistActivity){
            RegistActivity reActivity=(RegistActivity) activity;
            if(action_type==RegistActivity.VALUE_TYPE_REGIST){
                reActivity.setToolbarTitle("注册");
            }else if(action_type==RegistActivity.VALUE_TYPE_FORGET_PASSWORD){
                reActivity.setToolbarTitle("重置密码");
            }else if(action_type==RegistActivity.VALUE_TYPE_UPDATE_PHONE){
                reActivity.setToolbarTitle("修改手机号");
            }
        }
    }

    /**
     * Single dispatcher for every network reply, chosen by netBackData.methName. Replies for other
     * methods fall through untouched. Each success branch sends the next request in the chain
     * instead of finishing, so the steps always run in the order of the branches below.
     */
    public void onEventMainThread(NetBackData netBackData){
        if (netBackData.methName.equals("v1/User.RegisterPart")) {
            // Every status other than NET_BACK_OK ends the chain here with the server's errorText.
            // The separately listed codes behave just like the default.
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The phone number comes from the host's user and the password from the first
                    // field. The fields are known to match, because the request was only sent
                    // while isCanClick was true.
                    User user = ((RegistActivity) getActivity()).getUser_2();
                    user.password = et_set_pwd_one.getText().toString();
                    login(user);
                    break;
                case 101:
                case 413:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }else if(netBackData.methName.equals("v1/UserPassword.ResetPasswordByMobile")){
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A reset ends with the same automatic sign-in as a registration.
                    loadingDialog.setMessage("修改成功,开始自动登录");
                    User user = ((RegistActivity)getActivity()).getUser_2();
                    user.password = et_set_pwd_one.getText().toString();
                    login(user);
                    break;
                case 101:
                case 411:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }else if (netBackData.methName.equals("v1/User.SignIn")) {
            switch (netBackData.statusCode) {
                // Status 0 is treated as having no network connection, separate from server
                // errors.
                case 0:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), "当前无网络");
                    break;
                case Constant.NET_BACK_OK:
                    // The returned user becomes the current user before the bind check, so bandSan
                    // and loginShuFa read the signed-in account.
                    WXHelper.getInstance().changeCurrentUser((User) netBackData.data);
                    // A pending third-party bind stored in TemporaryData is finished first. In
                    // that case loginShuFa runs only after BindOther succeeds.
                    if (TemporaryData.bandInfo != null&&TemporaryData.bandInfo.isNeedBand ) {
                        bandSan(TemporaryData.bandInfo.bandType, TemporaryData.bandInfo.sanID,UserManage.getInstance().getCurrentUser());
                    } else {
                        loginShuFa();
                    }
                    break;
                case 400:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), "用户名或密码错误");
                    break;
                case 500:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), "服务错误(500)");
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("v1/UserLoginID.BindOther")) {
            switch (netBackData.statusCode) {
                case 0:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), "当前无网络");
                    break;
                case Constant.NET_BACK_OK:
                    loadingDialog.setMessage("绑定成功");
                    // Clearing bandInfo stops the pending bind from being attempted again by later
                    // sign-ins.
                    TemporaryData.bandInfo = null;
                    loginShuFa();
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }else if (netBackData.methName.equals("Common/SSOLogin")) {
            RegFull();
        } else if (netBackData.methName.equals("v1/User.RegisterFill")) {
            switch (netBackData.statusCode) {
                // Only a successful fill clears the "temp" preferences. Either way the chain
                // continues to GetUserInfo for the current user's userNum.
                case Constant.NET_BACK_OK:

                    SharedPreferences userSp = UserManage.getUserSp("temp");
                    userSp.edit().clear().commit();
                    GetData.getInstance().getNetData("v1/User.GetUserInfo", GetRequestData.getUserInfo(UserManage.getInstance().getCurrentUser().userNum), false);
                    break;
                default:
                    GetData.getInstance().getNetData("v1/User.GetUserInfo", GetRequestData.getUserInfo(UserManage.getInstance().getCurrentUser().userNum), false);
                    break;
            }
        } else if (netBackData.methName.equals("v1/User.GetUserInfo")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    loadingDialog.setMessage("登录成功");
                    // Saves the fetched user data before MainActivity starts.
                    UserManage.getInstance().saveAllData();
                    // The one-second delay keeps "登录成功" visible before switching. The runnable
                    // returns early, without touching the dialog of the gone host, if the fragment
                    // is no longer attached when it fires.
                    et_set_pwd_one.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            loadingDialog.dismiss();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }, 1000);
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }
    }

    /**
     * Sends the profile stored under "temp" to RegisterFill. Optional fields are omitted instead
     * of sent empty: GradeID when it is 0, PostName and SubjectID when empty or the literal text
     * "null". Gender is false for sex 0, true for sex 1, and absent for any other value.
     */
    private void RegFull() {
        JSONObject jsonObject = new JSONObject();
        User user = NetDataHandler.getUserData("temp");
        try {
            jsonObject.put("UserType", user.userType);
            jsonObject.put("UserName", user.username);
            jsonObject.put("UnitID", user.unit.unitID);
            if (user.grade != 0) {
                jsonObject.put("GradeID", user.grade);
            }
            if (!TextUtils.isEmpty(user.postName) &&!"null".equals(user.postName)) {
                jsonObject.put("PostName", user.postName);
            }
            if (!TextUtils.isEmpty(user.subject)&&!"null".equals(user.subject)) {
                jsonObject.put("SubjectID", user.subject);
            }
            jsonObject.put("BirthDay", user.birthday);
            if (user.sex==0) {
                jsonObject.put("Gender", false);
            } else if(user.sex==1){
                jsonObject.put("Gender", true);
            }
            // Sent only if every put succeeded. A JSONException skips the request and leaves the
            // loading dialog showing.
            GetData.getInstance().getNetData("v1/User.RegisterFill", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * **************************** 第三方绑定 *************************************
     */
    public void bandSan(int IDType, String ID, User user) {
        // Sends the third-party id type and id together with the account number and password to
        // BindOther. Its reply is handled in the BindOther branch.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IDType", IDType);
            jsonObject.put("ID", ID);
            jsonObject.put("UserNumb", user.userNum);
            jsonObject.put("PassWord", user.password);
            GetData.getInstance().getNetData("v1/UserLoginID.BindOther", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * **************************** 数发登录 *************************************
     */
    private void loginShuFa() {
        // Builds the form for Common/SSOLogin, sent through getShuFa instead of getNetData, using
        // OtherLoginType 6 and the userNum as the external id.
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("OtherLoginID", WXHelper.getUserManage().getCurrentUser().userNum);
        parameter.put("OtherLoginType", 6);
        // Falls back to the userNum as the nickname when no username is set.
        if (TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().username)) {
            parameter.put("NickName", WXHelper.getUserManage().getCurrentUser().userNum);

        } else {
            parameter.put("NickName", WXHelper.getUserManage().getCurrentUser().username);
        }
        parameter.put("Gender", WXHelper.getUserManage().getCurrentUser().sex);
        // The photo URL is the configured image path plus the account number; for userNum "1001"
        // it ends in "1001.jpg".
        parameter.put("Photo", WXSetting.qiNiuFaceImagePath+WXHelper.getUserManage().getCurrentUser().userNum+".jpg");
        GetData.getInstance().getShuFa("Common/SSOLogin", parameter, false);
    }


    /**
     * **************************** 登录 *************************************
     */
    private void login(User user) {
        // Resumes a stopped push service first, so the registration id sent as PushID belongs to a
        // running push service.
        if (JPushInterface.isPushStopped(getActivity())) {
            JPushInterface.resumePush(getActivity());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Signs in with the phone number as the user name.
            jsonObject.put("UserName", user.phoneNum);
            jsonObject.put("Password", user.password);
            jsonObject.put("PushID", JPushInterface.getRegistrationID(getActivity()));
            // Sends the device model and OS release joined by a comma, e.g. "Pixel 5,13".
            jsonObject.put("Client", Build.MODEL + ","+Build.VERSION.RELEASE);
            // A custom build signs in against its configured school unit. Otherwise UnitID is sent
            // as an empty string.
            if(APPInfoManager.getInstance().isCustom){
                jsonObject.put("UnitID", APPInfoManager.getInstance().userSchool);
            }else {
                jsonObject.put("UnitID", "");
            }
            // Also passes the plain password as an extra argument alongside the JSON body.
            GetData.getInstance().getNetData("v1/User.SignIn", jsonObject.toString(), false, user.password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in rootView. A later onCreateView returns the same
        // view with the same widget references.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_setting_password,null);
            iv_set_pwd_one_icon=(ImageView)rootView.findViewById(R.id.iv_set_pwd_one_icon);
            iv_set_pwd_two_icon=(ImageView)rootView.findViewById(R.id.iv_set_pwd_two_icon);
            et_set_pwd_one=(EditText)rootView.findViewById(R.id.et_set_pwd_one);
            et_set_pwd_two=(EditText)rootView.findViewById(R.id.et_set_pwd_two);
            bt_commit=(TextView)rootView.findViewById(R.id.bt_commit);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initSetUp needs the widgets found in onCreateView and action_type read in onAttach, so
        // it runs only after both.
        initSetUp();
    }

    private void initSetUp(){
        // Only the forget-password flow changes the first field's hint.
        if(action_type==RegistActivity.VALUE_TYPE_FORGET_PASSWORD){
            et_set_pwd_one.setHint("设定新密码,6-16位非纯数字");
        }
        et_set_pwd_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The icon reflects only this field's validity. The button state also needs both
                // fields to match: with "abc123" in both fields it turns red, and changing either
                // field to "abc124" turns it gray.
                if(Validator.isPassword(s.toString())){
                    iv_set_pwd_one_icon.setImageResource(R.drawable.login_pass_hou);
                    if(s.toString().equals(et_set_pwd_two.getText().toString())){
                        isCanClick=true;
                        bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
                    }else{
                        isCanClick=false;
                        bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
                    }
                }else{
                    iv_set_pwd_one_icon.setImageResource(R.drawable.login_pass_qian);
                    isCanClick=false;
                    bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
                }
            }
        });

        et_set_pwd_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first watcher with the fields swapped, so whichever field is edited
                // last decides isCanClick.
                if(Validator.isPassword(s.toString())){
                    iv_set_pwd_two_icon.setImageResource(R.drawable.login_pass_hou);
                    if(s.toString().equals(et_set_pwd_one.getText().toString())){
                        isCanClick=true;
                        bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
                    }else{
                        isCanClick=false;
                        bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
                    }
                }else{
                    iv_set_pwd_two_icon.setImageResource(R.drawable.login_pass_qian);
                    isCanClick=false;
                    bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
                }
            }
        });

        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isCanClick false, no request is sent and only a toast is shown.
                if(isCanClick){
                    if(action_type==RegistActivity.VALUE_TYPE_REGIST){
                        // When the current user has no username, birthday or user type,
                        // registration starts at once. Otherwise a dialog asks whether to carry
                        // the guest-mode profile into the new account.
                        if(TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().username)&&TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().birthday)
                                &&TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().username)&&TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().userType+"")){
                            confirmPassWord();
                            loadingDialog=DialogFactory.getLoadingDialog(SettingPasswordFragment.this.getActivity(),"正在注册",false);
                            loadingDialog.show();
                        }else{
                            final Dialog dialog =new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            View dialogview = inflater.inflate(R.layout.dialog_login,null);
                            TextView all_ok = (TextView) dialogview.findViewById(R.id.login_all_ok);
                            TextView dialTitle = (TextView) dialogview.findViewById(R.id.login_dial_title);
                            dialTitle.setText("是否将游客模式的个人资料信息，导入至注册账号？导入后，游客模式数据将清空");
                            TextView all_diss = (TextView) dialogview.findViewById(R.id.login_all_diss);
                            // Keeps the current profile as it is, so confirmPassWord sends its
                            // unit id if one is set.
                            all_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmPassWord();
                                    loadingDialog=DialogFactory.getLoadingDialog(SettingPasswordFragment.this.getActivity(),"正在注册",false);
                                    loadingDialog.show();
                                    System.out.println("===============================qwq");
                                    dialog.dismiss();
                                }

                            });
                            all_diss.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Clears the guest profile to fixed defaults before
                                    // registering. With the unit id emptied, confirmPassWord sends
                                    // Constant.DEFAULT_UNIT_ID instead.
                                    WXHelper.getUserManage().getCurrentUser().username="";
                                    WXHelper.getUserManage().getCurrentUser().sex=1;
                                    WXHelper.getUserManage().getCurrentUser().birthday="";
                                    WXHelper.getUserManage().getCurrentUser().phoneNum="";
                                    WXHelper.getUserManage().getCurrentUser().userType=90;
                                    WXHelper.getUserManage().getCurrentUser().unit.unitID="";
                                    confirmPassWord();
                                    loadingDialog=DialogFactory.getLoadingDialog(SettingPasswordFragment.this.getActivity(),"正在注册",false);
                                    loadingDialog.show();
                                    dialog.dismiss();
                                }
                            });
                            dialog.setContentView(dialogview);
                            dialog.setCancelable(true);
                            dialog.show();

                        }

                    }else if(action_type==RegistActivity.VALUE_TYPE_FORGET_PASSWORD){
                        // Only the registration and forget-password types send a request. Any
                        // other type sends nothing when clicked.
                        findPassword();
                        loadingDialog=DialogFactory.getLoadingDialog(SettingPasswordFragment.this.getActivity(),"正在重置密码",false);
                        loadingDialog.show();
                    }
                }else{
                    CommonUtil.showToast(getActivity(),"密码格式错误或两次输入不一致");
                }
            }
        });

    }

    /**
     * 注册的时候，确认密码
     */
    private void confirmPassWord() {
        // Sends the password, the host's verification code and the phone number to RegisterPart.
        // Its reply is handled in the RegisterPart branch of onEventMainThread.
        JSONObject jsonObject = new JSONObject();
        RegistActivity activity = ((RegistActivity) getActivity());
        try {
            jsonObject.put("Password", et_set_pwd_one.getText().toString());
            jsonObject.put("Code", activity.code);
            jsonObject.put("Mobile", activity.getUser_2().phoneNum);
            // An empty current unit id falls back to Constant.DEFAULT_UNIT_ID, so UnitID is always
            // present in the request.
            if(!TextUtils.isEmpty(UserManage.getInstance().getCurrentUser().unit.unitID)){
                jsonObject.put("UnitID", UserManage.getInstance().getCurrentUser().unit.unitID);
            }else{
            	jsonObject.put("UnitID", Constant.DEFAULT_UNIT_ID);
            }
            GetData.getInstance().getNetData("v1/User.RegisterPart", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码
     */
    private void findPassword() {
        // Sends the new password, the phone number and the host user's checkID to
        // ResetPasswordByMobile. That checkID is carried from an earlier step by the host
        // activity.
        JSONObject jsonObject = new JSONObject();
        RegistActivity activity = ((RegistActivity) getActivity());
        try {
            jsonObject.put("NewPassword", et_set_pwd_one.getText().toString());
            jsonObject.put("Mobile", activity.getUser_2().phoneNum);
            jsonObject.put("CheckedID", activity.getUser_2().checkID);
            GetData.getInstance().getNetData("v1/UserPassword.ResetPasswordByMobile", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters before anything else, so no reply can reach a detached fragment. For
     * forget-password the restored title differs from the one set in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // The instanceof test also skips the block when getActivity returns null.
        if(getActivity() instanceof RegistActivity){
            RegistActivity reActivity=(RegistActivity) getActivity();
            if(action_type==RegistActivity.VALUE_TYPE_REGIST){
                reActivity.setToolbarTitle("注册");
            }else if(action_type==RegistActivity.VALUE_TYPE_FORGET_PASSWORD){
                reActivity.setToolbarTitle("找回密码");
            }else if(action_type==RegistActivity.VALUE_TYPE_UPDATE_PHONE){
                reActivity.setToolbarTitle("修改手机号");
            }
        }
    }
}
