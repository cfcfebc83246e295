/*
 * Shows a user's fan list split into four tabs, swapping one of four fragments into the
 * my_fans_content container. onCreate reads the user number and a "my"/"other" flag from the
 * launching Intent, picks the toolbar title from the flag and loads the All fragment. onClick puts
 * the chosen tab's fragment into that container, passing the same user number under the key "id".
 * It then recolours the tab labels and underline images so only the chosen tab looks selected.
 * onPause resets the application-wide fans counter to zero and notifies status listeners.
 */
package com.cyraro.weixiao30.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.view.fragment.Fans_AllFragment;
import com.cyraro.weixiao30.view.fragment.Fans_ParmentFragment;
import com.cyraro.weixiao30.view.fragment.Fans_StudentFragment;
import com.cyraro.weixiao30.view.fragment.Fans_TeacherFragment;

public class FlistActivity extends BaseOneActivity implements
		View.OnClickListener

{
	/**
	 * Tab labels; three of them hold views whose ids differ from the field names (fans_laoshi is
	 * R.id.fans_xiaoxue, fans_xuesheng is R.id.fans_chuzhong, fans_jiazhang is
	 * R.id.fans_gaozhong).
	 */
	private TextView fans_all, fans_laoshi, fans_xuesheng, fans_jiazhang;
	/**
	 * Underline images below each tab; the selected tab gets drawable find_zuo and the others get
	 * the plain heng_two colour.
	 */
	private ImageView img_all, img_laoshi, img_xuesheng, img_jiazhang;
	/**
	 * One instance per tab, created once in onCreate and reused on every click, so isAdded() tells
	 * whether that tab's fragment is the one currently shown.
	 */
	private Fans_AllFragment allFragment;
	private Fans_TeacherFragment tFragment;
	private Fans_StudentFragment sFragment;
	private Fans_ParmentFragment pFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private TextView title_text;
	private String usernum;// 用户编号
	private String usertype;// 用户是我还是other标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fensi);
		Intent i = getIntent();
		// The user whose fans are listed; it is forwarded unchanged to each fragment under the
		// argument key "id".
		usernum = i.getStringExtra("other_id");
		usertype=i.getStringExtra("type_id");
		// A type_id other than "my" or "other" leaves the toolbar title untouched.
		if(usertype.equals("my")){
			toolbar.setTitle("粉丝列表");
		}else if (usertype.equals("other")){
			toolbar.setTitle("他的粉丝");
		}
		fans_all = (TextView) findViewById(R.id.fans_all);
		fans_all.setOnClickListener(this);

		fans_laoshi = (TextView) findViewById(R.id.fans_xiaoxue);
		fans_laoshi.setOnClickListener(this);
		fans_xuesheng = (TextView) findViewById(R.id.fans_chuzhong);
		fans_xuesheng.setOnClickListener(this);
		fans_jiazhang = (TextView) findViewById(R.id.fans_gaozhong);
		fans_jiazhang.setOnClickListener(this);

		img_all = (ImageView) findViewById(R.id.img_fans_all);
		// Marks the All tab as selected, to match the fragment loaded below.
		img_all.setBackgroundResource(R.drawable.find_zuo);
		img_laoshi = (ImageView) findViewById(R.id.img_fans_xiao);
		img_xuesheng = (ImageView) findViewById(R.id.img_fans_chu);
		img_jiazhang = (ImageView) findViewById(R.id.img_fans_gao);

		allFragment = new Fans_AllFragment();
		tFragment = new Fans_TeacherFragment();
		sFragment = new Fans_StudentFragment();
		pFragment = new Fans_ParmentFragment();

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// allFragment was just created, so it is not yet added and this initial load runs.
		if (!allFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("id", usernum);
			allFragment.setArguments(bundle);
			// replace removes whatever fragment the container held; every tab's fragment is added
			// under the same tag "2".
			transaction.replace(R.id.my_fans_content, allFragment, "2");
			transaction.commit();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fans_all:
			// Clicking the tab whose fragment is already shown skips both the transaction and the
			// restyling.
			if (!allFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				// The arguments are set again each time this fragment comes back after being
				// replaced by another tab.
				allFragment.setArguments(bundle);
				transaction.replace(R.id.my_fans_content, allFragment, "2");
				transaction.commit();
				// The selected label uses font_d01414 and the other three use font_acabab.
				fans_all.setTextColor(getResources().getColor(
						R.color.font_d01414));
				fans_laoshi.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_xuesheng.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_jiazhang.setTextColor(getResources().getColor(
						R.color.font_acabab));
				img_all.setBackgroundResource(R.drawable.find_zuo);
				img_laoshi.setBackgroundResource(R.color.heng_two);
				img_xuesheng.setBackgroundResource(R.color.heng_two);
				img_jiazhang.setBackgroundResource(R.color.heng_two);

			}

			break;
		case R.id.fans_xiaoxue:
			// Same pattern as the All tab: the view R.id.fans_xiaoxue shows tFragment.
			if (!tFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				tFragment.setArguments(bundle);
				transaction.replace(R.id.my_fans_content, tFragment, "2");
				transaction.commit();
				fans_all.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_laoshi.setTextColor(getResources().getColor(
						R.color.font_d01414));
				fans_xuesheng.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_jiazhang.setTextColor(getResources().getColor(
						R.color.font_acabab));

				img_laoshi.setBackgroundResource(R.drawable.find_zuo);
				img_all.setBackgroundResource(R.color.heng_two);
				img_xuesheng.setBackgroundResource(R.color.heng_two);
				img_jiazhang.setBackgroundResource(R.color.heng_two);

			}
			break;
		case R.id.fans_chuzhong:
			// The view R.id.fans_chuzhong shows sFragment.
			if (!sFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				sFragment.setArguments(bundle);
				transaction.replace(R.id.my_fans_content, sFragment, "2");
				transaction.commit();
				fans_all.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_laoshi.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_xuesheng.setTextColor(getResources().getColor(
						R.color.font_d01414));
				fans_jiazhang.setTextColor(getResources().getColor(
						R.color.font_acabab));
				img_xuesheng.setBackgroundResource(R.drawable.find_zuo);
				img_laoshi.setBackgroundResource(R.color.heng_two);
				img_all.setBackgroundResource(R.color.heng_two);
				img_jiazhang.setBackgroundResource(R.color.heng_two);

			}
			break;
		case R.id.fans_gaozhong:
			// The view R.id.fans_gaozhong shows pFragment.
			if (!pFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				pFragment.setArguments(bundle);
				transaction.replace(R.id.my_fans_content, pFragment, "2");
				transaction.commit();
				fans_all.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_laoshi.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_xuesheng.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_jiazhang.setTextColor(getResources().getColor(
						R.color.font_d01414));
				img_jiazhang.setBackgroundResource(R.drawable.find_zuo);
				img_xuesheng.setBackgroundResource(R.color.heng_two);
				img_all.setBackgroundResource(R.color.heng_two);
				img_laoshi.setBackgroundResource(R.color.heng_two);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zeroes the shared fans counter whenever this screen goes to the background, then tells
		// status listeners it changed.
		WXHelper.wxApplication.getAllStatus().fansCount=0;
		WXHelper.wxApplication.notifyAllStatusUpdate();
	}
}
