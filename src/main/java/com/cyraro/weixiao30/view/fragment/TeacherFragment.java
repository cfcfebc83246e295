/*
 * Builds a profile header for the current user: name, user number, signature and follow, fan and
 * experience counts. The values are read once from WXHelper when the view is built and are not
 * updated afterwards.
 */
package com.cyraro.weixiao30.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;

public class TeacherFragment extends Fragment implements OnClickListener {

	private TextView guanzhu, fensi, jifen, username, userbianhao, userqianming,
			schoolurl, dongtai, picture;
	private View viewLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initLayout();
	}

	/**
	 * Inflates a fresh layout with no parent each time it is called, so every onCreateView takes a
	 * new snapshot of the user.
	 */
	public View initLayout() {
		viewLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.teacher_fragment, null);
		username = (TextView) viewLayout.findViewById(R.id.teahcer_usernamae);
		username.setText(WXHelper.getUserManage().getCurrentUser().username);
		userbianhao = (TextView) viewLayout
				.findViewById(R.id.teacher_userbianhao);
		userbianhao
				.setText(WXHelper.getUserManage().getCurrentUser().userNum);
		userqianming = (TextView) viewLayout
				.findViewById(R.id.teacher_userqianming);
		userqianming.setText(WXHelper.getUserManage().getCurrentUser()
				.signature);

		schoolurl = (TextView) viewLayout
				.findViewById(R.id.teacherwangxiaourl);
		schoolurl.setOnClickListener(this);
		guanzhu = (TextView) viewLayout.findViewById(R.id.teacher_guanzhunumb);
		// Appending "" turns the numeric counts into text for setText.
		guanzhu.setText(WXHelper.getUserManage()
				.getCurrentUser().followCount + "");

		fensi = (TextView) viewLayout.findViewById(R.id.teacher_fensiumb);
		fensi.setText(WXHelper.getUserManage()
				.getCurrentUser().fansCount + "");

		jifen = (TextView) viewLayout.findViewById(R.id.teacher_jifenumb);
		jifen.setText(WXHelper.getUserManage()
				.getCurrentUser().experience + "");
		return viewLayout;
	}


	@Override
	public void onClick(View v) {

	}
}
