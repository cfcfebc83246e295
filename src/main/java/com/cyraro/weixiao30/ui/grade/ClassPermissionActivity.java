/*
 * Shows, for each user type, whether members of the current unit may create classes and whether
 * that creation needs review, and lets the user change it. initview binds an empty grid and sends
 * a ConfigList request. The reply arrives as a NetBackData event in onEventMainThread, which fills
 * the shared list and refreshes PermissionAdapter so it draws one cell per entry. Tapping a cell
 * either confirms withdrawing the create right or opens one of three popups that switch review on
 * or off. Each choice sends a ConfigEdit request, and a successful reply triggers a fresh
 * ConfigList; events reach the activity only while it is registered with EventBus, between
 * onResume and onPause.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassPermissionActivity extends BaseOneActivity implements View.OnClickListener{
	
	private GridView gridview;
	/**
	 * Backing data for the grid. The adapter reads it by position, and ConfigList replies replace
	 * or extend it.
	 */
	private List<ClassList> list;
	private PermissionAdapter adapter;
	private int add_class_permission_type;
	/**
	 * Root view of whichever popup was built last; each of the three popup builders inflates its
	 * own layout into this field.
	 */
	private View contentview;
	/**
	 * Each popup is built lazily on its first use and then kept, one per user type; null means it
	 * has not been built yet.
	 */
	private PopupWindow perppop_perment;
	/**
	 * These view fields are reassigned by every popup build, so they point into the most recently
	 * built popup rather than into any particular one.
	 */
	private LinearLayout line_permission_all;
	private LinearLayout line_permission_all_ok;
	private LinearLayout line_permission_all_dis;
	private LinearLayout line_permission_all_no;
	private TextView text_permission_all;
	private TextView text_permission_all_ok;
	private TextView text_permission_all_no;
	private TextView text_permission_all_dis;
	private LinearLayout permissiom_layout_title_all;
	private TextView bt_complete;
	protected String class_permission_id;
	private PopupWindow perppop_teacher;
	private PopupWindow perppop_student;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initview finds the grid by id, so the content view must be set before it runs.
		setContentView(R.layout.permissions);
		initview();
	}
	private void initview() {
		toolbar.setTitle("权限分配");
		gridview = (GridView) findViewById(R.id.class_permissions_gridview_ok);
		// The list starts empty and is bound before the request goes out, so the grid shows no
		// cells until the ConfigList reply is handled.
		list = new ArrayList<ClassList>();
		adapter = new PermissionAdapter();
		gridview.setAdapter(adapter);
		Class_Permission();
	}
	@Override
	public void onClick(View v) {
			
	}
	/**
	 * Asks for the per-type configuration of the current user's unit. The result does not come
	 * back as a return value; it arrives later as a NetBackData event whose methName is this same
	 * endpoint.
	 */
	private void Class_Permission() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",
					WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData("v1/UnitClass.ConfigList",
					jsonObject.toString(), true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		}
	/*
	 * 教师弹窗
	 */
	private void PopWindow(View parent,final String id){
		// Builds the staff popup on the first call only and shows it on every call. The click
		// listeners are created inside this block, so they keep the id passed on that first call,
		// and later calls with another id reuse them.
		if(perppop_teacher ==null ){
				contentview = LayoutInflater.from(this).inflate(
						R.layout.pop_permission, null);
				line_permission_all=(LinearLayout) contentview.findViewById(R.id.line_permission_all);
				line_permission_all_ok=(LinearLayout) contentview.findViewById(R.id.line_permission_all_ok);
				line_permission_all_no=(LinearLayout) contentview.findViewById(R.id.line_permission_all_no);
				line_permission_all_dis=(LinearLayout) contentview.findViewById(R.id.line_permission_all_dis);
				text_permission_all=(TextView) contentview.findViewById(R.id.text_permission_all);
				text_permission_all_ok=(TextView) contentview.findViewById(R.id.text_permission_all_ok);
				text_permission_all_no=(TextView) contentview.findViewById(R.id.text_permission_all_no);
				text_permission_all_dis=(TextView) contentview.findViewById(R.id.text_permission_all_dis);
				permissiom_layout_title_all=(LinearLayout) contentview.findViewById(R.id.permissiom_layout_title_all);
				permissiom_layout_title_all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						perppop_teacher.dismiss();
						
					}
				});
				line_permission_all_dis.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						perppop_teacher.dismiss();
					}
				});
				
					// Create allowed with review: sends IsCreateArray true and IsAuditArray true
					// for user type 10, which the adapter then draws with xu_teacher_icon once the
					// list reloads.
					line_permission_all_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								// Each key named as an array carries a single value here: one id
								// and one flag.
								jsonObject.put("IDArray",
										id);
								jsonObject.put("IsCreateArray",
										true);
								jsonObject.put("IsAuditArray",
										true);
								jsonObject.put("UserTypeArray",
										10);
								jsonObject.put("UnitID",
										WXHelper.getUserManage()
												.getCurrentUser().unit.unitID);
								GetData.getInstance().getNetData(
										"v1/UnitClass.ConfigEdit",
										jsonObject.toString(), true);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// The popup closes at once. Success is reported later by the
							// ConfigEdit event, and a JSON failure leaves it closed with nothing
							// sent.
							perppop_teacher.dismiss();
						}

					});
					// Create allowed without review: the same request with IsAuditArray false,
					// drawn afterwards with m_teacher_icon.
					line_permission_all_no.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("IDArray",
										id);
								jsonObject.put("IsCreateArray",
										true);
								jsonObject.put("IsAuditArray",
										false);
								jsonObject.put("UserTypeArray",
										10);
								jsonObject.put("UnitID",
										WXHelper.getUserManage()
												.getCurrentUser().unit.unitID);
								GetData.getInstance().getNetData(
										"v1/UnitClass.ConfigEdit",
										jsonObject.toString(), true);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							perppop_teacher.dismiss();
						}
					});
				
				text_permission_all.setText("教职工创建班级是否需要审核");
				// Full-window size lets the inflated layout cover the screen; taps on the title
				// row or the dismiss row close it.
				perppop_teacher =new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);}
		// A transparent background drawable is set so that the outside-touchable and focusable
		// settings below can dismiss the popup.
		ColorDrawable cd = new ColorDrawable(0x000000);
		perppop_teacher.setBackgroundDrawable(cd);
		// The activity window is dimmed to alpha 0.4 while the popup shows. The dismiss listener
		// set below restores it to 1.0, whichever row closed the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		perppop_teacher.setOutsideTouchable(true);
		perppop_teacher.setFocusable(true);
		// Centred, using the parent of the tapped cell layout as the anchor view; the cast needs
		// that parent to be a View.
		perppop_teacher.showAtLocation((View)parent.getParent(), Gravity.CENTER,0, 0);
		perppop_teacher.update();
		// The listener is set again on every show. Each one only resets alpha, so replacing it has
		// no other effect.
		perppop_teacher.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		}
	/*
	 * 学生弹窗
	 */
	private void PopWindow3(View parent,final String id){
		// Same flow as PopWindow, but for user type 20, with its own cached popup and student
		// title text; the id is captured on the first build in the same way.
		if(perppop_student ==null ){
				contentview = LayoutInflater.from(this).inflate(
						R.layout.pop_permission, null);
				line_permission_all=(LinearLayout) contentview.findViewById(R.id.line_permission_all);
				line_permission_all_ok=(LinearLayout) contentview.findViewById(R.id.line_permission_all_ok);
				line_permission_all_no=(LinearLayout) contentview.findViewById(R.id.line_permission_all_no);
				line_permission_all_dis=(LinearLayout) contentview.findViewById(R.id.line_permission_all_dis);
				text_permission_all=(TextView) contentview.findViewById(R.id.text_permission_all);
				text_permission_all_ok=(TextView) contentview.findViewById(R.id.text_permission_all_ok);
				text_permission_all_no=(TextView) contentview.findViewById(R.id.text_permission_all_no);
				text_permission_all_dis=(TextView) contentview.findViewById(R.id.text_permission_all_dis);
				permissiom_layout_title_all=(LinearLayout) contentview.findViewById(R.id.permissiom_layout_title_all);
				permissiom_layout_title_all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						perppop_student.dismiss();
						
					}
				});
				line_permission_all_dis.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						perppop_student.dismiss();
					}
				});
				
					// Type 20 with review on; the row below sends the same request with
					// IsAuditArray false.
					line_permission_all_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("IDArray",
										id);
								jsonObject.put("IsCreateArray",
										true);
								jsonObject.put("IsAuditArray",
										true);
								jsonObject.put("UserTypeArray",
										20);
								jsonObject.put("UnitID",
										WXHelper.getUserManage()
												.getCurrentUser().unit.unitID);
								GetData.getInstance().getNetData(
										"v1/UnitClass.ConfigEdit",
										jsonObject.toString(), true);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							perppop_student.dismiss();
						}

					});
					line_permission_all_no.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("IDArray",
										id);
								jsonObject.put("IsCreateArray",
										true);
								jsonObject.put("IsAuditArray",
										false);
								jsonObject.put("UserTypeArray",
										20);
								jsonObject.put("UnitID",
										WXHelper.getUserManage()
												.getCurrentUser().unit.unitID);
								GetData.getInstance().getNetData(
										"v1/UnitClass.ConfigEdit",
										jsonObject.toString(), true);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							perppop_student.dismiss();
						}
					});
				
				
				text_permission_all.setText("学生创建班级是否需要审核");
				perppop_student =new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);}
		ColorDrawable cd = new ColorDrawable(0x000000);
		perppop_student.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		perppop_student.setOutsideTouchable(true);
		perppop_student.setFocusable(true);
		perppop_student.showAtLocation((View)parent.getParent(), Gravity.CENTER,0, 0);
		perppop_student.update();
		perppop_student.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		}
	
	/*
	 * 家长弹窗
	 */
	private void PopWindow2(View parent,final String id){
		// Parent popup for user type 30. It is otherwise the same as the other two, including the
		// id captured on the first build.
		if(perppop_perment ==null ){
				contentview = LayoutInflater.from(this).inflate(
						R.layout.pop_permission, null);
				line_permission_all=(LinearLayout) contentview.findViewById(R.id.line_permission_all);
				line_permission_all_ok=(LinearLayout) contentview.findViewById(R.id.line_permission_all_ok);
				line_permission_all_no=(LinearLayout) contentview.findViewById(R.id.line_permission_all_no);
				line_permission_all_dis=(LinearLayout) contentview.findViewById(R.id.line_permission_all_dis);
				text_permission_all=(TextView) contentview.findViewById(R.id.text_permission_all);
				text_permission_all_ok=(TextView) contentview.findViewById(R.id.text_permission_all_ok);
				text_permission_all_no=(TextView) contentview.findViewById(R.id.text_permission_all_no);
				text_permission_all_dis=(TextView) contentview.findViewById(R.id.text_permission_all_dis);
				permissiom_layout_title_all=(LinearLayout) contentview.findViewById(R.id.permissiom_layout_title_all);
				permissiom_layout_title_all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						perppop_perment.dismiss();
						
					}
				});
				line_permission_all_dis.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						perppop_perment.dismiss();
					}
				});
				
					// Type 30 with review on; the row below differs only in IsAuditArray false.
					line_permission_all_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("IDArray",
										id);
								jsonObject.put("IsCreateArray",
										true);
								jsonObject.put("IsAuditArray",
										true);
								jsonObject.put("UserTypeArray",
										30);
								jsonObject.put("UnitID",
										WXHelper.getUserManage()
												.getCurrentUser().unit.unitID);
								GetData.getInstance().getNetData(
										"v1/UnitClass.ConfigEdit",
										jsonObject.toString(), true);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							perppop_perment.dismiss();
						}

					});
					line_permission_all_no.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("IDArray",
										id);
								jsonObject.put("IsCreateArray",
										true);
								jsonObject.put("IsAuditArray",
										false);
								jsonObject.put("UserTypeArray",
										30);
								jsonObject.put("UnitID",
										WXHelper.getUserManage()
												.getCurrentUser().unit.unitID);
								GetData.getInstance().getNetData(
										"v1/UnitClass.ConfigEdit",
										jsonObject.toString(), true);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							perppop_perment.dismiss();
						}
					});
					
				
				text_permission_all.setText("家长创建班级是否需要审核");
				perppop_perment =new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);}
		ColorDrawable cd = new ColorDrawable(0x000000);
		perppop_perment.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		perppop_perment.setOutsideTouchable(true);
		perppop_perment.setFocusable(true);
		perppop_perment.showAtLocation((View)parent.getParent(), Gravity.CENTER,0, 0);
		perppop_perment.update();
		perppop_perment.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		}
	/**
	 * EventBus calls this on the main thread for each posted NetBackData. Replies are told apart
	 * by methName, and statuses other than NET_BACK_OK are ignored without any message.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClass.ConfigList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// isClear decides replace versus append. With isClear false, a second reply adds
				// its entries after the old ones, so a user type can then appear in two cells.
				if(netData.isClear){
					list.clear();
				}
				// Unchecked cast: for this endpoint the data object must be a list of ClassList.
				ArrayList<ClassList> data =(ArrayList<ClassList>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitClass.ConfigEdit")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Shown for every successful edit, whether it came from a confirmation dialog or a
				// popup.
				CommonUtil.showToast(ClassPermissionActivity.this, "设置成功");
				adapter.notifyDataSetChanged();
				// After any successful edit the whole config list is requested again. The rows stay
				// until the fresh ConfigList reply replaces them, and icons only change then.
				Class_Permission();
				break;
			default:
				break;
			}
		}}

	@Override
	protected void onPause() {
		// Once unregistered, replies posted while another screen is in front are not delivered
		// here, and no request is repeated on resume.
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens after onCreate has already sent the first ConfigList request, so
		// that reply is handled only if it is posted once onResume has run.
		EventBus.getDefault().register(this);
	}
	/**
	 * Caches a cell's views in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		LinearLayout add_class_permission_all;
		TextView text_all;
		ImageView img_all;
	}
	/**
	 * Adapts list directly. getItemId is just the position, so ids shift whenever the list is
	 * rebuilt.
	 */
	class PermissionAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int posions) {
			return list.get(posions);
		}
		@Override
		public long getItemId(int posions) {
			return posions;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new cell is inflated only when no recycled view is offered; either way the holder
			// is read back from the tag below.
			if(convertView==null){
				ViewHolder hodle = new ViewHolder();
				convertView = View.inflate(ClassPermissionActivity.this, R.layout.iteam_permission, null);
				hodle.text_all= (TextView) convertView.findViewById(R.id.text_all);
				hodle.add_class_permission_all=(LinearLayout) convertView.findViewById(R.id.add_class_permission_all);
				hodle.img_all=(ImageView) convertView.findViewById(R.id.img_all);
				convertView.setTag(hodle);
			}
				ViewHolder hodle = (ViewHolder) convertView.getTag();
				// Icon and label follow usertype and two flags. Create without review picks the m_
				// icon, create with review the xu_ icon, and no create the n_ icon whatever
				// isaudit holds. For example, usertype 20 with iscreate true and isaudit false
				// shows m_students_icon and the student label. A type outside 10, 20 and 30 sets
				// nothing, so a recycled cell keeps its previous icon and label.
				if(list.get(position).usertype==10){
					if(!list.get(position).isaudit&&list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.m_teacher_icon);
						hodle.text_all.setText("教职工");
					}else if(list.get(position).isaudit&&list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.xu_teacher_icon);
						hodle.text_all.setText("教职工");
					}else if(!list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.n_teacher_icon);
						hodle.text_all.setText("教职工");
					}
				}
				if(list.get(position).usertype==20){
					if(!list.get(position).isaudit&&list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.m_students_icon);
						hodle.text_all.setText("学生");
					}else if(list.get(position).isaudit&&list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.xu_students_icon);
						hodle.text_all.setText("学生");
					}else if(!list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.n_students_icon);
						hodle.text_all.setText("学生");
					}
				}
				if(list.get(position).usertype==30){
					if(!list.get(position).isaudit&&list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.m_parents_icon);
						hodle.text_all.setText("家长");
					}else if(list.get(position).isaudit&&list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.xu_parents_icon);
						hodle.text_all.setText("家长");
					}else if(!list.get(position).iscreate){
						hodle.img_all.setBackgroundResource(R.drawable.n_parents_icon);
						hodle.text_all.setText("家长");
					}
				}
				// A new listener is attached on each bind. It reads list by the captured position
				// at tap time, so it acts on whatever entry sits at that position when tapped.
				hodle.add_class_permission_all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// If the type may create, a confirmation dialog offers to withdraw the
						// right; otherwise the type's popup asks whether creation should need
						// review. The three type checks are separate ifs, but only one can match a
						// given usertype.
						if(list.get(position).usertype==10&&list.get(position).iscreate){
							final Dialog dialog = new Dialog(ClassPermissionActivity.this, R.style.Theme_CustomDialog);
							View dialogview = LayoutInflater.from(ClassPermissionActivity.this).inflate(R.layout.dialog_huancun, null);
							TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
							TextView dial_title=(TextView) dialogview.findViewById(R.id.dial_title);
							dial_title.setText("您确定要取消教师创建班级的权限吗?");
							TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
							all_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Withdrawing sends IsCreateArray false. IsAuditArray goes as
									// true, but the adapter ignores isaudit once iscreate is
									// false, so the cell becomes n_teacher_icon after the reload.
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("IDArray",
												list.get(position).id);
										jsonObject.put("IsCreateArray",
												false);
										jsonObject.put("IsAuditArray",
												true);
										jsonObject.put("UserTypeArray",
												10);
										jsonObject.put("UnitID",
												WXHelper.getUserManage()
														.getCurrentUser().unit.unitID);
										GetData.getInstance().getNetData(
												"v1/UnitClass.ConfigEdit",
												jsonObject.toString(), true);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									dialog.dismiss();
								}
							});
							all_diss.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
							dialog.setContentView(dialogview);
							// The back key closes the dialog without sending a request, as the
							// cancel button does.
							dialog.setCancelable(true);
							dialog.show();
						}else if(list.get(position).usertype==10&&!list.get(position).iscreate){
							// The tapped cell is passed so that the popup can anchor on its
							// parent.
							PopWindow(v, list.get(position).id);
						}
						// Students, type 20: the same confirmation flow with its own title, or
						// PopWindow3 when creation is off.
						if(list.get(position).usertype==20&&list.get(position).iscreate){
							final Dialog dialog = new Dialog(ClassPermissionActivity.this, R.style.Theme_CustomDialog);
							View dialogview = LayoutInflater.from(ClassPermissionActivity.this).inflate(R.layout.dialog_huancun, null);
							TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
							TextView dial_title=(TextView) dialogview.findViewById(R.id.dial_title);
							dial_title.setText("您确定要取消学生创建班级的权限吗?");
							TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
							all_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("IDArray",
												list.get(position).id);
										jsonObject.put("IsCreateArray",
												false);
										jsonObject.put("IsAuditArray",
												true);
										jsonObject.put("UserTypeArray",
												20);
										jsonObject.put("UnitID",
												WXHelper.getUserManage()
														.getCurrentUser().unit.unitID);
										GetData.getInstance().getNetData(
												"v1/UnitClass.ConfigEdit",
												jsonObject.toString(), true);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									dialog.dismiss();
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
						}else if(list.get(position).usertype==20&&!list.get(position).iscreate){
							PopWindow3(v, list.get(position).id);
						}
						// Parents, type 30: the same confirmation flow, or PopWindow2 when
						// creation is off.
						if(list.get(position).usertype==30&&list.get(position).iscreate){
							final Dialog dialog = new Dialog(ClassPermissionActivity.this, R.style.Theme_CustomDialog);
							View dialogview = LayoutInflater.from(ClassPermissionActivity.this).inflate(R.layout.dialog_huancun, null);
							TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
							TextView dial_title=(TextView) dialogview.findViewById(R.id.dial_title);
							dial_title.setText("您确定要取消家长创建班级的权限吗?");
							TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
							all_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("IDArray",
												list.get(position).id);
										jsonObject.put("IsCreateArray",
												false);
										jsonObject.put("IsAuditArray",
												true);
										jsonObject.put("UserTypeArray",
												30);
										jsonObject.put("UnitID",
												WXHelper.getUserManage()
														.getCurrentUser().unit.unitID);
										GetData.getInstance().getNetData(
												"v1/UnitClass.ConfigEdit",
												jsonObject.toString(), true);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									dialog.dismiss();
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
						}else if(list.get(position).usertype==30&&!list.get(position).iscreate){
							PopWindow2(v, list.get(position).id);
						}
					}
				});
			// The same view comes back whether it was inflated or recycled, with its icon, label
			// and listener refreshed for this position.
			return convertView;
		}
		}
}
