/*
 * Shows a school's member counts by user type on a four-tab screen and swaps a matching fragment
 * into hy_content for the selected tab. onCreate sends a "UnitUser.ListCount" request through
 * GetData, then builds the tabs. The reply comes back over EventBus as a NetBackData.
 * onEventMainThread stores the per-type counts in fields, and onClick later reads those fields to
 * label the chosen tab. The activity is registered for events only between onResume and onPause,
 * so replies are handled only while it is in the foreground.
 */
package com.cyraro.weixiao30.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.view.fragment.AllFragment;
import com.cyraro.weixiao30.view.fragment.JiazhangFragment;
import com.cyraro.weixiao30.view.fragment.LaoshiFragment;
import com.cyraro.weixiao30.view.fragment.XueshengFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class HuiyuanActivity extends BaseOneActivity implements
		View.OnClickListener {

	private TextView hy_all, hy_laoshi, hy_xuesheng, hy_jiazhang,school_pop_num;
	private ImageView img_all, img_laoshi, img_xuesheng, img_jiazhang;

	private AllFragment allFragment;
	private JiazhangFragment jFragment;
	private LaoshiFragment lFragment;
	private XueshengFragment xFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * Passed to AllFragment as its "flag" argument when the screen is first built.
	 */
	private String flag = "1";
	/**
	 * All four counts stay 0 until a successful reply arrives, so tapping a tab before then shows
	 * "0人".
	 */
	private int school_all_num,school_teacher_num,school_student_num,school_parment_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuan);
		// toolbar is inherited from BaseOneActivity, which must have set it up during
		// super.onCreate before this line runs.
		toolbar.setTitle("会员管理");
		intdata();
		initview();
	}
	/**
	 * Sends an empty JSON object as the parameters; any exception is only printed, so the counts
	 * stay at 0 and no reply updates the screen.
	 */
	private void intdata() {
		JSONObject jsonObject = new JSONObject();
		try {

			GetData.getInstance().getNetData("UnitUser.ListCount",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread, so it may set view text directly. The views it touches exist
	 * because initview runs in onCreate, before onResume registers this subscriber.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitUser.ListCount")) {
			// Only status 1 is handled; any other status leaves the counts and labels unchanged.
			switch (netData.statusCode) {
			case 1:
				int all_num_count = 0;
				// This unchecked cast requires that the handler for this method name put an
				// ArrayList of School into data.
				ArrayList<School> School_list = (ArrayList)netData.data;
				// Example: rows with types 10/5, 20/40 and 30/30 give teacher 4, student 40,
				// parent 29, and all_num_count 75, so the total shown is 74. Rows with any other
				// type add to the total only.
				for(School aschool:School_list) {
					if (aschool.UserType == 10){
						hy_laoshi.setText("教师 ");
						school_teacher_num = aschool.UserCount - 1;
						school_pop_num.setText("教师"+school_teacher_num+"人");
					}else if (aschool.UserType == 20){
						hy_xuesheng.setText("学生 ");
						school_student_num = aschool.UserCount;
						school_pop_num.setText("学生"+school_student_num+"人");
					}else if (aschool.UserType == 30){
						hy_jiazhang.setText("家长 ");
						school_parment_num = aschool.UserCount - 1;
						school_pop_num.setText("家长"+school_parment_num+"人");
					}
					all_num_count += aschool.UserCount;
				}
				// The total is written last, so school_pop_num ends up showing the "全部" figure,
				// which matches the tab highlighted at start.
				hy_all.setText("全部");
				school_all_num = all_num_count -1;
				school_pop_num.setText("全部"+school_all_num+"人");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	/**
	 * Wires the four tab labels to onClick, pairs each with its indicator image, and shows
	 * AllFragment with the first tab highlighted.
	 */
	private void initview() {
		hy_all = (TextView) findViewById(R.id.hy_all);
		img_all = (ImageView) findViewById(R.id.space_zuo);
		hy_all.setOnClickListener(this);
		img_all.setBackgroundResource(R.drawable.find_zuo);

		hy_laoshi = (TextView) findViewById(R.id.hy_laoshi);
		hy_laoshi.setOnClickListener(this);
		img_laoshi = (ImageView) findViewById(R.id.space_zuozhong);

		hy_xuesheng = (TextView) findViewById(R.id.hy_xuesheng);
		hy_xuesheng.setOnClickListener(this);
		img_xuesheng = (ImageView) findViewById(R.id.space_zhong);

		hy_jiazhang = (TextView) findViewById(R.id.hy_jiazhang);
		hy_jiazhang.setOnClickListener(this);
		img_jiazhang = (ImageView) findViewById(R.id.space_you);
		school_pop_num = (TextView)findViewById(R.id.school_peop_num);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		allFragment = new AllFragment();
		lFragment = new LaoshiFragment();
		xFragment = new XueshengFragment();
		jFragment = new JiazhangFragment();

		// allFragment was created a few lines above and has not been added yet, so this block runs
		// on every onCreate.
		if (!allFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("flag", flag);
			allFragment.setArguments(bundle);
			// replace clears a fragment restored with the saved state from hy_content.
			transaction.replace(R.id.hy_content, allFragment, "2");
			transaction.commit();
			transaction.remove(jFragment);
			transaction.remove(xFragment);
			transaction.remove(lFragment);

			// The selected tab gets font_d01414 text and the find_zuo indicator, while the other
			// tabs get font_acabab text and a heng_two background. Every onClick case repeats this
			// pattern.
			hy_all.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			hy_jiazhang.setTextColor(getResources()
					.getColor(R.color.font_acabab));

			img_all.setBackgroundResource(R.drawable.find_zuo);
			img_laoshi.setBackgroundResource(R.color.heng_two);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_jiazhang.setBackgroundResource(R.color.heng_two);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hy_all:
			school_pop_num.setText("全部"+school_all_num+"人");
			hy_all.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			hy_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));

			img_all.setBackgroundResource(R.drawable.find_zuo);
			img_laoshi.setBackgroundResource(R.color.heng_two);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_jiazhang.setBackgroundResource(R.color.heng_two);

			if (!allFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				// Every fragment is attached under the same tag "2", so a lookup by tag cannot
				// tell them apart.
				transaction.add(R.id.hy_content, allFragment, "2");
				transaction.commit();
				transaction.remove(jFragment);
				transaction.remove(xFragment);
				transaction.remove(lFragment);
			}
			break;
		case R.id.hy_laoshi:
			// The teacher figure already has 1 subtracted in onEventMainThread; it is not adjusted
			// again here.
			school_pop_num.setText("教师"+school_teacher_num+"人");
			hy_all.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_laoshi
					.setTextColor(getResources().getColor(R.color.font_d01414));
			hy_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			hy_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));

			img_all.setBackgroundResource(R.color.heng_two);
			img_laoshi.setBackgroundResource(R.drawable.find_zuo);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_jiazhang.setBackgroundResource(R.color.heng_two);

			if (!lFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, lFragment, "2");
				transaction.commit();
				transaction.remove(jFragment);
				transaction.remove(xFragment);
				transaction.remove(allFragment);
			}
			break;
		case R.id.hy_xuesheng:
			school_pop_num.setText("学生"+school_student_num+"人");
			hy_all.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng.setTextColor(getResources().getColor(
					R.color.font_d01414));
			hy_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));

			img_all.setBackgroundResource(R.color.heng_two);
			img_laoshi.setBackgroundResource(R.color.heng_two);
			img_xuesheng.setBackgroundResource(R.drawable.find_zuo);
			img_jiazhang.setBackgroundResource(R.color.heng_two);

			if (!xFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, xFragment, "2");
				transaction.commit();
				transaction.remove(jFragment);
				transaction.remove(lFragment);
				transaction.remove(allFragment);
			}
			break;
		case R.id.hy_jiazhang:
			// The parent figure also has 1 subtracted at receipt; student figures are shown as
			// received.
			school_pop_num.setText("家长"+school_parment_num+"人");
			hy_all.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			hy_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			hy_jiazhang.setTextColor(getResources().getColor(
					R.color.font_d01414));

			img_all.setBackgroundResource(R.color.heng_two);
			img_laoshi.setBackgroundResource(R.color.heng_two);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_jiazhang.setBackgroundResource(R.drawable.find_zuo);

			if (!jFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.hy_content, jFragment, "2");
				transaction.commit();
				transaction.remove(xFragment);
				transaction.remove(lFragment);
				transaction.remove(allFragment);
			}

			break;
		default:
			break;
		}
	}
}
