/*
 * Loads the unit's comment settings and lets the user switch them. initdata requests GetConfig. On
 * success, each Setting's commentSetType code is mapped to one boolean, and initupdate binds eight
 * switch images and paints each one on or off. Click listeners are attached only in initupdate, so
 * the switches do nothing until the config has loaded. A click flips a boolean, repaints the
 * switch, stores the type code and new value in flag and type, and Send posts them to SetConfig. A
 * successful reply shows a toast. Events are received only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Setting;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

//评论设置
public class PLSZActivity extends BaseOneActivity implements View.OnClickListener {
	/**
	 * The ws_s images switch codes 1, 4, 64 and 16, and the ws_h images switch codes 2, 8, 128 and
	 * 32, as wired in onClick.
	 */
	private ImageView ws_swenzhang, ws_stupian, ws_sshipin, ws_sziyuan,
			ws_hwenzhang, ws_htupian, ws_hshipin, ws_hziyuan;
	/**
	 * One boolean per CommentSetType code. Each stays false until the config reply supplies a
	 * value.
	 */
	public boolean is_wenzhang, is_tupian, is_shipin, is_ziyuan, sh_wenzhang,
			sh_tupian, sh_shipin, sh_ziyuan, is_luntan, sh_luntan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plsz);
		toolbar.setTitle("评论设置");
		initdata();
	}

	private void initdata() {
		// GetConfig takes no parameters, so an empty JSON object is sent.
		JSONObject jsonObject = new JSONObject();
		try {
			GetData.getInstance().getNetData("v1/UnitComment.GetConfig",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitComment.GetConfig")) {// 获取评论设置
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// For this methName the payload is a list of Setting.
				ArrayList<Setting> data = (ArrayList<Setting>) netData.data;
				for (Setting set : data) {
					// The codes are single bits from 1 to 512. An unknown code is skipped, and a
					// code repeated later in the list overwrites the earlier value.
					if (set.commentSetType == 1) {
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
				// Runs after every successful config reply, binding the views and listeners again
				// and repainting from the new values.
				initupdate();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.SetConfig")) {// 保存评论设置
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(PLSZActivity.this, "设置成功", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each switch shows the off image when its boolean is false and the on image when it is true.
	 */
	private void initupdate() {
		ws_swenzhang = (ImageView) findViewById(R.id.wenzhang_guanbi);
		ws_swenzhang.setOnClickListener(this);
		ws_stupian = (ImageView) findViewById(R.id.tupian_guanbi);
		ws_stupian.setOnClickListener(this);
		ws_sshipin = (ImageView) findViewById(R.id.shipin_guanbi);
		ws_sshipin.setOnClickListener(this);
		ws_sziyuan = (ImageView) findViewById(R.id.ziyuan_guanbi);
		ws_sziyuan.setOnClickListener(this);
		ws_hwenzhang = (ImageView) findViewById(R.id.sh_wenzhang_guanbi);
		ws_hwenzhang.setOnClickListener(this);
		ws_htupian = (ImageView) findViewById(R.id.sh_tupian_guanbi);
		ws_htupian.setOnClickListener(this);
		ws_hshipin = (ImageView) findViewById(R.id.sh_shipin_guanbi);
		ws_hshipin.setOnClickListener(this);
		ws_hziyuan = (ImageView) findViewById(R.id.sh_ziyuan_guanbi);
		ws_hziyuan.setOnClickListener(this);
		/**
		 * CommentType
		 * 评论类型：1文章上评论、2文章下评论、4图片上评论、8图片下评论、
		 * 16资源上评论、32资源下评论、64视频上评论、128视频下评论、256论坛上评论、512论坛下评论
		 */
		if (!is_wenzhang) {
			ws_swenzhang.setBackgroundResource(R.drawable.off);
		} else {
			ws_swenzhang.setBackgroundResource(R.drawable.on);
		}
		if (!is_tupian) {
			ws_stupian.setBackgroundResource(R.drawable.off);
		} else {
			ws_stupian.setBackgroundResource(R.drawable.on);
		}
		if (!is_shipin) {
			ws_sshipin.setBackgroundResource(R.drawable.off);
		} else {
			ws_sshipin.setBackgroundResource(R.drawable.on);
		}
		if (!is_ziyuan) {
			ws_sziyuan.setBackgroundResource(R.drawable.off);
		} else {
			ws_sziyuan.setBackgroundResource(R.drawable.on);
		}
		if (!sh_wenzhang) {
			ws_hwenzhang.setBackgroundResource(R.drawable.off);
		} else {
			ws_hwenzhang.setBackgroundResource(R.drawable.on);
		}
		if (!sh_tupian) {
			ws_htupian.setBackgroundResource(R.drawable.off);
		} else {
			ws_htupian.setBackgroundResource(R.drawable.on);
		}
		if (!sh_shipin) {
			ws_hshipin.setBackgroundResource(R.drawable.off);
		} else {
			ws_hshipin.setBackgroundResource(R.drawable.on);
		}
		if (!sh_ziyuan) {
			ws_hziyuan.setBackgroundResource(R.drawable.off);
		} else {
			ws_hziyuan.setBackgroundResource(R.drawable.on);
		}
	}

	/**
	 * The code and new value of the last toggle. onClick sets both just before calling Send, which
	 * reads them.
	 */
	private int flag = 0;
	private boolean type = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For example, a tap while is_wenzhang is true paints the switch off, sets is_wenzhang
		// false, and sends code 1 with Value false. The switch changes before the server answers,
		// and a non-OK reply is ignored, so it keeps its new state.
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
		}
	}

	/**
	 * Posts {"CommentSetType": flag, "Value": type}. The reply comes back as a
	 * "v1/UnitComment.SetConfig" event.
	 */
	private void Send() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentSetType", flag);
			jsonObject.put("Value", type);
			GetData.getInstance().getNetData("v1/UnitComment.SetConfig",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here means a reply posted while the activity is paused is not handled by
		// it, so it can miss the config or the toast.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens in onResume, after onCreate has already sent GetConfig. It relies
		// on the reply arriving after this point.
		EventBus.getDefault().register(this);
	}
}
