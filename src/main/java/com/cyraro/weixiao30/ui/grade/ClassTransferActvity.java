/*
 * Shows the members of one class in a list and lets the user hand the class over to another
 * member. The class number and id come from the launching intent, and the member list is requested
 * through GetData. Replies come back later as NetBackData events on the main thread and are told
 * apart by methName. EventBus registration is added in onResume and removed in onPause, so replies
 * are handled only while the screen is in the foreground. Tapping a row opens a confirmation
 * dialog that sends the transfer request, and its reply shows a toast.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTransferActvity extends BaseOneActivity implements
		View.OnClickListener {
	private ListView peoper;
	/**
	 * Backing data shared with PeoperAdapter. Each successful list reply is appended and nothing
	 * clears it, so a second reply would add its rows again.
	 */
	private List<ClassList> list;
	private PeoperAdapter adapter;
	private String class_id, class_create_id, class_number;
	private boolean is_follow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classpeoper);
		initview();
	}

	private void initview() {
		toolbar.setTitle("班级成员列表");
		Intent i = getIntent();
		class_number = i.getStringExtra("class_number");
		class_create_id = i.getStringExtra("class_create_id");
		System.out.println("============================" + class_create_id);
		class_id = i.getStringExtra("class_id");
		peoper = (ListView) findViewById(R.id.school_peoper_list);
		list = new ArrayList<ClassList>();
		adapter = new PeoperAdapter();
		// The adapter is attached before the request goes out, so notifyDataSetChanged in the
		// reply handler refreshes a list that is already bound.
		peoper.setAdapter(adapter);
		PeoperList();
	}

	/**
	 * The reply is not returned here; it arrives in onEventMainThread under the same method name.
	 * If building the JSON throws, the trace is printed and no request is sent.
	 */
	private void PeoperList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			jsonObject.put("ClassNumber", class_number);
			GetData.getInstance().getNetData("v1/UnitClassMember.List",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Every NetBackData posted on the bus reaches this method, so methName decides which reply it
	 * is. Replies for any other method fall through untouched. For both known methods, any status
	 * other than NET_BACK_OK shows the retry layout.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitClassMember.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The unchecked cast assumes GetData parsed this reply into an ArrayList of
				// ClassList; any other type would throw ClassCastException here.
				ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			default:
				RemindLayoutManager.get(this).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/UnitClass.UpdateCreate")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Only a toast follows a successful transfer; the member list is not reloaded.
				Toast.makeText(this, "转让成功", 0).show();
				break;
			default:
				RemindLayoutManager.get(this).showRetry();
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
	}



	/**
	 * Reads the activity's list directly, so getCount and getView always reflect the list as it
	 * was at the last notifyDataSetChanged.
	 */
	class PeoperAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(ClassTransferActvity.this,
						R.layout.iteam_peoper, null);
				holder.class_peoper_img = (ImageView) convertView
						.findViewById(R.id.class_peoper_img);
				holder.class_peoper_name = (TextView) convertView
						.findViewById(R.id.class_peoper_name);
				holder.class_peoper_sex = (ImageView) convertView
						.findViewById(R.id.class_peoper_sex);
				holder.class_peoper_juese = (TextView) convertView
						.findViewById(R.id.class_peoper_juese);
				// Keeps the text colour from the inflated layout before any row changes it, so a
				// reused row can be reset to it.
				holder.class_peoper_juese_color = holder.class_peoper_juese
						.getTextColors();
				holder.class_peoper_teach = (TextView) convertView
						.findViewById(R.id.class_peoper_teach);
				holder.class_peoper_layout = (LinearLayout) convertView
						.findViewById(R.id.class_peoper_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// The listener is set again on every bind because rows are recycled; each new listener
			// captures the position of the current bind.
			holder.class_peoper_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The current user's userNum is the receiver of equals, so a null
							// value there would throw rather than open the dialog.
							if (WXHelper.getUserManage().getCurrentUser().userNum
									.equals(list.get(position).userNum)) {
								Toast.makeText(ClassTransferActvity.this,
										"您不能转让给自己", 0).show();
							} else {
								final Dialog dialog = new Dialog(
										ClassTransferActvity.this,
										R.style.Theme_CustomDialog);
								View dialogview = LayoutInflater.from(
										ClassTransferActvity.this).inflate(
										R.layout.dialog_huancun, null);
								TextView all_ok = (TextView) dialogview
										.findViewById(R.id.all_ok);
								TextView dial_title = (TextView) dialogview
										.findViewById(R.id.dial_title);
								dial_title.setText("您确定转让班级吗?");
								TextView all_diss = (TextView) dialogview
										.findViewById(R.id.all_diss);

								all_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("ClassID", class_id);
											// The new manager is sent as the tapped member's
											// userNum, alongside the class id from the intent and
											// the current user's unit.
											jsonObject.put("ManagerUser",
													list.get(position).userNum);
											jsonObject
													.put("UnitID",
															WXHelper.getUserManage().getCurrentUser().unit.unitID);
											GetData.getInstance()
													.getNetData(
															"v1/UnitClass.UpdateCreate",
															jsonObject
																	.toString(),
															false);
										} catch (JSONException e1) {
											e1.printStackTrace();
										}
									}
								});

								all_diss.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});

								dialog.setContentView(dialogview);
								// Because the dialog is cancelable, Back or an outside touch
								// closes it without sending any request.
								dialog.setCancelable(true);
								dialog.show();
							}
						}
					});
			String userNum = list.get(position).userNum;
			Picasso.with(ClassTransferActvity.this)
			.load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
			.into(holder.class_peoper_img);
			holder.class_peoper_name.setText(list.get(position).username);

			// Member types 10, 20 and 30 get their own label and colour; 40 and 50 set only the
			// label and keep the layout's colour.
			holder.class_peoper_juese.setText("");
			// A recycled row may still carry the colour of a type 10, 20 or 30 row. Types 40 and
			// 50 set no colour of their own, so without this reset they would show that leftover
			// colour.
			holder.class_peoper_juese.setTextColor(holder.class_peoper_juese_color);
			if (list.get(position).membertype == 10) {
				holder.class_peoper_juese.setText("教师");
				holder.class_peoper_juese.setTextColor(0xFF4DB631);
			} else if (list.get(position).membertype == 20) {
				holder.class_peoper_juese.setText("学生");
				holder.class_peoper_juese.setTextColor(0xFFFD5E43);
			} else if (list.get(position).membertype == 30) {
				holder.class_peoper_juese.setText("家长");
				holder.class_peoper_juese.setTextColor(0xFFFCAE35);
			} else if (list.get(position).membertype == 40) {
				holder.class_peoper_juese.setText("职工");
			} else if (list.get(position).membertype == 50) {
				holder.class_peoper_juese.setText("客服");
			}
			String subject = GetValueFromKey.getSubgect(
					list.get(position).membertype,
					list.get(position).subjectid);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).membertype, list.get(position).grade);
			// With a subject, the class name and subject are joined with no separator; without
			// one, the class name stands alone.
			if (subject == null) {
				holder.class_peoper_teach.setText(tclass);
			} else {
				holder.class_peoper_teach.setText(tclass + subject);
			}

			// Gender 0 selects the nv drawable and every other value selects nan. The icon is
			// applied as the view's background, not its image source.
			if (list.get(position).gender == 0) {
				holder.class_peoper_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.class_peoper_sex.setBackgroundResource(R.drawable.nan);
			}
			return convertView;
		}

	}

	class ViewHodler {
		ImageView class_peoper_img, class_peoper_sex;
		TextView class_peoper_name, class_peoper_juese, class_peoper_teach;
		ColorStateList class_peoper_juese_color;
		LinearLayout class_peoper_layout;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register call in onResume. Replies that arrive while the screen is paused
		// are not delivered here.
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
