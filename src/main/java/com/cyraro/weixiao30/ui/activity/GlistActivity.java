/*
 * Shows a follow list for a user number taken from the intent, inside one container that holds one
 * fragment at a time. Two int fields drive the screen: school_follow_type_all picks the personal
 * (Follow_*) or organisation (MyS*) fragment family, and school_type picks one of four category
 * tabs. onClick updates these fields and swaps the matching fragment in with replace. Fragments
 * receive the user number under "id" and, when shown from onClick, the intent's "type_id" value
 * under "t_id". init must run before any click, because it finds the views and creates the
 * fragments that onClick uses.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Follow_AllFragment;
import com.cyraro.weixiao30.ui.fragment.Follow_ParmentFragment;
import com.cyraro.weixiao30.ui.fragment.Follow_StudentFragment;
import com.cyraro.weixiao30.ui.fragment.Follow_TeacherFragment;
import com.cyraro.weixiao30.ui.fragment.MySAllFragment;
import com.cyraro.weixiao30.ui.fragment.MySParmentFragment;
import com.cyraro.weixiao30.ui.fragment.MySStudentFragment;
import com.cyraro.weixiao30.ui.fragment.MySTeacherFragment;

/**
 * Acts as the click listener for the four category tabs, the two family switches and the toolbar
 * add button.
 */
