/*
 * Drives the phone-verification step used for registration, password recovery and phone-number
 * change, chosen by the "type" argument. Two text watchers keep validity flags for the phone
 * number and the code, and those flags decide whether the get-code control and the commit button
 * are usable. Asking for a code sends a request whose name depends on the action type, then locks
 * the phone field and shows a spinner. Replies arrive through EventBus in onEventMainThread, which
 * matches them by request name, restores the controls and starts the resend countdown. Committing
 * either hands a User and code straight to RegistActivity.jumpToSetting or first asks the server
 * to check the code; for a phone change it saves the new number and closes the activity instead.
 */
package com.cyraro.weixiao30.ui.userinfo;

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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.TimeCount;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

/**
 * 注册 找回密码 修改手机号使用的验手机的Fragment
 */
public class VerifyPhoneNumFragment extends BaseOneFragment
{

	/**
	 * Inflated once and kept, so a recreated view reuses the same widgets and the listeners
	 * already attached to them.
	 */
	private View rootView;
	/**
	 * Built at the end of initView, so a non-null value marks that initView has already run for
	 * the cached view.
	 */
	private TimeCount timeCount;
	private ImageView iv_phone_icon, iv_code_icon, iv_loading;
	private EditText et_phone_num, et_code;
	private TextView tv_get_verify_code, bt_commit;
	private FrameLayout fl_get_verify_code;
	/**
	 * isPhoneOK and isCodeOk follow the latest text checks; isGetCode is true while a code request
	 * is in flight, and setGetCode leaves the controls alone while it is set.
	 */
	private boolean isPhoneOK, isCodeOk, isGetCode;
	/**
	 * phoneNum is captured when a code is requested, not on commit, so it is the number the code
	 * was sent to; code is the text last submitted for checking.
	 */
	private String phoneNum, code;
	/**
	 * Set once a User is ready to pass on; together with code it lets a repeated commit skip the
	 * server check.
	 */
	private User user;// 用来确定是否获取到

