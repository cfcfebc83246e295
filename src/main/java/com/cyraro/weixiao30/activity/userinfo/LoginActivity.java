/*
 * Runs the login screen: account-and-password login plus QQ and WeChat third-party login, all sent
 * through GetData as JSON requests. Each reply comes back as a NetBackData event on the main
 * thread, and onEventMainThread picks a branch by its method name and status code, then updates
 * the loading dialog and navigates. WeChat goes wxLogin, then a SendAuth.Resp event, then getWxID,
 * then loginSan(2); QQ goes through MyIUiListener.onComplete to loginSan(1), and a 401 reply opens
 * SanLoginActivity. Shared state includes loadingDialog, which is created before a request and
 * dismissed by its handler, bandType and bandID, and the application-wide isLogin flag. A global
 * layout listener detects the soft keyboard and slides the bottom panel up or down.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView iv_username_icon, iv_password_icon, iv_qq_login, iv_weixin_login, iv_register;
	private EditText et_username, et_password;
	private TextView tv_login, tv_find_password;
	private MyTextWatcher myTextWatcher;
	private Drawable background;
	private InputMethodManager immm;
	private View sv_rootview;
	private LinearLayout ll_weixin_login, ll_qq_login, ll_phone_regiter;
	/**
	 * Set to 1 when SanLoginActivity returns result 888 for request 17; onResume then focuses the
	 * username field with the keyboard shown and resets it to 0.
	 */
	private int back_code;
	/**
	 * Third-party type as used here: 1 for QQ, 2 for WeChat, -1 before any third-party attempt.
	 */
	private int bandType = -1;
	private String bandID = "";
	private MyIUiListener myIUiListener;
	/**
	 * Filled from the UserLoginID.GetWxID reply; the token is forwarded to SanLoginActivity only
	 * when bandType is 2.
	 */
	private String wx_access_token, wx_expires_in;
	/**
	 * Replaced on each login attempt and dismissed by the reply handlers; it stays null until the
	 * first attempt, which is why the WeChat success path checks it for null.
	 */
	private SpotsDialog loadingDialog;
	private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(0.6F);
	private LinearLayout ll_bootom;
	private LinearLayout ll_top;
	/**
	 * True while the bottom panel is lifted; the find-password click uses it to decide whether to
	 * hide the keyboard and delay.
	 */
	private boolean isUp;
	/**
	 * Edge flag so the layout listener starts an animation only when keyboard visibility changes,
	 * not on every layout pass.
	 */
	private boolean isKeyboardShowing;
	/**
	 * Lift distance computed by startUPAnimation.
	 */
	private int top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration on the application's shared bus lasts until onDestroy; the default EventBus
		// is registered separately in onResume and released in onPause.
		WXHelper.wxApplication.getShareEventBus().register(this);
		immm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Views must be looked up first, because initActivitySetUp reads tv_login's background.
		initActivityView();
		initActivitySetUp();

	}

	/**
	 * 进行屏幕点击时隐藏键盘的操作
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP events that reach the activity, not those consumed by child views, hide
		// the keyboard.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 初始化Activity的布局
	 */
	private void initActivityView() {
		setContentView(R.layout.activity_login);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);

		ll_bootom = (LinearLayout) findViewById(R.id.ll_bootom);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);

		ll_qq_login = (LinearLayout) findViewById(R.id.ll_qq_login);
		ll_weixin_login = (LinearLayout) findViewById(R.id.ll_weixin_login);
		ll_phone_regiter = (LinearLayout) findViewById(R.id.ll_phone_regiter);

		sv_rootview = findViewById(R.id.sv_rootview);

		iv_username_icon = (ImageView) findViewById(R.id.iv_username_icon);
		iv_password_icon = (ImageView) findViewById(R.id.iv_password_icon);
		iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
		iv_weixin_login = (ImageView) findViewById(R.id.iv_weixin_login);
		iv_register = (ImageView) findViewById(R.id.iv_register);

		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
	}

	/**
	 * 初始化Activity的数据和布局(布局填充完成)
	 */
	private void initActivitySetUp() {
		background = tv_login.getBackground();
		// The login button starts with the dimming filter; changeUI later clears or reapplies it
		// as the fields change.
		background.setColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY);
		initActivityListener();
	}

	/**
	 * 添加监听事件(布局填充完成)
	 */
	private void initActivityListener() {
		sv_rootview.getViewTreeObserver()
				   .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					   @Override
					   public void onGlobalLayout() {
						   Rect r = new Rect();
						   // Keyboard height is estimated as root view height minus the bottom of
						   // the visible frame, e.g. 1920 - 1100 = 820, which exceeds 200 and
						   // triggers the up animation.
						   sv_rootview.getWindowVisibleDisplayFrame(r);
						   int screenHeight = sv_rootview.getRootView()
														 .getHeight();
						   int heightDifference = screenHeight - r.bottom;
						   if (heightDifference > 200 && !isKeyboardShowing) {
							   isKeyboardShowing = true;
							   startUPAnimation();
						   } else if (heightDifference <= 200 && isKeyboardShowing) {
							   isKeyboardShowing = false;
							   startDownAnimation(top);
						   }
					   }
				   });
		ll_phone_regiter.setOnClickListener(this);
		ll_qq_login.setOnClickListener(this);
		ll_weixin_login.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
		iv_register.setOnClickListener(this);
		iv_weixin_login.setOnClickListener(this);
		tv_find_password.setOnClickListener(this);
		myTextWatcher = new MyTextWatcher();
		et_password.addTextChangedListener(myTextWatcher);
		et_username.addTextChangedListener(myTextWatcher);
	}

	/**
	 * 登陆步骤
	 */
	private void login() {
		// Push is resumed if it was stopped before the push registration ID is read into the
		// request.
		if (JPushInterface.isPushStopped(this)) JPushInterface.resumePush(this);
		if (!WXHelper.wxApplication.isLogin) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserName", et_username.getText()
													  .toString());
				jsonObject.put("Password", et_password.getText()
													  .toString());
				jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
				jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
				// UnitID carries the chosen school only when the custom setting is on; otherwise
				// an empty string is sent.
				if (WXSetting.UserSetting.isCustom)
					jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
				else
					jsonObject.put("UnitID", "");
				// The call returns at once; the outcome arrives later as a NetBackData event with
				// methName "User.Login".
				GetData.getInstance()
					   .getNetData("User.Login", jsonObject.toString(),
							   false,
							   et_password.getText()
										  .toString()
					   );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 改变UI的显示
	 */
	public void changeUI() {
		// The non-short-circuit & makes both icon updates run every time, even when the password
		// check fails.
		if (changePassword() & changeUserNameUI()) {
			tv_login.setEnabled(true);
			background.clearColorFilter();
		} else {
			tv_login.setEnabled(false);
			background.setColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * 修改用户名的UI
	 */
	private boolean changeUserNameUI() {
		// The username counts as valid only when Validator.isNum3_12 accepts the text, which also
		// switches the icon.
		if (Validator.isNum3_12(et_username.getText()
										   .toString())) {
			iv_username_icon.setImageResource(R.drawable.login_username_hou);
			return true;
		} else {
			iv_username_icon.setImageResource(R.drawable.login_username_qian);
			return false;
		}
	}

	/**
	 * 修改密码的UI
	 */
	private boolean changePassword() {
		// Any non-empty password counts as valid; no other rule is applied here.
		if (et_password.getText()
					   .toString()
					   .length() > 0) {
			iv_password_icon.setImageResource(R.drawable.login_pass_hou);
			return true;
		} else {
			iv_password_icon.setImageResource(R.drawable.login_pass_qian);
			return false;
		}
	}

	/**
	 * 注册EventBus后所有的调用事件
	 */
	public void onEventMainThread(NetBackData netBackData) {
		// Each branch matches one request method name and then switches on the status code the
		// request layer reported.
		if (netBackData.methName.equals("User.Login")) {
			switch (netBackData.statusCode) {
				case 0:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "当前无网络");
					break;
				case 1:
					WXHelper.wxApplication.isLogin = true;
					// When TemporaryData holds a pending bind, the successful login chains into
					// bandSan for the current user instead of opening MainActivity.
					if (TemporaryData.bandInfo != null
							&& TemporaryData.BandInfo.isNeedBand) {
						loadingDialog.setMessage("登录成功,正在绑定...");
						bandSan(TemporaryData.BandInfo.bandType,
								TemporaryData.BandInfo.sanID,
								UserManage.getInstance()
										  .getCurrentUser());
					} else {
						loadingDialog.setMessage("登录成功");
						// postDelayed on a view acts as a main-thread timer that keeps the success
						// message visible for 1.5 s; NEW_TASK with CLEAR_TASK drops this screen
						// from the back stack.
						tv_find_password.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						}, 1500);
					}
					break;
				case 400:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "用户名或密码错误");
					break;
				case 500:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "服务错误(500)");
					break;
				case 501:
					// 501 keeps the user logged out, copies the typed password and username
					// (stored as phoneNum) onto UserManage's user, makes it current, and opens
					// TypeActivity after 2.5 s.
					WXHelper.wxApplication.isLogin = false;
					loadingDialog.setMessage("需要先完善个人资料");

					User user = UserManage.getInstance()
										  .getUser();
					user.password = et_password.getText()
											   .toString();
					user.phoneNum = et_username.getText()
											   .toString();
					WXHelper.getUserManage()
							.setCurrentUser(user);

					tv_find_password.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Intent intent = new Intent(
									LoginActivity.this,
									TypeActivity.class
							);
							startActivity(intent);
						}
					}, 2500);
					break;
				case 502:
					// 502 opens PerfectPhoneActivity after 2.5 s; the field texts are read inside
					// run, so they reflect any edits made during the delay.
					WXHelper.wxApplication.isLogin = false;
					loadingDialog.setMessage("您需要先验证手机号");
					tv_find_password.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Intent intent = new Intent(
									LoginActivity.this,
									PerfectPhoneActivity.class
							);
							intent.putExtra("userNum",
									et_username.getText()
											   .toString());
							intent.putExtra("password",
									et_password.getText()
												.toString());
							startActivity(intent);
						}
					}, 2500);
					break;
				default:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, netBackData.errorText);
					break;
			}
		}
		else if (netBackData.methName.equals("UserLoginID.Login")) {
			switch (netBackData.statusCode) {
				case 0:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "当前无网络");
					break;
				case 1:
					WXHelper.wxApplication.isLogin = true;
					loadingDialog.setMessage("登录成功");
					tv_find_password.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
					}, 1000);
					break;
				case 401:
					WXHelper.wxApplication.isLogin = false;
					loadingDialog.dismiss();
					// 401 forwards the type and ID saved by loginSan to SanLoginActivity; request
					// code 17 is matched in onActivityResult.
					Intent intent = new Intent(this, SanLoginActivity.class);
					intent.putExtra("bandType", bandType);
					intent.putExtra("bandID", bandID);
					if (bandType == 2) {
						intent.putExtra("wx_access_token", wx_access_token);
					}
					startActivityForResult(intent, 17);
					break;
				case 500:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "服务错误(500)");
					break;
				default:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, netBackData.errorText);
					break;
			}
		} else if (netBackData.methName.equals("UserLoginID.Bind")) {
			switch (netBackData.statusCode) {
				case 0:
					WXHelper.wxApplication.isLogin = false;
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "当前无网络");
					break;
				case 1:
					loadingDialog.setMessage("绑定成功");
					// Clearing the pending bind keeps later logins from binding again.
					TemporaryData.bandInfo = null;
					tv_find_password.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
					}, 3000);
					break;
				default:
					WXHelper.wxApplication.isLogin = false;
					loadingDialog.dismiss();
					CommonUtil.showToast(this, netBackData.errorText);
					break;
			}
		} else if (netBackData.methName.equals("UserLoginID.GetWxID")) {
			switch (netBackData.statusCode) {
				case 0:
					loadingDialog.dismiss();
					CommonUtil.showToast(this, "当前无网络");
					break;
				case 1:
					// Success requires both errcode and errmsg to be absent or null; then openid,
					// expires_in and access_token are read and loginSan(2) reuses the open dialog.
					JSONObject wxResult = (JSONObject) (netBackData.data);
					if (wxResult.isNull("errcode")
							&& wxResult.isNull("errmsg")) {
						try {
							loadingDialog.setMessage("正在登录...");
							String openID = wxResult.getString("openid");
							wx_expires_in = wxResult.getString("expires_in");
							wx_access_token = wxResult.getString("access_token");
							loginSan(2, openID);
						} catch (JSONException e) {
							loadingDialog.setMessage("微信返回信息失败");
							et_password.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
								}
							}, 1000);
							e.printStackTrace();
						}
					} else {
						// optInt yields 0 and optString an empty string when a key is absent.
						// Every failure path here shows its message for 1 s before dismissing.
						loadingDialog.setMessage("获取微信验证信息失败(" + wxResult.optInt(
								"errcode") + ":" + wxResult.optString(
								"errmsg") + "),请重试");
						et_password.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
							}
						}, 1000);
					}
					break;
				default:
					loadingDialog.setMessage("获取微信id失败,请重试~");
					et_password.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
						}
					}, 1000);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each login or register option has a container and an icon, and both route to the
			// same action.
			case R.id.ll_qq_login:
			case R.id.iv_qq_login:
				bandType = 1;
				// The listener is kept in a field because onActivityResult must hand the same
				// instance to Tencent.onActivityResultData.
				myIUiListener = new MyIUiListener();
				WXHelper.wxApplication.getTencent()
									  .login(this, "all", myIUiListener);
				break;
			case R.id.ll_weixin_login:
			case R.id.iv_weixin_login:
				bandType = 2;
				wxLogin();
				break;
			case R.id.ll_phone_regiter:
			case R.id.iv_register:
				Intent intent = new Intent(this, RegistActivity.class);
				// actionType 4 here and 5 for find-password select the two uses of RegistActivity.
				intent.putExtra("actionType", 4);
				startActivity(intent);
				break;
			case R.id.tv_login:
				immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0);
				// login() sends its request before show() is called, so the dialog exists by the
				// time the reply handler runs.
				loadingDialog = DialogFactory.getLoadingDialog(this, "正在登录...", false);
				login();
				loadingDialog.show();
				break;
			case R.id.tv_find_password:
				int delayed = 0;
				// With the panel lifted, the keyboard is hidden and the launch is delayed 400 ms;
				// otherwise the delay is 0 and it starts on the next loop pass.
				if (isUp) {
					immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0);
					delayed = 400;
				}
				tv_login.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
						intent.putExtra("actionType", 5);
						startActivity(intent);
					}
				}, delayed);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 17 is the request code used for SanLoginActivity in the 401 branch.
		if (requestCode == 17 && resultCode == 888) {
			back_code = 1;
		}
		// QQ登录请求码
		if (requestCode == 11101) {
			// Tencent parses the returned data and calls back into myIUiListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
		}
	}

	/**
	 * Receives the QQ login result from the Tencent SDK.
	 */
	class MyIUiListener implements IUiListener {

		@Override
		public void onCancel() {
			CommonUtil.showToast(LoginActivity.this, "取消登录");
		}

		@Override
		public void onComplete(Object object) {
			try {
				// A missing key throws JSONException and shows a retry toast; otherwise the openid
				// and token are stored on the Tencent instance before loginSan(1) is sent.
				JSONObject json = (JSONObject) object;
				String openID = json.getString("openid");
				String access_token = json.getString("access_token");
				String expires_in = json.getString("expires_in");
				WXHelper.wxApplication.getTencent()
									  .setOpenId(openID);
				WXHelper.wxApplication.getTencent()
									  .setAccessToken(access_token, expires_in);
				// The QQ path creates its dialog here, because onClick opens none for QQ.
				loadingDialog = DialogFactory.getLoadingDialog(LoginActivity.this, "正在登录...", false);
				loginSan(1, openID);
				loadingDialog.show();
			} catch (JSONException e) {
				CommonUtil.showToast(LoginActivity.this, "获取QQ登录信息失败,请重试");
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError error) {
			CommonUtil.showToast(LoginActivity.this, error.errorCode + "(" + error.errorMessage + ")");
		}
	}

	/**
	 * Receives the WeChat authorization reply requested by wxLogin.
	 */
	public void onEventMainThread(SendAuth.Resp resp) {
		switch (resp.errCode) {

			// 拒绝授权
			case -4:
				CommonUtil.showToast(LoginActivity.this, "拒绝授权");
				break;
			// 用户取消
			case -2:
				CommonUtil.showToast(LoginActivity.this, "取消授权");
				break;
			// 授权成功
			case 0:
				// A dialog left open from an earlier attempt is closed before a new one replaces
				// the field.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = DialogFactory.getLoadingDialog(LoginActivity.this, "正在验证...", false);
				String CODE = resp.code;
				getWxID(CODE);
				loadingDialog.show();
				break;

			default:
				CommonUtil.showToast(LoginActivity.this, "未知错误");
				break;
		}
	}

	/**
	 * Sends the authorization code; the reply is handled in the "UserLoginID.GetWxID" branch.
	 */
	public void getWxID(String Code) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Code", Code);
			GetData.getInstance()
				   .getNetData("UserLoginID.GetWxID", jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * bandID and bandType are recorded even when the request is skipped, so the 401 handler can
	 * forward them to SanLoginActivity.
	 */
	public void loginSan(int IDType, String ID) {
		bandID = ID;
		bandType = IDType;
		if (!WXHelper.wxApplication.isLogin) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("IDType", IDType);
				jsonObject.put("ID", ID);
				jsonObject.put("PushID", JPushInterface.getRegistrationID(this));
				jsonObject.put("Client", Build.MODEL + "," + Build.VERSION.RELEASE);
				if (WXSetting.UserSetting.isCustom)
					jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
				else
					jsonObject.put("UnitID", "");
				// The password field text is passed as the fourth argument, as in login(), and may
				// be empty for third-party logins.
				GetData.getInstance()
					   .getNetData("UserLoginID.Login", jsonObject.toString(),
							   false,
							   et_password.getText()
										  .toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the third-party ID to the given user's userNum and password; the reply is handled in
	 * the "UserLoginID.Bind" branch.
	 */
	public void bandSan(int IDType, String ID, User user) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDType", IDType);
			jsonObject.put("ID", ID);
			jsonObject.put("UserNumb", user.userNum);
			jsonObject.put("PassWord", user.password);
			GetData.getInstance()
				   .getNetData("UserLoginID.Bind", jsonObject.toString(),
						   false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void wxLogin() {
		IWXAPI api = WXHelper.wxApplication.getWXAPI();
		// Both the unregistered-app case and the not-installed case show the same toast; only when
		// both checks pass is the authorization request sent.
		if (!WXHelper.wxApplication.isWXRegister) {
			CommonUtil.showToast(this, "调起微信失败，请手动启动微信后重试");
		} else {
			if (!api.isWXAppInstalled()) {
				CommonUtil.showToast(this, "调起微信失败，请手动启动微信后重试");
			} else {
				SendAuth.Req req = new SendAuth.Req();
				req.openId = WXSetting.WEIXIN_SDK_ID;
				req.scope = "snsapi_userinfo";
				api.sendReq(req);
			}
		}
	}

	/**
	 * One instance watches both fields; only afterTextChanged acts, by re-running changeUI.
	 */
	class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(
				CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			changeUI();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Default-bus events are received only between onResume and onPause, while shared-bus
		// registration spans the whole lifetime.
		EventBus.getDefault()
				.unregister(this);
		JPushInterface.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WXHelper.wxApplication.getShareEventBus()
							  .unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//检测登录按钮图片是否正确
		if (tv_login.isEnabled())
			background.clearColorFilter();
		else {
			background.setColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY);
		}
		if (back_code == 1) {
			// The 300 ms delay leaves time for focus to be requested before the keyboard is forced
			// open.
			et_username.postDelayed(new Runnable() {
				@Override
				public void run() {
					et_username.requestFocus();
					immm.showSoftInput(et_username, InputMethodManager.SHOW_FORCED);
				}
			}, 300);
			back_code = 0;
		} else {
			immm.hideSoftInputFromWindow(tv_login.getWindowToken(), 0);
		}
		EventBus.getDefault()
				.register(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onStop() {
		// Clearing here is balanced by onResume, which restores the filter from the enabled state.
		super.onStop();
		//Activity不可见时取消背景图层的颜色
		background.clearColorFilter();
	}

	/**
	 * The lift is the panel's top minus 88 dp, e.g. 900 px - 264 px (at 3x density) = 636, so the
	 * panel ends 88 dp below its parent's top. A result of 0 is retried after 100 ms; the top
	 * block fades over 50 ms while the panel moves over 300 ms.
	 */
	public void startUPAnimation() {
		top = ll_bootom.getTop() - UIUtils.dip2px(88);
		if (top == 0) {
			ll_bootom.postDelayed(new Runnable() {
				@Override
				public void run() {
					startUPAnimation();
				}
			}, 100);
		} else {
			ViewCompat.animate(ll_top)
					  .alpha(0)
					  .setDuration(50)
					  .setInterpolator(overshootInterpolator)
					  .start();
			ViewCompat.animate(ll_bootom)
					  .translationY(-top)
					  .setDuration(300)
					  .setInterpolator(overshootInterpolator)
					  .start();
			isUp = true;
		}
	}

	/**
	 * Returns the panel to its laid-out position and restores the top block's opacity; the
	 * distance argument is not read.
	 */
	public void startDownAnimation(int distance) {
		ViewCompat.animate(ll_bootom)
				  .translationY(0)
				  .setDuration(300)
				  .setInterpolator(overshootInterpolator)
				  .start();
		ViewCompat.animate(ll_top)
				  .alpha(1)
				  .setDuration(50)
				  .setInterpolator(overshootInterpolator)
				  .start();
		isUp = false;
	}
}
