/*
 * Shows the name and phone number passed in the new_other_name and new_other_phone extras, and
 * offers ways to reach that number. Tapping the message row opens YaoQingActivity with the number
 * when check(30004) passes. Tapping the top row opens a full-screen popup whose entries dial the
 * number, open an SMS draft with an invitation, or close the popup. The popup is built on first
 * use and reused, dims the activity window while shown, and restores full opacity when dismissed.
 */
package com.cyraro.weixiao30.ui.contacts;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

//通讯录联系人的详细资料
public class NewsActivity extends BaseOneActivity implements View.OnClickListener {
	private TextView news_other_name;
	private TextView news_other_phone;
	private TextView hite_text;
	
	private LinearLayout news_layout_top;
	private LinearLayout news_other_message;
	
	private LinearLayout news_pop_all_layout;
	private LinearLayout news_pop_smg;
	private LinearLayout news_pop_call;
	private LinearLayout news_pop_diss;
	
	/**
	 * Created by PopWindow on first use. The call, SMS and dismiss cases in onClick dismiss it,
	 * and their views exist only inside it.
	 */
	private PopupWindow poosex;
	
	private String news_other_text_name;
	private String new_other_text_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		initView();
	}

	private void initView() {

		toolbar.setTitle("详细资料");
		Intent i = getIntent();
		// A missing extra yields null, which the concatenated labels below print as "null".
		news_other_text_name = i.getStringExtra("new_other_name");
		new_other_text_phone = i.getStringExtra("new_other_phone");

		news_layout_top=(LinearLayout) findViewById(R.id.news_layout_top);
		news_layout_top.setOnClickListener(this);

		news_other_name = (TextView) findViewById(R.id.news_other_name);
		news_other_phone = (TextView) findViewById(R.id.news_other_phone);
		
		news_other_name.setText(news_other_text_name);
		news_other_phone.setText("手机号:" + new_other_text_phone);
		
		news_other_message=(LinearLayout) findViewById(R.id.news_other_message);
		news_other_message.setOnClickListener(this);
		
		hite_text=(TextView) findViewById(R.id.hite_text);
		hite_text.setText(news_other_text_name+"未开通微校app, 邀请开通将会以免费短信形式通知对方。");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.news_other_message:
			
			
			if (check(30004)) {
				Intent intent = new Intent(NewsActivity.this,
						YaoQingActivity.class);
				intent.putExtra("new_other_phone",
						new_other_text_phone);
				startActivity(intent);
			}
			
			
			break;

			case R.id.news_layout_top:
				PopWindow(v);
				break;
			// ACTION_DIAL opens the dialer with the number; it needs no permission.
			case R.id.news_pop_call:
			
				//拨打电话
				Intent phoning = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + new_other_text_phone));
				startActivity(phoning);
				poosex.dismiss();
			
				break;
			case R.id.news_pop_smg:
				//发送短信
				String content = WXHelper.getUserManage().getCurrentUser().username+"邀请你注册网校会员";
				sendSMS(new_other_text_phone, content);
				poosex.dismiss();
			
				break;
			case R.id.news_pop_diss:
				poosex.dismiss();
				break;
		}
		
	}
	
		//发送短信
		public void sendSMS(String phonenumber, String msg) {
			// Opens the messaging app with the number and body filled in, rather than sending the
			// message directly. If starting it throws, for example because no app handles smsto:,
			// a toast appears instead.
			try {
				Uri uri = Uri.parse("smsto:" + phonenumber);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", msg);
				startActivity(it);
			} catch (Exception e) {
				Toast.makeText(this, "无法发送短信", Toast.LENGTH_SHORT).show();
			}

		}
		
	
		/**
		 * The popup's rows use this activity as their click listener, so their ids are handled in
		 * onClick.
		 */
		private void PopWindow(View parent) {
			if (poosex == null) {
				View contentview = LayoutInflater.from(this).inflate(
						R.layout.pop_call, null);
				
				news_pop_all_layout=(LinearLayout) contentview.findViewById(R.id.news_pop_all_layout);
				news_pop_all_layout.setOnClickListener(this);
				news_pop_smg=(LinearLayout) contentview.findViewById(R.id.news_pop_smg);
				news_pop_smg.setOnClickListener(this);
				
				news_pop_call=(LinearLayout) contentview.findViewById(R.id.news_pop_call);
				news_pop_call.setOnClickListener(this);
				news_pop_diss=(LinearLayout) contentview.findViewById(R.id.news_pop_diss);
				news_pop_diss.setOnClickListener(this);
				
				poosex = new PopupWindow(contentview,
						WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			}
			
			// Color 0 is fully transparent, so only the popup's own layout is drawn over the
			// dimmed window.
			ColorDrawable cd = new ColorDrawable(0);
			poosex.setBackgroundDrawable(cd);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole activity window to 40% opacity; the dismiss listener below sets it
			// back to 1.
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			poosex.setOutsideTouchable(true);

			poosex.setFocusable(true);
			// Centered in the parent of the tapped view. Because the popup is focusable, it takes
			// touches and the back key while open.
			poosex.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
			poosex.update();

			// 在dimiss中恢复透明度
			poosex.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		}

	
	
}
