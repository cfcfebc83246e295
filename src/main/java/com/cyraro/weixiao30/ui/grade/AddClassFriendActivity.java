/*
 * Hosts two tabs for adding class members. ClassAddPhoneFragment and ClassAddSchoolFragment are
 * swapped into one container. Each fragment gets the class ID from the launching intent as the
 * argument f_id. Tapping a tab header recolors both headers and their indicator images, then puts
 * that tab's fragment into the container if it is not already added. The phone tab is installed
 * when the activity is created.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.ClassAddPhoneFragment;
import com.cyraro.weixiao30.ui.fragment.ClassAddSchoolFragment;

public class AddClassFriendActivity extends BaseOneActivity implements
		View.OnClickListener {

	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ClassAddPhoneFragment aFragment;
	private ClassAddSchoolFragment sFragment;
	private TextView class_add_friend_phone;
	private TextView class_add_friend_name;
	private ImageView class_img_add_phone;
	private ImageView class_img_friend_name;
	/**
	 * Class ID from the "class_id" extra, passed to whichever fragment is shown.
	 */
	private String class_add_friend_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_class_friend);
		initView();
	}

	private void initView() {
		toolbar.setTitle("添加成员");
		Intent i = getIntent();
		i.getStringExtra("class_detail_id");
		class_add_friend_id = i.getStringExtra("class_id");
		i.getStringExtra("class_create_user");
		class_add_friend_phone = (TextView) findViewById(R.id.class_add_friend_phone);
		class_add_friend_phone.setOnClickListener(this);
		class_add_friend_name = (TextView) findViewById(R.id.class_add_firend_name);
		class_add_friend_name.setOnClickListener(this);
		class_img_add_phone = (ImageView) findViewById(R.id.class_img_add_phone);
		class_img_friend_name = (ImageView) findViewById(R.id.class_img_friend_name);
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// Each fragment is created once per activity and reused on every tab switch, so switching
		// back shows the same instance.
		aFragment = new ClassAddPhoneFragment();
		sFragment = new ClassAddSchoolFragment();
		// aFragment was just constructed, so it is not yet added and the phone tab is always
		// installed at startup.
		if (!aFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("f_id", class_add_friend_id);
			aFragment.setArguments(bundle);
			// replace removes whatever fragment the container holds. Both tabs use the tag "2".
			transaction.replace(R.id.class_add_frient_layout, aFragment, "2");
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tapped header gets color font_d01414 and the find_zuo indicator. The other header
		// gets font_acabab and the heng_two color as its indicator background.
		case R.id.class_add_friend_phone:
			class_add_friend_phone.setTextColor(ContextCompat.getColor(AddClassFriendActivity.this, R.color.font_d01414));
			class_add_friend_name.setTextColor(ContextCompat.getColor(AddClassFriendActivity.this, R.color.font_acabab));
			class_img_add_phone.setBackgroundResource(R.drawable.find_zuo);
			class_img_friend_name.setBackgroundResource(R.color.heng_two);
			// If this tab's fragment is already added, tapping the active tab only recolors the
			// headers.
			if (!aFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("f_id", class_add_friend_id);
				aFragment.setArguments(bundle);
				transaction.replace(R.id.class_add_frient_layout, aFragment,
						"2");
				transaction.commit();
			}
			break;
		case R.id.class_add_firend_name:
			class_add_friend_name.setTextColor(ContextCompat.getColor(AddClassFriendActivity.this, R.color.font_d01414));
			class_add_friend_phone.setTextColor(ContextCompat.getColor(AddClassFriendActivity.this, R.color.font_acabab));
			class_img_friend_name.setBackgroundResource(R.drawable.find_zuo);
			class_img_add_phone.setBackgroundResource(R.color.heng_two);
			// Same as the phone tab, mirrored for the school fragment.
			if (!sFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("f_id", class_add_friend_id);
				sFragment.setArguments(bundle);
				transaction.replace(R.id.class_add_frient_layout, sFragment,
						"2");
				transaction.commit();
			}
			break;
		}
	}

}
