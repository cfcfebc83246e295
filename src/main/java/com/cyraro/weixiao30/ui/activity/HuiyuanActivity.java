/*
 * Shows the school's member counts by user type and swaps a member-list fragment under four tabs.
 * onCreate binds the views, puts the "all" fragment in hy_content and sends a ListCount request.
 * The reply arrives through EventBus in onEventMainThread, which is only subscribed between
 * onResume and onPause. That method fills the count fields, and onClick later reads them to set
 * the count label when a tab is picked.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.AllFragment;
import com.cyraro.weixiao30.ui.fragment.JiazhangFragment;
import com.cyraro.weixiao30.ui.fragment.LaoshiFragment;
import com.cyraro.weixiao30.ui.fragment.XueshengFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 会员管理页面
 */
public class HuiyuanActivity extends BaseOneActivity implements View.OnClickListener {
	/**
	 * Passed to AllFragment as its "flag" argument when the first fragment is added.
	 */
	private String flag = "1";
	private TextView hy_all;
	private TextView hy_laoshi;
	private TextView hy_xuesheng;
	private TextView hy_jiazhang;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private AllFragment allFragment;
	private LaoshiFragment lFragment;
	private XueshengFragment xFragment;
	private JiazhangFragment jFragment;
	private TextView school_pop_num;
	/**
	 * The count fields stay 0 until a ListCount reply arrives, so a tab clicked before then shows
	 * zero. The teacher, student and parent counts exclude the current user when they share that
	 * user type.
	 */
	private int school_all_num;
	private int school_teacher_num;
	private int school_student_num;
	private int school_parment_num;
	private ImageView school_hy_all;
	private ImageView school_hy_teacher;
	private ImageView school_hy_student;
	private ImageView school_hy_parmnet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuan);
		toolbar.setTitle("会员管理");
		intdata();
		initview();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		int id = item.getItemId();
		switch (id) {
		// The home button sets RESULT_OK before finishing so the caller gets the same result as
		// with the back key. The event is still passed to super.
		case android.R.id.home:
			this.setResult(Activity.RESULT_OK);
			this.finish();
			b = super.onOptionsItemSelected(item);
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;

	}

	/**
	 * 请求数据
	 */
	private void intdata() {
		// The request body is an empty JSON object. Any exception while sending is only printed,
		// leaving the counts at 0.
		JSONObject msg = new JSONObject();
		try {
			GetData.getInstance()
					.getNetData("v1/UnitUser.ListCount", msg.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Every NetBackData posted on the bus reaches this method, so it filters on the method name.
	 * Only NET_BACK_OK is handled; other status codes leave the counts and label unchanged.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitUser.ListCount")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<School> data = (ArrayList<School>) netData.data;
				int num = 0;
				// Each School entry carries a UserType (10 teacher, 20 student, 30 parent) and a
				// UserCount. The label is rewritten per entry, but the final text is always the
				// total set after the loop.
				for (School School : data) {
					if(School.UserType==10){
						hy_laoshi.setText("教师 ");
						// the current user is not counted in their own group
						if(WXHelper.getUserManage().getCurrentUser().userType==10){
							// Subtracts one when the current user is a teacher. For example,
							// UserCount 12 with a teacher logged in gives 11.
							school_teacher_num=School.UserCount-1;
						}
						else{
							school_teacher_num=School.UserCount;
						}
						school_pop_num.setText("教师" + school_teacher_num + "人");
					}
					else if(School.UserType==20){
						hy_xuesheng.setText("学生 ");
						if(WXHelper.getUserManage().getCurrentUser().userType==20){
							school_student_num=School.UserCount-1;
						}
						else{
							school_student_num=School.UserCount;
						}
						school_pop_num.setText("学生" + school_student_num + "人");
					}
					else if(School.UserType==30){
						hy_jiazhang.setText("家长 ");
						if(WXHelper.getUserManage().getCurrentUser().userType==30){
							school_parment_num=School.UserCount-1;
						}
						else{
							school_parment_num=School.UserCount;
						}
						school_pop_num.setText("家长" + school_parment_num + "人");
					}
					// Every entry's full UserCount is added, including types other than 10, 20 and
					// 30, before any per-type subtraction.
					num += School.UserCount;
					
				}
				hy_all.setText("全部");
				// The total drops one for the current user. For example, counts 12 + 300 + 280
				// give num 592, and "全部591人" is shown.
				school_all_num=num-1;
				school_pop_num.setText("全部" + school_all_num + "人");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with the registration in onResume, so no replies are handled
		// while the activity is in the background.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens after onCreate has already sent the request. The reply is handled
		// only if it is posted once this registration is in place.
		EventBus.getDefault().register(this);
	}

	/**
	 * 绑定控件，加载数据
	 */
	private void initview() {
		hy_all = (TextView) findViewById(R.id.hy_all);
		hy_all.setOnClickListener(this);
		hy_laoshi = (TextView) findViewById(R.id.hy_laoshi);
		hy_laoshi.setOnClickListener(this);
		hy_xuesheng = (TextView) findViewById(R.id.hy_xuesheng);
		hy_xuesheng.setOnClickListener(this);
		hy_jiazhang = (TextView) findViewById(R.id.hy_jiazhang);
		hy_jiazhang.setOnClickListener(this);
		school_pop_num = (TextView) findViewById(R.id.school_peop_num);
		school_hy_all = (ImageView) findViewById(R.id.school_hy_all);
		school_hy_teacher = (ImageView) findViewById(R.id.school_hy_teacher);
		school_hy_student = (ImageView) findViewById(R.id.school_hy_student);
		school_hy_parmnet = (ImageView) findViewById(R.id.school_hy_parmnet);

		// All four fragments are created once and reused. Each is re-added and removed as the tabs
		// change rather than recreated.
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		allFragment = new AllFragment();
		lFragment = new LaoshiFragment();
		xFragment = new XueshengFragment();
		jFragment = new JiazhangFragment();

		if (!allFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("flag", flag);
			allFragment.setArguments(bundle);
			// A fragment the system put back into hy_content, for example after recreation, is
			// removed first. This keeps the new AllFragment from stacking on top of it.
			Fragment restored = manager.findFragmentById(R.id.hy_content);
			if (restored != null) transaction.remove(restored);
			// Every tab adds its fragment with the same tag "2", so the tag does not identify
			// which list is showing.
			transaction.add(R.id.hy_content, allFragment, "2");
			transaction.remove(jFragment);
			transaction.remove(xFragment);
			transaction.remove(lFragment);
			transaction.commit();
			// The starting tab state matches the hy_all branch of onClick: "all" in the highlight
			// color, the others grey, and only its indicator image visible.
			hy_all.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			school_hy_all.setVisibility(View.VISIBLE);
			school_hy_teacher.setVisibility(View.GONE);
			school_hy_student.setVisibility(View.GONE);
			school_hy_parmnet.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed here with RESULT_OK and returns false, so super.onKeyDown is skipped
		// for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(Activity.RESULT_OK);
			this.finish();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Each branch sets the count label from the stored field, then highlights its own tab,
		// shows only its indicator, and swaps in its fragment.
		switch (v.getId()) {
		case R.id.hy_all:
			school_pop_num.setText("全部" + school_all_num + "人");
			hy_all.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			school_hy_all.setVisibility(View.VISIBLE);
			school_hy_teacher.setVisibility(View.GONE);
			school_hy_student.setVisibility(View.GONE);
			school_hy_parmnet.setVisibility(View.GONE);
			// The isAdded check stops a tap on the tab already showing from adding its fragment a
			// second time. The transaction adds the chosen fragment and removes the other three in
			// one commit.
			if (!allFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, allFragment, "2");
				transaction.remove(jFragment);
				transaction.remove(xFragment);
				transaction.remove(lFragment);
				transaction.commit();
			}
			break;
		case R.id.hy_laoshi:
			school_pop_num.setText("教师" + school_teacher_num + "人");
			hy_all.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			school_hy_all.setVisibility(View.GONE);
			school_hy_teacher.setVisibility(View.VISIBLE);
			school_hy_student.setVisibility(View.GONE);
			school_hy_parmnet.setVisibility(View.GONE);
			// The same pattern applies for teachers, with lFragment added and the other three
			// removed.
			if (!lFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, lFragment, "2");
				transaction.remove(jFragment);
				transaction.remove(xFragment);
				transaction.remove(allFragment);
				transaction.commit();
			}

			break;
		case R.id.hy_xuesheng:
			school_pop_num.setText("学生" + school_student_num + "人");
			hy_all.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng
					.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			school_hy_all.setVisibility(View.GONE);
			school_hy_teacher.setVisibility(View.GONE);
			school_hy_student.setVisibility(View.VISIBLE);
			school_hy_parmnet.setVisibility(View.GONE);
			// For students, xFragment replaces whichever of the other three was showing.
			if (!xFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, xFragment, "2");
				transaction.remove(jFragment);
				transaction.remove(lFragment);
				transaction.remove(allFragment);
				transaction.commit();
			}
			break;
		case R.id.hy_jiazhang:
			school_pop_num.setText("家长" + school_parment_num + "人");
			hy_all.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_jiazhang
					.setTextColor(getResources().getColor(R.color.font_d01414));
			school_hy_all.setVisibility(View.GONE);
			school_hy_teacher.setVisibility(View.GONE);
			school_hy_student.setVisibility(View.GONE);
			school_hy_parmnet.setVisibility(View.VISIBLE);
			// For parents, jFragment is added, and the all, teacher and student fragments are
			// removed in the same commit.
			if (!jFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, jFragment, "2");
				transaction.remove(xFragment);
				transaction.remove(lFragment);
				transaction.remove(allFragment);
				transaction.commit();
			}

			break;

		default:
			break;
		}
	}

}
