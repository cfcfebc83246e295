/*
 * Activity that receives results from the WeChat SDK, turns them into app-side effects and then
 * closes itself. Both onCreate and onNewIntent pass the incoming intent to the shared IWXAPI,
 * which calls back onReq or onResp on this instance. Share results show a toast, report 1 for
 * success or 0 for any other code through JSAPI.sendShareState, and finish. Login results are
 * reposted on the default EventBus one second later, after the activity has already finished.
 */
package com.cyraro.weixiao30.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.JSAPI;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		WXHelper.getInstance().getWxApplication().getWXAPI().handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when the activity instance is
		// reused.
		setIntent(intent);
		WXHelper.getInstance().getWxApplication().getWXAPI().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// No request type is handled; every incoming request is ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}

	/**
	 * 微信返回响应时回调该方法
	 */
	@Override  
	public void onResp(BaseResp resp) {
		if (resp instanceof SendMessageToWX.Resp) {
			switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
            	CommonUtil.showToast(this, "分享成功");
            	JSAPI.sendShareState(1);
            	finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	CommonUtil.showToast(this, "取消分享");
            	JSAPI.sendShareState(0);
            	finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	CommonUtil.showToast(this, "认证失败");
            	JSAPI.sendShareState(0);
            	finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            	CommonUtil.showToast(this, "分享失败");
            	JSAPI.sendShareState(0);
            	finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
            	CommonUtil.showToast(this, "分享COMM");
            	JSAPI.sendShareState(0);
            	finish();
            	break;
        default:
        	// Unknown codes report failure without a toast.
        	JSAPI.sendShareState(0);
        	finish();
            break;
        }
		}else if(resp instanceof SendAuth.Resp){
			final SendAuth.Resp sendResp = (SendAuth.Resp) resp;
			// Because of the one-second delay, subscribers receive the response after this
			// activity has closed; the Runnable still runs because the Handler's queue does not
			// depend on the activity staying open.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					EventBus.getDefault().post(sendResp);
				}
			}, 1000);
			finish();
		}
	}
}
