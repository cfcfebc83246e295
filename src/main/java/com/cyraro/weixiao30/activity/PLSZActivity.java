/*
 * Loads and edits a unit's comment settings, each one a boolean that the server identifies by a
 * power-of-two commentSetType code. onCreate requests "UnitComment.GetConfig". The reply is mapped
 * code by code onto ten boolean fields, after which initupdate binds eight toggle images and
 * paints each one on or off. A tap flips one field, repaints its image, stores that setting's code
 * in flag and the new value in type, and Send posts both as "UnitComment.SetConfig". Replies
 * arrive as NetBackData events only while the activity sits between onResume and onPause.
 */
package com.cyraro.weixiao30.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Setting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class PLSZActivity extends BaseOneActivity implements View.OnClickListener{
	/**
	 * Code of the setting last toggled, sent as "CommentSetType"; it must be set before each Send.
	 */
	private int flag = 0;
	private ImageView ws_swenzhang,ws_stupian,ws_sshipin,ws_sziyuan,ws_hwenzhang,ws_htupian,ws_hshipin,ws_hziyuan;
	/**
	 * One is_ and one sh_ flag per content kind; the luntan pair is filled from the server but has
	 * no toggle on this screen.
	 */
	public boolean is_wenzhang,is_tupian,is_ziyuan,is_shipin,is_luntan,sh_wenzhang,sh_tupian,sh_ziyuan,sh_shipin,sh_luntan;
	/**
	 * New value of the setting last toggled, sent as "Value".
	 */
	private boolean type = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plsz);
		toolbar.setTitle("评论设置");
		initdata();
	}
	
	private void initdata(){
		// GetConfig is sent with an empty JSON object, so the request carries no parameters.
		JSONObject jsonObject = new JSONObject();
		try {
			GetData.getInstance().getNetData(
					"UnitComment.GetConfig",jsonObject.toString(),
					false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public void onEventMainThread(NetBackData netData) {
		if(netData.methName.equals("UnitComment.GetConfig")){
			switch (netData.statusCode) {
			case 1:
				// Codes 1, 4, 16, 64 and 256 fill the is_ flags and codes 2, 8, 32 and 128 fill
				// the sh_ flags for the toggles; 512 fills sh_luntan. Unknown codes are ignored,
				// and a setting missing from the list keeps its default of false.
				ArrayList<Setting> data = (ArrayList<Setting>) netData.data;
				for (Setting set:data) {
					if (set.commentSetType==1) {
						is_wenzhang = set.value;
					} else if (set.commentSetType == 2) {
						sh_wenzhang = set.value;
					} else if (set.commentSetType == 4) {
						is_tupian = set.value;
					} else if (set.commentSetType == 8) {
						sh_tupian = set.value;
					} else if (set.commentSetType == 16) {
						is_ziyuan = set.value;
					} else if (set.commentSetType == 32) {
						sh_ziyuan = set.value;
					} else if (set.commentSetType == 64) {
						is_shipin = set.value;
					} else if (set.commentSetType == 128) {
						sh_shipin = set.value;
					} else if (set.commentSetType == 256) {
						is_luntan = set.value;
					} else if (set.commentSetType == 512) {
						sh_luntan = set.value;
					}
				}
				// The toggles get their views and listeners only here, so taps before the config
				// arrives do nothing.
				initupdate();
				break;
			default:
				break;
			}
		}
		else if(netData.methName.equals("UnitComment.SetConfig")){
			// Only success is reported; a failed save shows nothing and leaves the toggle flipped
			// locally.
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(PLSZActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	private void initupdate(){
		ws_swenzhang = (ImageView)findViewById(R.id.wenzhang_guanbi);
		ws_swenzhang.setOnClickListener(this);
		ws_stupian = (ImageView)findViewById(R.id.tupian_guanbi);
		ws_stupian.setOnClickListener(this);
		ws_sshipin = (ImageView)findViewById(R.id.shipin_guanbi);
		ws_sshipin.setOnClickListener(this);
		ws_sziyuan = (ImageView)findViewById(R.id.ziyuan_guanbi);
		ws_sziyuan.setOnClickListener(this);
		ws_hwenzhang = (ImageView)findViewById(R.id.sh_wenzhang_guanbi);
		ws_hwenzhang.setOnClickListener(this);
		ws_htupian = (ImageView)findViewById(R.id.sh_tupian_guanbi);
		ws_htupian.setOnClickListener(this);
		ws_hshipin = (ImageView)findViewById(R.id.sh_shipin_guanbi);
		ws_hshipin.setOnClickListener(this);
		ws_hziyuan = (ImageView)findViewById(R.id.sh_ziyuan_guanbi);
		ws_hziyuan.setOnClickListener(this);
		if (!is_wenzhang) {
			ws_swenzhang.setBackgroundResource(R.drawable.off);
		}else{
			ws_swenzhang.setBackgroundResource(R.drawable.on);
		}
		if (!is_tupian) {
			ws_stupian.setBackgroundResource(R.drawable.off);
		}else{
			ws_stupian.setBackgroundResource(R.drawable.on);
		}
		if (!is_shipin) {
			ws_sshipin.setBackgroundResource(R.drawable.off);
		}else{
			ws_sshipin.setBackgroundResource(R.drawable.on);
		}
		if (!is_ziyuan) {
			ws_sziyuan.setBackgroundResource(R.drawable.off);
		}else{
			ws_sziyuan.setBackgroundResource(R.drawable.on);
		}
		if (!sh_wenzhang) {
			ws_hwenzhang.setBackgroundResource(R.drawable.off);
		}else{
			ws_hwenzhang.setBackgroundResource(R.drawable.on);
		}
		if (!sh_tupian) {
			ws_htupian.setBackgroundResource(R.drawable.off);
		}else{
			ws_htupian.setBackgroundResource(R.drawable.on);
		}
		if (!sh_shipin) {
			ws_hshipin.setBackgroundResource(R.drawable.off);
		}else{
			ws_hshipin.setBackgroundResource(R.drawable.on);
		}
		if (!sh_ziyuan) {
			ws_hziyuan.setBackgroundResource(R.drawable.off);
		}else{
			ws_hziyuan.setBackgroundResource(R.drawable.on);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case flips its field before the server answers. Tapping the picture toggle while
		// is_tupian is true shows "off", sets is_tupian false, and sends CommentSetType 4 with
		// Value false. The pairs are article 1/2, picture 4/8, resource 16/32 and video 64/128.
		switch (v.getId()) {
		case R.id.wenzhang_guanbi:
			if (is_wenzhang) {
				ws_swenzhang.setBackgroundResource(R.drawable.off);
				is_wenzhang = false;
				type = false;
			} else {
				ws_swenzhang.setBackgroundResource(R.drawable.on);
				is_wenzhang = true;
				type = true;
			}
			flag = 1;
			Send();
			break;
		case R.id.tupian_guanbi:
			if (is_tupian) {
				ws_stupian.setBackgroundResource(R.drawable.off);
				is_tupian = false;
				type = false;
			} else {
				ws_stupian.setBackgroundResource(R.drawable.on);
				is_tupian = true;
				type = true;
			}
			flag = 4;
			Send();
			break;
		case R.id.shipin_guanbi:
			if (is_shipin) {
				ws_sshipin.setBackgroundResource(R.drawable.off);
				is_shipin = false;
				type = false;
			} else {
				ws_sshipin.setBackgroundResource(R.drawable.on);
				is_shipin = true;
				type = true;
			}
			flag = 64;
			Send();
			break;
		case R.id.ziyuan_guanbi:
			if (is_ziyuan) {
				ws_sziyuan.setBackgroundResource(R.drawable.off);
				is_ziyuan = false;
				type = false;
			} else {
				ws_sziyuan.setBackgroundResource(R.drawable.on);
				is_ziyuan = true;
				type = true;
			}
			flag = 16;
			Send();
			break;
		case R.id.sh_wenzhang_guanbi:
			if (sh_wenzhang) {
				ws_hwenzhang.setBackgroundResource(R.drawable.off);
				sh_wenzhang = false;
				type = false;
			} else {
				ws_hwenzhang.setBackgroundResource(R.drawable.on);
				sh_wenzhang = true;
				type = true;
			}
			flag = 2;
			Send();
			break;
		case R.id.sh_tupian_guanbi:
			if (sh_tupian) {
				ws_htupian.setBackgroundResource(R.drawable.off);
				sh_tupian = false;
				type = false;
			} else {
				ws_htupian.setBackgroundResource(R.drawable.on);
				sh_tupian = true;
				type = true;
			}
			flag = 8;
			Send();
			break;
		case R.id.sh_shipin_guanbi:
			if (sh_shipin) {
				ws_hshipin.setBackgroundResource(R.drawable.off);
				sh_shipin = false;
				type = false;
			} else {
				ws_hshipin.setBackgroundResource(R.drawable.on);
				sh_shipin = true;
				type = true;
			}
			flag = 128;
			Send();
			break;
		case R.id.sh_ziyuan_guanbi:
			if (sh_ziyuan) {
				ws_hziyuan.setBackgroundResource(R.drawable.off);
				sh_ziyuan = false;
				type = false;
			} else {
				ws_hziyuan.setBackgroundResource(R.drawable.on);
				sh_ziyuan = true;
				type = true;
			}
			flag = 32;
			Send();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the shared flag and type fields, so it must run right after a tap sets them, e.g.
	 * {"CommentSetType":4,"Value":false}; any exception is only logged.
	 */
	private void Send(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentSetType", flag);
			jsonObject.put("Value", type);
			GetData.getInstance().getNetData("UnitComment.SetConfig",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register in onResume, so config replies are handled only while this
		// screen is in the foreground.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

}
