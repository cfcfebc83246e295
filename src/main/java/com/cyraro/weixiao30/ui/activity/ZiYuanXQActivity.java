/*
 * Shows one educational resource with its icon and preview page, and lets the user download it or
 * change its favourite state. Each button click disables that button and sends a GetData request
 * named by method. The reply arrives as a NetBackData event, and onEventMainThread enables the
 * button again, updates isfav and isdown, then redraws the labels through showState. A successful
 * download reply also opens the returned URL in another app.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Ziyuan;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 资源详情: shows a resource's preview page ("url"), downloads it, and adds it to or removes it
 * from my favourites. Extras from the resource lists: url, id, sbid, isfav, type_id (the file
 * type: 10 rar, 20 doc, 30 ppt, 80 pdf, 0 zip), isdown.
 */
public class ZiYuanXQActivity extends BaseOneActivity implements View.OnClickListener {
    /**
     * The resource ID, sent as "ID" in each request.
     */
    private String id;
    /**
     * These fields drive the button labels and decide whether a click adds or removes the
     * favourite.
     */
    private boolean isfav, isdown;
    private Button btn_down, btn_fav;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziyuan_xq);
        toolbar.setTitle("资源详情");
        Intent i = getIntent();
        id = i.getStringExtra("id");
        isfav = i.getBooleanExtra("isfav", false);
        isdown = i.getBooleanExtra("isdown", false);
        // A missing type defaults to 20. Any value other than 10, 30, 80 or 0 also gets the doc
        // icon.
        int type = i.getIntExtra("type_id", 20);
        ImageView iv_type = (ImageView) findViewById(R.id.iv_ziyuan_type);
        iv_type.setBackgroundResource(type == 10 ? R.drawable.list_icon_rar : type == 30 ? R.drawable.list_icon_ppt
                : type == 80 ? R.drawable.list_icon_pdf : type == 0 ? R.drawable.list_icon_zip : R.drawable.list_icon_doc);
        tv_title = (TextView) findViewById(R.id.tv_ziyuan_title);
        btn_down = (Button) findViewById(R.id.btn_ziyuan_down);
        btn_fav = (Button) findViewById(R.id.btn_ziyuan_fav);
        btn_down.setOnClickListener(this);
        btn_fav.setOnClickListener(this);
        showState();
        String url = i.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            ((WebView) findViewById(R.id.web_ziyuan)).loadUrl(url);
        }
        // Registered last, after every view the event handler touches has been found.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showState() {
        btn_down.setText(isdown ? "已下载" : "下载");
        btn_fav.setText(isfav ? "取消收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        String method;
        if (v.getId() == R.id.btn_ziyuan_down) {
            method = "v1/EduResource.GetDownLoadURL";
        } else {
            // The current state picks the call: a favourite is removed, anything else is added.
            method = isfav ? "v1/EduResource.DelFav" : "v1/EduResource.AddFav";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays disabled until the matching reply arrives, which keeps a second request from being
        // sent while one is pending.
        v.setEnabled(false);
        GetData.getInstance().getNetData(method, json.toString(), false);
    }

    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/EduResource.GetDownLoadURL")) {
            btn_down.setEnabled(true);
            if (netData.statusCode == Constant.NET_BACK_OK) {
                Ziyuan z = (Ziyuan) netData.data;
                tv_title.setText(z.Title);
                // The download reply also carries the title and favourite state, which replace
                // what the extras gave.
                isfav = z.IsFav;
                isdown = true;
                showState();
                CommonUtil.showToast(this, "开始下载");
                try {
                    // The file is fetched by whatever app handles this URL.
                    // ActivityNotFoundException is a RuntimeException, so having no such app is
                    // caught here.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(z.url)));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtil.showToast(this, "下载失败");
            }
        } else if (netData.methName.equals("v1/EduResource.AddFav") || netData.methName.equals("v1/EduResource.DelFav")) {
            btn_fav.setEnabled(true);
            if (netData.statusCode == Constant.NET_BACK_OK) {
                // The new state follows from which call succeeded, not from the old isfav.
                isfav = netData.methName.endsWith("AddFav");
                showState();
                CommonUtil.showToast(this, isfav ? "收藏成功" : "取消收藏成功");
            } else {
                CommonUtil.showToast(this, "操作失败");
            }
        }
    }
}
