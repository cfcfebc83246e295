/*
 * Shows the avatar and nickname of a third-party account and lets the user bind it by logging in
 * or by registering. bandType 1 means QQ and 2 means WeChat. Both buttons write the bind request
 * into static TemporaryData.BandInfo fields (flag, type and third-party ID). Login returns result
 * 888 to the caller, and register opens RegistActivity with actionType 4. getUserInfo reads the
 * profile through the QQ SDK with the app's Tencent token. For any other bandType it does an HTTP
 * GET on the user-info URL that AllRules builds from the access token and bandID.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.manage.WXHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @1 作用： 通过第三方登录绑定获取的信息后 绑定账号
 */
public class SanLoginActivity extends BaseOneActivity {

	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_regiter;
	private TextView tv_login;
	public static final int REQUEST_CODE = 17;
	private String bandID;
	private int bandType;
	private String wx_access_token = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_san_login);
		Intent activityIntent = getIntent();
		// A missing extra defaults to 1, so the QQ path is taken.
		bandType = activityIntent.getIntExtra("bandType", 1);
		bandID = activityIntent.getStringExtra("bandID");
		// 2: 微信, 1: QQ
		if (bandType==2) {
			// The token is only read for type 2; otherwise it keeps its empty default.
			wx_access_token = activityIntent.getStringExtra("wx_access_token");
			toolbar.setTitle("微信登录");
		}else if (bandType==1) {
			toolbar.setTitle("QQ登录");
		}
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_regiter = (TextView)findViewById(R.id.tv_regiter);
		tv_login = (TextView)findViewById(R.id.tv_login);
		getUserInfo();
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new BandInfo is assigned, but the flag, type and ID are static fields set
				// through the class, so they stay visible after this activity finishes.
				TemporaryData.bandInfo=new TemporaryData.BandInfo();
				TemporaryData.BandInfo.isNeedBand=true;
				TemporaryData.BandInfo.bandType=bandType;
				TemporaryData.BandInfo.sanID=bandID;
				Intent intent = new Intent();
				// Result code 888 with an empty intent tells the caller to continue with login;
				// the bind data travels through TemporaryData, not the intent.
				setResult(888, intent);
				finish();
			}
		});
		//注册
		tv_regiter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TemporaryData.bandInfo=new TemporaryData.BandInfo();
				TemporaryData.BandInfo.isNeedBand=true;
				TemporaryData.BandInfo.bandType=bandType;
				TemporaryData.BandInfo.sanID=bandID;
				Intent intent = new Intent(SanLoginActivity.this, RegistActivity.class);
				intent.putExtra("actionType", 4);
				startActivity(intent);
				// Finishing here means Back from registration does not return to this screen.
				finish();
			}
		});
	}
	private void getUserInfo() {
		if (bandType==1) {
			UserInfo userInfo = new UserInfo(this, WXHelper.wxApplication
					.getTencent().getQQToken());
			userInfo.getUserInfo(new IUiListener() {
				// Errors and cancellation are ignored, so the avatar and name keep their layout
				// defaults.
				@Override
				public void onError(UiError arg0) {
				}
				@Override
				public void onComplete(Object arg0) {
					JSONObject json=(JSONObject)arg0;
					try {
						// getString throws if either key is missing; the catch then skips both the
						// image load and the name.
						String headPath=json.getString("figureurl_qq_2");
						String nickName=json.getString("nickname");
						Picasso.with(SanLoginActivity.this).load(headPath).into(iv_head);
						tv_name.setText(nickName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onCancel() {
					
				}
			});
		}else {
			HttpUtils httpUtils = new HttpUtils();
			// Up to 3 retries with a 15000 ms socket timeout; a final failure reaches the empty
			// onFailure and the views stay unchanged.
			httpUtils.configRequestRetryCount(3);
			httpUtils.configSoTimeout(15000);
			httpUtils.send(HttpRequest.HttpMethod.GET, AllRules.getWXUserInfoUrl(wx_access_token, bandID),null, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject=new JSONObject(responseInfo.result);
						String headimgurl=jsonObject.getString("headimgurl");
						String nickname = jsonObject.getString("nickname");
						// An empty headimgurl skips the Picasso load, but the nickname is still
						// shown.
						if (TextUtils.isEmpty(headimgurl)) {
						}else {
							Picasso.with(SanLoginActivity.this).load(headimgurl).into(iv_head);
						}
						tv_name.setText(nickname);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}
			});
		}
	}
}
