/*
 * Lets the signed-in user change their password by entering the old one and the new one twice. A
 * single text watcher rechecks all three fields on every edit, setting a per-field icon and
 * enabling commit only when each passes Validator.isPassword. Commit checks that the two new
 * entries match, sends old and new passwords as JSON under one request name, and waits for the
 * reply on EventBus. On success the new password is stored on the current user and the activity
 * closes after a short delay; on failure the server's error text is shown.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class XiuGaiMMAcitivty extends BaseOneActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		toolbar.setTitle("修改密码");

		initView();
		// Registered for the whole lifetime, so a reply that arrives while the activity is paused
		// is still delivered here.
		EventBus.getDefault().register(this);
	}

	/**
	 * 加载对话框
	 */
	private SpotsDialog loadingDialog;

	// 输入框
	private EditText et_old_password, et_set_pwd_one, et_set_pwd_two;
	// 图片
	private ImageView iv_old_password, iv_set_pwd_one_icon, iv_set_pwd_two_icon;
	/**
	 * Its enabled state is set by changeUI; clicks are routed by id through onClick.
	 */
	private TextView bt_commit;
	
	/**
	 * One watcher instance serves all three fields, so any edit triggers a full recheck.
	 */
	private MyTextWatcherListener myTextWatcherListener;

	/**
	 * 初始化布局控件
	 */
	private void initView()
	{
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_set_pwd_one = (EditText) findViewById(R.id.et_set_pwd_one);
		et_set_pwd_two = (EditText) findViewById(R.id.et_set_pwd_two);

		iv_old_password = (ImageView) findViewById(R.id.iv_old_password);
		iv_set_pwd_one_icon = (ImageView) findViewById(R.id.iv_set_pwd_one_icon);
		iv_set_pwd_two_icon = (ImageView) findViewById(R.id.iv_set_pwd_two_icon);

		bt_commit = (TextView) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);

		// 编辑改变
		myTextWatcherListener = new MyTextWatcherListener();
		et_old_password.addTextChangedListener(myTextWatcherListener);
		et_set_pwd_one.addTextChangedListener(myTextWatcherListener);
		et_set_pwd_two.addTextChangedListener(myTextWatcherListener);
	}

	/**
	 * 更新三个密码框的状态
	 */
	public void changeUI()
	{
		// 用 & 保证三个图标都会更新
		if(changeIconUI(iv_old_password, et_old_password.getText().toString())
				&changeIconUI(iv_set_pwd_one_icon, et_set_pwd_one.getText().toString())
				&changeIconUI(iv_set_pwd_two_icon, et_set_pwd_two.getText().toString())){
			bt_commit.setBackgroundResource(R.drawable.selector_hong_button);
			bt_commit.setEnabled(true);
		}else
		{
			bt_commit.setBackgroundResource(R.drawable.shape_gray_button);
			bt_commit.setEnabled(false);

		}
	}

	/**
	 * 改变图片
	 * 
	 * @param view
	 * @param password
	 * @return 密码是否有效
	 */
	public boolean changeIconUI(ImageView view, String password)
	{
		// Sets the matching icon, then returns whether the password passed.
		boolean b;
		if (Validator.isPassword(password))
		{
			view.setImageResource(R.drawable.login_pass_hou);
			b = true;
		} else
		{
			view.setImageResource(R.drawable.login_pass_qian);
			b = false;
		}
		return b;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.bt_commit:
			// Only the two new entries are compared; a mismatch stops before any dialog or request
			// is made.
			if (!et_set_pwd_one.getText().toString().equals(et_set_pwd_two.getText().toString()))
			{
				CommonUtil.showToast(this, "您两次输入的密码不一致");
			} else
			{
				// The dialog is created before the request but shown only with a connection,
				// because updatePassword sends nothing without one.
				loadingDialog = DialogFactory.getLoadingDialog(this, "正在修改密码", false);
				updatePassword();
				if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) loadingDialog.show();
			}
			break;
		default:
			break;
		}
	}

	private String newPassword;// 主要是为了在后台完成的时候使用新密码,而非user的数据

	/**
	 * 向服务器提交旧密码和新密码
	 */
	public void updatePassword()
	{ 
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION)
		{
			CommonUtil.showToast(this, "无网络连接");
		}else
		{
			JSONObject json = new JSONObject();
			try
			{
				json.put("OldPassword", et_old_password.getText().toString());// 原来密码,服务器端会比较
				// The second entry is the one sent; onClick has already checked that it equals the
				// first.
				newPassword = et_set_pwd_two.getText().toString();
				json.put("NewPassword", et_set_pwd_two.getText().toString());
			} catch (JSONException e)
			{
				// A JSON error is only logged, and the request is still sent with whatever fields
				// were put.
				e.printStackTrace();
			}
			// The reply is matched by this same name in onEventMainThread.
			GetData.getInstance().getNetData("v1/UserPassword.ResetPassword", json.toString(), false);
		}
	}

	/**
	 * 修改密码的返回结果
	 * 
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData)
	{
		if (netData.methName.equals("v1/UserPassword.ResetPassword"))
		{
			switch (netData.statusCode)
			{
			case Constant.NET_BACK_OK:
				// On success the dialog stays up showing the message for 500 ms before the
				// activity finishes.
				loadingDialog.setMessage("修改成功");
				UserManage.getInstance().getCurrentUser().password = newPassword;
				toolbar.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						loadingDialog.dismiss();
						finish();
					}
				}, 500);
				break;
			// 101 and every other status close the dialog and show the server's errorText.
			case 101:
				loadingDialog.dismiss();
				CommonUtil.showToast(this, netData.errorText);
				break;
			default:
				loadingDialog.dismiss();
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters after super.onDestroy, pairing with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Only onTextChanged reacts, so the recheck runs during each edit; the other two callbacks do
	 * nothing.
	 */
	class MyTextWatcherListener implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			changeUI();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}
		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}
}
