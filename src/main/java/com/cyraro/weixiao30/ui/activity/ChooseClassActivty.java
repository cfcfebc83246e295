/*
 * Grade picker opened for a result: it shows seventeen tappable rows covering three high-school
 * grades, three middle-school grades, six primary grades and five preschool levels. initView binds
 * every row to this activity as its click listener. Tapping a row makes onClick put that grade's
 * name under the extra "result", set RESULT_OK and finish, so the caller receives it in
 * onActivityResult.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * Implements OnClickListener so that one onClick serves all seventeen rows, told apart by view ID.
 */
public class ChooseClassActivty extends BaseOneActivity implements OnClickListener{

	// 下面是高中的班级选择按钮
	private LinearLayout layout_g_one, layout_g_tow, layout_g_three;
	// 下面是初中的班级选择按钮
	private LinearLayout layout_c_one, layout_c_tow, layout_c_three;
	// 下面是小学的班级选择按钮
	private LinearLayout layout_x_one, layout_x_tow, layout_x_three,
			layout_x_four, layout_x_five, layout_x_six;
	// 下面是学前的班级选择按钮
	private LinearLayout layout_s_one, layout_s_tow, layout_s_three,
			layout_s_four, layout_s_five;

	/**
	 * setContentView runs before initView because every findViewById there needs the layout
	 * already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choolse_class);
		initView();
	}

	
	/**
	 * Each row is found by ID and given this activity as listener; a row left unbound here would
	 * never return a result.
	 */
	private void initView() {
       toolbar.setTitle("选择年级");

		layout_g_one = (LinearLayout) findViewById(R.id.layout_g_one);
		layout_g_one.setOnClickListener(this);
		layout_g_tow = (LinearLayout) findViewById(R.id.layout_g_tow);
		layout_g_tow.setOnClickListener(this);
		layout_g_three = (LinearLayout) findViewById(R.id.layout_g_three);
		layout_g_three.setOnClickListener(this);

		layout_c_one = (LinearLayout) findViewById(R.id.layout_c_one);
		layout_c_one.setOnClickListener(this);
		layout_c_tow = (LinearLayout) findViewById(R.id.layout_c_tow);
		layout_c_tow.setOnClickListener(this);
		layout_c_three = (LinearLayout) findViewById(R.id.layout_c_three);
		layout_c_three.setOnClickListener(this);

		layout_x_one = (LinearLayout) findViewById(R.id.layout_x_one);
		layout_x_one.setOnClickListener(this);
		layout_x_tow = (LinearLayout) findViewById(R.id.layout_x_tow);
		layout_x_tow.setOnClickListener(this);
		layout_x_three = (LinearLayout) findViewById(R.id.layout_x_three);
		layout_x_three.setOnClickListener(this);
		layout_x_four = (LinearLayout) findViewById(R.id.layout_x_four);
		layout_x_four.setOnClickListener(this);
		layout_x_five = (LinearLayout) findViewById(R.id.layout_x_five);
		layout_x_five.setOnClickListener(this);
		layout_x_six = (LinearLayout) findViewById(R.id.layout_x_six);
		layout_x_six.setOnClickListener(this);

		layout_s_one = (LinearLayout) findViewById(R.id.layout_s_one);
		layout_s_one.setOnClickListener(this);
		layout_s_tow = (LinearLayout) findViewById(R.id.layout_s_tow);
		layout_s_tow.setOnClickListener(this);
		layout_s_three = (LinearLayout) findViewById(R.id.layout_s_three);
		layout_s_three.setOnClickListener(this);
		layout_s_four = (LinearLayout) findViewById(R.id.layout_s_four);
		layout_s_four.setOnClickListener(this);
		layout_s_five = (LinearLayout) findViewById(R.id.layout_s_five);
		layout_s_five.setOnClickListener(this);
	}

