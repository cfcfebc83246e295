/*
 * Lets the user report a feed item. The item's ID and poster name come from the launching Intent,
 * and six category rows act as a single-choice picker whose icons switch between two drawables. A
 * tap on a row stores its numeric type code in type_jubao and sets flag, and the submit button
 * only sends the request once flag is set. The server's reply arrives through EventBus in
 * onEventMainThread, which is subscribed between onResume and onPause; on success the screen shows
 * a toast and closes.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 新版动态举报
 */
public class JuBaoActivity extends BaseOneActivity implements View.OnClickListener {

	/**
	 * A row tap both sets flag and overwrites this value, and submission requires flag, so the
	 * initial 10 is never sent unless the 广告 row was actually chosen.
	 */
	private int type_jubao = 10;// 举报类型（10：广告 20：色情 30：不实 40：抄袭 50：敏感 60：中奖）
	/**
	 * Sent as ReportDescription; the submit branch fills it from the text box when that box is
	 * visible and sets it to null otherwise.
	 */
	private String cont_jubao;
	private EditText jubao_neirong;

	private LinearLayout jubao_guanggao;
	private LinearLayout jubao_seqing;
	private LinearLayout jubao_bushi;
	private LinearLayout jubao_chaoxi;
	private LinearLayout jubao_mingan;
	private LinearLayout jubao_zhongjiang;

	private ImageView img_guanggao;
	private ImageView img_seqing;
	private ImageView img_bushi;
	private ImageView img_chaoxi;
	private ImageView img_mingan;
	private ImageView img_zhongjiang;
	
	private Intent activityIntent;
	private String dynamicID; //动态ID
	private String dynamicUserName;//动态发布人信息
	
	private TextView dongtai_name;
	
	private Button btn_jubao;
	/**
	 * Nothing in this class sets it back to 0, so after the first row tap every later submit goes
	 * through.
	 */
	private int flag = 0;//选中举报类型后为 1
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取上一页传递过来内容
		activityIntent = getIntent();
		// Becomes FeeID in the request; getStringExtra yields null if the caller did not put this
		// extra.
		dynamicID = activityIntent.getStringExtra("dynamic_id");
		dynamicUserName = activityIntent.getStringExtra("dynamic_user_name");
		
		// The layout must be set before initView, because its findViewById lookups need the
		// inflated views.
		setContentView(R.layout.jubao);
		toolbar.setTitle("举报");
		
