/*
 * Lets a user attach a verified mobile number to an account: the account number and password
 * arrive as Intent extras, the phone and code fields are checked as the user types, and two
 * requests go out through GetData. Replies come back as NetBackData events to onEventMainThread,
 * which tells them apart by methName and either restores the input UI or closes the screen. The
 * flags isPhoneOK, isCodeOk and isGetCode are shared by the text watchers, setGetCode and
 * setNextStep to decide which controls are live. Events reach this screen only between onResume
 * and onPause, where the EventBus subscription is switched on and off.
 */
package com.cyraro.weixiao30.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.TimeCount;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectPhoneActivity extends BaseOneActivity{

    private ImageView iv_phone_icon;
    private ImageView iv_code_icon;
    private ImageView iv_loading;
    private EditText et_phone_num;
    private FrameLayout fl_get_verify_code;
    private EditText et_code;
    private TextView tv_get_verify_code;
    private TextView bt_commit;
    private TimeCount timeCount;
    /**
     * True while the phone field passes Validator.isMobile; only the phone watcher sets it.
     */
    private boolean isPhoneOK;
    /**
     * True while the code field passes Validator.isFourCode; only the code watcher sets it.
     */
    private boolean isCodeOk;
    /**
     * True from sending the send-code request until its reply is handled; while it is set,
     * setGetCode leaves the get-code control alone, so typing cannot re-enable it mid-request.
     */
    private boolean isGetCode;
    private Intent activityIntent;
    /**
     * Captured from the phone field when a code is requested; TestCode sends this value, not the
     * field's current text, and refuses to submit while it is still empty.
     */
    private String phoneNum;
    private String code;
    private String userNum;
    private String password;
    private SpotsDialog loadingDialog;
    private TextView toolbar_center;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The account number and password are never edited here; they are forwarded unchanged in
        // the EditMobile request body.
        activityIntent = getIntent();
        userNum = activityIntent.getStringExtra("userNum");
        password = activityIntent.getStringExtra("password");

        setContentView(R.layout.activity_verify_phone);
        toolbar.setTitle("验证手机号");

        iv_phone_icon = (ImageView) findViewById(R.id.iv_phone_icon);
        iv_code_icon= (ImageView) findViewById(R.id.iv_code_icon);
        iv_loading= (ImageView) findViewById(R.id.iv_loading);
        et_phone_num= (EditText) findViewById(R.id.et_phone_num);
        fl_get_verify_code=(FrameLayout) findViewById(R.id.fl_get_verify_code);
        et_code= (EditText) findViewById(R.id.et_code);
        tv_get_verify_code= (TextView) findViewById(R.id.tv_get_verify_code);
        bt_commit= (TextView) findViewById(R.id.bt_commit);


        // The get-code control starts disabled and becomes active only once the phone watcher sees
        // a valid number.
        fl_get_verify_code.setEnabled(false);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon and isCodeOk both follow this check, and the commit button is then
                // re-evaluated on every edit.
                if(Validator.isFourCode(s.toString())) {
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs validation, so deleting one digit of a valid number clears
                // isPhoneOK and disables the get-code control again, unless a request is pending.
                if(Validator.isMobile(s.toString())) {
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
        tv_get_verify_code.setClickable(false);

        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commit reads the network state from MyNetStateManager, while the helper methods
                // read a netState field not declared in this class; both compare it against
                // NET_STATE_NO_CONNECTION.
                if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                    CommonUtil.showToast(v.getContext(), "当前没有网络");
                } else {

                    TestCode();
                }
            }
        });

        // Countdown of 60000 ms in 1000 ms ticks, bound to the get-code label; it is started only
        // after a successful send-code reply.
        timeCount = new TimeCount(60000L, 1000L,tv_get_verify_code);
    }

    private void getCodeFromNet() {

        // Clearing code and recapturing phoneNum here means a second request replaces the number
        // that a later submit will send.
        code=null;
        phoneNum=et_phone_num.getText().toString().trim();

        if (netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(PerfectPhoneActivity.this, "请检查网络连接");
            return;
        }

        // Nothing is returned here; the reply arrives later as a NetBackData event carrying this
        // same method name.
        GetData.getInstance().getNetData("v1/User.EditMobileSendCode",
                GetRequestData.getCheckCode(phoneNum),
                false);
        isGetCode = true;

        // The phone field and get-code control stay locked, and a spinning loader replaces the
        // label, until onEventMainThread handles the reply.
        et_phone_num.setEnabled(false);
        fl_get_verify_code.setEnabled(false);
        tv_get_verify_code.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        //动画
        Animation anim = AnimationUtils.loadAnimation(PerfectPhoneActivity.this,R.anim.roate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        iv_loading.startAnimation(anim);

    }

    public void onEventMainThread(final NetBackData netBackData) {

        if(netBackData.methName.equals("v1/User.EditMobileSendCode")){

            // Every send-code reply, success or failure, first undoes the locking done in
            // getCodeFromNet.
            isGetCode = false;
            et_phone_num.setEnabled(true);
            fl_get_verify_code.setEnabled(true);
            tv_get_verify_code.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);


            switch (netBackData.statusCode){
                case Constant.NET_BACK_OK:

                    timeCount.start();

                    // The payload is cast to String; the text "true" selects the voice-call
                    // message, and any other text selects the code-sent message.
                    boolean b=((String)netBackData.data).equals("true");
                    if(b){
                        CommonUtil.showToast(PerfectPhoneActivity.this,"将会给您拨打语音电话");
                    }else {
                        CommonUtil.showToast(PerfectPhoneActivity.this, "已发送验证码");
                    }

                    break;
                case 410:
                    // 410 is handled the same way as 412
                case 412:
                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(PerfectPhoneActivity.this, netBackData.errorText);
                    break;
                default:


                    tv_get_verify_code.setText("重试");
                    CommonUtil.showToast(PerfectPhoneActivity.this, netBackData.errorText);
                    break;
            }
        }else if(netBackData.methName.equals("v1/User.EditMobile")){

                // Failures close the dialog at once; success keeps it open to show the final
                // message.
                if (netBackData.statusCode != Constant.NET_BACK_OK) {
                    loadingDialog.dismiss();
                }
                switch (netBackData.statusCode){
                    case Constant.NET_BACK_OK:
                        loadingDialog.setMessage("补充信息成功，请重新登录...");
                        // Waits 2000 ms so the success message can be read, then closes the dialog
                        // and this screen; et_code serves only as the view that schedules the
                        // delay.
                        et_code.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                finish();
                            }
                        }, 2000L);
                        break;
                    case 411:
                        CommonUtil.showToast(PerfectPhoneActivity.this,netBackData.errorText);
                        break;
                    default:
                        CommonUtil.showToast(PerfectPhoneActivity.this,netBackData.errorText);
                        break;
                }
        }
    }


    /**
     * Submits phone, code and credentials only after a code has been requested; the loading dialog
     * created here is the one the EditMobile reply branch later dismisses.
     */
    private void TestCode() {
        if(TextUtils.isEmpty(phoneNum))
        {
            CommonUtil.showToast(PerfectPhoneActivity.this, "请先获取验证码");
        }else {
            code=et_code.getText().toString();

            if (netState == Constant.NET_STATE_NO_CONNECTION) {
                CommonUtil.showToast(PerfectPhoneActivity.this, "请检查网络连接");
            } else {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("UserNumb",userNum);
                    jsonObject.put("Password",password);
                    jsonObject.put("Mobile",phoneNum);
                    jsonObject.put("Code",code);
                    GetData.getInstance().getNetData("v1/User.EditMobile",
                            jsonObject.toString(),
                            false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadingDialog = DialogFactory.getLoadingDialog(this,"正在校验",false);
                loadingDialog.show();
            }
        }
    }

    /**
     * Does nothing while isGetCode is set; otherwise it copies isPhoneOK onto the container's
     * enabled state, the label's clickability and its active or inactive text color.
     */
    protected void setGetCode() {

        if(!isGetCode){
            if(isPhoneOK) {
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
     * Commit is live only when both checks pass; for example, a valid number with a code that
     * fails isFourCode keeps it disabled with the gray background.
     */
    private void setNextStep() {

        if(isCodeOk && isPhoneOK) {
            bt_commit.setEnabled(true);
            bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
        }else {
            bt_commit.setEnabled(false);
            bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
        }
    }

    /**
     * Registering in onResume and unregistering here means replies that arrive while this screen
     * is paused are not delivered to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
