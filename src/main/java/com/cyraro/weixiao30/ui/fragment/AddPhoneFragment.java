package com.cyraro.weixiao30.ui.fragment;

import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;

/**
 * AddFriendActivity's phone tab: the phone's contacts, the chosen ones added as members of the
 * department whose id comes in the "f_id" argument.
 */
public class AddPhoneFragment extends ClassAddPhoneFragment {

	@Override
	protected void send() {
		for (String[] c : chooseContacts) {
			AddNameFragment.insert(fId, c[0], c[1].replaceAll("\\D", ""));
		}
		chooseContacts.clear();
	}

	@Override
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitDepartmentMember.Insert")) {
			CommonUtil.showToast(getActivity(), netData.statusCode == Constant.NET_BACK_OK ? "添加成功" : netData.errorText);
		}
	}
}