public class GlistActivity extends BaseOneActivity implements View.OnClickListener{
	private TextView fo_all;
	private TextView fo_laoshi;
	private TextView fo_xuesheng;
	private TextView fo_jiazhang;
	private TextView text_geren;
	private TextView text_danwei;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * Personal-family fragments, one per category; a family switch back to personal replaces the
	 * current one with a new instance.
	 */
	private Follow_AllFragment allFragment;
	private Follow_TeacherFragment tFragment;
	private Follow_StudentFragment sfFragment;
	private Follow_ParmentFragment pfFragment;
	private ImageView img_geren;
	private ImageView img_danwei;
	private ImageView img_geren_laoshi;
	private ImageView img_geren_danwei;
	//关注类型：0  为个人   1  为单位
	private int school_follow_type_all=0;
	//一个标识 判断是全部还是教师：1  为全部 2 为教师  3 为学生 4 为家长
	private int school_type=1;
	/**
	 * Organisation-family counterparts of the four fragments above, recreated the same way when
	 * the organisation family is chosen.
	 */
	private MySAllFragment saFragment;
	private MySTeacherFragment stFragment;
	private MySStudentFragment ssFragment;
	private MySParmentFragment spFragment;
	//判断是自己的还是别人的关注：my为自己 other为别人
	private String usertype;
	/**
	 * User whose follows are listed; "temp" or empty stands for the signed-in user and is resolved
	 * in init.
	 */
	private String usernum;
	private TextView bt_complete;   //添加
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// other_id names the user whose list is shown, and type_id carries the "my" or "other"
		// mode that init and addViewToToolbar compare against.
		Intent i=getIntent();
		 usernum=i.getStringExtra("other_id");
		 usertype=i.getStringExtra("type_id");
		 setContentView(R.layout.myguanzhu);
		APPInfoManager.getInstance(); 
		// A missing or "temp" id means the signed-in user's own list, and then init runs only if
		// check(30004) returns true; if it returns false, no views are found and no fragment is
		// shown.
		if("temp".equals(usernum) ||TextUtils.isEmpty(usernum)){
			if(check(30004)){
				init();
			}
		}else{
			init();
		}
		
	}
	@Override
	protected void init() {
		super.init();
		APPInfoManager.getInstance(); 
		// Resolves the placeholder to the signed-in user's number so the fragment arguments below
		// carry a real id.
		if("temp".equals(usernum) ||TextUtils.isEmpty(usernum)){
			usernum = UserManage.getInstance().getCurrentUser().userNum; 
		}
		// The title is set only for "my" and "other"; any other non-null mode leaves the toolbar
		// title as it was.
		if(usertype.equals("my")){
			toolbar.setTitle("关注列表");
		}else if(usertype.equals("other")){
			toolbar.setTitle("TA的关注");
		}
		// The four category tabs and the two family switches all route their clicks to onClick.
		fo_all=(TextView) findViewById(R.id.follow_all);
		fo_all.setOnClickListener(this);
		fo_laoshi=(TextView) findViewById(R.id.follow_laoshi);
		fo_laoshi.setOnClickListener(this);
		fo_xuesheng=(TextView) findViewById(R.id.follow_xuesheng);
		fo_xuesheng.setOnClickListener(this);
		fo_jiazhang=(TextView) findViewById(R.id.follow_jiazhang);
		fo_jiazhang.setOnClickListener(this);
		text_geren=(TextView) findViewById(R.id.follow_geren_all);
		text_geren.setOnClickListener(this);
		text_danwei=(TextView) findViewById(R.id.follow_school_all);
		text_danwei.setOnClickListener(this);
		img_geren=(ImageView) findViewById(R.id.img_geren_all);
		img_danwei=(ImageView) findViewById(R.id.img_xuexiao_all);
		//老师全部的线
		img_geren_laoshi=(ImageView) findViewById(R.id.img_geren_laoshi);
		//个人中的个人图片线
		img_geren_danwei=(ImageView)  findViewById(R.id.img_geren_danwei);
		
		// All eight fragments are created up front, and onClick reuses these instances until a
		// family switch replaces one.
		manager=getFragmentManager();
		transaction=manager.beginTransaction();
		allFragment=new Follow_AllFragment();
		tFragment=new Follow_TeacherFragment();
		sfFragment=new Follow_StudentFragment();
		pfFragment=new Follow_ParmentFragment();
		saFragment=new MySAllFragment();
		stFragment=new MySTeacherFragment();
		ssFragment=new MySStudentFragment();
		spFragment=new MySParmentFragment();
		// With the initial field values (family 0, school_type 1), the first screen is the
		// personal "all" list, which matches the all tab.
		if(school_follow_type_all==0){
			if (!allFragment.isAdded()) {
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				allFragment.setArguments(bundle);
				// replace clears whatever is in my_follows_content first, so the container holds a
				// single list; every fragment uses the same tag "2".
				transaction.replace(R.id.my_follows_content, allFragment, "2");
				transaction.commit();
			}	
		}else if(school_follow_type_all==1){
			System.out.println("----------------------------" + usertype);
			if (!saFragment.isAdded()) {
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("t_id", usertype);
		        bundle.putString("id", usernum);
				saFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, saFragment, "2");
				transaction.commit();
			}
		}
		
		//判断显示学校还是单位
		if(WXHelper.getUserManage().getCurrentUser().userType==20 || WXHelper.getUserManage().getCurrentUser().userType==30){
			text_danwei.setText("学校");
		}else{
			text_danwei.setText("单位");
		}
		
		}
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		if (usertype.equals("my")) {
			bt_complete = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toolbar_textview, null);
			android.support.v7.widget.Toolbar.LayoutParams lp = getLpToolbarRight(
					70, 35);
			bt_complete.setText("添加");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(Color.WHITE);
			bt_complete.setOnClickListener(this);
			bt_complete.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// A tab click recolours the chosen tab with font_d01414 and the other three with
		// font_acabab, records school_type and then shows that category's fragment in the current
		// family. A family click sets school_follow_type_all and rebuilds the fragment for the
		// category that is already selected.
		switch (v.getId()) {

		case R.id.follow_jiazhang://家长选项
			
			fo_all.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_jiazhang.setTextColor(getResources().getColor(R.color.font_d01414));
			// Recording 4 here lets a later family switch rebuild the fragment for the parent
			// position.
			school_type=4;
			if(school_follow_type_all==0){
				// Skipped when this fragment is already added, so tapping the visible tab commits
				// nothing; otherwise the bundle is attached before the fragment enters the
				// container.
				if (!pfFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					pfFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, pfFragment, "2");
					transaction.commit();
				}	
			}else if(school_follow_type_all==1){
				if (!spFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					spFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, spFragment, "2");
					transaction.commit();
				}	
			}
			break;
		case R.id.follow_xuesheng://学生选项
			fo_all.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_xuesheng.setTextColor(getResources().getColor(R.color.font_d01414));
			fo_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
			// Same pattern as the parent tab, for category 3.
			school_type=3;
			if(school_follow_type_all==0){
				if (!sfFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					sfFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, sfFragment, "2");
					transaction.commit();
				}	
			}else if(school_follow_type_all==1){
				if (!ssFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					ssFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, ssFragment, "2");
					transaction.commit();
				}	
			}
			
			break;
		case R.id.follow_laoshi://老师选项
			fo_all.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
			fo_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
			// Same pattern, for category 2.
			school_type=2;
			if(school_follow_type_all==0){
				if (!tFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					tFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, tFragment, "2");
					transaction.commit();
				}	
			}else if(school_follow_type_all==1){
				if (!stFragment.isAdded()) {
					
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					stFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, stFragment, "2");
					transaction.commit();
				}	
			}
			
			break;
		case R.id.follow_all://全部选项
			fo_all.setTextColor(getResources().getColor(R.color.font_d01414));
			fo_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
			fo_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
			// Same pattern, for category 1; this is also the category that init shows first.
			school_type=1;
			if(school_follow_type_all==0){
				if (!allFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					allFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, allFragment, "2");
					transaction.commit();
				}	
			}else if(school_follow_type_all==1){
				if (!saFragment.isAdded()) {
					manager=getFragmentManager();
					transaction=manager.beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("id", usernum);
					bundle.putString("t_id", usertype);
					saFragment.setArguments(bundle);
					transaction.replace(R.id.my_follows_content, saFragment, "2");
					transaction.commit();
				}	
			}
			
			break;
		case R.id.follow_school_all://单位
			// The flag is set before the label block, so that block takes its organisation branch
			// and the tabs read 全国, 省份, 地市, 区县.
			school_follow_type_all=1;
			text_danwei.setTextColor(getResources().getColor(R.color.font_d01414));
			text_geren.setTextColor(getResources().getColor(R.color.font_acabab));
			// The indicator images swap: the personal ones hide and the organisation ones show,
			// and the 个人 case reverses each of them.
			img_danwei.setVisibility(View.GONE);
			img_geren_laoshi.setVisibility(View.GONE);
			img_geren.setVisibility(View.VISIBLE);
			img_geren_danwei.setVisibility(View.VISIBLE);
			if(school_follow_type_all==0){
				fo_all.setText("全部");
				fo_laoshi.setText("教师");
				fo_xuesheng.setText("学生");
				fo_jiazhang.setText("家长");
			}else if(school_follow_type_all==1){
				fo_all.setText("全国");
				fo_laoshi.setText("省份");
				fo_xuesheng.setText("地市");
				fo_jiazhang.setText("区县");
			}
			// The tab position survives the switch. For example, with school_type 2 (the 教师 tab),
			// the user lands on 省份, backed by a new MySTeacherFragment.
			if(school_type==1){
				// The old instance is removed in its own commit, and a fresh one gets its
				// arguments before replace, so arguments always go to a fragment that has never
				// been added.
				transaction=manager.beginTransaction();
				transaction.remove(saFragment);
				transaction.commit();
				saFragment=new MySAllFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				saFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, saFragment, "2");
				transaction.commit();
			}else if(school_type==2){
				// The bundle is created before the remove here but filled only after the new
				// instance exists, so the result matches the sibling branches.
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				transaction.remove(stFragment);
				transaction.commit();
				stFragment=new MySTeacherFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				stFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, stFragment, "2");
				transaction.commit();
			}else if(school_type==3){
				transaction=manager.beginTransaction();
				transaction.remove(ssFragment);
				transaction.commit();
				ssFragment=new MySStudentFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				ssFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, ssFragment, "2");
				transaction.commit();
			}else if(school_type==4){
				transaction=manager.beginTransaction();
				transaction.remove(spFragment);
				transaction.commit();
				spFragment=new MySParmentFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				spFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, spFragment, "2");
				transaction.commit();
			}

			break;

		case R.id.follow_geren_all://个人
			// Mirror of the organisation switch: the flag is set to 0 first, the labels return to
			// 全部, 教师, 学生, 家长, and the current category's Follow_* fragment is recreated.
			school_follow_type_all=0;
			text_geren.setTextColor(getResources().getColor(R.color.font_d01414));
			text_danwei.setTextColor(getResources().getColor(R.color.font_acabab));
			img_danwei.setVisibility(View.VISIBLE);
			img_geren_laoshi.setVisibility(View.VISIBLE);
			img_geren.setVisibility(View.GONE);
			img_geren_danwei.setVisibility(View.GONE);
			
			if(school_follow_type_all==0){
				fo_all.setText("全部");
				fo_laoshi.setText("教师");
				fo_xuesheng.setText("学生");
				fo_jiazhang.setText("家长");
			}else if(school_follow_type_all==1){
				fo_all.setText("全国");
				fo_laoshi.setText("省份");
				fo_xuesheng.setText("地市");
				fo_jiazhang.setText("区县");
			}
			// For example, after viewing 地市 (school_type 3) in the organisation family, tapping 个人
			// shows a new Follow_StudentFragment under the 学生 tab.
			if(school_type==1){
				transaction=manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment=new Follow_AllFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				allFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, allFragment, "2");
				transaction.commit();
			}else if(school_type==2){
				transaction=manager.beginTransaction();
				transaction.remove(tFragment);
				transaction.commit();
				tFragment=new Follow_TeacherFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				tFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, tFragment, "2");
				transaction.commit();
			}else if(school_type==3){
				transaction=manager.beginTransaction();
				transaction.remove(sfFragment);
				transaction.commit();
				sfFragment=new Follow_StudentFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				sfFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, sfFragment, "2");
				transaction.commit();
			}else if(school_type==4){
				transaction=manager.beginTransaction();
				transaction.remove(pfFragment);
				transaction.commit();
				pfFragment=new Follow_ParmentFragment();
				manager=getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle bundle=new Bundle();
				bundle.putString("id", usernum);
				bundle.putString("t_id", usertype);
				pfFragment.setArguments(bundle);
				transaction.replace(R.id.my_follows_content, pfFragment, "2");
				transaction.commit();
			}
			break;

		// Opens the user search screen without waiting for a result; this list is not refreshed
		// here on return.
		case R.id.tv_toolbar_textview:// 添加
			Intent i = new Intent();
			i.setClass(GlistActivity.this, SearchUserActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
