/*
 * Landing page after a QQ or WeChat sign-in: it shows the account's avatar and nickname and lets
 * the user log in to, or register, an app account bound to it. The intent's bandType chooses the
 * provider, 1 for QQ (the default) and 2 for WeChat. bandID carries the provider-side id, and for
 * WeChat an access token is passed as well. Both buttons store the binding in TemporaryData's
 * static BandInfo fields before leaving. Login returns result code 888 to the caller, and register
 * opens RegistActivity at phone verification.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SanLoginActivity extends BaseOneActivity {

    private int bandType;
    private String bandID;
    private String wx_access_token="";
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_regiter;
    private TextView tv_login;
    public static final int REQUEST_CODE=17;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_login);

        Intent activityIntent = getIntent();
        bandType = activityIntent.getIntExtra("bandType", 1);
        bandID = activityIntent.getStringExtra("bandID");
        // Only WeChat needs the token; a type other than 1 or 2 sets no title.
        if (bandType==2){
            wx_access_token = activityIntent.getStringExtra("wx_access_token");
            toolbar.setTitle("微信登录");
        }else if (bandType==1){
            toolbar.setTitle("QQ登录");
        }

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_regiter = (TextView) findViewById(R.id.tv_regiter);
        tv_login = (TextView) findViewById(R.id.tv_login);


        getUserInfo();
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binding fields are set before finishing, so they are already in place when
                // the caller receives result 888.
                TemporaryData.bandInfo=new TemporaryData.BandInfo();
                TemporaryData.BandInfo.isNeedBand=true;
                TemporaryData.BandInfo.bandType=bandType;
                TemporaryData.BandInfo.sanID=bandID;

                Intent intent=new Intent();
                setResult(888,intent);
                finish();
            }
        });
        tv_regiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemporaryData.bandInfo=new TemporaryData.BandInfo();
                TemporaryData.BandInfo.isNeedBand=true;
                TemporaryData.BandInfo.bandType=bandType;
                TemporaryData.BandInfo.sanID=bandID;

                // Opens registration in register mode at the phone step, then closes this screen
                // so Back does not return here.
                Intent intent = new Intent(SanLoginActivity.this, RegistActivity.class);
                intent.putExtra(RegistActivity.KEY_TYPE,RegistActivity.VALUE_TYPE_REGIST);
                intent.putExtra(RegistActivity.KEY_PAGE,RegistActivity.VERIFY_PHONE);
                startActivity(intent);

                finish();
            }
        });
    }

    private void getUserInfo() {
        // Any bandType other than 1 takes the WeChat branch below.
        if (bandType==1) {
            // The profile request uses the QQ token held by the Tencent instance from WXHelper's
            // application.
            UserInfo userInfo = new UserInfo(this, WXHelper.getInstance().getWxApplication().getTencent().getQQToken());

            userInfo.getUserInfo(new IUiListener() {
                @Override
                public void onError(UiError error) {
                }
                @Override
                public void onComplete(Object object) {
                    // A missing key makes getString throw; the exception is printed and the name
                    // is not set. The avatar is also left unset unless the error came from the
                    // nickname key after the picture load began.
                    JSONObject json = (JSONObject) object;
                    try {
                        String headPath = json.getString("figureurl_qq_2");
                        String nickName = json.getString("nickname");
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
            // Fetches the WeChat profile from the URL that AllRules builds from the token and
            // bandID. A request error leaves the header empty.
            OkHttpUtils.get().url(AllRules.getWXUserInfoUrl(wx_access_token, bandID)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }
                @Override
                public void onResponse(String response, int id) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String headimgurl = jsonObject.getString("headimgurl");
                        String nickname = jsonObject.getString("nickname");
                        // The avatar is loaded only for a non-empty URL, while the nickname is set
                        // whenever both keys parse.
                        if (!TextUtils.isEmpty(headimgurl)){
                            Picasso.with(SanLoginActivity.this).load(headimgurl).into(iv_head);
                        }

                        tv_name.setText(nickname);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
