/*
 * Shows one group's details. Group number, id and name come from the launching Intent. The number
 * and the user's unit ID are sent to the server. When the matching EventBus reply arrives on the
 * main thread, it fills the logo, member counts and a summary line, and shows or hides the
 * management rows. Replies are only received between onResume and onPause, while the activity is
 * registered with EventBus.
 */
package com.cyraro.weixiao30.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Group;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseOneActivity implements View.OnClickListener{

	private LinearLayout add_group_code_layout;
	private TextView add_group_detail_parment_number;
	private TextView add_group_detail_student_number;
	private TextView add_group_detail_teacher_number;
	private LinearLayout add_group_frend_layout;
	private LinearLayout add_group_guanli_layout;
	private LinearLayout class_detail_text_add_class;
	private ImageView group_detail_img;
	private TextView group_detail_count;
	private LinearLayout group_detail_layout_guanli;
	private GridView group_detail_gridview_add;
	/**
	 * Read from the "group_id" extra; the info request is keyed by the group number instead.
	 */
	private String detail_group_id;
	private String detail_group_name;
	private ImageView img_line_one;
	private ImageView img_line_tow;
	private LinearLayout group_detail_all_layout;
	private String detail_group_number;
	/**
	 * Copied from the reply's createuser and compared with the current user's userNum to decide
	 * whether the management rows are shown.
	 */
	private String group_new_create_user;
	/**
	 * This field and the next are filled from the reply only when its notice is non-empty.
	 */
	private String create_group_question;
	private String group_answer_question;
	private String create_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupdetail);
		initview();
	}

	/**
	 * Extras are read first because the toolbar title uses the name and GroupDetail needs the
	 * number. The request is sent last, after every view the reply handler touches has been bound.
	 */
	private void initview() {
		Intent i = getIntent();
		detail_group_id = i.getStringExtra("group_id");
		detail_group_number = i.getStringExtra("group_num");
		detail_group_name = i.getStringExtra("group_name");
		toolbar.setTitle(detail_group_name);
		group_detail_img = (ImageView) findViewById(R.id.group_detail_img);
		group_detail_count = (TextView) findViewById(R.id.group_detail_count);
		group_detail_layout_guanli = (LinearLayout) findViewById(R.id.group_detail_layout_guanli);
		group_detail_layout_guanli.setOnClickListener(this);
		group_detail_gridview_add = (GridView) findViewById(R.id.group_detail_gridview_add);
		group_detail_all_layout = (LinearLayout) findViewById(R.id.group_detail_all_layout);
		group_detail_all_layout.setOnClickListener(this);
		
		
		
		add_group_detail_teacher_number = (TextView) findViewById(R.id.add_group_detail_teacher_number);
		add_group_detail_student_number = (TextView) findViewById(R.id.add_group_detail_student_number);
		add_group_detail_parment_number = (TextView) findViewById(R.id.add_group_detail_parment_number);
		add_group_frend_layout = (LinearLayout) findViewById(R.id.add_group_frend_layout);
		add_group_frend_layout.setOnClickListener(this);
		add_group_guanli_layout = (LinearLayout) findViewById(R.id.add_group_guanli_layout);
		add_group_guanli_layout.setOnClickListener(this);
		add_group_code_layout = (LinearLayout) findViewById(R.id.add_group_code_layout);
		add_group_code_layout.setOnClickListener(this);
		class_detail_text_add_class = (LinearLayout) findViewById(R.id.class_detail_text_add_class);
		class_detail_text_add_class.setOnClickListener(this);
		img_line_one = (ImageView) findViewById(R.id.img_line_one);
		img_line_tow = (ImageView) findViewById(R.id.img_line_tow);
		GroupDetail();
	}


	/**
	 * Builds {UnitID, GroupNumber} and posts it under the "v1/PortalGroup.GetInfo" path. The
	 * answer comes back through onEventMainThread, matched by that same path string. If put throws
	 * a JSONException, it is printed and no request is sent.
	 */
	private void GroupDetail() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("GroupNumber", detail_group_number);
			GetData.getInstance().getNetData("v1/PortalGroup.GetInfo",jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on methName. For GetInfo, any status other than NET_BACK_OK is ignored, so the
	 * screen keeps its layout defaults.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/PortalGroup.GetInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The cast assumes the producer of this reply put a Group in data.
				Group cl = (Group) netData.data;
				Picasso.with(GroupDetailActivity.this).load(cl.groplogo).into(group_detail_img);
				add_group_detail_teacher_number.setText("教师"+cl.teacher +"人");
				add_group_detail_student_number.setText("学生"+cl.student+"人");
				add_group_detail_parment_number.setText("家长"+cl.parment+"人");
				group_detail_count.setText(cl.student+cl.parment+cl.teacher+"人");
				group_new_create_user = cl.createuser;
				// A non-empty notice replaces the summary text and caches the audit settings.
				// Otherwise the summary shows the creation time, formatted with the pattern below.
				if (!cl.notice.equals("")&&cl.notice.length()>0) {
					group_detail_count.setText(cl.notice);
					create_group_question = cl.auditconfig+"";
					group_answer_question = cl.auditask;
				}else{
					create_time = cl.addtime+"";
					// A new formatter is built for each reply. It uses the device's default locale
					// and time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					group_detail_count.setText("本班创建于"+sdf.format(cl.addtime));
				}
				// 创建者、userType 10 或管理员可见管理入口
				if (group_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)|| WXHelper.getUserManage().getCurrentUser().userType == 10 || WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager) {
					// The separator lines are toggled together with their rows, so no divider is
					// left around a hidden row.
					img_line_one.setVisibility(View.VISIBLE);
					add_group_frend_layout.setVisibility(View.VISIBLE);
					img_line_tow.setVisibility(View.VISIBLE);
					add_group_guanli_layout.setVisibility(View.VISIBLE);
				}else {
					img_line_one.setVisibility(View.GONE);
					add_group_frend_layout.setVisibility(View.GONE);
					img_line_tow.setVisibility(View.GONE);
					add_group_guanli_layout.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			
		}else if (netData.methName.equals("v1/UnitClassMember.Insert")) {
			switch (netData.statusCode) {
			case 1001:
				CommonUtil.showToast(GroupDetailActivity.this, "您已经给是本班成员，不能重复添加");
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_detail_text_add_class:
			
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here means a paused activity no longer receives replies.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The info request goes out from onCreate, before this registration. Its reply is
		// therefore handled only if it is posted after the activity has resumed.
		EventBus.getDefault().register(this);
	}
}
