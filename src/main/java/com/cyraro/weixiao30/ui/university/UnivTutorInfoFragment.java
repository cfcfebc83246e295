/*
 * Info tab that shows a tutor's introduction and education history; the hosting activity passes
 * both strings through setTuTorInfo once its network reply arrives.
 */
package com.cyraro.weixiao30.ui.university;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;

public class UnivTutorInfoFragment extends BaseViewPagerFragment {

	private TextView tv_tutor_introduce;
	private TextView tv_tutor_eduexperience;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.fragment_univ_tutor_info, container, false);
		lv_content = (ListView) view.findViewById(R.id.lv_content);

		tv_tutor_introduce = (TextView) view
				.findViewById(R.id.tv_tutor_introduce);
		tv_tutor_eduexperience = (TextView) view
				.findViewById(R.id.tv_tutor_eduexperience);
		return view;
	}

	/**
	 * Expects onCreateView to have run so the TextViews exist. Null or empty strings keep the
	 * current text. Literal backslash-n and backslash-r pairs become real line breaks, so
	 * "2001\n2005" as typed shows on two lines.
	 */
	public void setTuTorInfo(String Introduce, String EduExperience) {
		if (!TextUtils.isEmpty(Introduce)) {
			tv_tutor_introduce.setText(Introduce);
		}
		if (!TextUtils.isEmpty(EduExperience)) {
			String eduExperienceText = EduExperience.replace("\\n", "\n")
					.replace("\\r", "\r");
			tv_tutor_eduexperience.setText(eduExperienceText);
		}

	}
}
