/*
 * Builds a "find" screen of entry rows, each of which opens another activity when tapped, plus an
 * optional list of web links taken from the current user's items. A preference flag read in
 * onCreate and cleared on tapping the score-query row decides whether that row shows a text hint
 * or an arrow. The flag is re-applied on every onResume. The application's status object decides
 * the same for the dynamic row once the activity exists. setVisibleHint is the shared routine that
 * switches a row between arrow, text hint and number.
 */
package com.cyraro.weixiao30.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.All_AboutActivity;
import com.cyraro.weixiao30.activity.ChaxunActivity;
import com.cyraro.weixiao30.activity.Find_PaihangActivity;
import com.cyraro.weixiao30.activity.Find_ZiyuanActivity;
import com.cyraro.weixiao30.activity.VideoActivity;
import com.cyraro.weixiao30.activity.WeekActivity;
import com.cyraro.weixiao30.activity.dynamic.DynamicActivity;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.manage.WXHelper;

import java.util.ArrayList;

public class FindFragment extends BaseOneFragment implements View.OnClickListener {

	private LinearLayout layout_school;
	private LinearLayout layout_star;
	private LinearLayout layout_paihang;
	private LinearLayout layout_shufa;
	private LinearLayout layout_ziyuan;
	private LinearLayout ll_query_score;
	private TextView tv_dynamic_hint_num; // 数字显示区域
	private TextView tv_dynamic_hint; // 纯文字区域
	private TextView tv_chaxun_hint_num; // 数字显示区域
	private TextView tv_chaxun_hint; // 纯文字区域
	private ImageView iv_dynamic_jiantou; // 箭头提示
	private ImageView iv_wxcx_jiantou; // 箭头提示
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated, bound and filled only
	 * once per fragment instance.
	 */
	private View viewLayout;
	private LinearLayout ll_dynamic_item;
	private ImageView iv_heng_shang;
	private ImageView iv_heng_xia;
	/**
	 * Mirrors the "isNew" preference and defaults to true when the key is absent. While true, the
	 * score-query row shows its text hint instead of its arrow.
	 */
	private boolean isHong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = WXHelper.wxApplication.getSharedPreferences(AllRules.getApplicationInfoSP(), Context.MODE_PRIVATE);
		// 获取是 否 是第一次
		isHong = sp.getBoolean("isNew", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a later call the cached view is returned as is. Listeners are not bound twice, and
		// the item list is not rebuilt even if the user's items changed.
		if (viewLayout == null) {
			viewLayout = inflater.inflate(R.layout.fragment_find, null);
			// 找到我们申明
			layout_school = (LinearLayout) viewLayout.findViewById(R.id.find_layout_school);
			layout_school.setOnClickListener(this);// 绑定监听器
			layout_star = (LinearLayout) viewLayout.findViewById(R.id.find_layout_star);
			layout_star.setOnClickListener(this);
			layout_paihang = (LinearLayout) viewLayout.findViewById(R.id.find_layout_paihang);
			layout_paihang.setOnClickListener(this);
			layout_shufa = (LinearLayout) viewLayout.findViewById(R.id.find_layout_shufa);
			layout_shufa.setOnClickListener(this);
			layout_ziyuan = (LinearLayout) viewLayout.findViewById(R.id.find_layout_ziyuan);
			layout_ziyuan.setOnClickListener(this);
			tv_dynamic_hint_num = (TextView) viewLayout.findViewById(R.id.tv_dynamic_hint_num);
			tv_dynamic_hint = (TextView) viewLayout.findViewById(R.id.tv_dynamic_hint);
			tv_chaxun_hint_num = (TextView) viewLayout.findViewById(R.id.tv_chaxun_hint_num);
			tv_chaxun_hint = (TextView) viewLayout.findViewById(R.id.tv_chaxun_hint);
			iv_dynamic_jiantou = (ImageView) viewLayout.findViewById(R.id.iv_dynamic_jiantou);
			iv_wxcx_jiantou = (ImageView) viewLayout.findViewById(R.id.iv_wxcx_jiantou);
			ll_query_score = (LinearLayout) viewLayout.findViewById(R.id.ll_query_score);
			ll_query_score.setOnClickListener(this);
			ll_dynamic_item = (LinearLayout) viewLayout.findViewById(R.id.ll_dynamic_item);
			iv_heng_shang = (ImageView) viewLayout.findViewById(R.id.iv_heng_shang);
			iv_heng_xia = (ImageView) viewLayout.findViewById(R.id.iv_heng_xia);
			// 判断当前账号的 items
			if (WXHelper.getUserManage().getCurrentUser().items != null && WXHelper.getUserManage().getCurrentUser().items.size() > 0) {
				ll_dynamic_item.setVisibility(View.VISIBLE);
				iv_heng_shang.setVisibility(View.VISIBLE);
				iv_heng_xia.setVisibility(View.VISIBLE);
				initItem();// 初始化item
			} else {
				ll_dynamic_item.setVisibility(View.GONE);
				iv_heng_shang.setVisibility(View.GONE);
				iv_heng_xia.setVisibility(View.GONE);
			}
		}

		return viewLayout;
	}

