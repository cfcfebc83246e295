/*
 * Shows one class's details and lets the user join, quit, share, or open its member, manager and
 * settings screens. initView reads the class name, class number, id and a join-mode flag from the
 * launching intent, then sends the manager-list and class-info requests through GetData. Replies
 * arrive as NetBackData events in onEventMainThread, which EventBus only delivers while the
 * activity is registered, between onResume and onPause. The class-info reply fills the fields that
 * onClick later reads (server id, creator, membership flags, audit mode), so most buttons behave
 * differently before and after that reply arrives. Successful quit and delete replies set result
 * code 66666 and finish the screen.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.Share;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddClassDetailActivity extends BaseOneActivity implements View.OnClickListener{
	private LinearLayout add_class_message_layout,add_class_guanli_layout,add_class_code_layout,add_class_frend_layout;
	private TextView bt_complete;
	/*
	 * class_detail_id    班级编号
	 * new_class_id       班级id
	 */
	private String class_detail_name,class_detail_id,class_answer_question;
	/**
	 * Count labels are filled from the class-info reply; class_detail_count shows either the class
	 * notice or its creation date.
	 */
	private TextView class_detail_count,add_calss_detail_teacher_number,add_calss_detail_student_number,add_calss_detail_parment_number,class_detail_count_add,class_detail_count_no,class_detail_text_type,class_detail_join_class ;
	private ImageView class_detail_img;
	private LinearLayout class_detail_text_add_class,class_detail_layout_guanli;
	private LinearLayout class_detail_all_layout;
	/**
	 * Creation time from the reply, formatted as a date only when the class has no notice.
	 */
	private Long create_time;
	/**
	 * Value of the class_id_ok extra; it is sent as ClassID when deleting, passed to the answer
	 * screen and put in the share payload, unlike class_new_id, which comes from the server reply.
	 */
	private String new_class_id;
	private List<ClassList> list;
	private GridView class_detail_gridview_add;
	private ClassMagmentAdapter adapter;
	private ImageView img_line_one,img_line_tow,line_img_three;
	/**
	 * Copy of the reply's isadd flag; together with add_class and the creator check it picks
	 * between the quit and join captions.
	 */
	private boolean create_add;
	private Integer totalCount;
	/**
	 * Class id from the class-info reply; it stays null until that reply arrives and is then
	 * passed to the manager, friend-invite and invitation-code screens.
	 */
	private String class_new_id;
	private TextView pop_success_join;
	private Dialog dialog ;
	/**
	 * Join mode from the launching intent: "one" hides the join/quit button and "tow" enables the
	 * join/quit logic, while any other value leaves the button as the layout defines it.
	 */
	private String class_add_join;
	/**
	 * Membership-approved flag (memberpassstatus) from the reply; it stays false until then and
	 * gates the member screens, the manager screen and the message-settings row.
	 */
	private boolean add_class;
	
	/**
	 * Audit mode from the reply: 4 joins directly, 3 opens the answer screen and 2 opens the apply
	 * screen; any other value makes a join tap do nothing.
	 */
	private int create_class_question;
	/**
	 * Message-setting popup, built on the first tap and reused on later ones.
	 */
	private PopupWindow Managment_Pop;
	private View contentview;
	private LinearLayout come_message_layout,come_dis_layout,come_message_tell_layout,no_message_layout;
	private ImageView come_message_img,no_message_img,come_message_tell_img;
	private TextView text_message_set;
	/**
	 * Creator's user number from the class-info reply, compared with the current user's userNum to
	 * tell the creator apart from other members.
	 */
	private String class_new_create_user,create_user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addclassdetail);
		initView();
	}
	
	/**
	 * Reads the intent extras, binds views and click listeners, and attaches the manager grid
	 * adapter before firing both requests, so the ManagerList reply has a list to add its entries
	 * to.
	 */
	private void initView() {
		Intent i =getIntent();
		class_detail_name=i.getStringExtra("class_name");
		class_detail_id=i.getStringExtra("class_id");
		new_class_id =i.getStringExtra("class_id_ok");
		class_add_join =i.getStringExtra("class_join");
		System.out.println("================================="+new_class_id);
		
		toolbar.setTitle(class_detail_name);
		class_detail_text_add_class =(LinearLayout) findViewById(R.id.class_detail_text_add_class);
		class_detail_text_add_class.setOnClickListener(this);
		class_detail_gridview_add = (GridView) findViewById(R.id.class_detail_gridview_add);
		
		add_calss_detail_teacher_number=(TextView) findViewById(R.id.add_calss_detail_teacher_number);
		add_calss_detail_student_number=(TextView) findViewById(R.id.add_calss_detail_student_number);
		add_calss_detail_parment_number=(TextView) findViewById(R.id.add_calss_detail_parment_number);
		class_detail_count_no =(TextView) findViewById(R.id.class_detail_count_no);
		class_detail_count =(TextView) findViewById(R.id.class_detail_count);
		class_detail_all_layout=(LinearLayout) findViewById(R.id.class_detail_all_layout);
		class_detail_count_add=(TextView) findViewById(R.id.class_detail_count_add);
		class_detail_all_layout.setOnClickListener(this);
		class_detail_layout_guanli=(LinearLayout) findViewById(R.id.class_detail_layout_guanli);
		class_detail_layout_guanli.setOnClickListener(this);
		add_class_frend_layout=(LinearLayout) findViewById(R.id.add_class_frend_layout);
		add_class_frend_layout.setOnClickListener(this);
		add_class_guanli_layout=(LinearLayout) findViewById(R.id.add_class_guanli_layout);
		add_class_guanli_layout.setOnClickListener(this);
		add_class_code_layout =(LinearLayout) findViewById(R.id.add_class_code_layout);
		add_class_code_layout.setOnClickListener(this);
		img_line_one = (ImageView) findViewById(R.id.img_line_one);
		img_line_tow = (ImageView)findViewById(R.id.img_line_tow);
		class_detail_img = (ImageView)findViewById(R.id.class_detail_img);
		class_detail_text_type = (TextView)findViewById(R.id.class_detail_text_add_class_type);
		line_img_three = (ImageView) findViewById(R.id.line_img_three);
		add_class_message_layout =(LinearLayout) findViewById(R.id.add_class_message_layout);
		add_class_message_layout.setOnClickListener(this);
		text_message_set = (TextView) findViewById(R.id.text_message_set);
		
		
		list = new ArrayList<ClassList>();
		adapter = new ClassMagmentAdapter();
		class_detail_gridview_add.setAdapter(adapter);
		Magment();
		ClassDetail();
	}
	
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("分享");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
		
	}
	/**
	 * 班级详情
	 */
	private void ClassDetail(){
		// Requests the class info by the current user's unit id and the class number; the reply is
		// handled in the GetInfo branch of onEventMainThread.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_detail_id);
			GetData.getInstance().getNetData("v1/UnitClass.GetInfo", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 班级管理员列表
	 */
	private void Magment(){
		// Requests the class's manager list with the same unit id and class number; the reply is
		// appended to the grid's list.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_detail_id);
			GetData.getInstance().getNetData("v1/UnitClassMember.ManagerList", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		
		// One listener serves the page buttons, the toolbar share button and the popup rows, which
		// are told apart by view id.
		switch (v.getId()) {
		case R.id.class_detail_layout_guanli:
			//班级管理
			if (add_class) {
				Intent c = new Intent();
				c.putExtra("class_number", class_detail_id);
				c.putExtra("class_id", class_new_id);
				c.putExtra("class_create_user", class_new_create_user);
				c.setClass(this,ClassManagementPeoperActivity.class);
				startActivity(c);
			}else {
				Toast.makeText(this, "您还不是正式成员", 0).show();
			}
			break;
		case R.id.class_detail_all_layout:
			//班级成员
			if (add_class) {
				Intent i = new Intent();
				i.putExtra("class_number", class_detail_id);
				i.putExtra("class_create_user", class_new_create_user);
				i.setClass(this, ClassPeoPleActivity.class);
				startActivity(i);
			}else {
				Toast.makeText(this	, "您还不是正式成员", 0).show();
			}
			break;
		case R.id.add_class_frend_layout:
			//邀请好友
			Intent d = new Intent();
			d.putExtra("class_detail_id", class_detail_id);
			d.putExtra("class_id", class_new_id);
			d.putExtra("class_create_user", class_new_create_user);
			d.setClass(this, AddClassFriendActivity.class);
			startActivity(d);
			break;
		case R.id.add_class_guanli_layout:
			//班级管理设置
			Intent s = new Intent();
			s.putExtra("class_detail_id", class_detail_id);
			s.putExtra("class_id", class_new_id);
			s.putExtra("class_create_user", class_new_create_user);
			s.setClass(this, ClassManagementActivity.class);
			startActivity(s);
			break;
		case R.id.add_class_code_layout:
		  //班级邀请码
			Intent w = new Intent();
			// Passes the server class id under the class_detail_id key, not the class number.
			w.putExtra("class_detail_id",class_new_id);//班级id
			w.putExtra("class_name", class_detail_name);//班级名称
			w.setClass(this, ClassInvitationActivity.class);
			startActivity(w);
			break;
		case R.id.add_class_message_layout:
			//班级消息
			PopWindow(v);
			break;
		case R.id.class_detail_text_add_class:
			//加入或退出班级
			if (class_add_join.equals("one")) {
				class_detail_text_add_class.setVisibility(View.GONE);
				
			}else if (class_add_join.equals("tow") && class_new_create_user != null) {
				// Quit path: isadd set, membership approved and not the creator. Since && binds
				// tighter than ||, the next branch reads (not isadd and not creator) or (not
				// approved and not creator), so the creator matches neither branch and the tap
				// does nothing.
				if (create_add &&!class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)&&add_class) {
					class_detail_text_type.setText("退出班级");
					//创建人是否是自己，是否班级成员
					class_detail_text_add_class.setVisibility(View.VISIBLE);
					//退出班级
					Class_Out();
				}else if (!create_add && !class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)||!add_class&&!class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
					
					class_detail_text_type.setText("申请加入班级");
					class_detail_text_add_class.setVisibility(View.VISIBLE);
					System.out.println("===============================sdvsvsdv"+create_class_question);
					// Example: with auditconfig 3 from the reply, the answer screen opens with
					// request code 32145 and carries the stored question; with 4, the Insert
					// request is sent and its success reply shows the success dialog.
					if (create_class_question==4) {
						//直接加入班级
						AddClass();
					}else if (create_class_question==3) {
						//答题加入班级
						Intent i = new Intent();
						i.putExtra("class_answer", class_answer_question);
						i.putExtra("class_number", class_detail_id);
						i.putExtra("class_name", class_detail_name);
						i.putExtra("class_id", new_class_id);
						i.setClass(this, AnswerActivity.class);
						startActivityForResult(i, 32145);
					}else if (create_class_question==2) {
						//申请加入班级
						Intent i = new Intent();
						i.putExtra("class_number", class_detail_id);
						i.putExtra("class_name", class_detail_name);
						i.setClass(this, ClassApplyActiviy.class);
						startActivity(i);
					}
				}
				
			}
			break;
		case R.id.tv_toolbar_textview:
			// Shares the class built from the unit id, the class_id_ok value and the class name.
			Share.showForwardDialog(1, this, Share.initShareClass(WXHelper.getUserManage().getCurrentUser().unit.unitID, new_class_id, class_detail_name, ""), null);//分享消息
			break;
		case R.id.come_message_layout:
			//popWindow
			come_message_img.setBackgroundResource(R.drawable.checkbox_round_selected);
			no_message_img.setBackgroundResource(R.drawable.checkbox_round_default);
			come_message_tell_img.setBackgroundResource(R.drawable.checkbox_round_default);
			Managment_Pop.dismiss();
			text_message_set.setText("接收消息并提醒");
			break;
		case R.id.come_message_tell_layout:
			//popWindow
			come_message_img.setBackgroundResource(R.drawable.checkbox_round_default);
			no_message_img.setBackgroundResource(R.drawable.checkbox_round_default);
			come_message_tell_img.setBackgroundResource(R.drawable.checkbox_round_selected);
			Managment_Pop.dismiss();
			text_message_set.setText("接收消息但不提醒");
			break;
		case R.id.no_message_layout:
			//popWindow
			come_message_img.setBackgroundResource(R.drawable.checkbox_round_default);
			no_message_img.setBackgroundResource(R.drawable.checkbox_round_selected);
			come_message_tell_img.setBackgroundResource(R.drawable.checkbox_round_default);
			Managment_Pop.dismiss();
			text_message_set.setText("屏蔽班级消息");
			break;
		case R.id.come_dis_layout:
			// The dismiss area only closes the popup; the dismiss listener then restores full
			// window opacity.
			Managment_Pop.dismiss();
			break;
		}
	}
	/**
	 * Shows the message-setting popup full screen, centred on the tapped view's parent, and dims
	 * the activity window to 40% opacity while it is open.
	 */
	private void PopWindow(View parent) {
		// Views are inflated and row listeners attached only on the first call; later calls reuse
		// them.
		if (Managment_Pop == null) {
			contentview = LayoutInflater.from(this).inflate(
					R.layout.pop_comemessage, null);
			come_message_layout = (LinearLayout) contentview.findViewById(R.id.come_message_layout);//消息接收并提醒
			come_message_layout.setOnClickListener(this);
			come_message_img = (ImageView) contentview.findViewById(R.id.come_message_img);
			
			come_message_tell_layout = (LinearLayout) contentview.findViewById(R.id.come_message_tell_layout);//消息接收不提醒
			come_message_tell_layout.setOnClickListener(this);
			come_message_tell_img = (ImageView) contentview.findViewById(R.id.come_message_tell_img);
			
			no_message_layout = (LinearLayout) contentview.findViewById(R.id.no_message_layout);//屏蔽班级消息
			no_message_layout.setOnClickListener(this);
			no_message_img = (ImageView) contentview.findViewById(R.id.no_message_img);
			
			come_dis_layout = (LinearLayout) contentview.findViewById(R.id.come_dis_layout);
			come_dis_layout.setOnClickListener(this);
			Managment_Pop = new PopupWindow(contentview,
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// 点击空白处时，隐藏掉pop窗口
		ColorDrawable cd = new ColorDrawable(0x000000);
		// 0x000000 has zero alpha, so the background is fully transparent, but having one set lets
		// outside touches dismiss the popup.
		Managment_Pop.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		Managment_Pop.setOutsideTouchable(true);
		// 设置PopupWindow可获得焦点
		Managment_Pop.setFocusable(true);
		Managment_Pop.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
		Managment_Pop.update();
		// The listener is set on every show and restores alpha to 1 on any dismissal, whether from
		// a row tap or an outside touch.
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
	 * 退出班级
	 */
	private void Class_Out(){	
		// Removes the current user from the class by user number, class number and unit id; on
		// success the reply handler finishes with result 66666.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumber",WXHelper.getUserManage().getCurrentUser().userNum);
			jsonObject.put("ClassNumber", class_detail_id);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitClassMember.OutClass", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();}
		}

	
	/**
	 * 解散班级
	 */
	protected void Class_Delete(){	
			
		// Deletes the class by the class_id_ok value sent as ClassID, not by the class number.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassID", new_class_id);
			GetData.getInstance().getNetData("v1/UnitClass.Delete", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();}
		}
	private void AddClass() {
		// Adds the current user to the class directly; the server answers 1001 when the user is
		// already a member.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_detail_id);
			GetData.getInstance().getNetData("v1/UnitClassMember.Insert", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();}
		
	}
	/**
	 * Dispatches on the reply's method name; each branch checks the status code except
	 * ManagerList, which uses the data as it arrives.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClass.GetInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ClassList cl = (ClassList) netData.data;
				// The logo loads only when it is non-null and neither the text "null" nor empty;
				// otherwise the layout's image stays.
				if (cl.classlogo != null && !cl.classlogo.equals("null")&& !cl.classlogo.equals("")) {
					Picasso.with(this).load(cl.classlogo).into(class_detail_img);
				}
				add_calss_detail_teacher_number.setText("教师" + cl.teacher + "人");
				add_calss_detail_student_number.setText("学生" +cl.student + "人");
				add_calss_detail_parment_number.setText("家长" +cl.parment + "人");
				class_detail_count_no.setText(cl.student+cl.parment+cl.teacher+"人");
				class_detail_count_add.setText(cl.manager+"人");
				class_new_id = cl.id;
				create_add = cl.isadd;
				add_class = cl.memberpassstatus;
				// Approved members get the message-settings row and its divider; for everyone else
				// both are hidden.
				if (add_class) {
					line_img_three.setVisibility(View.VISIBLE);
					add_class_message_layout.setVisibility(View.VISIBLE);
				}else {
					line_img_three.setVisibility(View.GONE);
					add_class_message_layout.setVisibility(View.GONE);
				}
				class_new_create_user = cl.createuser;
				// A non-empty notice replaces the description; without one, the creation time is
				// shown as a year-month-day date.
				if (!cl.notice.equals("")&& cl.notice.length() > 0) {
					class_detail_count.setText(cl.notice);
					create_class_question =cl.auditconfig;
					class_answer_question =cl.auditask;
				}else {
					create_time = cl.addtime;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					class_detail_count.setText("本班创建于"+sdf.format(create_time));
				}
				create_class_question =cl.auditconfig;
				class_answer_question =cl.auditask;
	    	
				System.out.println("==============================="+"sdvsvsdv"+class_new_create_user);
				// The invite and settings rows show for the creator, or for an approved
				// non-creator whose account has the classManage privilege, because && binds before
				// ||.
				if (class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)||add_class&&!class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)&&WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage) {
					img_line_one.setVisibility(View.VISIBLE);
					add_class_frend_layout.setVisibility(View.VISIBLE);
					img_line_tow.setVisibility(View.VISIBLE);
					add_class_guanli_layout.setVisibility(View.VISIBLE);
				}else {
					img_line_one.setVisibility(View.GONE);
					add_class_frend_layout.setVisibility(View.GONE);
					img_line_tow.setVisibility(View.GONE);
					add_class_guanli_layout.setVisibility(View.GONE);
				}
				// Applies the same caption rules as the join/quit tap, but from the reply's own
				// flags, and only sets the caption and visibility.
				if (class_add_join.equals("one")) {
					class_detail_text_add_class.setVisibility(View.GONE);
				
				}else if (class_add_join.equals("tow")) {
					System.out.println("-----------------------------hah"+class_new_create_user+WXHelper.getUserManage().getCurrentUser().userNum+cl.isadd+cl.memberpassstatus);
					if (cl.isadd &&!class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)&&cl.memberpassstatus) {
						 System.out.println("-----------------------------haha"+class_new_create_user+WXHelper.getUserManage().getCurrentUser().userNum+cl.isadd+cl.memberpassstatus);
						class_detail_text_type.setText("退出班级");
						//创建人是否是自己，是否班级成员
						class_detail_text_add_class.setVisibility(View.VISIBLE);
					}else if (!cl.isadd && !class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)||!cl.memberpassstatus&&!class_new_create_user.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
						
						class_detail_text_type.setText("申请加入班级");
						class_detail_text_add_class.setVisibility(View.VISIBLE);
						
						
					}
					
				} 
				break;
			// 1001 here means the class restricts viewing; the fields keep their previous values,
			// so the membership gates stay closed.
			case 1001:
				CommonUtil.showToast(this,"班级设置了权限，您无权查看");
				break;
			}
		}else if (netData.methName.equals("v1/UnitClassMember.Insert")) {
			switch (netData.statusCode) {
			
			case Constant.NET_BACK_OK:
				//加入成功
				if (create_class_question ==4) {
					PopWindow();
				}
				break;
			case 1001:
				CommonUtil.showToast(this, "您已经给是本班成员，不能重复添加");
				break;
				
			}
		}else if (netData.methName.equals("v1/UnitClassMember.ManagerList")) {
			
				List<ClassList> data =(List<ClassList>) netData.data;
				// Entries are appended to the shared list and the grid is refreshed; the list is
				// not cleared first.
				list.addAll(data);
				adapter.notifyDataSetChanged();
		}else if (netData.methName.equals("v1/UnitClass.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(this, "解散成功", 0).show();
				// Result code 66666 is set on successful delete and on successful quit, just
				// before finishing.
				this.setResult(66666);
				this.finish();
				//解散成功
				break;
			}
		}else if (netData.methName.equals("v1/UnitClassMember.OutClass")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				//退出成功
				Toast.makeText(this, "退出成功", 0).show();
				this.setResult(66666);
				this.finish();
				break;
			case 1001:
				//班级成员不存在或已经被删除
				Toast.makeText(this ,"班级成员不存在或已经被删除", 0).show();
				break;
			}
		}
		
	}
	
	
	/*成功弹出框*/
	
	private void PopWindow() {

		// Builds a fresh success dialog on each call; setCancelable(false) means the back key
		// can't close it, so only its button does.
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.pop_success, null);
		pop_success_join = (TextView) dialogview
				.findViewById(R.id.pop_success_join);
		pop_success_join.setOnClickListener(this);
		// This listener replaces the one set on the line above; it opens ClassDetailActivity with
		// request code 555 and the same three extras this screen received, then dismisses the
		// dialog.
		pop_success_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent();
				i.putExtra("class_name", class_detail_name);
				i.putExtra("class_id", class_detail_id);
				i.putExtra("class_id_ok", new_class_id);
				i.setClass(AddClassDetailActivity.this, ClassDetailActivity.class);
				startActivityForResult(i, 555);
				dialog.dismiss();
			}
		});
		
	
		
		dialog.setContentView(dialogview);
		dialog.setCancelable(false);

		dialog.show();
	}
	
	/**
	 * Feeds the manager grid from the activity's list, which the ManagerList reply fills.
	 */
	class ClassMagmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			// Rows are inflated once and their views cached in a ViewHodler tag, so recycled rows
			// skip the lookups.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(AddClassDetailActivity.this, R.layout.iteam_class_management, null);
				holder.class_detail_managment_img = (ImageView) convertView
						.findViewById(R.id.class_detail_managment_img);
				holder.class_detail_managment_name = (TextView) convertView.findViewById(R.id.class_detail_managment_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			String userNum = list.get(position).userNum;
			// The avatar URL is built from the manager's user number at size 100.
			Picasso.with(AddClassDetailActivity.this).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.class_detail_managment_img);
			holder.class_detail_managment_name.setText(list.get(position).username);
			return convertView;
		}
	}
	/**
	 * Holds one grid row's avatar and name views.
	 */
	class ViewHodler {
		private ImageView class_detail_managment_img;
		private TextView class_detail_managment_name;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Once unregistered, replies posted while the screen is paused are not delivered to it.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering makes EventBus call onEventMainThread on the main thread for each
		// NetBackData posted while the screen is resumed.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

	
	
}
