/*
 * Shows the signed-in user's profile page: avatar, name, teaching info, school, follow, fan and
 * collection counts, and the last visitor. It also shows reminder badges for messages and new
 * fans, and each row opens another screen when tapped. The root view is inflated once and cached,
 * so later onCreateView calls return the same view. On each resume, MesNum either requests user
 * info over the network or reloads stored data and redraws at once. A network reply arrives as a
 * NetBackData event between the EventBus register in onResume and the unregister in onPause, and
 * onEventMainThread redraws on success.
 */
package com.cyraro.weixiao30.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.FanKuiActivity;
import com.cyraro.weixiao30.activity.FangKeActivity;
import com.cyraro.weixiao30.activity.FlistActivity;
import com.cyraro.weixiao30.activity.GlistActivity;
import com.cyraro.weixiao30.activity.NearActivity;
import com.cyraro.weixiao30.activity.dynamic.MyMessageActivity;
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.activity.dynamic.ShouCangActity;
import com.cyraro.weixiao30.activity.userinfo.DataActivity;
import com.cyraro.weixiao30.activity.userinfo.SettingActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

public class MyFragment extends BaseOneFragment implements View.OnClickListener{

	
	private ImageView iv_fensi_jiantou;
	private TextView my_message_hint;
	private ImageView civ_head_image;
	private ImageView img_sex;
	private ImageView iv_message_jiantou;
	private ImageView img_phone;
	// 我的教学
	private TextView text_my_teach;
	// 我的名字
	private TextView text_my_name;
	// 学校名称
	private TextView tv_unitID;
	// 我的关注数量
	private TextView text_my_guanzhu_num;
	// 我的粉丝数量
	private TextView text_my_fensi_num;
	// 消息布局
	private LinearLayout layout_xiaoxi;
	// 粉丝布局
	private LinearLayout layout_fensi;
	// 关注布局
	private LinearLayout layout_guanzhu;
	// 访客布局
	private LinearLayout layout_fangke;
	// 空间布局
	private LinearLayout layout_kongjian;
	//收藏布局
	private LinearLayout layout_shoucang;
	// 资料布局
	private LinearLayout layout_ziliao;
	/**
	 * Bound to wo_xitong; a tap opens SettingActivity.
	 */
	private LinearLayout layout_fenxinag;
	// 身份标识
	private TextView tv_user_type;
	// 附近的人
	private LinearLayout layout_near;
	// 反馈布局
	private LinearLayout layout_fankui;
	// 标题布局
	private LinearLayout layout_title;
	
