/*
 * Shows nearby people under four filter tabs: all, teachers, students and parents. A tap on a tab
 * sets the selected text colour on its label and the unselected colour on the others, shows only
 * that tab's indicator image and replaces the content of my_near_content with that tab's fragment.
 * The four fragments are created once in initView and reused on later tab taps. The search button
 * opens EditPeoperActivity with the search box text.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Near_MallFragment;
import com.cyraro.weixiao30.ui.fragment.Near_MparmentFragment;
import com.cyraro.weixiao30.ui.fragment.Near_MstudentFragment;
import com.cyraro.weixiao30.ui.fragment.Near_MteacherFragment;
import com.cyraro.weixiao30.ui.userinfo.EditPeoperActivity;

public class NearActivity extends BaseOneActivity implements View.OnClickListener {

	private TextView n_all;
	private TextView n_laoshi;
	private TextView n_xuesheng;
	private TextView n_jiazhang;
	private TextView btn_near_serach;
	private ImageView near_all;
	private ImageView near_laoshi;
	private ImageView near_xuesheng;
	private ImageView near_jiazhang;
	private EditText near_edt_sousuo;//搜索输入框

	/**
	 * A fresh transaction is begun for each switch and stored here; each one is committed right
	 * after its replace.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;

	/**
	 * One instance per tab is kept for the whole activity, so switching back to a tab reuses the
	 * same fragment object.
	 */
	private Near_MallFragment maFragment; // 全部

	private Near_MteacherFragment mtFragment; // 老师
	private Near_MstudentFragment msFragment; // 学生
	private Near_MparmentFragment mpFragment; // 家长

	private String near_edit_count;// 获取输入框内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_people);
		toolbar.setTitle("附近的人");
		initView();
	}

	private void initView() {

		n_all = (TextView) findViewById(R.id.n_all);
		n_all.setOnClickListener(this);
		n_laoshi = (TextView) findViewById(R.id.n_laoshi);
		n_laoshi.setOnClickListener(this);
		n_xuesheng = (TextView) findViewById(R.id.n_xuesheng);
		n_xuesheng.setOnClickListener(this);
		n_jiazhang = (TextView) findViewById(R.id.n_jiazhang);
		n_jiazhang.setOnClickListener(this);
		btn_near_serach = (TextView) findViewById(R.id.btn_near_serach);
		btn_near_serach.setOnClickListener(this);
		near_edt_sousuo = (EditText) findViewById(R.id.near_edt_sousuo);
		near_all = (ImageView) findViewById(R.id.near_all);
		near_laoshi = (ImageView) findViewById(R.id.near_laoshi);
		near_xuesheng = (ImageView) findViewById(R.id.near_xuesheng);
		near_jiazhang = (ImageView) findViewById(R.id.near_jiazhang);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		maFragment = new Near_MallFragment();
		
		mtFragment = new Near_MteacherFragment();
		msFragment = new Near_MstudentFragment();
		mpFragment = new Near_MparmentFragment();

		// A newly built fragment is not added yet, so this always runs on creation and makes 全部
		// the starting tab.
		if (!maFragment.isAdded()) { // 不在 Activity 中
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			// replace removes whatever fragment the container holds; all four fragments use the
			// same tag "2".
			transaction.replace(R.id.my_near_content, maFragment, "2");
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_near_serach:// 搜索按钮
			// The text is forwarded unchanged under "near_edit_new_count", even when it is empty.
			near_edit_count = near_edt_sousuo.getText().toString();

			Intent i = new Intent();
			i.putExtra("near_edit_new_count", near_edit_count);
			i.setClass(NearActivity.this, EditPeoperActivity.class);
			startActivity(i);

			break;
		case R.id.n_all:
			// The chosen label is set to font_d01414 and the other three to font_acabab; each tab
			// case below follows the same pattern.
			n_all.setTextColor(getResources().getColor(R.color.font_d01414));
			n_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			n_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			
			near_all.setVisibility(View.VISIBLE);
			near_laoshi.setVisibility(View.GONE);
			near_xuesheng.setVisibility(View.GONE);
			near_jiazhang.setVisibility(View.GONE);
			
			// Tapping the tab that is already shown skips a redundant replace; once another tab's
			// replace has run, this fragment is removed, isAdded turns false and the fragment can
			// be added again.
			if (!maFragment.isAdded()) { // 不在 Activity 中
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, maFragment, "2");
				transaction.commit();
			}
			break;

		case R.id.n_laoshi:
			n_all.setTextColor(getResources().getColor(R.color.font_acabab));
			n_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
			n_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			
			near_all.setVisibility(View.GONE);
			near_laoshi.setVisibility(View.VISIBLE);
			near_xuesheng.setVisibility(View.GONE);
			near_jiazhang.setVisibility(View.GONE);
			
			// Same guard as the 全部 tab, applied to the teacher fragment.
			if (!mtFragment.isAdded()) { // 不在 Activity 中
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, mtFragment, "2");
				transaction.commit();
			}

			break;
		case R.id.n_xuesheng:
			n_all.setTextColor(getResources().getColor(R.color.font_acabab));
			n_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			n_xuesheng
					.setTextColor(getResources().getColor(R.color.font_d01414));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			
			near_all.setVisibility(View.GONE);
			near_laoshi.setVisibility(View.GONE);
			near_xuesheng.setVisibility(View.VISIBLE);
			near_jiazhang.setVisibility(View.GONE);
			
			// Same guard, applied to the student fragment.
			if (!msFragment.isAdded()) { // 不在 Activity 中
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, msFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.n_jiazhang:
			n_all.setTextColor(getResources().getColor(R.color.font_acabab));
			n_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			n_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_d01414));
			
			near_all.setVisibility(View.GONE);
			near_laoshi.setVisibility(View.GONE);
			near_xuesheng.setVisibility(View.GONE);
			near_jiazhang.setVisibility(View.VISIBLE);
			
			// Same guard, applied to the parent fragment.
			if (!mpFragment.isAdded()) { // 不在 Activity 中
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, mpFragment, "2");
				transaction.commit();
			}
			break;
	

		default:
			break;
		}
	}

}
