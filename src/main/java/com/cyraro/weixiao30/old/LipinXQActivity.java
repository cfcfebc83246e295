/*
 * Shows one gift's details and lets the user exchange points for it. The gift id, the user's
 * points and the stock come from the launching intent, along with an optional address id. initView
 * sets the exchange button's state from these values and asks for the gift details through MesNum.
 * When the details reply arrives, onEventMainThread fills the texts and sets the button state
 * again. Tapping exchange then sends the exchange request, shows an out-of-stock toast, or hands
 * off to AddReActivity so an address can be picked first.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.netdata.GetData;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LipinXQActivity extends Activity implements View.OnClickListener {
    private TextView xiangqing_name;
    private TextView xiangqing_jifen;
    private TextView xiangqing_cont;
    private TextView xiangqing_duihuan;
    private TextView btnback;
    private LinearLayout img_layout;
    private String sid;
    /**
     * The user's points as passed in the jifen extra; the value is 1 when the extra is missing.
     */
    private int wode_jifen;
    /**
     * Delivery address id from the id extra; empty or null means no address has been chosen yet,
     * and that decides what the exchange tap does.
     */
    private String add_id;
    private int daijifen;
    /**
     * The points the gift costs, known only after the details reply.
     */
    private int lipin_jifen;
    private int lipin_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lipinxiangqing);
        initView();
    }

    private void initView() {
        btnback = (TextView) findViewById(R.id.tv_lipinxiangqing);
        btnback.setOnClickListener(this);
        xiangqing_name = (TextView) findViewById(R.id.lipin_name);
        xiangqing_jifen = (TextView) findViewById(R.id.lipin_jifen);
        xiangqing_cont = (TextView) findViewById(R.id.jianjie_content);
        xiangqing_duihuan = (TextView) findViewById(R.id.xiangqing_duihuan);
        img_layout = (LinearLayout) findViewById(R.id.img_lipin);
        xiangqing_duihuan.setOnClickListener(this);

        // 获取商品id和我的积分
        Intent i = getIntent();
        sid = i.getStringExtra("flag");
        wode_jifen = i.getIntExtra("jifen", 1);
        // A missing num extra counts as 1 in stock, so the button stays usable.
        lipin_num = i.getIntExtra("num", 1);

        // 获取所填的地址id
        Intent in = getIntent();
        add_id = in.getStringExtra("id");
        // Reads flag again from the same intent, so sid keeps the same value.
        sid = in.getStringExtra("flag");
        System.out.println("---------------------addd" + add_id);
        in.getIntExtra("jifen", 1000);
        // The plain drawable marks the button only when the gift is out of stock and no address is
        // set; for example, lipin_num 0 with no id gives the plain one, while lipin_num 2 gives
        // the _hou one.
        if (lipin_num <= 0 && TextUtils.isEmpty(add_id)) {
            xiangqing_duihuan.setBackgroundResource(R.drawable.xiangqing_duihuan);
        } else {
            xiangqing_duihuan.setBackgroundResource(R.drawable.xiangqing_duihuan_hou);
        }
        if (lipin_num <= 0) {
            xiangqing_duihuan.setText("数量不足");
        }
        // Requests the details for sid; the reply fills the screen in onEventMainThread.
        MesNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.tv_lipinxiangqing:
                finish();
                break;
            case R.id.xiangqing_duihuan:
                // The exchange goes out only when an address id is present and stock is above
                // zero. Otherwise stock is checked first, and with stock but no address the user
                // is sent to AddReActivity.
                if (!TextUtils.isEmpty(add_id) && lipin_num > 0) {
                    Duihuan();
                } else {
                    if (lipin_num <= 0) {
                        Toast.makeText(LipinXQActivity.this, "礼品数量不足", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Intent i = new Intent();
                        // Forwards the points and the gift id so the address screen has the gift
                        // context; this screen finishes after starting it.
                        i.putExtra("sig", 100);
                        i.putExtra("jifen_num", wode_jifen);
                        i.putExtra("sp_id", sid);
                        i.setClass(LipinXQActivity.this, AddReActivity.class);
                        startActivity(i);
                        finish();
                    }

                }
                System.out.println("---sadf");
            default:
                break;
        }
    }

    private void MesNum() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", sid);
            GetData.getInstance().getNetData("v1/UserPresent.Get",
                    jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Duihuan() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The exchange request pairs the gift id with the chosen address id.
            jsonObject.put("PresentID", sid);
            jsonObject.put("UserAddressID", add_id);
            GetData.getInstance().getNetData("v1/UserPresent.Add",
                    jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UserPresent.Get")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Shopping sp = (Shopping) netData.data;
                    xiangqing_name.setText(sp.PresentName);
                    xiangqing_jifen.setText(sp.PresentPoint + "");
                    xiangqing_cont.setText(sp.PresentDesc);
                    // Stores the cost so the button check below can compare it with wode_jifen.
                    lipin_jifen = sp.PresentPoint;
                    String url = sp.url;
                    System.out.println("=============" + url);

                    // The plain drawable is chosen when stock is zero or less, or when wode_jifen
                    // is below the cost and daijifen is negative; for example, wode_jifen 50, cost
                    // 100 and daijifen 0 still give the _hou drawable.
                    if ((wode_jifen < lipin_jifen && daijifen < 0)
                            || lipin_num <= 0) {
                        xiangqing_duihuan.setBackgroundResource(R.drawable.xiangqing_duihuan);
                    } else {
                        xiangqing_duihuan.setBackgroundResource(R.drawable.xiangqing_duihuan_hou);
                    }
                    break;
                default:
                    break;
            }
        }

        if (netData.methName.equals("v1/UserPresent.Add")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A successful exchange only shows a toast; stock, points and the button are
                    // left unchanged.
                    Toast.makeText(LipinXQActivity.this, "兑换成功",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