	/**
	 * Shows the last visitor's avatar; setUserInfoUi hides it when there is no lastVisitorID.
	 */
	private ImageView img_fangke;
	// 消息数量显示
	private TextView my_message_count;
	// 收藏数量显示
	private TextView text_shoucang_num;
	//我的粉丝消息提醒数量
	private TextView wo_fensi_hint_num;
	//我的粉丝消息提醒
	private TextView wo_fensi_hint;
	/**
	 * Cached root view. Once it is non-null, the findViewById block below is skipped, so every
	 * view field keeps pointing into this one layout for the fragment's lifetime.
	 */
	private View viewLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(viewLayout == null){
			// Inflating with a null root leaves the view unattached, so the host can add the
			// returned view itself.
			viewLayout = inflater.inflate(R.layout.fragment_my, null);
			civ_head_image = (ImageView) viewLayout.findViewById(R.id.civ_head_image);
			img_sex = (ImageView) viewLayout.findViewById(R.id.name_sex);
			img_phone = (ImageView) viewLayout.findViewById(R.id.name_phone);
			text_my_name = (TextView) viewLayout.findViewById(R.id.usernamae);
			text_my_teach = (TextView) viewLayout.findViewById(R.id.my_teach);
			tv_unitID = (TextView) viewLayout.findViewById(R.id.tv_school);
			text_my_guanzhu_num = (TextView) viewLayout.findViewById(R.id.wo_guanzhu_num);
			text_my_fensi_num = (TextView) viewLayout.findViewById(R.id.wo_fensi_num);
			layout_xiaoxi = (LinearLayout) viewLayout.findViewById(R.id.wo_message);
			layout_guanzhu = (LinearLayout) viewLayout.findViewById(R.id.wo_guanzhu);
			layout_fensi = (LinearLayout) viewLayout.findViewById(R.id.wo_fensi);
			layout_fangke = (LinearLayout) viewLayout.findViewById(R.id.wo_fangke);
			layout_kongjian = (LinearLayout) viewLayout.findViewById(R.id.wo_space);
			layout_ziliao = (LinearLayout) viewLayout.findViewById(R.id.wo_ziliao);
			layout_fankui = (LinearLayout) viewLayout.findViewById(R.id.wo_yijian);
			layout_fenxinag = (LinearLayout) viewLayout.findViewById(R.id.wo_xitong);
			layout_title = (LinearLayout) viewLayout.findViewById(R.id.my_title_xiugai);
			layout_near = (LinearLayout) viewLayout.findViewById(R.id.wo_fujin);
			layout_shoucang = (LinearLayout) viewLayout.findViewById(R.id.wo_shoucang);
			text_shoucang_num = (TextView) viewLayout.findViewById(R.id.wo_shoucang_num);
			tv_user_type = (TextView) viewLayout.findViewById(R.id.tv_user_type);
			img_fangke = (ImageView) viewLayout.findViewById(R.id.my_fangke_img);
			my_message_count = (TextView) viewLayout.findViewById(R.id.my_message_count);
			my_message_hint = (TextView) viewLayout.findViewById(R.id.my_message_hint);
			iv_message_jiantou = (ImageView) viewLayout.findViewById(R.id.iv_message_jiantou);
			
			wo_fensi_hint_num = (TextView) viewLayout.findViewById(R.id.wo_fensi_hint_num);
			wo_fensi_hint = (TextView) viewLayout.findViewById(R.id.wo_fensi_hint);
			
			iv_fensi_jiantou = (ImageView) viewLayout.findViewById(R.id.iv_fensi_jiantou);
		}
		return viewLayout;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Draws the current user's data right away from what WXHelper holds, before any network
		// reply. Listeners are set after this because initListener needs the views bound in
		// onCreateView.
		super.onActivityCreated(savedInstanceState);
		setUserInfoUi();
		initListener();
	}
	/**
	 * Each layout registered here needs a matching case in onClick, or a tap on it does nothing.
	 */
	private void initListener() {
		layout_fangke.setOnClickListener(this);
		layout_fensi.setOnClickListener(this);
		layout_guanzhu.setOnClickListener(this);
		layout_xiaoxi.setOnClickListener(this);
		layout_kongjian.setOnClickListener(this);
		layout_near.setOnClickListener(this);
		layout_fenxinag.setOnClickListener(this);
		layout_fankui.setOnClickListener(this);
		layout_ziliao.setOnClickListener(this);
		layout_title.setOnClickListener(this);
		layout_shoucang.setOnClickListener(this);
	}
	
	/**
	 * Online, the redraw happens later, only when onEventMainThread receives a success reply.
	 * Offline, no event will come, so stored info is reloaded and the page is redrawn immediately.
	 */
	private void MesNum() {
		// 有网时请求用户信息，没网时读取本地数据
		if (isHaveNetWork()) {
			GetData.getInstance().getNetData("User.GetUserInfo",
					GetRequestData.getUserInfo(""), false);
		} else {
			NetDataHandler.getUserInfo();
			setUserInfoUi();
		}

	}

	/**
	 * 进行网络状态判断
	 * 
	 * @return true 有网，false 没网
	 */
	public boolean isHaveNetWork() {
		// "connectivity"
		ConnectivityManager manger = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manger != null) {
			// Returns true as soon as any listed network reports CONNECTED. It returns false when
			// the manager or the array is null, or when none is connected.
			NetworkInfo infos[] = manger.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		// The title bar and the space row both open PeopleHomeActivity. Only the title bar passes
		// the current user's number, as the "flag" extra.
		switch (v.getId()) {
		case R.id.wo_fujin:
			Intent m=new Intent();
		
			m.setClass(getActivity(),NearActivity.class);
			startActivity(m);
			break;
			//跳入空间的点击事件
			case R.id.my_title_xiugai:
				Intent i = new Intent();
				i.putExtra("flag", WXHelper.getUserManage().getCurrentUser().userNum);
				i.setClass(getActivity(), PeopleHomeActivity.class);
				startActivity(i);
				break;
			case R.id.wo_message:
				Intent d=new Intent();
				d.setClass(getActivity(), MyMessageActivity.class);
				getActivity().startActivity(d);
				break;
			case R.id.wo_shoucang://收藏
				Intent n = new Intent();
				n.setClass(getActivity(), ShouCangActity.class);
				startActivity(n);
				break;
			case R.id.wo_guanzhu:
				Intent a=new Intent();
				// The follow, fan and visitor lists all get the current user's number as
				// "other_id" plus type_id "my".
				a.putExtra("other_id", WXHelper.getUserManage().getCurrentUser().userNum);
				a.putExtra("type_id", "my");
				a.setClass(getActivity(), GlistActivity.class);
				getActivity().startActivity(a);
				break;
			case R.id.wo_fensi:
				Intent b=new Intent();
				b.putExtra("other_id", WXHelper.getUserManage().getCurrentUser().userNum);
				b.putExtra("type_id", "my");
				b.setClass(getActivity(), FlistActivity.class);
				getActivity().startActivity(b);
				break;
			case R.id.wo_fangke:
				Intent c=new Intent();
				c.putExtra("other_id", WXHelper.getUserManage().getCurrentUser().userNum);
				c.putExtra("type_id", "my");
				c.setClass(getActivity(), FangKeActivity.class);
				startActivity(c);
				break;
			case R.id.wo_space:
				Intent e=new Intent();
				e.setClass(getActivity(), PeopleHomeActivity.class);
				startActivity(e);
				break;
			case R.id.wo_ziliao:
				Intent f=new Intent();
				f.setClass(getActivity(), DataActivity.class);
				startActivity(f);
				break;
			case R.id.wo_xitong:
				Intent h=new Intent();
				h.setClass(getActivity(), SettingActivity.class);
				startActivity(h);
				break;
			case R.id.wo_yijian:
				Intent g=new Intent();
				g.setClass(getActivity(), FanKuiActivity.class);
				startActivity(g);
				break;
		}
	}
	
	/**
	 * 请求接受
	 * 
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData) {
		// Replies for other method names are ignored. For this method, only statusCode 1 triggers
		// a redraw; any other code leaves the page as it was.
		if (netData.methName.equals("User.GetUserInfo")) {
			switch (netData.statusCode) {
			case 1:// 成功
				setUserInfoUi();
				break;
			}
		}
	}
	private void setUserInfoUi() {
		// Reads the current user again on every call, so a redraw picks up whatever the last
		// request or local load stored.
		User user = WXHelper.getUserManage().getCurrentUser();
		// 用户身份显示
		GetValueFromKey.textColorTint(tv_user_type, user.userType);
		// 教学信息显示
		text_my_teach.setText(GetValueFromKey.getClassName(user.userType, Integer.valueOf(user.grade))+ GetValueFromKey.getSubgect(user.userType, user.subject));
		//用户是否显示手机号做标志
		if(user.isphone){
			img_phone.setImageResource(R.drawable.list_icon_phone);
		}else{
			img_phone.setImageResource(R.drawable.list_icon_phone_grey);
		}
		// 头像显示
		Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(user.userNum,100))
				.into(civ_head_image);
		// 性别显示
		if (user.sex == 0) {
			img_sex.setImageResource(R.drawable.nv);
		} else {
			img_sex.setImageResource(R.drawable.nan);
		}

		// 用户名显示
		if(user.username.length()>5){
			text_my_name.setText(user.username.substring(0, 5));
		} else {
			text_my_name.setText(user.username);
		}

		// 学校显示
		tv_unitID.setText(user.unit.unitName);
		// 关注数量显示
		text_my_guanzhu_num.setText(user.followCount + "");
		// 粉丝数量显示
		text_my_fensi_num.setText(user.fansCount + "");
		text_shoucang_num.setText(user.collectionCount+"");
		//访问者显示
		if (!TextUtils.isEmpty(user.lastVisitorID)) {
			img_fangke.setVisibility(View.VISIBLE);
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							user.lastVisitorID, 100)).into(img_fangke);
		} else {
			img_fangke.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register in onResume, so replies arriving while paused are not handled
		// here. The next resume sends a fresh request anyway.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		// Sends the user-info request, then applies the badge state, then registers for reply
		// events. super.onResume comes after all three steps.
		MesNum();
		Status status = WXHelper.wxApplication.getAllStatus();
		setStatus(status);
		EventBus.getDefault().register(this);
		super.onResume();
		StatService.onResume(this);
	}
	
	/**
	 * 设置消息和粉丝提醒显示
	 */
	public void setStatus(Status status){
		//设置个人消息的提醒数量
		setVisibleHint(status.diggCount+status.commentCount+status.atCommentCount+status.atFeedCount,my_message_count,my_message_hint,iv_message_jiantou);
		//设置粉丝消息的提醒统计
		if(status.fansCount>0){//有新粉丝，只显示“新”字样，不显示数字
			setVisibleHint(-1,wo_fensi_hint_num,wo_fensi_hint,iv_fensi_jiantou);
		}else{//没有新粉丝，隐藏新字样，显示箭头
			setVisibleHint(0,wo_fensi_hint_num, wo_fensi_hint, iv_fensi_jiantou);
		}
	}
	
	/**
	 * num selects one of three displays. 0 shows only the arrow. -1 shows only the text label. Any
	 * other value shows only the number. For example, counts 3, 0, 120 and 0 sum to 123, which is
	 * shown as "99+", while a sum of 42 shows "42".
	 */
	public void setVisibleHint(int num,TextView hint_num,TextView hint,ImageView jian_tou){
		if(num==0){
			jian_tou.setVisibility(View.VISIBLE);
			hint.setVisibility(View.GONE);
			hint_num.setVisibility(View.GONE);
		}else if(num==-1){
			jian_tou.setVisibility(View.GONE);
			hint.setVisibility(View.VISIBLE);
			hint_num.setVisibility(View.GONE);
		}else{
			jian_tou.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
			hint_num.setVisibility(View.VISIBLE);
			// Values up to 99 show as they are, including negatives other than -1, e.g. -2 shows
			// "-2". Anything above 99 shows "99+".
			if(num<=99){
				hint_num.setText(num+"");
			}else if(num>99){
				hint_num.setText("99+");
			}
		}
	}

}
