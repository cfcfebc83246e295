/*
 * Lets the user choose which of four groups (teachers, students, parents and logistics workers) a
 * notice goes to, and returns that choice to the caller. Four boolean extras ("teacher",
 * "student", "parent", "work", each defaulting to true) fill peopleArray, which then seeds the
 * check boxes. Tapping a row flips its box, and each box's change listener writes the new state
 * back into peopleArray, so checkState reads the array. The toolbar's 确定 text returns the four
 * flags with PublishNotice.RESULT_PEOPLE unless all of them are off, while back or home returns
 * result code 0.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.CheckBox;

public class PublishNoticeChoosePeople extends BaseOneActivity implements View.OnClickListener {
	
	
	// 第一栏
	private LinearLayout ll_teacher; // 老师布局
	private CheckBox cb_teacher; //老师多选框
	
	// 第二栏
	private LinearLayout ll_parent; //家长布局
	private CheckBox cb_parent; //家长多选框
	
	// 第三栏
	private LinearLayout ll_student; //学生布局
	private CheckBox cb_student; //学生多选框
	
	// 第四栏
	private LinearLayout ll_worker; //后勤人员布局
	/**
	 * Check box for the logistics row; its flag sits at index 3 of peopleArray and travels as the
	 * "work" extra.
	 */
	private CheckBox cb_worker;
	
	/**
	 * Created in addViewToToolbar rather than found in the layout; initActivityListener attaches
	 * the confirm action to it, so it must exist before initActivitySetUp runs.
	 */
	private TextView toolbar_textview; //toolbar上自定义的一个textview
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up before setup binds state to them; initActivityData only fills
		// peopleArray, which initActivitySetUp then copies into the boxes.
		initActivityView();
		initActivityData();
		initActivitySetUp();
	}

	// 在toolbar上给添加一个自定义的视图
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// Gravity.RIGHT puts the confirm text at the trailing end of the toolbar, 15dp from the
		// edge and 40dp tall; dip2px turns those dp values into pixels for this screen.
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.RIGHT);
		lp.setMargins(0, 0, UIUtils.dip2px(this, 15), 0);
		lp.width = Toolbar.LayoutParams.WRAP_CONTENT;
		lp.height = UIUtils.dip2px(this, 40);
		toolbar_textview = (TextView) View.inflate(this, R.layout.toolbar_textview, null);
		toolbar.addView(toolbar_textview, lp);
		
		toolbar_textview.setText("确定");
	}
	
	private void initActivityView() {
		setContentView(R.layout.activity_publish_notice_choose_people);
		toolbar.setTitle("发送范围");
		ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
		cb_teacher = (CheckBox) findViewById(R.id.cb_teacher);
		
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		cb_parent = (CheckBox) findViewById(R.id.cb_parent);
		
		ll_student = (LinearLayout) findViewById(R.id.ll_student);
		cb_student = (CheckBox) findViewById(R.id.cb_student);
		
		ll_worker = (LinearLayout) findViewById(R.id.ll_worker);
		cb_worker = (CheckBox) findViewById(R.id.cb_worker);
		
	}

	/**
	 * Index order is teacher 0, student 1, parent 2, worker 3, which differs from the order of the
	 * rows declared above; every listener and extra uses these indices, so keep them in step.
	 */
	private boolean[] peopleArray = new boolean[4]; //保存所有人群状态
	private void initActivityData() {
		Intent data = getIntent();
		// A missing extra counts as selected, so a caller that passes nothing opens the screen
		// with all four groups ticked.
		peopleArray[0] = data.getBooleanExtra("teacher", true);
		peopleArray[1] = data.getBooleanExtra("student", true);
		peopleArray[2] = data.getBooleanExtra("parent", true);
		peopleArray[3] = data.getBooleanExtra("work", true);
	};

	private void initActivitySetUp() {
		// Listeners are attached only after these calls, so they do not write back into
		// peopleArray; the array already holds the same values.
		cb_teacher.setChecked(peopleArray[0]);
		cb_student.setChecked(peopleArray[1]);
		cb_parent.setChecked(peopleArray[2]);
		cb_worker.setChecked(peopleArray[3]);
		initActivityListener();
	}

	private void initActivityListener() {

		// 老师布局的监听
		ll_teacher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The new state is taken from peopleArray, not from the box; the box's change
				// listener then stores it back, so one tap on a ticked row leaves both the box and
				// the array false.
				cb_teacher.setChecked(!peopleArray[0]);
				cb_teacher.invalidate();// 强制刷新一下界面
			}
		});
		// 学生布局的监听
		ll_student.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb_student.setChecked(!peopleArray[1]);
				cb_student.invalidate();// 强制刷新一下界面
			}
		});
		// 家长布局的监听
		ll_parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb_parent.setChecked(!peopleArray[2]);
				cb_parent.invalidate();// 强制刷新一下界面
			}
		});
		// 后勤布局的监听
		ll_worker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cb_worker.setChecked(!peopleArray[3]);
				cb_worker.invalidate();// 强制刷新一下界面
			}
		});

		// 老师多选框的监听
		cb_teacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// 老师多选框的状态改变监听
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// From here on, these change listeners are the only writers of peopleArray,
				// whether the change comes from tapping the box itself or from a row click.
				peopleArray[0] = isChecked;
			}
		});
		// 学生多选框的监听
		cb_student.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// 学生多选框的状态改变监听
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				peopleArray[1] = isChecked;
			}
		});
		// 家长多选框的监听
		cb_parent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// 家长多选框的状态改变监听
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				peopleArray[2] = isChecked;
			}
		});
		// 后勤多选框的监听
		cb_worker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// 后勤多选框的状态改变监听
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				peopleArray[3] = isChecked;
			}
		});

		// 完成的监听
		toolbar_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkState();
				
			}
		});
		
	};

	protected void checkState() {
		// With every flag false the screen stays open and shows a toast, so no empty selection is
		// returned; for example, only parent ticked returns teacher=false, student=false,
		// parent=true, work=false.
		if(!peopleArray[0] && !peopleArray[1] && !peopleArray[2] && !peopleArray[3]) {
			showTipDialog();
		} else {
			Intent intent = new Intent();
			intent.putExtra("teacher", peopleArray[0]);
			intent.putExtra("student", peopleArray[1]);
			intent.putExtra("parent", peopleArray[2]);
			intent.putExtra("work", peopleArray[3]);
			// Uses the same keys that initActivityData reads, so this result can be passed
			// straight back in when the screen is reopened.
			setResult(PublishNotice.RESULT_PEOPLE, intent);
			finish();
		}
	}

	// 请至少选择一项的提示
	private void showTipDialog() {
		CommonUtil.showToast(this, "请至少选择一项");
	}

	// 跳转到选择人界面
	protected void jumpToChoosePeople() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back discards the edits: result code 0, the value of Activity.RESULT_CANCELED, is set
		// without extras. The key event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_null, menu);
		return true;
	}

	@Override
	public boolean onMyClickHome() {
		// Toolbar home behaves like back: result 0 and close, returning true to mark the click
		// handled.
		this.setResult(0);
		finish();
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The only case has no break, so after finishing it falls through to super.
			case android.R.id.home:
				this.setResult(0);
				finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
