/*
 * Shows six reward tasks, each with a status label, and lets the user claim points by tapping a
 * task row. Each tap stores a task type from 1 to 6 in flag, sends a TaskPoint request with it,
 * and at once re-requests the task statuses; replies return as NetBackData events that
 * onEventMainThread sorts by methName. A successful status reply reads six status codes from the
 * current user held by WXHelper and restyles the matching labels. EventBus registration is tied to
 * onResume and onPause, so replies reach this screen only while it is in the foreground.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class RenWuActivity extends Activity implements android.view.View.OnClickListener{

	/**
	 * Clickable task rows; renwu_fenxiang is bound to the renwu_pengyouquan view and renwu_fabu to
	 * renwu_dongtai.
	 */
	private LinearLayout renwu_shengri,renwu_qiandao,renwu_yaoqing,renwu_ziliao,renwu_fenxiang
	                     ,renwu_fabu;
	private TextView  btnback;
	/**
	 * Status labels, one per task, filled in only by the GetUserTaskStatus branch.
	 */
	private TextView ren_qiandao,ren_shengri,ren_fenxiang,ren_ziliao,ren_fabu,ren_yaoqing;
	/**
	 * Task type sent as TaskType; onClick sets it before initData reads it, so the assignment must
	 * come first.
	 */
	private int flag;
	/**
	 * Last status codes copied from the current user: 0 shows not completed, 1 claimable and 2
	 * claimed; any other value leaves the label as it was.
	 */
	private int rw_qiandao,rw_shengri,rw_fenxiang,rw_ziliao,rw_fabu,rw_yaoqing;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renwu);
        initView();
    }
	
	private void initView() {
		btnback = (TextView) findViewById(R.id.tv_back_renwu);
		btnback.setOnClickListener(this);
		renwu_qiandao=(LinearLayout) findViewById(R.id.renwu_qiandao);
		renwu_qiandao.setOnClickListener(this);
		renwu_shengri=(LinearLayout) findViewById(R.id.renwu_shengri);
		renwu_shengri.setOnClickListener(this);
		renwu_fenxiang=(LinearLayout) findViewById(R.id.renwu_pengyouquan);
		renwu_fenxiang.setOnClickListener(this);
		renwu_ziliao=(LinearLayout) findViewById(R.id.renwu_ziliao);
		renwu_ziliao.setOnClickListener(this);
		renwu_fabu=(LinearLayout) findViewById(R.id.renwu_dongtai);
		renwu_fabu.setOnClickListener(this);
		renwu_yaoqing=(LinearLayout) findViewById(R.id.renwu_yaoqing);
		renwu_yaoqing.setOnClickListener(this);
		// The first status request goes out before the label views are looked up; the handler that
		// uses them receives events only after onResume registers this activity.
		RenWu();
		ren_qiandao=(TextView) findViewById(R.id.renwu_lingqu);
		ren_shengri=(TextView) findViewById(R.id.shengri_lingqu);
		ren_fenxiang=(TextView) findViewById(R.id.fenxiang_lingqu);
		ren_ziliao=(TextView) findViewById(R.id.ziliao_lingqu);
		ren_fabu=(TextView) findViewById(R.id.dongtai_lingqu);
		ren_yaoqing=(TextView) findViewById(R.id.lingqu_yaoqing);
	}

	@Override
	public void onClick(View v) {
		// Every task row follows the same sequence: set the type, request its points, then refresh
		// all statuses without waiting for the claim result.
		switch (v.getId()){
		case R.id.tv_back_renwu:
			finish();
			break;
		case R.id.renwu_qiandao://任务签到
			flag=1;
			initData();
			RenWu();
			break;
		case R.id.renwu_shengri://任务生日
			flag=2;
			initData();
			RenWu();
			break;
		case R.id.renwu_pengyouquan://任务分享朋友圈
			flag=3;
			initData();
			RenWu();
			break;
		case R.id.renwu_ziliao://任务更新资料
			flag=4;
			initData();
			RenWu();
			break;
		case R.id.renwu_dongtai://任务发布动态
			flag=5;
			initData();
			RenWu();
			break;
		case R.id.renwu_yaoqing://任务邀请好友
			flag=6;
			initData();
			RenWu();
			break;
		default:
			break;
		}
		
	}

	private void RenWu() {
		GetData.getInstance().getNetData("v1/UserTaskStatus.GetUserTaskStatus", GetRequestData.getNullJson(),false);
		
	}
	//领取任务积分
	private void initData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// TaskType is the flag value; for example, tapping the invite-friends row sends
			// {"TaskType":6}.
			jsonObject.put("TaskType", flag);
			GetData.getInstance().getNetData("v1/UserTaskStatus.TaskPoint", jsonObject.toString(),false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	public void onEventMainThread(NetBackData netData) {
		// The two methName checks are separate ifs, and each handles only NET_BACK_OK; any other
		// status code ends the method with no feedback to the user.
		if (netData.methName.equals("v1/UserTaskStatus.TaskPoint")) 
		{
			switch (netData.statusCode) 
			{
			case Constant.NET_BACK_OK: 
			   //success
				if(WXHelper.getUserManage().getCurrentUser().ConfigTypeID == 1){
					System.out.println("devuser123"+WXHelper.getUserManage().getCurrentUser().ConfigTypeID);
				}else if(WXHelper.getUserManage().getCurrentUser().ConfigTypeID == 2){
					System.out.println("222222222");
				}else if(WXHelper.getUserManage().getCurrentUser().ConfigTypeID == 3){
					System.out.println("33333333333");
				}else if(WXHelper.getUserManage().getCurrentUser().ConfigTypeID == 4){
					System.out.println("44444444444");
				}else if(WXHelper.getUserManage().getCurrentUser().ConfigTypeID == 5){
					System.out.println("55555555555");
				}else if(WXHelper.getUserManage().getCurrentUser().ConfigTypeID == 6){
					System.out.println("66666666666");
				}
				
				break;
			}
		}
		if (netData.methName.equals("v1/UserTaskStatus.GetUserTaskStatus")) 
		{
			switch (netData.statusCode) 
			{
			case Constant.NET_BACK_OK: 
			   //success
				rw_qiandao = WXHelper.getUserManage().getCurrentUser().SignInStatus;
				rw_shengri = WXHelper.getUserManage().getCurrentUser().BirthdayStatus;
				rw_fenxiang = WXHelper.getUserManage().getCurrentUser().ShareStatus;
				rw_ziliao = WXHelper.getUserManage().getCurrentUser().PersonalStatus;
				rw_fabu = WXHelper.getUserManage().getCurrentUser().FeedStatus;
				rw_yaoqing = WXHelper.getUserManage().getCurrentUser().FriendStatus;
				System.out.println("---------------------"+rw_fenxiang+"------------"+rw_ziliao+"---------------"+rw_fabu);
				
				// Claimable uses the completed background and color; not completed and claimed
				// share the other style and differ only in text. The same three-way mapping
				// repeats for each of the six labels below.
				if(rw_qiandao == 0){
					ren_qiandao.setText("未完成");
					ren_qiandao.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_qiandao.setTextColor(getResources().getColor(R.color.weiwancheng));
				}else if(rw_qiandao == 1){
					ren_qiandao.setText("可领取");
					ren_qiandao.setBackgroundResource(R.drawable.renwuwancheng);
					ren_qiandao.setTextColor(getResources().getColor(R.color.wancheng));
				}else if(rw_qiandao == 2){
					ren_qiandao.setText("已领取");
					ren_qiandao.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_qiandao.setTextColor(getResources().getColor(R.color.weiwancheng));
				}
				
				if(rw_shengri == 0){
					ren_shengri.setText("未完成");
					ren_shengri.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_shengri.setTextColor(getResources().getColor(R.color.weiwancheng));
				}else if(rw_shengri == 1){
					ren_shengri.setText("可领取");
					ren_shengri.setBackgroundResource(R.drawable.renwuwancheng);
					ren_shengri.setTextColor(getResources().getColor(R.color.wancheng));
				}else if(rw_shengri == 2){
					ren_shengri.setText("已领取");
					ren_shengri.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_shengri.setTextColor(getResources().getColor(R.color.weiwancheng));
				}
				
				if(rw_fenxiang == 0){
					ren_fenxiang.setText("未完成");
					ren_fenxiang.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_fenxiang.setTextColor(getResources().getColor(R.color.weiwancheng));
				}else if(rw_fenxiang == 1){
					ren_fenxiang.setText("可领取");
					ren_fenxiang.setBackgroundResource(R.drawable.renwuwancheng);
					ren_fenxiang.setTextColor(getResources().getColor(R.color.wancheng));
				}else if(rw_fenxiang == 2){
					ren_fenxiang.setText("已领取");
					ren_fenxiang.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_fenxiang.setTextColor(getResources().getColor(R.color.weiwancheng));
				}
				
				if(rw_ziliao == 0){
					ren_ziliao.setText("未完成");
					ren_ziliao.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_ziliao.setTextColor(getResources().getColor(R.color.weiwancheng));
				}else if(rw_ziliao == 1){
					ren_ziliao.setText("可领取");
					ren_ziliao.setBackgroundResource(R.drawable.renwuwancheng);
					ren_ziliao.setTextColor(getResources().getColor(R.color.wancheng));
				}else if(rw_ziliao == 2){
					ren_ziliao.setText("已领取");
					ren_ziliao.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_ziliao.setTextColor(getResources().getColor(R.color.weiwancheng));
				}
				
				
				if(rw_fabu == 0){
					ren_fabu.setText("未完成");
					ren_fabu.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_fabu.setTextColor(getResources().getColor(R.color.weiwancheng));
				}else if(rw_fabu == 1){
					ren_fabu.setText("可领取");
					ren_fabu.setBackgroundResource(R.drawable.renwuwancheng);
					ren_fabu.setTextColor(getResources().getColor(R.color.wancheng));
				}else if(rw_fabu == 2){
					ren_fabu.setText("已领取");
					ren_fabu.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_fabu.setTextColor(getResources().getColor(R.color.weiwancheng));
				}
				
				if(rw_yaoqing == 0){
					ren_yaoqing.setText("未完成");
					ren_yaoqing.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_yaoqing.setTextColor(getResources().getColor(R.color.weiwancheng));
				}else if(rw_yaoqing == 1){
					ren_yaoqing.setText("可领取");
					ren_yaoqing.setBackgroundResource(R.drawable.renwuwancheng);
					ren_yaoqing.setTextColor(getResources().getColor(R.color.wancheng));
				}else if(rw_yaoqing == 2){
					ren_yaoqing.setText("已领取");
					ren_yaoqing.setBackgroundResource(R.drawable.renwuweiwancheng);
					ren_yaoqing.setTextColor(getResources().getColor(R.color.weiwancheng));
				}
				
				break;
			} 
		}
		
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Paired with onPause, so the subscription is active only while this screen is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册订阅者，register 方法中的参数是其订阅者，也就事介绍者
        EventBus.getDefault().register(this);
    }
	
}