	private int action_type;// 记录的是注册还是 找回密码还是, 修改手机号码
	/**
	 * Created anew by TestCode for each server check and dismissed by the matching reply handler.
	 */
	private SpotsDialog loadingDialog;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Paired with unregister in onDetach, so network replies reach this fragment only while it
		// is attached.
		EventBus.getDefault().register(this);
		// A missing "type" falls back to registration; getArguments() is dereferenced directly, so
		// arguments must have been set.
		action_type = getArguments().getInt("type", RegistActivity.VALUE_TYPE_REGIST);
		// The title is set only when the host is RegistActivity; a type matching none of the three
		// leaves it unchanged.
		if (getActivity() instanceof RegistActivity)
		{
			RegistActivity reActivity = (RegistActivity) getActivity();
			if (action_type == RegistActivity.VALUE_TYPE_REGIST)
			{ // 注册
				reActivity.setToolbarTitle("注册");
			} else if (action_type == RegistActivity.VALUE_TYPE_FORGET_PASSWORD)
			{ // 忘记密码
				reActivity.setToolbarTitle("找回密码");
			} else if (action_type == RegistActivity.VALUE_TYPE_UPDATE_PHONE)
			{// 修改手机号
				reActivity.setToolbarTitle("修改手机");
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			// Inflated with a null parent, so layout parameters from the container are not applied
			// to the root.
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
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Prevents adding the text watchers and click listeners a second time, and creating a
		// second TimeCount, when the cached rootView is shown again.
		if (timeCount == null)
		{
			initView();
		}
	}

	private void initView()
	{
		// Starts disabled until a valid phone number is typed; setGetCode enables it.
		fl_get_verify_code.setEnabled(false);

		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only a code that passes Validator.isFourCode switches the icon and counts toward
				// enabling commit.
				if (Validator.isFourCode(s.toString()))
				{
					iv_code_icon.setImageResource(R.drawable.zhuce_passhou);
					isCodeOk = true;
				} else
				{
					iv_code_icon.setImageResource(R.drawable.zhuce_pass);
					isCodeOk = false;
				}
				setNextStep();// 下一步是否可以使用
			}
		});

		/**
		 * 手机号码改变监听
		 */
		et_phone_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			/*
			 * 输入结束之后调用
			 */
			@Override
			public void afterTextChanged(Editable s)
			{
				// Every phone edit refreshes the get-code control first and then the commit
				// button, whether or not the number is valid.
				if (Validator.isMobile(s.toString()))
				{
					iv_phone_icon.setImageResource(R.drawable.login_phone_hou);
					isPhoneOK = true;
					setGetCode();
				} else
				{
					iv_phone_icon.setImageResource(R.drawable.login_phone_qian);
					isPhoneOK = false;
					setGetCode();
				}
				setNextStep();
			}
		});

		/**
		 * 获取验证码
		 */
		tv_get_verify_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				getCodeFromNet();
			}
		});
		// Matches the disabled frame above; both become usable together in setGetCode.
		tv_get_verify_code.setClickable(false); // 无法点击
		if (action_type == RegistActivity.VALUE_TYPE_UPDATE_PHONE)
		{
			bt_commit.setText("完成");
		} else
		{
			bt_commit.setText("下一步");
		}
		bt_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Reads the manager's state directly, whereas getCodeFromNet and TestCode read the
				// unqualified netState.
				if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION)
				{
					CommonUtil.showToast(v.getContext(), "当前没有网络");
				}else
				{
					// Both values are cleared by getCodeFromNet, so asking for a new code always
					// forces the check to run again; so does a code typed since the last check.
					if (!TextUtils.isEmpty(code) && user != null && code.equals(et_code.getText().toString()))
					{
						// The cast assumes the host is RegistActivity; any other host would throw
						// here.
						RegistActivity activity = (RegistActivity) getActivity();
						activity.jumpToSetting(user,code);
					} else
					{
						TestCode();
					}
				}
			}
		});
		// Built with 60000 and 1000 and the get-code label it updates; it is started only after a
		// successful code request.
		timeCount = new TimeCount(60000, 1000, tv_get_verify_code);
	}

	/**
	 * 从网络上获取验证码
	 */
	private void getCodeFromNet()
	{
		code = null;
		user = null;
		// Trimmed here and reused later: TestCode pairs it with the code, and reply handlers copy
		// it into the returned User.
		phoneNum = et_phone_num.getText().toString().trim();
		// With no connection nothing is sent and no controls are locked.
		if (netState == Constant.NET_STATE_NO_CONNECTION)
		{
			CommonUtil.showToast(getActivity(), "请检查网络连接");
		} else
		{// 有网路
			// Each type sends the same phone payload under a different request name, and the reply
			// is matched on that name; a type matching none of the three sends nothing.
			if (action_type == RegistActivity.VALUE_TYPE_REGIST)
			{ // 注册请求校验码
				GetData.getInstance().getNetData("v1/User.RegGetCode",
						GetRequestData.getCheckCode(phoneNum), false);
				// Set before the reply arrives so that setGetCode ignores changes meanwhile; the
				// phone field is also disabled so the number cannot change under the pending
				// request.
				isGetCode = true;

				et_phone_num.setEnabled(false);
				fl_get_verify_code.setEnabled(false);
				tv_get_verify_code.setVisibility(View.GONE);
				iv_loading.setVisibility(View.VISIBLE);
				// The rotation keeps running until the reply handler clears it.
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate_anim);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);// 设置插值器
				iv_loading.startAnimation(anim);// 开始动画

			} else if (action_type == RegistActivity.VALUE_TYPE_FORGET_PASSWORD)
			{ // 找回密码 获取验证码
				GetData.getInstance().getNetData("v1/UserPassword.ForgetPasswordByMobile", GetRequestData.getCheckCode(phoneNum),
						false);
				isGetCode = true;

				et_phone_num.setEnabled(false);
				fl_get_verify_code.setEnabled(false);
				tv_get_verify_code.setVisibility(View.GONE);
				iv_loading.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate_anim);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);// 设置插值器
				iv_loading.startAnimation(anim);// 开始动画
			}
			// 修改手机号
			else if (action_type == RegistActivity.VALUE_TYPE_UPDATE_PHONE)
			{

				GetData.getInstance().getNetData("v1/User.EditMobileSendCode", GetRequestData.getCheckCode(phoneNum),
						false);
				isGetCode = true;
				et_phone_num.setEnabled(false);
				fl_get_verify_code.setEnabled(false);
				tv_get_verify_code.setVisibility(View.GONE);
				iv_loading.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.roate_anim);
				LinearInterpolator lir = new LinearInterpolator();
				anim.setInterpolator(lir);// 设置插值器
				iv_loading.startAnimation(anim);// 开始动画
			}
		}
	}

	/**
	 * 处理网络请求的返回结果
	 * 
	 * @param netBackData
	 */
	public void onEventMainThread(NetBackData netBackData)
	{
		// 注册获取校验码
		if (netBackData.methName.equals("v1/User.RegGetCode"))
		{
			// Every reply, good or bad, unlocks the phone field and get-code control and stops the
			// spinner before the status is examined.
			isGetCode = false;// 可以获取
			et_phone_num.setEnabled(true);
			fl_get_verify_code.setEnabled(true);
			tv_get_verify_code.setVisibility(View.VISIBLE);
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			switch (netBackData.statusCode)
			{
			case Constant.NET_BACK_OK:
				// The countdown starts only on success, so a failed request can be retried at
				// once.
				timeCount.start();// 开始倒计时
				// data is cast to String; "true" means the code will come by voice call, anything
				// else reports it as sent.
				boolean b = ((String) netBackData.data).equals("true");// 是否使用语音需要接收返回值
				if (b)
				{
					CommonUtil.showToast(getActivity(), "将会给您拨打语音电话");
				} else
				{
					CommonUtil.showToast(getActivity(), "已发送验证码");
				}
				break;
			// 410 and every other failure set the label to the retry text and show the server's
			// errorText.
			case 410:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			default:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			}
		} else if (netBackData.methName.equals("v1/UserPassword.ForgetPasswordByMobile"))
		{// 找回密码
			isGetCode = false;// 可以获取
			et_phone_num.setEnabled(true);
			fl_get_verify_code.setEnabled(true);
			tv_get_verify_code.setVisibility(View.VISIBLE);
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			switch (netBackData.statusCode)
			{
			case Constant.NET_BACK_OK:
				timeCount.start();// 开始倒计时
				boolean b = ((String) netBackData.data).equals("true");// 是否使用语音需要接收返回值
				if (b)
				{
					CommonUtil.showToast(getActivity(), "将会给您拨打语音电话");
				} else
				{
					CommonUtil.showToast(getActivity(), "已发送验证码");
				}
				break;
			case 410:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			case 412:// 发送校验码失败,电话拨打失败
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			default:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			}

		} else if (netBackData.methName.equals("v1/User.EditMobileSendCode"))
		{// 修改手机号获取验证码
			isGetCode = false;// 可以获取
			et_phone_num.setEnabled(true);
			fl_get_verify_code.setEnabled(true);
			tv_get_verify_code.setVisibility(View.VISIBLE);
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			switch (netBackData.statusCode)
			{
			case Constant.NET_BACK_OK:
				timeCount.start();// 开始倒计时
				boolean b = ((String) netBackData.data).equals("true");// 是否使用语音需要接收返回值
				if (b)
				{
					CommonUtil.showToast(getActivity(), "将会给您拨打语音电话");
				} else
				{
					CommonUtil.showToast(getActivity(), "已发送验证码");
				}
				break;
			case 410:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			case 412:// 发送校验码失败,电话拨打失败
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			default:
				tv_get_verify_code.setText("重试");
				CommonUtil.showToast(getActivity(), netBackData.errorText);
				break;
			}
		}

		// 注册校验 只要是获取数据就行
		else if (netBackData.methName.equals("v1/User.RegCheckCode"))
		{
			loadingDialog.dismiss();
			switch (netBackData.statusCode)
			{
			case Constant.NET_BACK_OK:
				// The returned User is completed with the phone number captured when the code was
				// requested before it is handed on.
				user = (User) netBackData.data;
				user.phoneNum = phoneNum;// 对于手机号码无法保存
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
		} else if (netBackData.methName.equals("v1/UserPassword.ForgetPasswordByMobileCheckCode"))
		{// 找回密码获取后台的user
			loadingDialog.dismiss();
			switch (netBackData.statusCode)
			{
			case Constant.NET_BACK_OK:
				// Keeping user here, with code still set from TestCode, lets a second commit with
				// the same field contents go straight to jumpToSetting without another check.
				user = (User) netBackData.data;
				user.phoneNum = phoneNum;// 对于手机号码无法保存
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
		} else if (netBackData.methName.equals("v1/User.EditMobile"))
		{// 修改手机号
			// Failures close the dialog at once; success keeps it open to show the success message
			// until the delayed finish.
			if (netBackData.statusCode != Constant.NET_BACK_OK)
			{
				loadingDialog.dismiss();
			}
			switch (netBackData.statusCode)
			{
			case Constant.NET_BACK_OK:
				loadingDialog.setMessage("修改成功");
				// The new number is written into the in-memory current user before it is saved
				// through NetDataHandler.
				WXHelper.getUserManage().getCurrentUser().phoneNum = phoneNum;
				NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
				// 如果改变成功了,在数据库中存储
				et_code.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						// The fragment may have been detached during the 500 ms delay, in which
						// case there is no activity to finish.
						if (getActivity() == null)
						{
							return;
						}
						loadingDialog.dismiss();
						getActivity().finish();
					}
				}, 500);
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
	 * 校验验证码
	 */
	private void TestCode()
	{
		// phoneNum is set only by getCodeFromNet, so an empty value means no code has been
		// requested yet.
		if (TextUtils.isEmpty(phoneNum))
		{
			CommonUtil.showToast(getActivity(), "请先获取验证码");
		} else
		{

			// Stored before the network check; the commit handler compares it with the field only
			// once user is also set.
			code = et_code.getText().toString();
			if (netState == Constant.NET_STATE_NO_CONNECTION)
			{// 没有网络
				CommonUtil.showToast(getActivity(), "请检查网络连接");
			} else
			{
				/** 注册时在此不校验, 只记录手机号 */
				if (action_type == RegistActivity.VALUE_TYPE_REGIST)
				{// 注册
					// The User built here carries only the phone number, and the code goes to
					// jumpToSetting unchecked.
					user = new User();
					user.phoneNum = phoneNum;
					RegistActivity activity = (RegistActivity) getActivity();
					activity.jumpToSetting(user, code);
				} else if (action_type == RegistActivity.VALUE_TYPE_FORGET_PASSWORD)
				{// 找回密码
					GetData.getInstance().getNetData("v1/UserPassword.ForgetPasswordByMobileCheckCode",
							GetRequestData.getRegistPhone(phoneNum, code), false);
					// The dialog is shown after the request is queued; the reply for this request
					// name dismisses it.
					loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在校验", false);
					loadingDialog.show();
				}
				// 修改手机号
				else if (action_type == RegistActivity.VALUE_TYPE_UPDATE_PHONE)
				{
					GetData.getInstance().getNetData("v1/User.EditMobile",
							GetRequestData.getRegistPhone(phoneNum, code), false);
					loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在校验", false);
					loadingDialog.show();
				}
			}
		}
	}

	/**
	 * 只有phone有效时才能获取验证码
	 */
	protected void setGetCode()
	{
		// While a request is pending the control keeps the state getCodeFromNet gave it, whatever
		// the phone validity.
		if (!isGetCode)
		{
			if (isPhoneOK)
			{
				fl_get_verify_code.setEnabled(true);
				tv_get_verify_code.setClickable(true);// 可以获取 颜色亮
				// Colours are opaque ARGB values: red when the control is usable, grey when it is
				// not.
				tv_get_verify_code.setTextColor(0xFFDF3031);// 可以去点击
			} else
			{
				fl_get_verify_code.setEnabled(false);
				tv_get_verify_code.setClickable(false);
				tv_get_verify_code.setTextColor(0xFFA5A7AE);// 不能点击
			}
		}
	}

	/**
	 * 下一步是否能使用
	 */
	private void setNextStep()
	{
		// Commit needs both checks to pass; it does not itself require that a code was requested,
		// which TestCode checks instead.
		if (isCodeOk && isPhoneOK)
		{
			bt_commit.setEnabled(true);
			bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
		} else
		{
			bt_commit.setEnabled(false);
			bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach()
	{
		// Balances the registration in onAttach.
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}
}
