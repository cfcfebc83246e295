/*
 * Collects a real name plus either a grade (types 20 and 30) or a job, a teacher yes/no answer, a
 * teaching stage and a subject (type 10), and returns them to the caller through setResult.
 * onCreate builds the views, then hides rows and wires click listeners according to the user type.
 * Each picker dialog, and the grade chooser's activity result, writes its selection fields and
 * then calls changeButton, which recomputes isComplete and repaints the button. The completion
 * click finishes only when isComplete is true, so every selection change must be followed by
 * changeButton. One inner adapter renders all four dialog lists and ticks the row matching the
 * current selection field.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善个人资料
 */
public class PerfectInfoActivity extends BaseOneActivity implements View.OnClickListener {

	/**
	 * Extra keys of the result Intent: the name always, then post and subject id, post alone, or
	 * grade id, depending on the branch taken in onClick.
	 */
	public static final String RESULT_USER_NAME = "userName";
	public static final String RESULT_POST_NAME = "postName";
	public static final String RESULT_SUBJECT_ID = "subjectID";
	public static final String RESULT_GRADE_ID = "gradeID";

	private RelativeLayout rl_my_grade;
	private RelativeLayout rl_my_job;
	private RelativeLayout rl_my_real_name;


	private RelativeLayout rl_is_teacher;
	
	private RelativeLayout rl_my_subjects;
	private TextView tv_my_grade;
	private TextView tv_my_job;
	private TextView bt_complete;
	private TextView tv_my_subjects;
	private TextView tv_my_grade_view;
	private EditText et_my_real_name;
	private TextView tv_my_postname;



	/**
	 * Matched in onActivityResult to recognize the grade chooser's reply.
	 */
	private static final int REQUEST_CODE_CHOOSE_GRADES = 1;

	/**
	 * User type from UserManage with 40 folded into 10; it decides which rows show, which flags
	 * changeButton requires, and which extras the completion click writes.
	 */
	private int type;


