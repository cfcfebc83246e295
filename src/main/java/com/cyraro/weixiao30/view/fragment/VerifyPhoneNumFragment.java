/*
 * Drives the phone-verification step of a flow whose mode (register, recover password or change
 * phone) comes from the "actionType" argument. The user types a phone number and a code, and text
 * watchers validate both to gate the two buttons. Requests go out through GetData's singleton with
 * a method name. Replies come back on the main thread as NetBackData events matched by that name.
 * A successful check either hands the returned User and code to RegistActivity.jumpToSetting or,
 * in change-phone mode, updates and saves the current user and closes the activity.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.userinfo.RegistActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.TimeCount;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

/**
 * Receives network replies through EventBus, so it must stay registered between onAttach and
 * onDetach to see any of them.
 */
public class VerifyPhoneNumFragment extends BaseOneFragment {

    private View rootView;
    private ImageView iv_phone_icon;
    private ImageView iv_code_icon;
    private ImageView iv_loading;
    private EditText et_phone_num;
    private FrameLayout fl_get_verify_code;
    private EditText et_code;
    private TextView tv_get_verify_code;
    private TextView bt_commit;


    private String phoneNum;
    /**
     * Set by the phone watcher from Validator.isMobile; together with isCodeOk it decides whether
     * bt_commit is enabled.
     */
    private boolean isPhoneOK;
    private boolean isCodeOk;
    /**
     * True while a send-code request is in flight; setGetCode leaves the get-code button alone
     * during that time so typing cannot re-enable it.
     */
    private boolean isGetCode;

    /**
     * Built once in initView; onViewCreated also uses it being non-null to tell that listeners are
     * already attached.
     */
    private TimeCount timeCount;
    /**
     * Holds the code last sent for checking; getCodeFromNet clears it so a fresh code always
     * forces a new check.
     */
    private String code;
    /**
     * Non-null only after a successful register or recover check; with code, it lets the commit
     * button skip re-checking and jump straight on.
     */
    private User user;
    private SpotsDialog loadingDialog;
    // 4: register, 5: recover password, 6: change phone number
    private int action_type;
    private int attachType = 1;

