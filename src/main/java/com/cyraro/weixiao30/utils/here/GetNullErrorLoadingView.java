/*
 * Builds a full-size placeholder view for loading, load-failed or offline states from the
 * view_null_loading_error layout. Callers create an instance, chain setters that store settings
 * and return this, then call buildView. buildView inflates the layout and shows either the
 * progress indicator or whichever image, hint text and button were set, wiring their listeners.
 * Three static shortcuts cover the common states, and getSettingNetwork supplies a listener that
 * opens system settings.
 */
package com.cyraro.weixiao30.utils.here;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.view.CircularProgress;

public class GetNullErrorLoadingView {

	private String	hintString;
	private View.OnClickListener	textClickListener;
	/**
	 * A drawable resource id; only values above 0 are shown.
	 */
	private int	imageViewID;
	private View.OnClickListener	imageClickListener;
	private String	buttonString;
	private View.OnClickListener	buttonClickListener;
	/**
	 * Set on the whole area and also on the button, where it replaces buttonClickListener.
	 */
	private View.OnClickListener	rlAllClickListener;
	/**
	 * Holds the view from the most recent buildView call.
	 */
	private View	view;
	private boolean	isProgress;
	private Context context;

	/**
	 * Returns a new instance on every call; no state is shared between callers.
	 */
	public static GetNullErrorLoadingView getInstance(Context context) {
		return new GetNullErrorLoadingView(context);
	}

	public GetNullErrorLoadingView(Context context) {
		this.context = context;
	}

	
	public View buildView(ViewGroup ll_null_container) {
		// The container supplies layout params but the view is not attached, so the caller must
		// add it. With a null container the layout params below would be null.
		view = LayoutInflater.from(context).inflate(R.layout.view_null_loading_error,ll_null_container, false);
		CircularProgress cp_progress = (CircularProgress)view.findViewById(R.id.cp_progress);
		LinearLayout ll_hint = (LinearLayout)view.findViewById(R.id.ll_hint);
		ImageView iv_hint = (ImageView)view.findViewById(R.id.iv_hint);
		TextView tv_hint = (TextView)view.findViewById(R.id.tv_hint);
		Button bt_hint = (Button)view.findViewById(R.id.bt_hint);
		RelativeLayout rl_all = (RelativeLayout)view.findViewById(R.id.rl_all);
		// Both dimensions are forced to MATCH_PARENT so the placeholder fills its container.
		view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		
		// In progress mode the whole hint block is hidden and every image, text and listener
		// setting is ignored.
		if (isProgress) {
			ll_hint.setVisibility(View.GONE);
			cp_progress.setVisibility(View.VISIBLE);
		}else{
			if (imageViewID > 0) {
				iv_hint.setVisibility(View.VISIBLE);
				iv_hint.setImageResource(imageViewID);
				if (imageClickListener!=null){
					iv_hint.setOnClickListener(imageClickListener);
				}
			}
			if (!TextUtils.isEmpty(hintString)) {
				tv_hint.setVisibility(View.VISIBLE);
				tv_hint.setText(hintString);
				if (textClickListener!=null){
					tv_hint.setOnClickListener(textClickListener);
				}
			}
			if (!TextUtils.isEmpty(buttonString)) {
				bt_hint.setVisibility(View.VISIBLE);
				bt_hint.setText(buttonString);
				if (buttonClickListener!=null){
					bt_hint.setOnClickListener(buttonClickListener);
				}
			}
			// This runs after the button setup, so with both listeners set, tapping the button
			// calls the whole-area listener. getRetryView relies on this: tapping anywhere
			// retries.
			if (rlAllClickListener!=null){
				rl_all.setOnClickListener(rlAllClickListener);
				bt_hint.setOnClickListener(rlAllClickListener);
			}
		}
		return view;
	}
	
	public static View getLoadingView(Context context,ViewGroup ll_null_container) {
		return getInstance(context)
				.setProgress(true)
				.buildView(ll_null_container);
	}
	
	/**
	 * No button text is set here, so the button is not made visible by this code; the retry comes
	 * from tapping the area.
	 */
	public static View getRetryView(Context context,ViewGroup ll_null_container,View.OnClickListener rlAllClickListener) {
		return getInstance(context)
				.setImageViewID(R.drawable.content_icon_nolook)
				.setHintString("数据加载失败，点击空白刷新")
				.setRlAllClickListener(rlAllClickListener)
				.buildView(ll_null_container);
	}
	
	/**
	 * Builds the offline view, whose button opens system network settings through
	 * getSettingNetwork.
	 */
	public static View getSettingNetWork(Context context,ViewGroup ll_null_container) {
		return getInstance(context)
				.setButtonString("设置网络")
				.setButtonClickListener(getSettingNetwork())
				.setHintString("网络未连接,点击按钮设置您的网络")
				.setImageViewID(R.drawable.content_icon_nowifi)
				.buildView(ll_null_container);
	}
	

	public GetNullErrorLoadingView setImageViewID(int imageViewID) {
		this.imageViewID = imageViewID;
		return this;
	}
	
	public GetNullErrorLoadingView setHintString(String hintString) {
		this.hintString = hintString;
		return this;
	}
	
	public GetNullErrorLoadingView setButtonString(String buttonString) {
		this.buttonString = buttonString;
		return this;
	}
	
	public GetNullErrorLoadingView setProgress(boolean isProgress) {
		this.isProgress = isProgress;
		return this;
	}
	
	public GetNullErrorLoadingView setTextClickListener(View.OnClickListener textClickListener) {
		this.textClickListener = textClickListener;
		return this;
	}
	
	public GetNullErrorLoadingView setImageClickListener(View.OnClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
		return this;
	}
	
	public GetNullErrorLoadingView setButtonClickListener(View.OnClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
		return this;
	}
	
	public GetNullErrorLoadingView setRlAllClickListener(View.OnClickListener rlAllClickListener) {
		this.rlAllClickListener = rlAllClickListener;
		return this;
	}
	
	
	/**
	 * 获取一个去设置网络的监听器 ,调系统的设置页面
	 */
	public static View.OnClickListener getSettingNetwork() {
		// The settings intent is chosen on each click, not when the listener is created.
		return new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// One manufacturer's devices get the Wi-Fi settings action instead of the general
				// wireless settings.
				if(Build.MANUFACTURER.equals("Meizu"))
				{
					intent= new Intent("android.settings.WIFI_SETTINGS");
				}else{
					// API 11 and above use the public wireless-settings action; older versions
					// target the settings app's wireless screen by explicit component.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName( "com.android.settings","com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
				}
				// The activity is started from the clicked view's own context.
				v.getContext().startActivity(intent);
			}
		};
	}
	
	
}