	/**
	 * Leaving with back never calls setResult, so the caller then receives RESULT_CANCELED with no
	 * data.
	 */
	@Override
	public void onClick(View v) {
		// Every case does the same four steps with its own grade string: new Intent, Bundle with
		// "result", setResult with RESULT_OK, finish; an ID matching no case leaves the activity
		// open.
		switch (v.getId()) {
		// 点击之后 返回相对应的年级名称
		case R.id.layout_g_one:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", "高一");
			intent.putExtras(bundle);
			// setResult comes before finish so the caller gets this result and not a cancelled
			// one.
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.layout_g_tow:
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putString("result", "高二");
			intent1.putExtras(bundle1);
			setResult(Activity.RESULT_OK, intent1);
			finish();
			break;
		case R.id.layout_g_three:
			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putString("result", "高三");
			intent2.putExtras(bundle2);
			setResult(Activity.RESULT_OK, intent2);
			finish();
			break;

		case R.id.layout_c_one:
			Intent intent3 = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putString("result", "初一");
			intent3.putExtras(bundle3);
			setResult(Activity.RESULT_OK, intent3);
			finish();
			break;
		case R.id.layout_c_tow:
			Intent intent4 = new Intent();
			Bundle bundle4 = new Bundle();
			bundle4.putString("result", "初二");
			intent4.putExtras(bundle4);
			setResult(Activity.RESULT_OK, intent4);
			finish();
			break;
		case R.id.layout_c_three:
			Intent intent5 = new Intent();
			Bundle bundle5 = new Bundle();
			bundle5.putString("result", "初三");
			intent5.putExtras(bundle5);
			setResult(Activity.RESULT_OK, intent5);
			finish();
			break;

		case R.id.layout_x_one:
			Intent intent6 = new Intent();
			Bundle bundle6 = new Bundle();
			bundle6.putString("result", "一年级");
			intent6.putExtras(bundle6);
			setResult(Activity.RESULT_OK, intent6);
			finish();
			break;
		case R.id.layout_x_tow:
			Intent intent7 = new Intent();
			Bundle bundle7 = new Bundle();
			bundle7.putString("result", "二年级");
			intent7.putExtras(bundle7);
			setResult(Activity.RESULT_OK, intent7);
			finish();
			break;
		case R.id.layout_x_three:
			Intent intent8 = new Intent();
			Bundle bundle8 = new Bundle();
			bundle8.putString("result", "三年级");
			intent8.putExtras(bundle8);
			setResult(Activity.RESULT_OK, intent8);
			finish();
			break;
		case R.id.layout_x_four:
			Intent intent9 = new Intent();
			Bundle bundle9 = new Bundle();
			bundle9.putString("result", "四年级");
			intent9.putExtras(bundle9);
			setResult(Activity.RESULT_OK, intent9);
			finish();
			break;
		case R.id.layout_x_five:
			Intent intent10 = new Intent();
			Bundle bundle10 = new Bundle();
			bundle10.putString("result", "五年级");
			intent10.putExtras(bundle10);
			setResult(Activity.RESULT_OK, intent10);
			finish();
			break;
		case R.id.layout_x_six:
			Intent intent11 = new Intent();
			Bundle bundle11 = new Bundle();
			bundle11.putString("result", "六年级");
			intent11.putExtras(bundle11);
			setResult(Activity.RESULT_OK, intent11);
			finish();
			break;

		case R.id.layout_s_one:
			Intent intent12 = new Intent();
			Bundle bundle12 = new Bundle();
			// Preschool strings run from youngest to oldest level down the five cases, ending with
			// the pre-primary class.
			bundle12.putString("result", "小小班");
			intent12.putExtras(bundle12);
			setResult(Activity.RESULT_OK, intent12);
			finish();
			break;
		case R.id.layout_s_tow:
			Intent intent13 = new Intent();
			Bundle bundle13 = new Bundle();
			bundle13.putString("result", "小班");
			intent13.putExtras(bundle13);
			setResult(Activity.RESULT_OK, intent13);
			finish();
			break;
		case R.id.layout_s_three:
			Intent intent14 = new Intent();
			Bundle bundle14 = new Bundle();
			bundle14.putString("result", "中班");
			intent14.putExtras(bundle14);
			setResult(Activity.RESULT_OK, intent14);
			finish();
			break;
		case R.id.layout_s_four:
			Intent intent15 = new Intent();
			Bundle bundle15 = new Bundle();
			bundle15.putString("result", "大班");
			intent15.putExtras(bundle15);
			setResult(Activity.RESULT_OK, intent15);
			finish();
			break;
		case R.id.layout_s_five:
			Intent intent16 = new Intent();
			Bundle bundle16 = new Bundle();
			bundle16.putString("result", "学前班");
			intent16.putExtras(bundle16);
			setResult(Activity.RESULT_OK, intent16);
			finish();
			break;
		}
	}
}