	/**
	 * Set true once a job is picked and never cleared, so a later change of job keeps it true.
	 */
	public boolean isChoosedJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActivityView();
		initActivityData();
	}

	private void initActivityView() {
		setContentView(R.layout.activity_perfect_info);
		toolbar.setTitle("完善基本资料");
		tv_my_grade = (TextView) findViewById(R.id.tv_my_grade);
		tv_my_job = (TextView) findViewById(R.id.tv_my_job);
		tv_my_subjects = (TextView) findViewById(R.id.tv_my_subjects);
		tv_my_postname = (TextView) findViewById(R.id.tv_my_postname);
		bt_complete = (TextView) findViewById(R.id.bt_complete);
		rl_my_grade = (RelativeLayout) findViewById(R.id.rl_my_grade);
		rl_my_job = (RelativeLayout) findViewById(R.id.rl_my_job);
		rl_my_real_name = (RelativeLayout) findViewById(R.id.rl_my_real_name);
		rl_my_subjects = (RelativeLayout) findViewById(R.id.rl_my_subjects);
		rl_is_teacher = (RelativeLayout) findViewById(R.id.rl_is_teacher);
		tv_my_grade_view = (TextView) findViewById(R.id.tv_my_grade_view);
		et_my_real_name = (EditText) findViewById(R.id.et_my_real_name);

	}

	private void initActivityData() {
		type = UserManage.getInstance().getCurrentUser().userType;
		// MiddleActivity keeps a chosen teacher as 40 until a subject is set; it fills the teacher form.
		if (type == 40) type = 10;
		// Type 10 starts with the grade and subject rows hidden; they appear only after answering
		// 是 in the teacher dialog. Types 20 and 30 keep only name and grade. Any other type hides
		// nothing, and changeButton never sets isComplete for it, so completion always shows the
		// toast.
		switch (type) {
		case 10:
			rl_is_teacher.setOnClickListener(this);
			rl_my_job.setOnClickListener(this);
			rl_my_subjects.setOnClickListener(this);
			rl_my_grade.setVisibility(View.GONE);
			rl_my_subjects.setVisibility(View.GONE);
			break;
		case 20:
			rl_my_job.setVisibility(View.GONE);
			rl_is_teacher.setVisibility(View.GONE);
			rl_my_subjects.setVisibility(View.GONE);
			tv_my_grade_view.setText("我的年级");
			break;
		case 30:
			rl_my_job.setVisibility(View.GONE);
			rl_is_teacher.setVisibility(View.GONE);
			rl_my_subjects.setVisibility(View.GONE);
			tv_my_grade_view.setText("孩子年级");
			break;
		default:
			break;
		}

		// These listeners are wired for every type; what the grade row does depends on type, as
		// handled in onClick.
		bt_complete.setOnClickListener(this);
		rl_my_grade.setOnClickListener(this);
	

		rl_my_real_name.setOnClickListener(this);

		et_my_real_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so the button recolors while the user types rather than only
				// on submit.
				if (Validator.isRealName(s.toString())) {
					isWriteRealname = true;
					changeButton();
				} else {
					isWriteRealname = false;
					changeButton();
				}
			}
		});
	}




	/**
	 * Types 20 and 30 need a valid name and a grade. Type 10 first needs the teacher question
	 * answered: 是 then requires name, job and subject, while 否 requires only name and job.
	 * Example: type 10, valid name, job 校长, answer 否, no subject gives isComplete true and the red
	 * button.
	 */
	protected void changeButton() {
		switch (type){
		case 30:
		case 20:
			if (isWriteRealname && isChoosedGrades) {
				isComplete = true;
				bt_complete.setBackgroundResource(R.drawable.selector_hong_button);
			} else {
				isComplete = false;
				bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
			}
			break;
	
		case 10:
			if(isChooseTeache && isTeache.equals("是")){
				if (isWriteRealname &&  isChoosedJob && isChoosedSub) {
					isComplete = true;
					bt_complete.setBackgroundResource(R.drawable.selector_hong_button);
				} else {
					isComplete = false;
					bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
				}
			}else if(isChooseTeache && isTeache.equals("否")){
				if (isWriteRealname && isChoosedJob ) {
					isComplete = true;
					bt_complete.setBackgroundResource(R.drawable.selector_hong_button);
				} else {
					isComplete = false;
					bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
				}
			}else {
				isComplete = false;
				bt_complete.setBackgroundResource(R.drawable.shape_gray_button);
			}
			break;
		}

	}


	/**
	 * Set only from the grade chooser's result; sent back to the chooser as the preselected id and
	 * read on completion for types 20 and 30.
	 */
	private LocalDataUtils.GradeInfo grade;

	

	public boolean isWriteRealname;


	public boolean isChoosedGrades;

	
	/**
	 * True once the teacher dialog has been answered; changeButton and onClick check it before
	 * calling equals on isTeache, which is null until then.
	 */
	public boolean isChooseTeache;
	
    private String job;
    
    /**
     * Holds 是 or 否 after the teacher dialog; the adapter compares against it to tick the current
     * answer.
     */
    private String isTeache;
	private boolean isComplete;
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.rl_my_job:
			showChooseJobDialog();
			break;
		case R.id.rl_is_teacher:
			showChooseIsTeacherDialog();
			break;
		// For types 20 and 30 this row opens ChooseGradeActivity with the user type and any
		// earlier grade id. For type 10 the same row serves as the teaching-stage picker and
		// responds only after 是 was chosen.
		case R.id.rl_my_grade:
			switch (type){
			case 30:
			case 20:
				Intent jumpIntent = new Intent(this, ChooseGradeActivity.class);
				jumpIntent.putExtra("userType", type);
				if (grade != null) {
					jumpIntent.putExtra("choosed_grade_id", grade.grade_id);
				}
				startActivityForResult(jumpIntent, REQUEST_CODE_CHOOSE_GRADES);
				break;
			case 10:
				if(isChooseTeache && isTeache.equals("是")){
					showChooseSubjectTypeDialog();
				}
				break;
			}
			break;
		// The subject list is filtered by stage, so a stage must be chosen before subjects can be
		// offered.
		case R.id.rl_my_subjects:
			if (isChoosedSubType) {
				showChooseSubjectDialog();
			} else {
				Toast.makeText(this, "请先选择任教学段", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_complete:
			// isComplete guarantees the fields read here are set: with 是, isChoosedSub implies a
			// non-null subject, and for types 20 and 30, isChoosedGrades implies a non-null grade.
			if (isComplete) {
				Intent intent = new Intent();
				intent.putExtra(RESULT_USER_NAME, et_my_real_name.getText().toString());
				if (type == 10 && isTeache.equals("是")) {
						intent.putExtra(RESULT_POST_NAME, job);
					intent.putExtra(RESULT_SUBJECT_ID, subject.subject_id);
				} else if(type == 10){
					intent.putExtra(RESULT_POST_NAME, job);
				}else{
					intent.putExtra(RESULT_GRADE_ID, grade.grade_id);
				}
				setResult(RESULT_OK, intent);
				finish();
			} else {
				CommonUtil.showToast(this, "没有填写完全或者姓名填写不符合要求(2~10位汉字)");
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to the grade request is used. The chooser's gradeID and gradeName
		// extras become a new GradeInfo that replaces any earlier grade, and a cancelled chooser
		// leaves the previous choice untouched.
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_GRADES:
			if (resultCode == RESULT_OK) {
				grade = new LocalDataUtils.GradeInfo();
				grade.grade_id = data.getStringExtra("gradeID");
				grade.grade_name = data.getStringExtra("gradeName");
				tv_my_grade.setText(grade.grade_name);
				isChoosedGrades = true;
				changeButton();
			}
			break;
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Subject state for teachers: isChoosedSub and subject are always set or cleared together.
	 */
	public boolean isChoosedSub;
	private LocalDataUtils.SubjectInfo subject;
	/**
	 * The stage string picked in the stage dialog; subjects are listed only when their
	 * subject_type equals it.
	 */
	public boolean isChoosedSubType;
	private String subjectType;
	/**
	 * @Description: 选择职位
	 **/

	private void showChooseJobDialog(){
		// A new dialog is built on each call with five fixed job names; a tap stores the name,
		// shows it, closes the dialog and rechecks completion.
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		// 拿到listview
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		// 构造adapter
		final ArrayList<String> jobDataList = new ArrayList<String>();
		jobDataList.add("局长");
		jobDataList.add("校长");
		jobDataList.add("管理人员");
		jobDataList.add("工作人员");
		jobDataList.add("教师");
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(this, jobDataList,ListDialogAdapter.TYPE_CHOOSE_JOB);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isChoosedJob = true;
				job = jobDataList.get(position);
				tv_my_job.setText(job);
				dialog.dismiss();
				changeButton();
			}
		});
		dialog.show();
	}
	
	
	
	/**
	 * @Description: 选择是否是老师
	 **/
	
	private void showChooseIsTeacherDialog(){
		// Answering 是 reveals the stage and subject rows. Answering 否 hides them and clears the
		// stage, the subject and both labels, so a later 是 starts the teaching choices from
		// scratch.
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		// 拿到listview
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		// 构造adapter
		final ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("是");
		arrayList.add("否");
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(this, arrayList,ListDialogAdapter.TYPE_CHOOSE_IS_TEACHER);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				isChooseTeache = true;
				isTeache  = arrayList.get(position);
				tv_my_postname.setText(isTeache);
				if(isTeache.equals("是")){
					rl_my_grade.setVisibility(View.VISIBLE);
					rl_my_subjects.setVisibility(View.VISIBLE);
				}else if(isTeache.equals("否")){
					rl_my_grade.setVisibility(View.GONE);
					rl_my_subjects.setVisibility(View.GONE);
					isChoosedSubType = false;
					isChoosedSub = false;
					subject = null;
					subjectType = null;
					tv_my_grade.setText("请选择");
					tv_my_subjects.setText("请选择");
				}
				dialog.dismiss();
				changeButton();
			}
		});
		dialog.show();
}

	/**
	 * @Description: 选择任教学段
	 **/
	
	
	private void showChooseSubjectTypeDialog(){
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		// 拿到listview
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		// 构造adapter
		final LocalDataUtils localDataUtils = LocalDataUtils.getInstance();
		// Stages come from LocalDataUtils and are loaded by initSubjectInfo before the list reads
		// subjectTypes.
		localDataUtils.initSubjectInfo();
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(this, localDataUtils.subjectTypes,
				ListDialogAdapter.TYPE_CHOOSE_SUBJECT_TYPE);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a different stage drops the chosen subject, since it may not belong to
				// the new stage, while re-picking the same stage keeps it. The stage name is shown
				// in tv_my_grade because this row doubles as the stage row for teachers.
				if (!localDataUtils.subjectTypes.get(position).equals(subjectType)) {
					isChoosedSub = false;
					subject = null;
					tv_my_subjects.setText("请选择");
				}
				isChoosedSubType = true;
				subjectType = localDataUtils.subjectTypes.get(position);
				tv_my_grade.setText(subjectType);
				dialog.dismiss();
				changeButton();
			}
		});
		dialog.show();
	}

	/**
	 * @Description: 选择任教科目
	 **/
	private void showChooseSubjectDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		// 拿到listview
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		// 构造adapter
		final LocalDataUtils localDataUtils = LocalDataUtils.getInstance();
		localDataUtils.initSubjectInfo();
		final ArrayList<LocalDataUtils.SubjectInfo> arrayList = new ArrayList<LocalDataUtils.SubjectInfo>();
		// Keeps only subjects of the chosen stage; with no stage chosen, onClick never reaches
		// this method.
		for (LocalDataUtils.SubjectInfo sub : localDataUtils.subjects) {
			if (sub.subject_type.equals(subjectType)) {
				arrayList.add(sub);
			}
		}
		// 科目较多时限制列表高度
		if (arrayList.size() > 10) {
			// With more than 10 entries the list height is fixed at 400dp, converted to pixels by
			// UIUtils.dip2px, so the list scrolls instead of growing with the entries.
			ViewGroup.LayoutParams lp = lv_dialog.getLayoutParams();
			lp.height = UIUtils.dip2px(400);
			lv_dialog.setLayoutParams(lp);
		}
		ListDialogAdapter<LocalDataUtils.SubjectInfo> listDialogAdapter = new ListDialogAdapter<LocalDataUtils.SubjectInfo>(this, arrayList,
				ListDialogAdapter.TYPE_CHOOSE_SUBJECT);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isChoosedSub = true;
				subject = arrayList.get(position);
				tv_my_subjects.setText(subject.subject_name);
				dialog.dismiss();
				changeButton();
			}
		});
		dialog.show();
	}

	/**
	 * Shared by all four picker dialogs: the type code decides how each element is cast and which
	 * activity field marks it selected. A new row view is inflated on every getView call, and
	 * convertView is not reused.
	 */
	class ListDialogAdapter<T> extends BaseAdapter {
		private List<T> data;
		public static final int TYPE_CHOOSE_IS_TEACHER = 4;//选择是否是老师
		public static final int TYPE_CHOOSE_JOB = 1;// 选择职业
		public static final int TYPE_CHOOSE_SUBJECT_TYPE = 2;// 选择任教学段
		public static final int TYPE_CHOOSE_SUBJECT = 3;// 选择任教科目
		private int type;
		private Context mContext;

		public ListDialogAdapter(Context context, List<T> data, int type) {
			this.data = data;
			mContext = context;
			this.type = type;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// 用xml解析出来一个item
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list_2, null);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			ImageView iv_xuanze = (ImageView) view.findViewById(R.id.iv_xuanze);

			// Each branch ticks only the row equal to its current selection: isTeache, job, the
			// subject id, or subjectType. An unset selection ticks nothing.
			if (type == TYPE_CHOOSE_IS_TEACHER) {
				tv_content.setText((String) data.get(position));
				if (!TextUtils.isEmpty(isTeache) && isTeache.equals((String) data.get(position))) {
					iv_xuanze.setVisibility(View.VISIBLE);
				} else {
					iv_xuanze.setVisibility(View.GONE);
				}
			} else if (type == TYPE_CHOOSE_JOB) {
				tv_content.setText((String) data.get(position));
				if (!TextUtils.isEmpty(job) && job.equals((String) data.get(position))) {
					iv_xuanze.setVisibility(View.VISIBLE);
				} else {
					iv_xuanze.setVisibility(View.GONE);
				}
			} else if (type == TYPE_CHOOSE_SUBJECT) {
				tv_content.setText(((LocalDataUtils.SubjectInfo) data.get(position)).subject_name);
				if (null != subject
						&& subject.subject_id.equals(((LocalDataUtils.SubjectInfo) data.get(position)).subject_id)) {
					iv_xuanze.setVisibility(View.VISIBLE);
				} else {
					iv_xuanze.setVisibility(View.GONE);
				}
			} else if (type == TYPE_CHOOSE_SUBJECT_TYPE) {
				tv_content.setText((String) data.get(position));
				if (!TextUtils.isEmpty(subjectType) && subjectType.equals((String) data.get(position))) {
					iv_xuanze.setVisibility(View.VISIBLE);
				} else {
					iv_xuanze.setVisibility(View.GONE);
				}
			}

			// 根据传递进来的Object类型不同 进行转化和赋值
			if (data.get(position) instanceof LocalDataUtils.SubjectInfo) {
				tv_content.setText(((LocalDataUtils.SubjectInfo) data.get(position)).subject_name);
			} else {
				tv_content.setText((String) data.get(position));
			}
			view.setLayoutParams(layoutParams);
			return view;
		}
	}
}
