/*
 * Shows one class awaiting review and lets a user with the class-management privilege approve or
 * dissolve it. On creation it reads the class name and two class identifiers from the launching
 * Intent, shows the name, and posts a class-info request. That reply, like the replies to the
 * approve and dissolve requests, comes back as a NetBackData event to onEventMainThread, which
 * dispatches on the method name. Events are received only between onResume and onPause, while the
 * activity is registered with the default EventBus. Back, home and a successful approval each open
 * ClassListActivity and finish this screen, while a successful dissolve sets a result code and
 * finishes.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核班级
 */
public class ClassAcuditActivity extends BaseOneActivity implements
		OnClickListener {
	/**
	 * Sent as ClassNumber when fetching class info; the approve and dissolve requests use
	 * class_acudit_id_ok as ClassID instead.
	 */
	private String class_acudit_id;
	private String class_acudit_id_ok;
	private String class_acudit_name;
	private TextView text_audit_class_data;
	private TextView text_audit_class_name;
	private TextView text_audit_class_count;
	private TextView text_audit_class_audit;
	private TextView text_audit_class_peoper;
	private TextView text_audit_class_create;
	private TextView text_audit_class_time;
	private TextView text_class_audit_dissolve;
	private TextView text_class_audit_ok;
	private LinearLayout class_audit_delete;
	private LinearLayout class_audit_comein;
	private ImageView create_class_img;
	private LinearLayout layout_buttom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_audit);
		initview();
	}

	private void initview() {
		toolbar.setTitle("审核班级");
		Intent i = getIntent();
		class_acudit_name = i.getStringExtra("class_name");
		class_acudit_id = i.getStringExtra("class_id");
		class_acudit_id_ok = i.getStringExtra("class_id_ok");
		text_audit_class_data = (TextView) findViewById(R.id.text_audit_class_data);
		text_audit_class_name = (TextView) findViewById(R.id.text_audit_class_name);
		text_audit_class_count = (TextView) findViewById(R.id.text_audit_class_count);
		text_audit_class_audit = (TextView) findViewById(R.id.text_audit_class_audit);
		text_audit_class_peoper = (TextView) findViewById(R.id.text_audit_class_peoper);
		text_audit_class_create = (TextView) findViewById(R.id.text_audit_class_create);
		text_audit_class_time = (TextView) findViewById(R.id.text_audit_class_time);
		text_class_audit_dissolve = (TextView) findViewById(R.id.text_class_audit_dissolve);
		class_audit_delete = (LinearLayout) findViewById(R.id.class_audit_delete);
		class_audit_delete.setOnClickListener(this);
		text_class_audit_ok = (TextView) findViewById(R.id.text_class_audit_ok);
		layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
		class_audit_comein = (LinearLayout) findViewById(R.id.class_audit_comein);
		class_audit_comein.setOnClickListener(this);
		text_audit_class_name.setText(class_acudit_name);
		create_class_img = (ImageView) findViewById(R.id.create_class_img);
		// Only users whose privileges have classManage set see the approve/dissolve bar; everyone
		// else can only view the details.
		if (WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage) {
			layout_buttom.setVisibility(View.VISIBLE);
		} else {
			layout_buttom.setVisibility(View.GONE);
		}
		ClassDetail();
	}

	/**
	 * Builds a JSON body with the current user's unit ID and the class number and posts it as
	 * v1/UnitClass.GetInfo. A JSONException from put is only printed, and in that case no request
	 * is sent.
	 */
	private void ClassDetail() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_acudit_id);
			GetData.getInstance().getNetData("v1/UnitClass.GetInfo",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Overrides the default back behaviour: instead of returning to whatever started this
		// screen, it opens the class list and closes this one.
		Intent i = new Intent();
		i.setClass(ClassAcuditActivity.this, ClassListActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onMyClickHome() {
		// The toolbar home action does the same as back and returns true after navigating.
		Intent i = new Intent();
		i.setClass(ClassAcuditActivity.this, ClassListActivity.class);
		startActivity(i);
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_audit_delete:
			// Marks dissolve as the chosen action by swapping both buttons' backgrounds and text
			// colours, the mirror of the comein case.
			class_audit_delete.setBackgroundResource(R.drawable.wenzhang_hong);
			class_audit_comein
					.setBackgroundResource(R.drawable.wenzhang_bai);
			text_class_audit_dissolve.setTextColor(getResources().getColor(
					R.color.anqi));
			text_class_audit_ok.setTextColor(getResources().getColor(
					R.color.font_d01414));
			final Dialog dialog = new Dialog(this,
					R.style.Theme_CustomDialog);
			View dialogview = LayoutInflater.from(this).inflate(
					R.layout.dialog_huancun, null);
			TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
			TextView zhuyi_title = (TextView) dialogview
					.findViewById(R.id.dial_title);
			zhuyi_title.setText("解散班级后，数据将会清除，您确定解散吗？");
			TextView all_diss = (TextView) dialogview
					.findViewById(R.id.all_diss);
			// The class is dissolved only when the user confirms. The dialog closes as soon as the
			// request is posted, before any reply arrives.
			all_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Class_Delete();
					dialog.dismiss();
				}
			});
			all_diss.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					
				}
			});
			
			dialog.setContentView(dialogview);
			// Cancelable, so the back key closes the dialog without dissolving.
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.class_audit_comein:
			class_audit_delete.setBackgroundResource(R.drawable.wenzhang_bai);
			class_audit_comein.setBackgroundResource(R.drawable.wenzhang_hong);
			text_class_audit_dissolve.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_class_audit_ok.setTextColor(getResources().getColor(
					R.color.anqi));
			// Unlike dissolving, approval is sent at once with no confirmation step.
			Class_OK();
			break;
		}
	}

	/**
	 * Posts v1/UnitClass.Delete with the class_id_ok identifier and the current unit ID; the
	 * outcome arrives in onEventMainThread.
	 */
	protected void Class_Delete() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClassID", class_acudit_id_ok);
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitClass.Delete",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Posts v1/UnitClass.AuditClass with the same body shape as Class_Delete. A JSONException is
	 * printed and no request goes out.
	 */
	private void Class_OK() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClassID", class_acudit_id_ok);
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitClass.AuditClass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Runs on the main thread for every NetBackData posted while registered, but acts only on the
	 * three method names this screen sends. Any status other than NET_BACK_OK is ignored without
	 * feedback.
	 */
	public void onEventMainThread(NetBackData netData) {

		if (netData.methName.equals("v1/UnitClass.GetInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ClassList cl = (ClassList) netData.data;
				text_audit_class_data.setText(cl.inschoolyear + "");
				text_audit_class_count.setText(cl.notice);
				// Maps audit settings 4, 3 and 2 to labels; any other value leaves the label as
				// the layout set it.
				if (cl.auditconfig == 4) {
					text_audit_class_audit.setText("不需要审核");
				} else if (cl.auditconfig == 3) {
					text_audit_class_audit.setText("答对问题免审核");
				} else if (cl.auditconfig == 2) {
					text_audit_class_audit.setText("管理员审核");
				}
				String strDateFormat = "yyyy-MM-dd";
				SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

				// SimpleDateFormat.format accepts a Number as milliseconds since the epoch, so
				// addtime is treated as a millisecond timestamp and shown as a date in the
				// device's time zone.
				text_audit_class_time.setText("本班创建于"
						+ sdf.format(Long.valueOf(cl.addtime)));
				text_audit_class_peoper.setText(cl.teacher + cl.parment
						+ cl.student + "人");
				text_audit_class_create.setText(cl.createusername);
				Picasso.with(this).load(cl.classlogo).into(create_class_img);
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitClass.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(this, "解散成功", 0).show();
				// Hands result code 66666 to a caller that started this screen for a result, then
				// closes without reopening the class list.
				setResult(66666);
				finish();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitClass.AuditClass")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(this, "审核成功", 0).show();
				Intent i = new Intent();
				i.setClass(ClassAcuditActivity.this, ClassListActivity.class);
				startActivity(i);
				finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register call in onResume, so replies that arrive while the screen is
		// paused are not handled here.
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
