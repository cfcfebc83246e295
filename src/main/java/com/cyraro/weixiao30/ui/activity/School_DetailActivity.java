/*
 * Shows the detail page of one school, whose id arrives in the "school_id" intent extra, and lets
 * the user follow or unfollow it. After onCreate passes check(30002), init binds the views and
 * sends a v1/UnitInfo.GetInfo request through GetData. Replies arrive later as NetBackData events,
 * and only while the activity is registered with EventBus (from onResume to onPause).
 * onEventMainThread routes each reply by methName: it fills the detail fields, or confirms a
 * follow or unfollow. The follow button reads ismyfollow, which is set from the GetInfo reply and
 * updated when a follow change succeeds. Other tappable areas open the fans, visitors, nearby and
 * ranking screens and the school's website screen.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.find.WeiXiaoPaiHangActivity;
import com.cyraro.weixiao30.ui.weizhan.WeiZhanActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class School_DetailActivity extends BaseOneActivity implements
		View.OnClickListener {
	private LinearLayout layout_fans, layout_fangke, layout_near, layout_paihang;
	private TextView text_school_name, fans_num, near_num, text_school_url, paihang_num;
	private ScrollView scro_id;
	private ImageView fangke_num;
	private Button school_detail_guanzhu, school_detail_url;
	/**
	 * Read from the intent in initview; sent as UnitID in every request and passed on to the fans,
	 * visitors and nearby screens.
	 */
	private String school_id;
	/**
	 * False until the GetInfo reply sets it; after that only a successful AddFollow or
	 * CancelFollow changes it.
	 */
	private boolean ismyfollow;
	// 详细资料内容
	private TextView school_zhanzhang, school_paiming, school_banben,
			school_dengji, school_yunying, school_jifen, school_all,
			school_jinri, school_jiaoshi, school_xuesheng, school_zhigong,
			school_jiazhang, school_wenzhang, school_tupian, school_shipin,
			school_ziyuan;
	private ImageView school_detail_sex;
	/**
	 * Filled from sh.account in the GetInfo reply; until then it is null, so the website button
	 * only shows the "未注册" toast.
	 */
	private String school_url;
	private String school_name;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_detal);
		// init, and with it the view binding and the first request, runs only when the base class
		// check(30002) returns true.
		if (check(30002)) {
			init();
		}
	}

	@Override
	protected void init() {
		super.init();
		this.initview();
		this.School_detail();
	}

	// 加载控件
	private void initview() {
		school_id = getIntent().getStringExtra("school_id");
		text_school_name = (TextView) findViewById(R.id.school_detal_name);
		text_school_url = (TextView) findViewById(R.id.school_detal_url);
		fans_num = (TextView) findViewById(R.id.fans_num);
		near_num = (TextView) findViewById(R.id.near_num);
		paihang_num = (TextView) findViewById(R.id.paihang_num);
		// 详细资料内容
		school_zhanzhang = (TextView) findViewById(R.id.school_detail_name);
		school_paiming = (TextView) findViewById(R.id.school_detail_paiming);
		school_banben = (TextView) findViewById(R.id.school_detail_banben);
		school_dengji = (TextView) findViewById(R.id.school_detail_dengji);
		school_yunying = (TextView) findViewById(R.id.school_detail_yunying);
		school_jifen = (TextView) findViewById(R.id.school_detail_jifen);
		school_all = (TextView) findViewById(R.id.school_detail_allfangwen);
		school_jinri = (TextView) findViewById(R.id.school_detail_today);
		school_jiaoshi = (TextView) findViewById(R.id.school_detail_teacher);
		school_xuesheng = (TextView) findViewById(R.id.school_detail_student);
		school_zhigong = (TextView) findViewById(R.id.school_detail_zhigong);
		school_jiazhang = (TextView) findViewById(R.id.school_detail_parment);
		school_wenzhang = (TextView) findViewById(R.id.school_detail_wenzhang);
		school_tupian = (TextView) findViewById(R.id.school_detail_tupian);
		school_shipin = (TextView) findViewById(R.id.school_detail_shipin);
		school_ziyuan = (TextView) findViewById(R.id.school_detail_ziyuan);
		fangke_num = (ImageView) findViewById(R.id.fangke_num);
		layout_fans = (LinearLayout) findViewById(R.id.school_layout_fans);
		layout_fans.setOnClickListener(this);
		layout_fangke = (LinearLayout) findViewById(R.id.school_layout_fangke);
		layout_fangke.setOnClickListener(this);
		layout_near = (LinearLayout) findViewById(R.id.school_layout_near);
		layout_near.setOnClickListener(this);
		layout_paihang = (LinearLayout) findViewById(R.id.school_layout_paihang);
		layout_paihang.setOnClickListener(this);
		school_detail_guanzhu = (Button) findViewById(R.id.school_detal_guanzhu);
		school_detail_guanzhu.setOnClickListener(this);
		school_detail_url = (Button) findViewById(R.id.school_detail_url);
		school_detail_url.setOnClickListener(this);
		school_detail_sex = (ImageView) findViewById(R.id.school_detail_sex);
		scro_id = (ScrollView) findViewById(R.id.scr_id);
		// The listener passed here re-runs School_detail, so the reminder layout over scro_id
		// offers a way to retry the detail request.
		RemindLayoutManager.getDefaultLayout(School_DetailActivity.this,
				scro_id, "没有内容", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						School_detail();
					}
				});
	}

	// 学校详细资料请求
	private void School_detail() {
		// With no connection, the setting prompt is shown, but the request below is still built
		// and sent because there is no return here.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			RemindLayoutManager.get(scro_id).showSetting();
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", school_id);
			// Nothing comes back from this call; the result later reaches onEventMainThread
			// carrying the same methName string.
			GetData.getInstance().getNetData("v1/UnitInfo.GetInfo",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_detal_guanzhu: // 关注或取消关注
			// The current user cannot unfollow their own school, so the label is forced back to
			// "已关注" and a toast explains why.
			if (WXHelper.getUserManage().getCurrentUser().unit.unitID
					.equals(school_id)) {
					school_detail_guanzhu.setText("已关注");
					CommonUtil.showToast(School_DetailActivity.this,"您所在学校不能取消关注");
			} else {
				// Followed: the confirm dialog opens, and only a successful CancelFollow reply
				// changes the label. Not followed: the label reads "关注" until the AddFollow reply
				// returns NET_BACK_OK, which sets "已关注" and ismyfollow to true.
				if (ismyfollow) {
					school_detail_guanzhu.setText("已关注");
					School_Delete();
				} else if (!ismyfollow) {
					school_detail_guanzhu.setText("关注");
					School_Add();
				}
			}

			break;

		case R.id.school_detail_url:
			// Both an empty value and the literal text "null" count as an unregistered site.
			if (TextUtils.isEmpty(school_url) || school_url.equals("null")) {
				CommonUtil.showToast(this, "该网校未注册");
			} else {
				Intent jumpIntent = new Intent(this,WeiZhanActivity.class);
				jumpIntent.putExtra("unitid", school_id);//	网校ID
				jumpIntent.putExtra("unitname", school_name);//	网校名称
				jumpIntent.putExtra("domainName", school_url);
				this.startActivity(jumpIntent);
			}
			break;

		// 学校跳往各个界面
		case R.id.school_layout_fans: // 粉丝
			Intent fansIntent = new Intent();
			fansIntent.putExtra("other_school_id", school_id);
			fansIntent.setClass(School_DetailActivity.this,
					School_FansActivity.class);
			startActivity(fansIntent);
			break;
		case R.id.school_layout_fangke: // 访客
			Intent fangkeIntent = new Intent();
			fangkeIntent.putExtra("other_school_id", school_id);
			fangkeIntent.setClass(School_DetailActivity.this,
					School_FKActivity.class);
			startActivity(fangkeIntent);
			break;
		case R.id.school_layout_near: // 附近的学校
			Intent nearIntent = new Intent();
			nearIntent.putExtra("other_school_id", school_id);
			nearIntent.setClass(School_DetailActivity.this,
					School_NearActivity.class);
			startActivity(nearIntent);
			break;
		// Unlike the other three screens, the ranking screen is opened without the school id.
		case R.id.school_layout_paihang: // 微校排行
			Intent paihangIntent = new Intent();
			paihangIntent.setClass(School_DetailActivity.this,
					WeiXiaoPaiHangActivity.class);
			startActivity(paihangIntent);
			break;
		}
	}

	// 关注学校的请求
	private void School_Add() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID", this.school_id);
			GetData.getInstance().getNetData("v1/UnitFans.AddFollow",
					jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 取消学校关注的请求
	private void School_Delete() {
		// The CancelFollow request is sent only from the "确定" button; "取消" just closes the dialog
		// and sends nothing.
		new AlertDialog.Builder(this)
				.setTitle("确定取消关注吗?")
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UnitID", school_id);
							GetData.getInstance().getNetData(
									"v1/UnitFans.CancelFollow",
									jsonObject.toString(), false);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel(); // 取消
					}

				}).show();// 弹出对话框。
	}

	// 网络数据回调
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitInfo.GetInfo")) { // 学校详细的请求
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Only the GetInfo reply is cast to School.
				School sh = (School) netData.data;
				fans_num.setText("" + sh.fanscount);
				near_num.setText("" + sh.neatcount);
				toolbar.setTitle(sh.FullName);
				text_school_name.setText(sh.FullName);
				if (sh.admin) {
					// Admin names longer than five characters are cut to their first five; for
					// example, a seven-character name shows only its first five characters.
					if (sh.UserName.length() > 5) { // 显示站长
						text_school_url.setText("微校站长:"
								+ sh.UserName.substring(0, 5));
					} else {
						text_school_url.setText("微校站长:" + sh.UserName);
					}
				} else {
					text_school_url.setText("微校站长：暂无站长");
				}
				if (sh.admin) {
					if (sh.UserName.length() > 5) { // 学校详细资料站长
						school_zhanzhang.setText(sh.UserName.substring(0, 5));
					} else {
						school_zhanzhang.setText(sh.UserName);
					}
				} else {
					school_zhanzhang.setText("暂无站长");
				}
				if (sh.admin) {
					// The sex icon is set only when the school has an admin: sex 0 uses the nv
					// drawable, and any other value uses nan.
					if (sh.sex == 0) {
						school_detail_sex
								.setBackgroundResource(R.drawable.nv);
					} else
						school_detail_sex
								.setBackgroundResource(R.drawable.nan);
				}
				school_paiming.setText(sh.Value + ""); // 学校详细资料的各种值
				school_banben.setText(sh.servicever);
				school_dengji.setText(sh.levelname + "");
				school_yunying.setText(sh.totaldays + "天");
				school_jifen.setText(sh.point + "");
				school_all.setText(sh.totalviewcount + "");
				school_jinri.setText(sh.todayviewcount + "");
				school_jiaoshi.setText(sh.teachercount + "");
				school_xuesheng.setText(sh.studentcount + "");
				school_jiazhang.setText(sh.parmentcount + "");
				school_zhigong.setText(sh.othercount + "");
				school_wenzhang.setText(sh.articlecount + "");
				school_tupian.setText(sh.photocount + "");
				school_shipin.setText(sh.videocount + "");
				school_ziyuan.setText(sh.resourcecount + "");
				paihang_num.setText(sh.Value + "");
				// An empty lastvisitor hides the visitor image; otherwise the head image path is
				// built with AllRules.getHeadImageNetPath at size 50 and loaded by Picasso.
				if (sh.lastvisitor.equals("")) { // 判断这所学校是否有最近访客
					fangke_num.setVisibility(View.GONE);
				} else {
					String url_other = sh.lastvisitor;
					Uri ni = AllRules.getHeadImageNetPath(url_other, 50);
					Picasso.with(this).load(ni).into(fangke_num);
				}
				school_url = sh.account;
				System.out
						.println("=========================================="
								+ school_url);
				school_name = sh.FullName;
				// The flag is synced with the server so the next tap on the follow button takes
				// the correct branch.
				ismyfollow = sh.IsMyFollow;
				if (sh.IsMyFollow) {
					school_detail_guanzhu.setText("已关注");
				} else if (!sh.IsMyFollow) {
					school_detail_guanzhu.setText("关注");
				}
				break;
			}
		} else if (netData.methName.equals("v1/UnitFans.AddFollow")) { // 关注学校
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(this, "关注成功", Toast.LENGTH_LONG).show();
				school_detail_guanzhu.setText("已关注");
				ismyfollow = true;
				break;
			// Status 102 only shows the "already followed" toast and leaves both the label and
			// ismyfollow unchanged.
			case 102:
				Toast.makeText(this, "您已经关注过了", Toast.LENGTH_LONG).show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitFans.CancelFollow")) { // 取消学校关注
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show();
				school_detail_guanzhu.setText("关注");
				ismyfollow = false;
				break;
			}
		}
	}

	@Override
	protected void onPause() { // 停止接收数据
		super.onPause();
		// Replies posted while the activity is paused are not delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() { // 得到返回数据
		super.onResume();
		// Registering again on every resume picks up replies to requests sent after the activity
		// returns to the foreground.
		EventBus.getDefault().register(this);
	}
}
