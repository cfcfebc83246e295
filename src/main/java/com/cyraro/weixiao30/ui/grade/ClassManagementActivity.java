/*
 * Lets a manager edit, transfer, dissolve and set speaking rights for one class, passing the IDs
 * from the starting Intent to the screens it opens and to the UnitClass network calls. initview
 * reads the IDs, shows the transfer row only to the creator, then requests the current rights with
 * ManagerGetSpeak. Replies arrive through EventBus in onEventMainThread while the activity is
 * resumed; the GetSpeak reply fills the three can-speak flags and only then makes the settings row
 * open the popup. The popup toggles the flags, cancel restores the snapshot taken at opening, and
 * confirm sends them with ManagerSetSpeak.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理班级
 */
public class ClassManagementActivity extends BaseOneActivity implements
		View.OnClickListener {
	private LinearLayout layout_edit_class_data;// 修改班级资料
	private LinearLayout layout_edit_class_set;// 修改班级设置
	private LinearLayout layout_edit_class_left;// 班级转让
	private LinearLayout layout_edit_class_dissolve;// 解散班级
	private PopupWindow Managment_Pop;
	private LinearLayout pop_layout_teacher;
	private TextView pop_text_teacher;
	private ImageView pop_img_teacher;
	private LinearLayout pop_layout_student;
	private TextView pop_text_student;
	private ImageView pop_img_student;
	private LinearLayout pop_layout_parment;
	private TextView pop_text_parment;
	private ImageView pop_img_parment;
	private LinearLayout pop_layout_ok;
	private LinearLayout pop_layout_diss;
	private View contentview;
	private ImageView img_line_one;
	private ImageView img_line_tow;
	/**
	 * Current speaking rights per role, filled by the GetSpeak reply and flipped by the popup
	 * rows; all false until that reply arrives.
	 */
	private boolean teacher_can_speck;
	private boolean student_can_speck;
	private boolean parment_can_speck;
	/**
	 * Copies of the three flags taken each time the popup opens, used by the cancel row to undo
	 * toggles made while it was open.
	 */
	private boolean saved_teacher_can_speck;
	private boolean saved_student_can_speck;
	private boolean saved_parment_can_speck;
	/**
	 * Value from the class_detail_id extra, passed on to the edit and transfer screens; the
	 * network calls use class_new_id instead.
	 */
	private String managment_class_id;
	private String class_new_id;
	private String class_create_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanli);
		initview();
	}

	private void initview() {
		toolbar.setTitle("管理班级");
		Intent intent = getIntent();
		managment_class_id = intent.getStringExtra("class_detail_id");// 传过来的ID
		class_new_id = intent.getStringExtra("class_id");// 真实的ID
		class_create_id = intent.getStringExtra("class_create_user");// 创建者的ID
		System.out.println("==============" + class_create_id);
		layout_edit_class_data = (LinearLayout) findViewById(R.id.layout_edit_class_data);
		layout_edit_class_data.setOnClickListener(this);
		layout_edit_class_set = (LinearLayout) findViewById(R.id.layout_edit_class_set);
		layout_edit_class_left = (LinearLayout) findViewById(R.id.layout_edit_class_left);
		layout_edit_class_left.setOnClickListener(this);
		layout_edit_class_dissolve = (LinearLayout) findViewById(R.id.layout_edit_class_dissolve);
		layout_edit_class_dissolve.setOnClickListener(this);
		img_line_one = (ImageView) findViewById(R.id.img_line_one);
		img_line_tow = (ImageView) findViewById(R.id.img_line_tow);
		// The transfer row and its two dividers show only when the creator extra is present and
		// equals the current user's userNum; a missing extra hides them.
		if (!TextUtils.isEmpty(class_create_id)
				&& class_create_id.equals(WXHelper.getUserManage()
						.getCurrentUser().userNum)) {
			img_line_one.setVisibility(View.VISIBLE);
			layout_edit_class_left.setVisibility(View.VISIBLE);
			img_line_tow.setVisibility(View.VISIBLE);
		} else {
			img_line_one.setVisibility(View.GONE);
			layout_edit_class_left.setVisibility(View.GONE);
			img_line_tow.setVisibility(View.GONE);
		}

		// The settings row gets no click listener here; it becomes clickable only after this
		// request's reply succeeds.
		intdata();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_edit_class_data:
			// The edit screen receives the class_detail_id value under the key class_id, together
			// with the creator ID.
			Intent editIntent = new Intent();
			editIntent.putExtra("class_id", managment_class_id);
			editIntent.putExtra("create_id", class_create_id);
			editIntent.setClass(this, ClassEditActivity.class);
			startActivity(editIntent);
			break;
		case R.id.layout_edit_class_left:
			Intent transferIntent = new Intent();
			transferIntent.putExtra("class_number", managment_class_id);// 班级传过来的ID
			transferIntent.putExtra("class_create_id", class_create_id);
			transferIntent.putExtra("class_id", class_new_id);// 真实的ID
			transferIntent.setClass(this, ClassTransferActvity.class);
			startActivity(transferIntent);
			break;
		case R.id.layout_edit_class_dissolve:
			// Dissolving asks first: the confirm button closes the dialog and sends
			// UnitClass.Delete, the cancel button only closes it, and since the dialog is
			// cancelable the back key also just closes it.
			final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
			View dialogview = LayoutInflater.from(this).inflate(
					R.layout.dialog_huancun, null);
			TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
			TextView text_title = (TextView) dialogview
					.findViewById(R.id.dial_title);
			text_title.setText("解散后，将删除所有群记录确定要解散班级？");
			TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
			all_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Class_Delete();
				}
			});
			all_diss.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(dialogview);
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.pop_layout_teacher:
			// Each row updates its image before flipping its flag, so a selected checkbox marks a
			// role that cannot speak: a flag of true becomes false and shows selected.
			if (teacher_can_speck) {
				pop_img_teacher
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				pop_img_teacher
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			teacher_can_speck = !teacher_can_speck;
			break;
		case R.id.pop_layout_student:
			if (student_can_speck) {
				pop_img_student
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				pop_img_student
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			student_can_speck = !student_can_speck;
			break;
		case R.id.pop_layout_parment:
			if (parment_can_speck) {
				pop_img_parment
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				pop_img_parment
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			parment_can_speck = !parment_can_speck;
			break;
		// Confirm closes the popup before sending, which lets the dismiss listener restore the
		// window alpha; the flags as toggled are the values sent.
		case R.id.pop_layout_ok:
			Managment_Pop.dismiss();
			Class_Speck();
			System.out.println("=========================---"
					+ teacher_can_speck + student_can_speck + parment_can_speck);
			break;
		case R.id.pop_layout_diss:
			// Cancel puts back the flags saved when the popup opened and redraws the images with
			// the mapping PopWindow uses, true to default and false to selected.
			teacher_can_speck = saved_teacher_can_speck;
			student_can_speck = saved_student_can_speck;
			parment_can_speck = saved_parment_can_speck;
			pop_img_teacher.setBackgroundResource(teacher_can_speck
					? R.drawable.checkbox_round_default : R.drawable.checkbox_round_selected);
			pop_img_student.setBackgroundResource(student_can_speck
					? R.drawable.checkbox_round_default : R.drawable.checkbox_round_selected);
			pop_img_parment.setBackgroundResource(parment_can_speck
					? R.drawable.checkbox_round_default : R.drawable.checkbox_round_selected);
			Managment_Pop.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Encodes the roles that cannot speak as UserType, 10 for teachers, 20 for students, 30 for
	 * parents; one role is sent as a number and several as a comma-separated string. For example
	 * teacher false, student true, parent false falls through every branch to the last one and
	 * sends "10,30". When all three can speak no branch matches and UserType is left out of the
	 * request.
	 */
	private void Class_Speck() {

		JSONObject jsonObject = new JSONObject();
		try {
			if (!teacher_can_speck && student_can_speck && parment_can_speck) {
				jsonObject.put("UserType", 10);// 老师不可以说
			} else if (!teacher_can_speck && !student_can_speck
					&& parment_can_speck) {
				jsonObject.put("UserType", "10,20");// 老师,学生不可以说
			} else if (!teacher_can_speck && !student_can_speck
					&& !parment_can_speck) {
				jsonObject.put("UserType", "10,20,30");// 老师,学生,家长不可以说
			} else if (teacher_can_speck && !student_can_speck
					&& parment_can_speck) {
				jsonObject.put("UserType", 20);// 学生不可以说
			} else if (teacher_can_speck && !student_can_speck
					&& !parment_can_speck) {
				jsonObject.put("UserType", "20,30");// 学生，家长不可以说
			} else if (teacher_can_speck && student_can_speck
					&& !parment_can_speck) {
				jsonObject.put("UserType", 30);// 家长不可以说
			} else if (!teacher_can_speck && student_can_speck
					&& !parment_can_speck) {
				jsonObject.put("UserType", "10,30");// 老师，家长不可以说
			}
			// ClassID uses class_new_id, the value from the class_id extra.
			jsonObject.put("ClassID", class_new_id);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitClass.ManagerSetSpeak", jsonObject.toString(), false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the class's current speaking rights; the reply is handled in the ManagerGetSpeak
	 * branch of onEventMainThread.
	 */
	private void intdata() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassID", class_new_id);
			GetData.getInstance().getNetData(
					"v1/UnitClass.ManagerGetSpeak", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the popup views on the first call only, setting the checkbox images from the flags at
	 * that time; later calls reuse the views, whose images have been kept in step by each toggle.
	 */
	private void PopWindow(View parent) {
		if (Managment_Pop == null) {
			contentview = LayoutInflater.from(this).inflate(
					R.layout.pop_management, null);
			pop_layout_teacher = (LinearLayout) contentview
					.findViewById(R.id.pop_layout_teacher);
			pop_layout_teacher.setOnClickListener(this);
			pop_text_teacher = (TextView) contentview
					.findViewById(R.id.pop_text_teacher);
			pop_img_teacher = (ImageView) contentview
					.findViewById(R.id.pop_img_teacher);

			pop_layout_student = (LinearLayout) contentview
					.findViewById(R.id.pop_layout_student);
			pop_layout_student.setOnClickListener(this);
			pop_text_student = (TextView) contentview
					.findViewById(R.id.pop_text_student);
			pop_img_student = (ImageView) contentview
					.findViewById(R.id.pop_img_student);

			pop_layout_parment = (LinearLayout) contentview
					.findViewById(R.id.pop_layout_parment);
			pop_layout_parment.setOnClickListener(this);
			pop_text_parment = (TextView) contentview
					.findViewById(R.id.pop_text_parment);
			pop_img_parment = (ImageView) contentview
					.findViewById(R.id.pop_img_parment);

			pop_layout_ok = (LinearLayout) contentview
					.findViewById(R.id.pop_layout_ok);
			pop_layout_ok.setOnClickListener(this);
			pop_layout_diss = (LinearLayout) contentview
					.findViewById(R.id.pop_layout_diss);
			pop_layout_diss.setOnClickListener(this);
			if (teacher_can_speck) {
				pop_img_teacher
						.setBackgroundResource(R.drawable.checkbox_round_default);
			} else {
				pop_img_teacher
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			}
			if (student_can_speck) {
				pop_img_student
						.setBackgroundResource(R.drawable.checkbox_round_default);
			} else {
				pop_img_student
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			}
			if (parment_can_speck) {
				pop_img_parment
						.setBackgroundResource(R.drawable.checkbox_round_default);
			} else {
				pop_img_parment
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			}
			Managment_Pop = new PopupWindow(contentview,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		// The snapshot is retaken on every opening, so cancel reverts to the state at the last
		// opening, not to the server's values.
		saved_teacher_can_speck = teacher_can_speck;
		saved_student_can_speck = student_can_speck;
		saved_parment_can_speck = parment_can_speck;
		// A transparent background together with outside-touchable and focusable lets a tap
		// outside or the back key close the popup.
		ColorDrawable background = new ColorDrawable(0x00000000);
		Managment_Pop.setBackgroundDrawable(background);
		// The activity window is dimmed to alpha 0.4 while the popup shows; the dismiss listener
		// set below puts it back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		Managment_Pop.setOutsideTouchable(true);
		Managment_Pop.setFocusable(true);
		// Shows the popup centered over the whole screen; the anchor's parent view only supplies
		// the window to attach to.
		Managment_Pop.showAtLocation((View) parent.getParent(),
				Gravity.CENTER, 0, 0);

		Managment_Pop.update();
		Managment_Pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 班级解散
	 */
	protected void Class_Delete() {

		// Sends the real class ID with the unit ID; on success the reply only shows a toast, and
		// this activity stays open.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClassID", class_new_id);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitClass.Delete", jsonObject.toString(), false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		// This check is a separate if, so after a Delete reply is tested the SetSpeak and GetSpeak
		// checks still run; since the names differ, a reply matches at most one.
		if (netData.methName.equals("v1/UnitClass.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "解散成功");
			default:
				break;
			}
		}
		if (netData.methName.equals("v1/UnitClass.ManagerSetSpeak")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "设置成功");
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitClass.ManagerGetSpeak")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Maps rows by key (10, 20, 30) to the flags; a later row with the same key
				// overwrites an earlier one, and a missing key keeps its previous value.
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				for (ClassList school : data) {
					if (school.key == 10) {
						teacher_can_speck = school.ispeak;
					} else if (school.key == 20) {
						student_can_speck = school.ispeak;
					} else if (school.key == 30) {
						parment_can_speck = school.ispeak;
					}
				}
				System.out.println("--------------========devuser"
						+ teacher_can_speck + student_can_speck
						+ parment_can_speck);
				// The settings row becomes clickable only here, after the current rights are
				// known; each successful reply installs a new listener in place of the old one.
				layout_edit_class_set.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopWindow(v);
					}
				});
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		// EventBus registration covers only the foreground period, and the StatService calls here
		// and in onResume pair up for page statistics.
		super.onPause();
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
