/*
 * Requests a list of counts through GetData under UnitArticle.GetCount and writes them into four
 * text views when the matching NetBackData event arrives on the main thread. Each of four rows
 * opens a separate activity. Counts are requested only from onCreate, so they are not refreshed
 * when the user comes back from those activities. Replies reach the screen only while it is
 * registered with EventBus, between onResume and onPause.
 */
package com.cyraro.weixiao30.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.dynamic.PublishSchoolArticle;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class New_WenzhangActivity extends BaseOneActivity implements
		View.OnClickListener {

	private LinearLayout layout_fabu, layout_shenhe, layout_caogao,
			layout_huishou;
	private TextView wenzhang_list_num, caogao_list_num,huishouzhan_list_num;
	private TextView shenhe_num;					//审核数量
	private TextView shenhe_hint;  					//有待审核文章时显示的提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_wxgl);
		toolbar.setTitle("文章管理");
		initview();
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		layout_fabu = (LinearLayout) findViewById(R.id.layout_pulish);
		layout_fabu.setOnClickListener(this);

		layout_shenhe = (LinearLayout) findViewById(R.id.layout_shenhe);
		layout_shenhe.setOnClickListener(this);

		layout_caogao = (LinearLayout) findViewById(R.id.layout_caogao);
		layout_caogao.setOnClickListener(this);

		layout_huishou = (LinearLayout) findViewById(R.id.layout_huishou);
		layout_huishou.setOnClickListener(this);

		wenzhang_list_num = (TextView) findViewById(R.id.wenzhang_list);
		caogao_list_num = (TextView) findViewById(R.id.caogao_list_num);
		
		shenhe_num = (TextView) findViewById(R.id.shenhe_num);
		huishouzhan_list_num = (TextView) findViewById(R.id.huishouzhan_list_num);

		shenhe_hint = (TextView) findViewById(R.id.shenhe_hint);
		Wen_num();
	}

	/**
	 * 获取各个列表的条数
	 */
	private void Wen_num() {
		// The count request sends an empty JSON object as its body.
		JSONObject jsonObject = new JSONObject();
		try {
			GetData.getInstance().getNetData("UnitArticle.GetCount",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects data to hold at least four integers in a fixed order: index 0 goes to
	 * wenzhang_list_num, 1 to caogao_list_num, 2 to huishouzhan_list_num and 3 to shenhe_num. Any
	 * status other than 1 leaves the views unchanged.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitArticle.GetCount")) {
			switch (netData.statusCode) {
			case 1:
				ArrayList<Integer> data = (ArrayList<Integer>) netData.data;
				wenzhang_list_num.setText("文章列表("
						+ String.valueOf(data.get(0)) + "篇)");

				caogao_list_num.setText("草稿箱("
						+ String.valueOf(data.get(1)) + "篇)");
				
				huishouzhan_list_num.setText("回收站("
						+ String.valueOf(data.get(2)) + "篇)");


			// Example: data [12, 3, 1, 2] shows 2 here, reveals shenhe_hint and colors the number
			// font_d01414. With 0, the hint is hidden and the color is set to font_acabab. Both
			// branches set visibility and color, so a later reply fully overwrites an earlier one.
			shenhe_num.setText(""+String.valueOf(data.get(3)));
			//有待审核的文章时显示提示并突出数量
			if(data.get(3)>0){
				shenhe_hint.setVisibility(View.VISIBLE);
				shenhe_num.setTextColor(getResources().getColor(R.color.font_d01414));
			}
			else{
				shenhe_hint.setVisibility(View.GONE);
				shenhe_num.setTextColor(getResources().getColor(R.color.font_acabab));
			}

				
				
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击发文章进入发表页面
		case R.id.layout_pulish:
			Intent publishIntent = new Intent();
			// Only the publish row passes an extra, type 0; the other three rows start their
			// activities with no extras.
			publishIntent.putExtra("type", 0);
			publishIntent.setClass(this, PublishSchoolArticle.class);
			startActivity(publishIntent);
			break;

		case R.id.layout_shenhe:
			Intent shenheIntent = new Intent();
			shenheIntent.setClass(this, WenZhangActivity.class);
			startActivity(shenheIntent);
			break;

		case R.id.layout_huishou:
			Intent huishouIntent = new Intent();
			huishouIntent.setClass(this, HuiShouZanActivity.class);
			startActivity(huishouIntent);
			break;

		case R.id.layout_caogao:
			Intent caogaoIntent = new Intent();
			caogaoIntent.setClass(this, CaoGaoActivity.class);
			startActivity(caogaoIntent);
			break;
		}
	}

	@Override
	protected void onPause() {
		// Once unregistered, a count reply arriving while another activity covers this one is not
		// delivered here.
		super.onPause();
		// 注销
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 订阅
		EventBus.getDefault().register(this);
	}

}