	private void initItem() {
		// Clearing first keeps repeated calls from stacking duplicate rows.
		ll_dynamic_item.removeAllViews();
		final ArrayList<Item> items = WXHelper.getUserManage().getCurrentUser().items;
		for (int i = 0; i < items.size(); i++) {
			// The loop index is copied into a final local so each click listener remembers its own
			// item position.
			final int k = i;
			View view = View.inflate(getActivity(), R.layout.item_find_fragment, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			ImageView web_img = (ImageView) view.findViewById(R.id.web_img);
			TextView web_name = (TextView) view.findViewById(R.id.web_name);
			LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
			Picasso.with(getActivity()).load(items.get(i).webico).into(web_img);
			web_name.setText(items.get(i).webtitle);
			ll_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 设置传的值
					Intent intent = new Intent();
					// A title exactly equal to this literal sends fixed extras with type "tow".
					// Any other title sends type "three" with the item's own title and URL.
					if (items.get(k).webtitle.equals("网校大赛")) {
						intent.putExtra("school_type", "tow");
						intent.putExtra("school_flag", "school_name");
						intent.putExtra("school_url", "school_url");
					} else {
						intent.putExtra("school_type", "three");
						intent.putExtra("school_flag", items.get(k).webtitle);
						intent.putExtra("school_url", items.get(k).weburl);
					}

					intent.setClass(getActivity(), All_AboutActivity.class);
					getActivity().startActivity(intent);

				}
			});
			ll_dynamic_item.addView(view, lp);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the hint views it touches are already bound.
		setStatus(WXHelper.wxApplication.getAllStatus());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_layout_school: {
			Intent intent = new Intent(getActivity(), DynamicActivity.class);
			startActivity(intent);

		}
			break;
		case R.id.find_layout_star: {
			Intent intent = new Intent();
			intent.setClass(getActivity(), WeekActivity.class);
			getActivity().startActivity(intent);
		}
			break;
		case R.id.find_layout_paihang: {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Find_PaihangActivity.class);
			getActivity().startActivity(intent);
		}
			break;
		case R.id.find_layout_shufa: {
			Intent intent = new Intent();
			intent.setClass(getActivity(), VideoActivity.class);
			getActivity().startActivity(intent);
		}
			break;
		case R.id.find_layout_ziyuan: {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Find_ZiyuanActivity.class);
			getActivity().startActivity(intent);
		}
			break;
		case R.id.ll_query_score: {
			// 取消查询红色
			isHong = false;
			SharedPreferences sp = WXHelper.wxApplication.getSharedPreferences(AllRules.getApplicationInfoSP(), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isNew", isHong);
			edit.commit();
			Intent intent = new Intent(getActivity(), ChaxunActivity.class);
			getActivity().startActivity(intent);

		}
		default:
			break;
		}
	}

	/**
	 * Shows exactly one of three views. A num of 0 shows only the arrow, and -1 shows only the
	 * text hint. Any other value shows only the number view.
	 */
	public void setVisibleHint(int num, TextView hint_num, TextView hint, ImageView jian_tou) {
		if (num == 0) {
			jian_tou.setVisibility(View.VISIBLE);
			hint.setVisibility(View.GONE);
			hint_num.setVisibility(View.GONE);
		} else if (num == -1) {
			jian_tou.setVisibility(View.GONE);
			hint.setVisibility(View.VISIBLE);
			hint_num.setVisibility(View.GONE);
		} else {
			jian_tou.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
			hint_num.setVisibility(View.VISIBLE);
			// Counts are capped for display: 7 is shown as "7", while 150 is shown as "99+".
			if (num <= 99) {
				hint_num.setText("" + num);
			} else if (num > 99) {
				hint_num.setText("99+");
			}
		}
	}

	/**
	 * A true followFeedStatus turns on the dynamic row's text hint; false shows its arrow instead.
	 */
	public void setStatus(Status status) {
		if (status.followFeedStatus) {
			setVisibleHint(-1, tv_dynamic_hint_num, tv_dynamic_hint, iv_dynamic_jiantou);
		} else {
			setVisibleHint(0, tv_dynamic_hint_num, tv_dynamic_hint, iv_dynamic_jiantou);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so the statistics service can time how long this fragment
		// is visible.
		StatService.onPause(FindFragment.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so returning from the query screen after tapping it
		// switches the row to its arrow.
		if (isHong) {
			setVisibleHint(-1, tv_chaxun_hint_num, tv_chaxun_hint, iv_wxcx_jiantou);
		} else {
			setVisibleHint(0, tv_chaxun_hint_num, tv_chaxun_hint, iv_wxcx_jiantou);
		}
		StatService.onResume(FindFragment.this);
	}
	/**
	 * One web link entry: webico is loaded as the row icon through Picasso, webtitle is the label
	 * and the special-case key, and weburl is passed on when the row is tapped.
	 */
	public static class Item {
		public String webico;
		public String webtitle;
		public String weburl;
	}
}
