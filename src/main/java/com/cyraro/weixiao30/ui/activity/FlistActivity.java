/*
 * Fan list screen with four tabs, all, teacher, student and parent, following the same
 * fragment-swapping pattern as the visitor screen. It reads "other_id" and "type_id" from the
 * Intent. When other_id is missing, empty or "temp", the screen is built only if check(30004)
 * passes, and it then uses the current user's number. Each tab shows its fragment in
 * my_fans_content with the user number as the "id" argument. Each time the screen pauses, onPause
 * clears the fans count in MessageManager's shared status and notifies listeners.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Fans_AllFragment;
import com.cyraro.weixiao30.ui.fragment.Fans_ParmentFragment;
import com.cyraro.weixiao30.ui.fragment.Fans_StudentFragment;
import com.cyraro.weixiao30.ui.fragment.Fans_TeacherFragment;

/**
 * 粉丝
 * 
 */
public class FlistActivity extends BaseOneActivity implements
		View.OnClickListener{
	private TextView fans_all;// 全部
	private TextView fans_laoshi;// 老师
	private TextView fans_xuesheng;// 学生
	private TextView fans_jiazhang;// 家长

	private ImageView my_fans_all;// 所有线条
	private ImageView my_fans_teacher;// 老师下面的线
	private ImageView my_fans_student;// 学生下面的线
	private ImageView my_fans_parment;// 家长下面的线

	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Fans_AllFragment allFragment; // 所有fragment
	private TextView title_text;
	private Fans_TeacherFragment tFragment;// 老师fragment
	private Fans_ParmentFragment pFragment;// 家长fragment
	private Fans_StudentFragment sFragment;// 学生fragment
	/**
	 * Either the viewed user's number from "other_id" or, after init, the current user's number
	 * when other_id was "temp" or empty.
	 */
	private String usernum;
	private String usertype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		usernum = i.getStringExtra("other_id");
		usertype = i.getStringExtra("type_id");
		this.setContentView(R.layout.my_fensi);
		APPInfoManager.getInstance();
		// The check(30004) gate applies only when no real user number was given; a concrete
		// other_id goes straight to init.
		if ("temp".equals(usernum) || TextUtils.isEmpty(usernum)) {
			if (check(30004)) {
				init();
			}
		} else {
			init();
		}

	}

	protected void init() {
		super.init();
		APPInfoManager.getInstance();
		// Swaps the placeholder for the real number, so other_id "temp" or an absent extra becomes
		// the current user's userNum before the fragments get it.
		if ("temp".equals(usernum) || TextUtils.isEmpty(usernum)) {
			usernum = UserManage.getInstance().getCurrentUser().userNum;
		}
		
        // type_id must be present because equals is called on it; "my" gives "粉丝列表", "other" gives
        // "他的粉丝", and any other value leaves the title as it was. Unlike the visitor screen, the
        // user number is not compared with the current user here.
        if(usertype.equals("my")){
            toolbar.setTitle("粉丝列表");
        }else{if(usertype.equals("other")){
            toolbar.setTitle("他的粉丝");
        }}

		fans_all = (TextView) findViewById(R.id.fans_all);
		fans_all.setOnClickListener(this);
		// The ids fans_xiaoxue, fans_chuzhong and fans_gaozhong hold the teacher, student and
		// parent labels; onClick switches on these same ids.
		fans_laoshi = (TextView) findViewById(R.id.fans_xiaoxue);
		fans_laoshi.setOnClickListener(this);
		fans_xuesheng = (TextView) findViewById(R.id.fans_chuzhong);
		fans_xuesheng.setOnClickListener(this);
		fans_jiazhang = (TextView) findViewById(R.id.fans_gaozhong);
		fans_jiazhang.setOnClickListener(this);

		my_fans_teacher = (ImageView) findViewById(R.id.my_fans_teacher);
		my_fans_all = (ImageView) findViewById(R.id.my_fans_all);
		my_fans_student = (ImageView) findViewById(R.id.my_fans_student);
		my_fans_parment = (ImageView) findViewById(R.id.my_fans_parment);

		// Each fragment is created once per init and reused for every later tap on its tab.
		allFragment = new Fans_AllFragment();
		tFragment = new Fans_TeacherFragment();
		sFragment = new Fans_StudentFragment();
		pFragment = new Fans_ParmentFragment();
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// Always true for the fragment just created, so the "all" tab's content is shown first.
		if (!allFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("id", usernum);
			allFragment.setArguments(bundle);
			transaction.replace(R.id.my_fans_content, allFragment, "2");
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fans_all:
			// Here the label colors and underline change only inside the isAdded check, so tapping
			// the tab that is already showing changes nothing at all.
			if (!allFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				allFragment.setArguments(bundle);
				transaction.replace(R.id.my_fans_content, allFragment, "2");
				transaction.commit();
				fans_all.setTextColor(getResources()
						.getColor(R.color.font_d01414));
				fans_laoshi.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_xuesheng.setTextColor(getResources().getColor(
						R.color.font_acabab));
				fans_jiazhang.setTextColor(getResources().getColor(
						R.color.font_acabab));
				my_fans_teacher.setVisibility(View.GONE);
				my_fans_all.setVisibility(View.VISIBLE);
				my_fans_student.setVisibility(View.GONE);
				my_fans_parment.setVisibility(View.GONE);
			}
			break;

		// The fans_xiaoxue id is the teacher tab and loads tFragment.
		case R.id.fans_xiaoxue:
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
				my_fans_teacher.setVisibility(View.VISIBLE);
				my_fans_all.setVisibility(View.GONE);
				my_fans_student.setVisibility(View.GONE);
				my_fans_parment.setVisibility(View.GONE);
			}
			break;

		// The fans_chuzhong id is the student tab and loads sFragment.
		case R.id.fans_chuzhong:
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
				my_fans_teacher.setVisibility(View.GONE);
				my_fans_all.setVisibility(View.GONE);
				my_fans_student.setVisibility(View.VISIBLE);
				my_fans_parment.setVisibility(View.GONE);
			}
			break;

		// The fans_gaozhong id is the parent tab and loads pFragment.
		case R.id.fans_gaozhong:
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
				my_fans_teacher.setVisibility(View.GONE);
				my_fans_all.setVisibility(View.GONE);
				my_fans_student.setVisibility(View.GONE);
				my_fans_parment.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, not just on exit; for example a fansCount of 5 becomes 0 as soon as
		// the user backgrounds or leaves this screen, and notifyAllStatus passes the change to
		// whatever observes MessageManager.
		MessageManager.getInstance().getAllStatus().fansCount = 0;
		MessageManager.getInstance().notifyAllStatus();
	}

}