		initView();

	}

	// 点击标题栏返回图标作出响应。

	@Override
	public boolean onMyClickHome() {
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		return true;
	}

	@Override
	public void onClick(View v) {

		// Each category case sets its code and flag, shows the description box only for codes 30,
		// 40 and 60, gives its own icon jubao_hou and gives the other five jubao_qian, so exactly
		// one row looks selected.
		switch (v.getId()) {
		case R.id.jubao_guanggao:
			type_jubao = 10;
			flag = 1;
			jubao_neirong.setVisibility(View.GONE);
			img_guanggao.setBackgroundResource(R.drawable.jubao_hou);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_bushi:
			type_jubao = 30;
			flag = 1;
			// This read is provisional; the submit branch reads the box again, so only the text
			// present at submit time is sent.
			cont_jubao = jubao_neirong.getText().toString();
			jubao_neirong.setVisibility(View.VISIBLE);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_hou);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_chaoxi:
			type_jubao = 40;
			flag = 1;
			cont_jubao = jubao_neirong.getText().toString();
			jubao_neirong.setVisibility(View.VISIBLE);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_hou);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_seqing:
			type_jubao = 20;
			flag = 1;
			jubao_neirong.setVisibility(View.GONE);
			img_seqing.setBackgroundResource(R.drawable.jubao_hou);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.jubao_mingan:
			type_jubao = 50;
			flag = 1;
			jubao_neirong.setVisibility(View.GONE);
			img_mingan.setBackgroundResource(R.drawable.jubao_hou);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_qian);
			break;
			
		case R.id.jubao_zhongjiang:
			type_jubao = 60;
			flag = 1;
			jubao_neirong.setVisibility(View.VISIBLE);
			img_zhongjiang.setBackgroundResource(R.drawable.jubao_hou);
			img_mingan.setBackgroundResource(R.drawable.jubao_qian);
			img_chaoxi.setBackgroundResource(R.drawable.jubao_qian);
			img_guanggao.setBackgroundResource(R.drawable.jubao_qian);
			img_seqing.setBackgroundResource(R.drawable.jubao_qian);
			img_bushi.setBackgroundResource(R.drawable.jubao_qian);
			break;
		case R.id.btn_jubao:
			//隐藏软键盘
			InputMethodManager 	immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			// The keyboard is hidden before the toast or the request, so it does not stay over the
			// screen.
			immm.hideSoftInputFromWindow(btn_jubao.getWindowToken() , 0);
			if(flag > 0){
				// 提交时读取输入框中填写的举报说明
				if (jubao_neirong.getVisibility() == View.VISIBLE) {
					cont_jubao = jubao_neirong.getText().toString();
				} else {
					cont_jubao = null;
				}
				initData();
			}else {
				CommonUtil.showToast(JuBaoActivity.this, "请选择举报内容");
			}
			
			break;

		default:
			break;
		}
	}

	private void initView() {

		jubao_guanggao = (LinearLayout) findViewById(R.id.jubao_guanggao);
		img_guanggao = (ImageView) findViewById(R.id.img_guanggao);
		jubao_guanggao.setOnClickListener(this);

		jubao_seqing = (LinearLayout) findViewById(R.id.jubao_seqing);
		jubao_seqing.setOnClickListener(this);
		img_seqing = (ImageView) findViewById(R.id.img_seqing);

		jubao_bushi = (LinearLayout) findViewById(R.id.jubao_bushi);
		jubao_bushi.setOnClickListener(this);
		img_bushi = (ImageView) findViewById(R.id.img_bushi);

		jubao_chaoxi = (LinearLayout) findViewById(R.id.jubao_chaoxi);
		jubao_chaoxi.setOnClickListener(this);
		img_chaoxi = (ImageView) findViewById(R.id.img_chaoxi);

		jubao_mingan = (LinearLayout) findViewById(R.id.jubao_mingan);
		jubao_mingan.setOnClickListener(this);
		img_mingan = (ImageView) findViewById(R.id.img_mingan);

		jubao_zhongjiang = (LinearLayout) findViewById(R.id.jubao_zhongjiang);
		jubao_zhongjiang.setOnClickListener(this);
		img_zhongjiang = (ImageView) findViewById(R.id.img_zhongjiang);

		jubao_neirong = (EditText) findViewById(R.id.edt_jubao_content);
		btn_jubao = (Button) findViewById(R.id.btn_jubao);
		btn_jubao.setOnClickListener(this);

		dongtai_name = (TextView) findViewById(R.id.jubao_dongtai_name);
		
		// A missing dynamic_user_name extra would show as "@null" here.
		dongtai_name.setText("@"+dynamicUserName);

	}
	
	//提交举报数据
	private void initData() {
		// The request body holds three fields: the feed ID, the numeric type code and the
		// description.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("FeeID", dynamicID);
			jsonObject.put("ReportTypeID", type_jubao);
			jsonObject.put("ReportDescription", cont_jubao);
			// The reply is not returned here; it comes back later as a NetBackData event with this
			// same method name.
			GetData.getInstance().getNetData("v1/Report.ReportFeed",jsonObject.toString(),false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//举报请求返回结果
			public void onEventMainThread(NetBackData netData) {
				// Every NetBackData posted while registered reaches this method, so the method
				// name filters out replies to other requests.
				if(netData.methName.equals("v1/Report.ReportFeed")){
					switch (netData.statusCode) {
					// Non-OK status codes are ignored, so the screen stays open and the user can
					// submit again.
					case Constant.NET_BACK_OK:
						CommonUtil.showToast(JuBaoActivity.this, "举报成功");
						finish();
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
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
				// This pairs with the register call in onResume, so replies are delivered here
				// only while the activity is in the foreground.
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
}
