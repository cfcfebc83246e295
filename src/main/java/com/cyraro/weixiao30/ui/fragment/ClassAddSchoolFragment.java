/*
 * Requests the members of the current user's unit and lets the user tick several of them to invite
 * into a class. onCreateView inflates the layout once and sends the member request. The reply
 * comes through onEventMainThread, which fills list and refreshes NearAdapter. Taps toggle users
 * in chooseUsers, which drives both the row checkboxes and the count on the confirm button.
 * Confirming sends the chosen phone numbers and names with the class id from the "f_id" argument.
 * EventBus delivers replies to this fragment only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassAddSchoolFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onCreate and used by NearAdapter to inflate rows, so rows can only be built after
	 * onCreate has run.
	 */
	public Context context;
	/**
	 * Row data in display order; onItemClick and getView treat a list view position as an index
	 * into this list.
	 */
	private List<User> list;
	private View view;

	/**
	 * Taken from the "f_id" argument and sent as ClassID with each invite.
	 */
	private String userNumb;
	private TextView text_add_phone_name_ok;
	private NearAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept; on later calls it is detached from its old parent
		// because a view with a parent cannot be added to another container. The member request
		// therefore only goes out on first inflation.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			view = inflater.inflate(R.layout.add_school_class, null);
			// The fragment must be created with arguments; getArguments() returns null otherwise
			// and this line throws.
			userNumb = getArguments().getString("f_id");
			ListView class_add_person = (ListView) view
					.findViewById(R.id.add_class_list);
			class_add_person.setOnItemClickListener(onItemClickListener);

			text_add_phone_name_ok = (TextView) view
					.findViewById(R.id.text_add_phone_name_ok);
			text_add_phone_name_ok.setOnClickListener(this);

			list = new ArrayList<User>();

			adapter = new NearAdapter();

			class_add_person.setAdapter(adapter);
			AddSchoolPerson();
		}
		return view;
	}

	private void AddSchoolPerson() {
		// When offline only a toast is shown and no request is sent. Since this runs only on first
		// inflation, the list stays empty for the life of the kept view.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UnitID", WXHelper.getUserManage()
						.getCurrentUser().unit.unitID);
				// The JSON body carries only the unit id; the reply is matched by this method name
				// in onEventMainThread.
				GetData.getInstance().getNetData("v1/UnitDepartmentMember.MemberAll",
						jsonObject.toString(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * The selected users. contains and remove compare with User.equals, and the selection is kept
	 * when a reload clears list.
	 */
	private List<User> chooseUsers = new ArrayList<>();


	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping toggles the user. Tapping A then B shows "确定(2)", tapping A again shows
			// "确定(1)", and removing the last one restores the plain label.
			User chooseUser = list.get(position);
			if (chooseUsers.contains(chooseUser))
			{
				chooseUsers.remove(chooseUser);
			}
			else
			{
				chooseUsers.add(chooseUser);
			}
			adapter.notifyDataSetChanged();
			if (chooseUsers.size() <= 0)
			{
				text_add_phone_name_ok.setText("确定");
			}
			else
			{
				text_add_phone_name_ok.setText("确定("+chooseUsers.size()+")");
			}
		}
	};

	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_add_phone_name_ok:
			if (chooseUsers.size() > 0) {
				StringBuilder sb = new StringBuilder();
				StringBuilder sbn = new StringBuilder();
				for (User user : chooseUsers)
				{
					// Only digits of each number are kept, so "138 1234-5678" becomes
					// "13812345678".
					sb.append(user.phoneNum.replaceAll("\\D","")).append(",");
					sbn.append(user.username).append(",");
				}
				// Both strings end with a comma and follow the same order, so the i-th name
				// belongs to the i-th number, e.g. "13812345678,13900001111," with "A,B,".
				AddFriend(sb.toString(),sbn.toString());
			}

			break;

		}
	}

	private void AddFriend(String mobiles,String names) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDArray", mobiles);
			jsonObject.put("UnitID", WXHelper.getUserManage()
					.getCurrentUser().unit.unitID);
			jsonObject.put("NameArray", names);
			jsonObject.put("ClassID", userNumb);
			GetData.getInstance().getNetData("v1/UnitClassMember.InsertInvite",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {

		// Every reply arrives as the same NetBackData event type, so methName decides which
		// request it answers.
		if (netData.methName.equals("v1/UnitDepartmentMember.MemberAll")) {
			switch (netData.statusCode) {
			// 成功
			case Constant.NET_BACK_OK:
				// The reply's isClear flag decides between replacing and appending rows. The
				// button label goes back to plain text while chooseUsers keeps its contents.
				if (netData.isClear) {
					list.clear();
				}
				ArrayList<User> data = (ArrayList<User>) netData.data;
				list.addAll(data);

				adapter.notifyDataSetChanged();
				text_add_phone_name_ok.setText("确定");
				break;
			default:
				break;
			}
		}
		else if(netData.methName.equals("v1/UnitClassMember.InsertInvite"))
		{
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(getActivity(), "发送成功", 0).show();
				 
				break;
			// Code 414 shows the server's errorText as a toast, and 102 shows it in a dialog.
			// Other codes are ignored.
			case 414:
				CommonUtil.showToast(getActivity(), netData.errorText);
				break;
			case 102:
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView text_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				text_title.setText(""+netData.errorText);
				// Hides the second button and its divider so the dialog has only the button that
				// dismisses it.
				dialogview.findViewById(R.id.all_diss).setVisibility(View.GONE);
				dialogview.findViewById(R.id.fenge).setVisibility(View.GONE);
				all_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Caches a row's child views on its tag so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		private ImageView img_sex;
		private TextView g_name;
		TextView list_add_layout_name;
		private ImageView list_add_layout_phone;

		ImageView list_friend_layout_alther;

		private TextView list_add_layout_teach;
		private TextView list_add_layout_user_school;
		private TextView list_add_layout_juese;
		private ImageView list_add_layout_sex;
		private ImageView list_add_layout_image;
		ImageView school_img_guan_zhu;

		private LinearLayout layout_all;
		private LinearLayout layout_guanzhu;
	}

	class NearAdapter extends BaseAdapter {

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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_class_add,
						null);

				holder.list_add_layout_image = (ImageView) convertView
						.findViewById(R.id.list_add_layout_image);
				holder.list_add_layout_name = (TextView) convertView
						.findViewById(R.id.list_add_layout_name); 
				holder.list_add_layout_phone = (ImageView) convertView
						.findViewById(R.id.list_add_layout_phone); 
				holder.list_add_layout_juese = (TextView) convertView
						.findViewById(R.id.list_add_layout_juese);
				holder.list_add_layout_teach = (TextView) convertView
						.findViewById(R.id.list_add_layout_teach);
				holder.list_add_layout_user_school = (TextView) convertView
						.findViewById(R.id.list_add_layout_userschool);
				holder.list_friend_layout_alther = (ImageView) convertView
						.findViewById(R.id.list_friend_layout_alther);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.list_add_layout_name.setText(list.get(position).username);

			// An empty phone number and the literal text "null" are both shown as blank.
			if (TextUtils.isEmpty(list.get(position).phoneNum) || list.get(position).phoneNum.equals("null"))
			{
				holder.list_add_layout_user_school.setText("");
			}
			else
			{
				holder.list_add_layout_user_school.setText(list.get(position).phoneNum);
			}

			// The avatar URL is built from the user's userNum.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(list.get(position).userNum,100))
					.into(holder.list_add_layout_image);

			// The checkbox follows chooseUsers, so the notifyDataSetChanged in onItemClick redraws
			// ticks after each toggle.
			if (chooseUsers.contains(list.get(position))){
				holder.list_friend_layout_alther.setBackgroundResource(R.drawable.checkbox_round_selected);
			}else{
				holder.list_friend_layout_alther.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the register in onResume, so the fragment is registered exactly once while
		// it is visible.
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
