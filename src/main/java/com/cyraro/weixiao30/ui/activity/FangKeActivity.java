/*
 * Visitor list screen with four tabs: all, teacher, student and parent. It reads "other_id" and
 * "type_id" from the Intent, sets the title, and shows the all-visitors fragment in
 * my_fangke_content, passing the user number as the "id" argument. All of this runs only when
 * check(30004) returns true; otherwise no views are bound and no fragments are made. Tapping a tab
 * recolors the four labels, shows the underline image under the chosen one, and swaps in that
 * tab's fragment with the same "id" argument.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.FK_AllFragment;
import com.cyraro.weixiao30.ui.fragment.FK_ParmentFragment;
import com.cyraro.weixiao30.ui.fragment.FK_StudentFragment;
import com.cyraro.weixiao30.ui.fragment.FK_TeacherFragment;

/**
 * 访客
 * 
 */
public class FangKeActivity extends BaseOneActivity implements
		View.OnClickListener {
	private TextView fk_all;// 所有
	private TextView fk_laoshi;// 老师
	private TextView fk_xuesheng;// 学生
	private TextView fk_jiazhang;// 家长

	private ImageView my_fangke_all;// 所有线条
	private ImageView my_fangke_laoshi;// 老师线条
	private ImageView my_fangke_xuesheng;// 学生线条
	private ImageView my_fangke_jiazhang;// 家长线条

	/**
	 * Reassigned on every tab switch; a new transaction is begun each time because a committed
	 * FragmentTransaction cannot be committed again.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	/**
	 * The four fragments are created once in initview and reused, so returning to a tab puts back
	 * the same instance with new arguments.
	 */
	private FK_AllFragment fkAllFragment;// 全部
	private FK_TeacherFragment fkTeacherFragment;// 老师
	private FK_ParmentFragment fkParmentFragment;// 家长
	private FK_StudentFragment fkStudentFragment;// 学生
	
	private String usernum;
	private String usertype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fangke);
		// When check(30004) is false, initview is skipped and the tab labels get no click
		// listeners, so onClick is never reached with null fields.
		if(check(30004)){
		    initview();
		}
	}
	private void initview(){
        Intent i = getIntent();
        // Both extras are used with equals below, so a caller must supply "type_id", and
        // "other_id" when type_id is not "my".
        usernum = i.getStringExtra("other_id");
        usertype = i.getStringExtra("type_id");
        
        // "my", or an other_id equal to the current user's number, gives "访客列表"; otherwise "other"
        // gives "他的访客", and any other type_id leaves the toolbar title untouched.
        if(usertype.equals("my") || usernum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
            toolbar.setTitle("访客列表");
        }else{if(usertype.equals("other")){
            toolbar.setTitle("他的访客");
        }}
        
		fk_all = (TextView) findViewById(R.id.fk_all);
		fk_all.setOnClickListener(this);
		fk_laoshi = (TextView) findViewById(R.id.fk_laoshi);
		fk_laoshi.setOnClickListener(this);
		fk_xuesheng = (TextView) findViewById(R.id.fk_xuesheng);
		fk_xuesheng.setOnClickListener(this);
		fk_jiazhang = (TextView) findViewById(R.id.fk_jiazhang);
		fk_jiazhang.setOnClickListener(this);

		my_fangke_all = (ImageView) findViewById(R.id.my_fangke_all);
		my_fangke_laoshi = (ImageView) findViewById(R.id.my_fangke_laoshi);
		my_fangke_xuesheng = (ImageView) findViewById(R.id.my_fangke_xuesheng);
		my_fangke_jiazhang = (ImageView) findViewById(R.id.my_fangke_jiazhang);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		fkAllFragment = new FK_AllFragment();
		fkTeacherFragment = new FK_TeacherFragment();
		fkParmentFragment = new FK_ParmentFragment();
		fkStudentFragment = new FK_StudentFragment();
		// The fragment was just created, so this check passes and the "all" tab's content is shown
		// on first open.
		if (!fkAllFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("id", usernum);
			fkAllFragment.setArguments(bundle);
			// replace removes whatever fragment sits in the container; every tab uses the same tag
			// "2", so the tag does not tell the tabs apart.
			transaction.replace(R.id.my_fangke_content, fkAllFragment, "2");
			transaction.commit();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fk_all:
			fk_all.setTextColor(getResources().getColor(R.color.font_d01414));
			fk_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));

			// Only one underline image is visible at a time; the other three cases repeat this
			// pattern for their own tab.
			my_fangke_all.setVisibility(View.VISIBLE);
			my_fangke_laoshi.setVisibility(View.GONE);
			my_fangke_xuesheng.setVisibility(View.GONE);
			my_fangke_jiazhang.setVisibility(View.GONE);
			// Labels and underline change on every tap, but the fragment is replaced only when it
			// is not already the one attached, so tapping the active tab does not reload it.
			if (!fkAllFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				fkAllFragment.setArguments(bundle);
				transaction.replace(R.id.my_fangke_content, fkAllFragment, "2");
				transaction.commit();
			}
			break;

		case R.id.fk_laoshi:
			fk_all.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
			fk_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));

			my_fangke_all.setVisibility(View.GONE);
			my_fangke_laoshi.setVisibility(View.VISIBLE);
			my_fangke_xuesheng.setVisibility(View.GONE);
			my_fangke_jiazhang.setVisibility(View.GONE);
			// The teacher tab (fk_laoshi) swaps in fkTeacherFragment with the same "id" argument.
			if (!fkTeacherFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				fkTeacherFragment.setArguments(bundle);
				transaction.replace(R.id.my_fangke_content,
						fkTeacherFragment, "2");
				transaction.commit();
			}
			break;

		case R.id.fk_xuesheng:
			fk_all.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_xuesheng.setTextColor(getResources().getColor(R.color.font_d01414));
			fk_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
			my_fangke_all.setVisibility(View.GONE);
			my_fangke_laoshi.setVisibility(View.GONE);
			my_fangke_xuesheng.setVisibility(View.VISIBLE);
			my_fangke_jiazhang.setVisibility(View.GONE);
			// The student tab (fk_xuesheng) swaps in fkStudentFragment.
			if (!fkStudentFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				fkStudentFragment.setArguments(bundle);
				transaction.replace(R.id.my_fangke_content,
						fkStudentFragment, "2");
				transaction.commit();
			}
			break;

		case R.id.fk_jiazhang:
			fk_all.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
			fk_jiazhang.setTextColor(getResources().getColor(R.color.font_d01414));
			my_fangke_all.setVisibility(View.GONE);
			my_fangke_laoshi.setVisibility(View.GONE);
			my_fangke_xuesheng.setVisibility(View.GONE);
			my_fangke_jiazhang.setVisibility(View.VISIBLE);
			// The parent tab (fk_jiazhang) maps to fkParmentFragment.
			if (!fkParmentFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", usernum);
				fkParmentFragment.setArguments(bundle);
				transaction.replace(R.id.my_fangke_content,
						fkParmentFragment, "2");
				transaction.commit();
			}
			break;
		}
	}

}