    /**
     * Registers with EventBus before any request can be sent. The actionType argument defaults to
     * 4 when absent, and getArguments() must not be null. The toolbar title is set only when the
     * host is RegistActivity; values other than 4, 5 and 6 leave it unchanged.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        action_type =  getArguments().getInt("actionType",4);
        if (getActivity() instanceof RegistActivity) {
            attachType = 1;
            RegistActivity reActivity = (RegistActivity) getActivity();
            if (action_type == 4) {
                reActivity.setToolbarTitle("注册(1/2)");
            } else if(action_type == 5){
                reActivity.setToolbarTitle("找回密码");
            }else if(action_type == 6){
                reActivity.setToolbarTitle("修改手机");
            }
        }
    }

    /**
     * Inflates and looks up the views only on the first call. Later calls, for example when the
     * fragment returns from the back stack, reuse the cached rootView, so the views and their
     * listeners survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_verify_phone, null);
            iv_phone_icon = (ImageView) rootView.findViewById(R.id.iv_phone_icon);
            iv_code_icon = (ImageView) rootView.findViewById(R.id.iv_code_icon);
            iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
            et_phone_num = (EditText) rootView.findViewById(R.id.et_phone_num);
            fl_get_verify_code = (FrameLayout) rootView.findViewById(R.id.fl_get_verify_code);
            et_code = (EditText) rootView.findViewById(R.id.et_code);
            tv_get_verify_code = (TextView) rootView.findViewById(R.id.tv_get_verify_code);
            bt_commit = (TextView) rootView.findViewById(R.id.bt_commit);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are cached, so listeners must be attached only once; otherwise each recreation
        // would stack duplicate watchers and click handlers.
        if (timeCount == null) {
            initView();
        }
    }

    private void initView() {
        // Starts with the get-code button disabled because the empty phone field is not yet valid.
        fl_get_verify_code.setEnabled(false);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit swaps the icon and recomputes isCodeOk, then refreshes the commit
                // button, so the button tracks the latest text.
                if (Validator.isFourCode(s.toString())) {
                    iv_code_icon.setImageResource(R.drawable.zhuce_passhou);
                    isCodeOk = true;
                } else {
                    iv_code_icon.setImageResource(R.drawable.zhuce_pass);
                    isCodeOk = false;
                }
                setNextStep();
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches call setGetCode after updating isPhoneOK, so the get-code button
                // follows validity unless a request is pending.
                if (Validator.isMobile(s.toString())) {
                    iv_phone_icon.setImageResource(R.drawable.login_phone_hou);
                    isPhoneOK = true;
                    setGetCode();
                } else {
                    iv_phone_icon.setImageResource(R.drawable.login_phone_qian);
                    isPhoneOK = false;
                    setGetCode();
                }
                setNextStep();
            }
        });
        tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeFromNet();
            }
        });
        // Starts unclickable to match the disabled frame until a valid number is typed.
        tv_get_verify_code.setClickable(false);
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check reads MyNetStateManager's netState, while getCodeFromNet and TestCode
                // read the netState field inherited from BaseOneFragment.
                if (MyNetStateManager.getInstance().netState == 1) {
                    CommonUtil.showToast(v.getContext(), "当前没有网络");
                    return;
                }
                // After a successful register or recover check, user and code are both set, so a
                // second tap jumps on without a new request. In change-phone mode the reply never
                // sets user, so every tap sends the check again.
                if (TextUtils.isEmpty(code) || user == null) {
                    TestCode();
                } else {
                    RegistActivity activity = (RegistActivity) getActivity();
                    activity.jumpToSetting(user, code);
                }
            }
        });
        // 60 * 1000 ms total with 1 * 1000 ms ticks, bound to tv_get_verify_code; it is started
        // only when a send-code reply has status 1.
        timeCount = new TimeCount(60 * 1000, 1 * 1000, tv_get_verify_code);
    }

    /**
     * Sends the send-code request that matches action_type and locks the phone field and button
     * while showing a spinning loader; onEventMainThread undoes the lock when the reply arrives.
     * Any other action_type sends nothing and leaves the UI unlocked.
     */
    private void getCodeFromNet() {
        // Dropping any earlier check result means a new code must be verified before moving on.
        code = null;
        user = null;
        // The trimmed number captured here is what TestCode and the success handlers use, not
        // whatever the field holds later.
        phoneNum = et_phone_num.getText().toString().trim();
        // When netState is 1, only a toast is shown; no request is sent and isGetCode stays false.
        if (netState == 1) {
            CommonUtil.showToast(getActivity(), "请检查网络连接");
        } else {
            if (action_type == 4) {
                GetData.getInstance().getNetData("User.RegGetCode", GetRequestData.getCheckCode(phoneNum),false);
                isGetCode = true;
                et_phone_num.setEnabled(false);
                fl_get_verify_code.setEnabled(false);
                tv_get_verify_code.setVisibility(View.GONE);
                iv_loading.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate_anim);
                LinearInterpolator lir = new LinearInterpolator();
                anim.setInterpolator(lir);
                iv_loading.startAnimation(anim);
            }else if(action_type == 5) {
                GetData.getInstance().getNetData("UserPassword.ForgetPasswordByMobile", GetRequestData.getCheckCode(phoneNum),false);
                isGetCode = true;
                et_phone_num.setEnabled(false);
                fl_get_verify_code.setEnabled(false);
                tv_get_verify_code.setVisibility(View.GONE);
                iv_loading.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate_anim);
                LinearInterpolator lir = new LinearInterpolator();
                anim.setInterpolator(lir);
                iv_loading.startAnimation(anim);
            }else if(action_type == 6) {
                GetData.getInstance().getNetData("User.EditMobileSendCode", GetRequestData.getCheckCode(phoneNum),false);
                isGetCode = true;
                et_phone_num.setEnabled(false);
                fl_get_verify_code.setEnabled(false);
                tv_get_verify_code.setVisibility(View.GONE);
                iv_loading.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate_anim);
                LinearInterpolator lir = new LinearInterpolator();
                anim.setInterpolator(lir);
                iv_loading.startAnimation(anim);
            }

        }
    }

    /**
     * Dispatches on netBackData.methName; names not listed here are ignored. The three send-code
     * branches first restore the inputs and hide the loader whatever the status. The three check
     * branches dismiss loadingDialog, which TestCode created before sending the request.
     */
    public void onEventMainThread(NetBackData netBackData) {
        if (netBackData.methName.equals("User.RegGetCode")) {
            isGetCode = false;
            et_phone_num.setEnabled(true);
            fl_get_verify_code.setEnabled(true);
            tv_get_verify_code.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            switch (netBackData.statusCode) {
                case 1:
                    // The countdown starts only on status 1; any other status relabels the button
                    // with the retry text and shows errorText instead.
                    timeCount.start();
                    // The data is cast to String; the text "true" picks the voice-call toast, and
                    // any other value picks the sent-code toast.
                    boolean b = ((String) netBackData.data).equals("true");
                    if (b) {
                        CommonUtil.showToast(getActivity(), "将会给您拨打语音电话");
                    }else {
                        CommonUtil.showToast(getActivity(), "已发送验证码");
                    }
                    break;
                // Status 410 is handled the same way as the default branch.
                case 410:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }

        } else if (netBackData.methName.equals("UserPassword.ForgetPasswordByMobile")) {
            isGetCode = false;
            et_phone_num.setEnabled(true);
            fl_get_verify_code.setEnabled(true);
            tv_get_verify_code.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            switch (netBackData.statusCode) {
                case 1:
                    timeCount.start();
                    boolean b = ((String) netBackData.data).equals("true");
                    if (b) {
                        CommonUtil.showToast(getActivity(), "将会给您拨打语音电话");
                    }else {
                        CommonUtil.showToast(getActivity(), "已发送验证码");
                    }
                    break;
                case 410:
                case 412:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("User.EditMobileSendCode")) {
            isGetCode = false;
            et_phone_num.setEnabled(true);
            fl_get_verify_code.setEnabled(true);
            tv_get_verify_code.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            switch (netBackData.statusCode) {
                case 1:
                    timeCount.start();
                    boolean b = ((String) netBackData.data).equals("true");
                    if (b) {
                        CommonUtil.showToast(getActivity(), "将会给您拨打语音电话");
                    }else {
                        CommonUtil.showToast(getActivity(), "已发送验证码");
                    }
                    break;
                case 410:
                case 412:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("User.RegCheckCode")) {
            loadingDialog.dismiss();
            switch (netBackData.statusCode) {
                case 1:
                    // The User from the reply gets the phone number captured in getCodeFromNet
                    // before being passed on with the code that was checked.
                    user = (User) netBackData.data;
                    user.phoneNum = phoneNum;
                    RegistActivity activity = (RegistActivity) getActivity();
                    activity.jumpToSetting(user, code);
                    break;
                case 411:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }else if (netBackData.methName.equals("UserPassword.ForgetPasswordByMobileCheckCode")) {
            loadingDialog.dismiss();
            switch (netBackData.statusCode) {
                case 1:
                    user = (User) netBackData.data;
                    user.phoneNum = phoneNum;
                    RegistActivity activity = (RegistActivity) getActivity();
                    activity.jumpToSetting(user, code);
                    break;
                case 411:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        } else if (netBackData.methName.equals("User.EditMobile")) {
            loadingDialog.dismiss();
            switch (netBackData.statusCode) {
                case 1:
                    //修改手机号后要更新本地保存的手机
                    CommonUtil.showToast(getActivity(), "修改成功");
                    // Sets the new number on the user from WXHelper's user manager, then saves the
                    // user returned by UserManage.getInstance() through NetDataHandler.
                    WXHelper.getUserManage().getCurrentUser().phoneNum = phoneNum;
                    NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
                    // The 500 ms delay leaves time for the success toast. The null check skips
                    // finish() if the fragment has been detached by then.
                    et_code.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    },500);

                    break;
                case 411:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netBackData.errorText);
                    break;
            }
        }
    }

    /**
     * Refuses to check until a code has been requested, since phoneNum is set only by
     * getCodeFromNet. It reads the code untrimmed, sends it with phoneNum under the method name
     * for action_type, and shows a non-cancelable dialog that the matching reply dismisses.
     */
    private void TestCode() {
        if(TextUtils.isEmpty(phoneNum)){
            CommonUtil.showToast(getActivity(),"请先获取验证码");
            return;
        }
        // The code is stored before sending so the success handlers can pass the same value to
        // jumpToSetting.
        code = et_code.getText().toString();
        // When netState is 1, a toast is shown and no dialog is created.
        if (netState == 1) {
            CommonUtil.showToast(getActivity(), "请检查网络连接");
        } else {
            if (action_type == 4) {
                GetData.getInstance().getNetData("User.RegCheckCode", GetRequestData.getRegistPhone(phoneNum, code),false);
                loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在校验", false);
                loadingDialog.show();
            } else if (action_type == 5) {
                GetData.getInstance().getNetData("UserPassword.ForgetPasswordByMobileCheckCode", GetRequestData.getRegistPhone(phoneNum, code),false);
                loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在校验", false);
                loadingDialog.show();
            }  else if (action_type == 6) {
                GetData.getInstance().getNetData("User.EditMobile", GetRequestData.getRegistPhone(phoneNum, code),false);
                loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在校验", false);
                loadingDialog.show();
            }
        }
    }

    /**
     * Enables the get-code frame and text, with the highlight colour, only for a valid number, and
     * uses the grey colour otherwise. It does nothing while isGetCode is true; the reply handler
     * re-enables the frame itself.
     */
    protected void setGetCode() {
        if (!isGetCode) {
            if (isPhoneOK) {
                fl_get_verify_code.setEnabled(true);
                tv_get_verify_code.setClickable(true);
                tv_get_verify_code.setTextColor(0xffdf3031);
            } else {
                fl_get_verify_code.setEnabled(false);
                tv_get_verify_code.setClickable(false);
                tv_get_verify_code.setTextColor(0xffa5a7ae);
            }
        }
    }

    /**
     * Both flags must be true. For example, a valid phone with a code that fails
     * Validator.isFourCode keeps the button disabled with the grey background.
     */
    private void setNextStep() {
        if (isCodeOk && isPhoneOK) {
            bt_commit.setEnabled(true);
            bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
        } else {
            bt_commit.setEnabled(false);
            bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Unregistering here pairs with the registration in onAttach, so replies stop reaching a
     * fragment that no longer has an activity.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

}
