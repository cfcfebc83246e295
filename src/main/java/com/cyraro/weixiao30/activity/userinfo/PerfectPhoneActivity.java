/*
 * Attaches a mobile number to the account named by the "userNum" and "password" intent extras,
 * using a phone number and a code that Validator.isFourCode accepts. Two text watchers keep
 * isPhoneOK and isCodeOk current and repaint the get-code and submit controls from them. Tapping
 * get-code sends "User.EditMobileSendCode", and submitting sends "User.EditMobile" with account,
 * password, phone and code as JSON. Replies come back through EventBus into onEventMainThread,
 * which tells them apart by methName. They are only received between the registration in onResume
 * and the unregistration in onPause.
 */
package com.cyraro.weixiao30.activity.userinfo;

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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.TimeCount;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料 验证手机
 * 
 * @1 校验验证码
 * @2 校验手机号码
 * @3 获取验证码
 * @4 跳转界面
 */
public class PerfectPhoneActivity extends BaseOneActivity {

	private EditText et_phone_num;
	private EditText et_code;
	private ImageView iv_phone_icon;
	private ImageView iv_code_icon;
	private TextView tv_get_verify_code;
	private TextView bt_commit;
	private TimeCount timeCount;
	private FrameLayout fl_get_verify_code;
	/**
	 * Set by the phone watcher and read by both setGetCode and setNextStep, so the two buttons
	 * always reflect the latest phone text.
	 */
	private boolean isPhoneOK;
	private boolean isCodeOk;
	/**
	 * True from the moment a code request is sent until its reply arrives; while it is true,
	 * setGetCode leaves the get-code button untouched, so editing cannot re-enable it mid-request.
	 */
	private boolean isGetCode;
	private ImageView iv_loading;
	/**
	 * Captured from the phone field when get-code is tapped, not at submit; TestCode refuses to
	 * submit while it is empty, so a code must be requested first.
	 */
	private String phoneNum;
	private String code;
	private Intent activityIntent;
	private String userNum;
	private String password;
	/**
	 * Created only in TestCode; the "User.EditMobile" branch of onEventMainThread dismisses it, so
	 * that branch relies on TestCode having run.
	 */
	private SpotsDialog loadingDialog;
	private TextView toolbar_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityIntent = getIntent();
		userNum = activityIntent.getStringExtra("userNum");
		password = activityIntent.getStringExtra("password");
		setContentView(R.layout.activity_verify_phone);
		toolbar.setTitle("验证手机号");
		// 初始化界面控件
		iv_phone_icon = (ImageView) findViewById(R.id.iv_phone_icon);
		iv_code_icon = (ImageView) findViewById(R.id.iv_code_icon);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		fl_get_verify_code = (FrameLayout) findViewById(R.id.fl_get_verify_code);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
		bt_commit = (TextView) findViewById(R.id.bt_commit);
		
		// 初始化控件的状态
		fl_get_verify_code.setEnabled(false);
		
		// 验证码edit的监听器
		et_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-validates the code and then re-evaluates the submit button, so
				// deleting a digit disables submit again.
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
		
