/*
 * Shows a selectable list of grades, filtered to the grade_type given by the "type" argument, and
 * marks the one whose id matches the "choosed_grade_id" argument. The arguments are read in
 * onCreate; setData must supply the full grade list before onActivityCreated filters it. A tap
 * either returns the picked id and name to the host activity (actionType 0) or sends a
 * "User.EditInfo" request (actionType 1). The reply arrives as a NetBackData on EventBus, which
 * this fragment receives only between onResume and onPause. On success it stores the new grade on
 * the current user and opens DataActivity.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.userinfo.DataActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class GradeInfoFragment extends BaseOneFragment {
	private View rootView;
	private ListView lv_content;
	private String type;
	private ArrayList<LocalDataUtils.GradeInfo> gradeInfo;
	private ArrayList<LocalDataUtils.GradeInfo> currentGradeInfo;
	private int action_type ;
	private MyAdapter myAdapter;
	private String choosed_grade_id;
	private SpotsDialog loadingDialog;
	/**
	 * Starts as an empty GradeInfo so the adapter has an object to compare against; it stays empty
	 * when no grade id matches choosed_grade_id.
	 */
	private LocalDataUtils.GradeInfo choosedGrade=new LocalDataUtils.GradeInfo();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle; a null bundle throws on the next
		// line.
		Bundle bundle=getArguments();
		this.type=bundle.getString("type");
		this.action_type=bundle.getInt("actionType");
		this.choosed_grade_id = bundle.getString("choosed_grade_id");
	}

	/**
	 * Must be called before onActivityCreated, which reads gradeInfo.size() without a null check.
	 */
	public void setData(ArrayList<LocalDataUtils.GradeInfo> gradeInfo){
		this.gradeInfo=gradeInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later onCreateView returns the same hierarchy and
		// lv_content stays bound.
		if (rootView==null) {
			rootView=inflater.inflate(R.layout.fragment_listview, null);
			lv_content=(ListView) rootView.findViewById(R.id.lv_content);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentGradeInfo=new ArrayList<LocalDataUtils.GradeInfo>();
		// One pass both filters by type and finds the preselected grade; if that grade has another
		// type, it is found but no visible row matches its id, so nothing is marked.
		for (int i = 0; i < gradeInfo.size(); i++) {
			if (gradeInfo.get(i).grade_type.equals(type)) {
				currentGradeInfo.add(gradeInfo.get(i));
			}
			// When choosed_grade_id is null, equals is false for every entry and choosedGrade
			// keeps its empty default.
			if (gradeInfo.get(i).grade_id.equals(choosed_grade_id)) {
				choosedGrade = gradeInfo.get(i);
			}
		}

		myAdapter=new MyAdapter();
		lv_content.setAdapter(myAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes currentGradeInfo because the adapter's row count comes from
				// that list.
				choosedGrade=currentGradeInfo.get(position);
				// Any actionType other than 0 or 1 only moves the mark to the tapped row.
				if(action_type ==0){
					Intent intent = new Intent();
					intent.putExtra("gradeID", choosedGrade.grade_id);
					intent.putExtra("gradeName", choosedGrade.grade_name);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}else if(action_type ==1){
					loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在修改...", false);
					updateGrade(choosedGrade.grade_id);
					loadingDialog.show();
				}
				// Redraws so the mark moves to the tapped row at once, before any server reply in
				// mode 1.
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Every NetBackData posted on the bus reaches here, so only replies whose methName is
	 * "User.EditInfo" are handled.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("User.EditInfo")) {
			switch (netData.statusCode) {
			case 1:
				loadingDialog.setMessage("修改成功");
				// grade_id must be a decimal integer string; Integer.valueOf throws
				// NumberFormatException otherwise.
				WXHelper.getUserManage().getCurrentUser().grade=Integer.valueOf(choosedGrade.grade_id);
				NetDataHandler.saveUserData(UserManage.getInstance()
						.getCurrentUser());
				loadingDialog.dismiss();

				Intent jumpIntent = new Intent(getActivity(),DataActivity.class);
				startActivity(jumpIntent);
				break;
			default:
				loadingDialog.dismiss();
				// Shows the status code with the server's error text, e.g. "3(msg)", and leaves
				// the user's grade unchanged.
				CommonUtil.showToast(getActivity(),netData.statusCode + "(" + netData.errorText + ")");
				break;
			}
		}
	}
	/**
	 * Sends {"Key":"GradeID","Value":gradeID}; any exception while building or sending is only
	 * printed, so no request goes out.
	 */
	private void updateGrade(String gradeID){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("Key", "GradeID");
			jsonObject.put("Value", gradeID);
			GetData.getInstance().getNetData("User.EditInfo", jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return currentGradeInfo.size();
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
			if (convertView==null) {
				convertView=View.inflate(getActivity(), R.layout.item_dialog_list_2, null);
			}
			TextView tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			ImageView iv_xuanze=(ImageView) convertView.findViewById(R.id.iv_xuanze);
			// 选中的年级高亮显示
			if (currentGradeInfo.get(position).grade_id.equals(choosedGrade.grade_id)) {
				iv_xuanze.setVisibility(View.VISIBLE);
				tv_content.setTextColor(-2150351);
			} else {
				iv_xuanze.setVisibility(View.GONE);
				tv_content.setTextColor(-13551280);
			}
			tv_content.setText(currentGradeInfo.get(position).grade_name);
			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register in onResume, so replies that arrive while paused are not
		// delivered to this fragment.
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
