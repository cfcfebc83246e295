/*
 * Article management hub. On creation it sends a category-count request with an empty JSON body,
 * and it fills in the four count labels when the matching reply arrives through EventBus. Four
 * rows open the publish, under-review, drafts and recycle-bin screens. The back key and the
 * toolbar home item both set RESULT_OK before finishing, so the caller gets a success result
 * either way.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishSchoolArticle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 文章管理页面
 */
public class New_WenzhangActivity extends BaseOneActivity implements View.OnClickListener {

	
	private LinearLayout layout_fabu;// 发布
	private LinearLayout layout_shenhe;// 审核中
	private LinearLayout layout_caogao;// 草稿
	private LinearLayout layout_huishou;// 回收站

	//文章，草稿，回收站和审核中对应显示数量
	private TextView wenzhang_list_num;
	private TextView caogao_list_num;
	private TextView shenhe_num;
	private TextView huishouzhan_list_num;
	private TextView shenhe_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_wxgl);
		toolbar.setTitle("文章管理");
		
		initview();
	}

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
		
		// The counts are requested only here, during onCreate, so returning from a sub-screen
		// leaves the earlier numbers on display.
		Wen_num();
	}

	//文章列表各个分类对应的篇数
	private void Wen_num() {
		
		// The request carries no parameters, so the body is an empty JSON object.
		JSONObject jsonObject = new JSONObject();
		
		try {
			// 请求数据
			GetData.getInstance().getNetData("v1/UnitArticle.CategoryCount",
					jsonObject.toString(), false);
		} catch (Exception e) {

			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here rather than by the default behaviour, so RESULT_OK is set before
		// finishing; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		} else {
		return	super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 当点击以下item后，finish当前activity
		case android.R.id.home:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		
		// For the home item the activity is already finishing, and the superclass still sees the
		// event.
		return super.onOptionsItemSelected(item);
	}
	
	//文章分类数量请求返回数据
	public void onEventMainThread(NetBackData netData) {
		// Events with other method names are ignored, since this subscriber receives every
		// NetBackData event.
		if (netData.methName.equals("v1/UnitArticle.CategoryCount")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				@SuppressWarnings("unchecked")
				ArrayList<Integer> data =(ArrayList<Integer>) netData.data;
				wenzhang_list_num.setText("文章列表("+String.valueOf(data.get(0))+"篇)");
				caogao_list_num.setText("草稿箱("+String.valueOf(data.get(1))+"篇)");
				huishouzhan_list_num.setText("回收站("+String.valueOf(data.get(2))+"篇)");
				shenhe_num.setText(""+String.valueOf(data.get(3)));
				// A non-zero review count turns the number red and shows the hint; a count of 0
				// greys the number and hides the hint.
				if(data.get(3)> 0){
					shenhe_hint.setVisibility(View.VISIBLE);
					shenhe_num.setTextColor(getResources().getColor(R.color.font_d01414));
				}else {
					shenhe_hint.setVisibility(View.GONE);
					shenhe_num.setTextColor(getResources().getColor(R.color.font_acabab));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 注销事件
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 注册事件不然接收不到消息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pulish: // 发布按钮
			Intent intent1 = new Intent();
			// This is the only row whose Intent carries an extra; the other three open their
			// screens without one.
			intent1.putExtra("type", 0);
			intent1.setClass(New_WenzhangActivity.this,PublishSchoolArticle.class);
			startActivity(intent1);
			break;
			
		case R.id.layout_shenhe: // 审核中按钮
			Intent intent = new Intent();
			intent.setClass(New_WenzhangActivity.this, WenZhangActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.layout_caogao: // 草稿箱按钮
			Intent intent2 = new Intent();
			intent2.setClass(New_WenzhangActivity.this, CaoGaoActivity.class);
			startActivity(intent2);
			break;
		case R.id.layout_huishou: // 回收站按钮
			Intent intent3 = new Intent();
			intent3.setClass(New_WenzhangActivity.this, HuiShouZanActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