		// 手机号码edit的监听器
		et_phone_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Both branches call setGetCode, so the get-code button follows the validity of
				// every keystroke unless a request is in flight.
				if (Validator.isMobile(s.toString())) {
					iv_phone_icon.setImageResource(R.drawable.login_phone_hou);
					isPhoneOK = true;
					setGetCode();
				}else {
					iv_phone_icon.setImageResource(R.drawable.login_phone_qian);
					isPhoneOK = false;
					setGetCode();
				}
				setNextStep();
			}
		});
		
		// 获取验证码
		tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCodeFromNet();
			}
		});
		// 初始状态，获取验证码按钮不可点击
		tv_get_verify_code.setClickable(false);
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value of 1 is handled as no connection: a toast is shown and no request is
				// sent.
				if (MyNetStateManager.getInstance().netState==1) {
					CommonUtil.showToast(v.getContext(),"当前没有网络");
					return;
				}else {
					TestCode();
				}
			}
		});
		// 初始化验证码计时器
		timeCount = new TimeCount(60000, 1000, tv_get_verify_code);
	}

	/**
	 * 从网络获取验证码
	 */
	private void getCodeFromNet() {
		code = null;
		phoneNum = et_phone_num.getText().toString().trim();
		// netState comes from BaseOneActivity; returning here leaves every control as it was, so
		// the user can tap again.
		if (netState==1) {
			CommonUtil.showToast(this, "请检查网络连接");
			return;
		}
		GetData.getInstance().getNetData("User.EditMobileSendCode",
				GetRequestData.getCheckCode(phoneNum), false);
		// Locks the phone field and swaps the label for a spinning icon; onEventMainThread undoes
		// all of this when the reply arrives.
		isGetCode = true;
		et_phone_num.setEnabled(false);
		fl_get_verify_code.setEnabled(false);
		tv_get_verify_code.setVisibility(View.GONE);
		iv_loading.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(
				this, R.anim.roate_anim);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		iv_loading.startAnimation(anim);
	}
	// 获取页面数据后的相应
	public void onEventMainThread(NetBackData netBackData) {
		// 获取验证码以后的反馈
		if (netBackData.methName.equals("User.EditMobileSendCode")) {
			isGetCode=false;
			et_phone_num.setEnabled(true);
			fl_get_verify_code.setEnabled(true);
			tv_get_verify_code.setVisibility(View.VISIBLE);
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			switch (netBackData.statusCode) {
			case 1:
				timeCount.start();
				// The payload is cast to String; exactly "true" selects the voice-call toast, and
				// any other text selects the code-sent toast.
				boolean b=((String)netBackData.data).equals("true");
				if (b) {
					CommonUtil.showToast(this, "将会给您拨打语音电话");
				}else {
					CommonUtil.showToast(this, "已发送验证码");
				}
				
				break;
			// 412, 410 and the default branch act alike: the label becomes the retry text and the
			// server's errorText is shown.
			case 412:
				// 验证码系统异常
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			case 410:
				// 验证码发送失败 
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			default:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			}
		}else if (netBackData.methName.equals("User.EditMobile")) {
			// Failures close the dialog at once; on success it stays open with a new message and
			// is closed 2000 ms later by the posted Runnable, which also finishes the activity.
			if (netBackData.statusCode != 1) {
				loadingDialog.dismiss();
			}
			
			switch (netBackData.statusCode) {
			case 1:
				loadingDialog.setMessage("补充信息成功，请重新登录...");
				//2s 延迟后关闭页面
				et_code.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						finish();
					}
				}, 2000);
				break;
			case 411:
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			default:
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			}
		}
	}
	// 检测验证码是否正确
	private void TestCode() {
		// Empty or null means get-code was never tapped in this activity.
		if (TextUtils.isEmpty(phoneNum)) {
			CommonUtil.showToast(this, "请先获取验证码");
		}else {
			code = et_code.getText().toString();
			if (netState==1) {
				CommonUtil.showToast(this, "请检查网络连接");
			}else {
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("UserNumb", userNum);
					jsonObject.put("Password", password);
					jsonObject.put("Mobile", phoneNum);
					jsonObject.put("Code", code);
					GetData.getInstance().getNetData("User.EditMobile", jsonObject.toString(), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is created after the request has been queued, so its reply is handled
				// on the main thread only after this method returns.
				loadingDialog = DialogFactory.getLoadingDialog(
						this, "正在校验", false);
				loadingDialog.show();
			}
		}
	}

	/**
	 * 根据验证手机号的结果让获取验证码按钮变红或变灰
	 */
	protected void setGetCode() {
		// Skipped while a request is in flight; onEventMainThread re-enables the controls when the
		// reply arrives.
		if (!isGetCode) {
			if (isPhoneOK) {
				// 让获取验证码按钮变红
				fl_get_verify_code.setEnabled(true);
				tv_get_verify_code.setClickable(true);
				tv_get_verify_code.setTextColor(0xFFDF3031);
			} else {
				// 让获取验证码按钮变灰
				fl_get_verify_code.setEnabled(false);
				tv_get_verify_code.setClickable(false);
				tv_get_verify_code.setTextColor(0xFFA5A7AE);
			}
		}
	}

	/**
	 * 设置显示下一步的按钮的颜色或者是状态
	 */
	private void setNextStep() {
		// 如果验证码和手机号是正确的，下一步按钮转为可按状态
		if (isCodeOk && isPhoneOK) {
			// 让 下一步按钮变成可按状态
			bt_commit.setEnabled(true);
			bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
		} else {
			// 让 下一步按钮 禁用
			bt_commit.setEnabled(false);
			bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
		}
	}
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
