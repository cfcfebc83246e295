/*
 * Shows a tutor's albums in a list and opens UnivCourseContentActivity for the tapped one.
 * onCreateView asks for page 1 for the TeacherUserNumb argument, and the reply comes back as a
 * NetBackData event that fills list. The two flags let onResume repeat the request when the
 * fragment has been paused and no reply has been handled, because events posted while it is
 * unregistered do not reach it.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivZhuanJiAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 导师详情页的"专辑"页：该导师的专辑列表，点开收听
 */
public class UnivTutorZhuanjiFragment extends BaseViewPagerFragment {

	/**
	 * Shared with the adapter; onItemClick reads it by position, so it must match what the adapter
	 * shows.
	 */
	private List<UnivZhuanJi> list = new ArrayList<UnivZhuanJi>();
	private UnivZhuanJiAdapter adapter;
	private String teacherUserNumb;
	/**
	 * Set on the first successful reply; it stops onResume from asking again.
	 */
	private boolean zhuanJiLoaded;
	/**
	 * Set on the first pause; the first resume therefore never sends a second request.
	 */
	private boolean zhuanJiPaused;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		adapter = new UnivZhuanJiAdapter(getActivity(), list, 0);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), UnivCourseContentActivity.class);
				intent.putExtra("UnivZhuanJi", list.get(position));
				startActivity(intent);
			}
		});
		teacherUserNumb = getArguments().getString("TeacherUserNumb");
		// Sent before onResume registers this fragment. If no reply has been handled by a resume
		// that follows a pause, onResume asks again.
		UnivHttpManager.getInstance(getActivity()).getTutorZhuanJiList(teacherUserNumb, 1, true);
		return view;
	}

	/** 最新专辑的名称（分享用），还没有专辑时为空串 */
	public String getNewZhuanJi() {
		return list.size() > 0 ? list.get(0).getLectureName() : "";
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// The tag check separates this request from other calls to the same method. A failed reply
		// is ignored and leaves list and zhuanJiLoaded unchanged.
		if (netData.methName.equals("v1/UnivCourseConfig.GetStudentLecture")
				&& UnivHttpManager.TAG_getTutorZhuanJiList.equals(netData.tag.get(0))
				&& netData.statusCode == Constant.NET_BACK_OK) {
			zhuanJiLoaded = true;
			// isClear replaces the list; otherwise the data is appended, as for a later page.
			if (netData.isClear) list.clear();
			list.addAll((List<UnivZhuanJi>) netData.data);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// For example, if the user leaves before the reply and comes back, page 1 is requested
		// again with clear set.
		if (zhuanJiPaused && !zhuanJiLoaded && teacherUserNumb != null) {
			UnivHttpManager.getInstance(getActivity()).getTutorZhuanJiList(teacherUserNumb, 1, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		zhuanJiPaused = true;
		EventBus.getDefault().unregister(this);
	}
}
