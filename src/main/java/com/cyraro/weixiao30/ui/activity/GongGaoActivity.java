package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishNotice;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知公告 (for a notice manager): the notices the school sent (v1/UnitNoties.ListSendList) with
 * how many read them; 发布 opens PublishNotice, a row opens GongGaoXQActivity.
 */
public class GongGaoActivity extends BaseOneActivity {
    private List<School> list = new ArrayList<>();
    private ListView lv_gonggao;
    private TextView tv_empty;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_gao);
        lv_gonggao = (ListView) findViewById(R.id.lv_gonggao);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(GongGaoActivity.this).inflate(R.layout.item_gong_gao, parent, false);
                }
                School notice = list.get(position);
                ((TextView) convertView.findViewById(R.id.tv_gonggao_title)).setText(notice.title);
                ((TextView) convertView.findViewById(R.id.tv_gonggao_content)).setText(notice.Content);
                ((TextView) convertView.findViewById(R.id.tv_gonggao_time)).setText(AllRules.getDynamicTime(notice.AddTime));
                ((TextView) convertView.findViewById(R.id.tv_gonggao_read)).setText("已读 " + notice.ReadCount + "  未读 " + notice.NotReadCount);
                return convertView;
            }
        };
        lv_gonggao.setAdapter(adapter);
        lv_gonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(GongGaoActivity.this, GongGaoXQActivity.class);
                i.putExtra("Gg_id", list.get(position).ID);
                i.putExtra("school_type", "scholl_gg_id");
                startActivity(i);
            }
        });
        EventBus.getDefault().register(this);
        JSONObject json = new JSONObject();
        try {
            json.put("PageSize", 20);
            json.put("PageIndex", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetData.getInstance().getNetData("v1/UnitNoties.ListSendList", json.toString(), true);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        title.setText("通知公告");
        toolbar.addView(title, getLpToolbarCenter(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
        TextView publish = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        publish.setText("发布");
        toolbar.addView(publish, getLpToolbarRight(45, 35));
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PublishNotice opens this screen again once the notice is sent.
                startActivity(new Intent(GongGaoActivity.this, PublishNotice.class));
                finish();
            }
        });
    }

    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitNoties.ListSendList")) {
            if (netData.statusCode == 1) {
                list.clear();
                list.addAll((ArrayList<School>) ((HashMap<String, Object>) netData.data).get("list"));
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                CommonUtil.showToast(this, netData.statusCode == 0 ? getString(R.string.no_connection_hint) : netData.errorText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
