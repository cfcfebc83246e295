/*
 * Lets the user pick one of the school's query forms, fill in its fields and submit a search,
 * opening a result screen when the reply holds rows. onCreate runs init only when check(30002)
 * passes. init wraps the scroll view in loading, empty, no-network and retry views and requests
 * the form list. onEventMainThread receives both the list reply and the search reply and tells
 * them apart by method name. The list is kept in queryConditions and the chosen form's index in
 * currentCondition; the picker dialog, initItem, query and MyAdapter all read these two, and typed
 * values are stored per form in each QueryConditions map.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：成绩查询
 */
public class ChaxunActivity extends BaseOneActivity {

    private ScrollView sv_query_conditions;
    private LinearLayout ll_query_type,ll_query_item;
    private TextView tv_query_type_name,tv_hint;
    /**
     * Index into queryConditions of the form on screen, changed only by a tap in the picker
     * dialog; it starts at 0 and is kept, not reset, when a new list reply arrives.
     */
    private int currentCondition=0;
    /**
     * Starts as an empty list in init and is replaced whole by the list reply; everything that
     * draws or submits a form indexes into it with currentCondition.
     */
    public ArrayList<QueryConditions> queryConditions;
    private LinearLayout ll_search;
    private ImageView iv_jiantou;


    @Override
    protected void init() {
        super.init();
        toolbar.setTitle("成绩查询");
        initView();
        queryConditions = new ArrayList<QueryConditions>();
        // The chain sets four state views on the scroll view: a loading view; an empty view whose
        // feedback button opens FanKuiActivity; a no-network view; and a retry view whose button
        // calls getQueryConditions again. It ends in register(), and only after that does init
        // call getQueryConditions, which switches among these views.
        RemindLayoutManager.get(sv_query_conditions).setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(sv_query_conditions).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(this).setImageViewID(R.drawable.content_icon_resource).setHintString("贵校暂无查询内容 \n请联系站长添加查询内容").setButtonString("意见反馈").setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("-----------------------------------ahah");
                Intent g = new Intent();
                g.setClass(ChaxunActivity.this,FanKuiActivity.class);
                startActivity(g);
            }
        }).buildView(RemindLayoutManager.get(sv_query_conditions).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(sv_query_conditions).getRootView())).setRetryView(GetNullErrorLoadingView.getInstance(this).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQueryConditions();
            }
        }).buildView(RemindLayoutManager.get(sv_query_conditions).getRootView())).register();
        // First request for the form list; the reply comes back through onEventMainThread under
        // the name "v1/UnitFormSearch.List".
        getQueryConditions();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_conditions);
        // Only when check(30002) returns true are views looked up, listeners set and the list
        // requested; otherwise the bare layout stays on screen.
        if(check(30002)){
            init();
        }

    }

    /**
     * True from sending the list request until onEventMainThread handles its reply, whatever the
     * status.
     */
    private boolean listLoading;
    /**
     * Snapshot of listLoading taken in onPause, so onResume knows whether a list reply may have
     * been missed.
     */
    private boolean listInFlightOnPause;

    /**
     * 获取查询类型
     */
    private void getQueryConditions() {
        // With no connection only the settings view is shown and listLoading is left as it was, so
        // nothing is resent on resume for this path.
        if (netState == Constant.NET_STATE_NO_CONNECTION) {
            RemindLayoutManager.get(sv_query_conditions).showSetting();
        } else {
            RemindLayoutManager.get(sv_query_conditions).showLoading();
            listLoading = true;
            // The method name passed here is the same string onEventMainThread matches on; the
            // request body is built from the current user's unit ID.
            GetData.getInstance().getNetData("v1/UnitFormSearch.List",GetRequestData.getSchoolQuery(UserManage.getInstance().getCurrentUser().unit.unitID), false);
        }
    }

    private void initView() {
        sv_query_conditions = (ScrollView) findViewById(R.id.sv_query_conditions);
        ll_query_type = (LinearLayout) findViewById(R.id.ll_query_type);
        ll_query_item = (LinearLayout) findViewById(R.id.ll_query_item);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_query_type_name = (TextView) findViewById(R.id.tv_query_type_name);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        iv_jiantou = (ImageView) findViewById(R.id.iv_jiantou);
        ll_query_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_open);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }

    /**
     * Sends {"ID": id, "ColNameAndValue": ["name:value", ...]} for the current form, with fields
     * in list order, e.g. fields "A" and "B" typed as "x" and "y" give ["A:x","B:y"]. At the first
     * empty field it shows a toast and returns without sending; the reply arrives as
     * "v1/UnitFormSearch.SearchResult".
     */
    protected void query() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID",queryConditions.get(currentCondition).id);
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<queryConditions.get(currentCondition).getQueryItem().size();i++) {
                String name = queryConditions.get(currentCondition).getQueryItem().get(i);
                String value = queryConditions.get(currentCondition).getQueryItemValue().get(name);

                // Values enter the map only through the text watchers in initItem, so a field
                // never typed in has no entry, reads as null and is rejected here like an empty
                // one.
                if(TextUtils.isEmpty(value)){
                    CommonUtil.showToast(this, "请填写\"" + name + "\"信息");
                    return;
                }
                jsonArray.put(name+":"+value);
            }
            jsonObject.put("ColNameAndValue", jsonArray);
            //查询的input
            GetData.getInstance().getNetData("v1/UnitFormSearch.SearchResult", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showChooseDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_query_conditions,null);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ListView lv_content = (ListView) view.findViewById(R.id.lv_content);
        // Each row is 44dp, so up to five forms the list is exactly as tall as its rows (three
        // forms give 132dp); beyond five it is capped at 220dp, the height of five rows, and
        // scrolls.
        if(queryConditions.size()<=5) {
            lv_content.getLayoutParams().height = UIUtils.dip2px(queryConditions.size() * 44);
        }else{
            lv_content.getLayoutParams().height = UIUtils.dip2px(220);
        }
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_default);
            }
        });
        lv_content.setAdapter(new MyAdapter());
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // currentCondition must change before initItem so the rebuilt fields belong to the
                // new form; fields of the previous form keep their typed values in that form's own
                // map.
                currentCondition = position;
                tv_query_type_name.setText(queryConditions.get(currentCondition).name);
                initItem();
                mBottomSheetDialog.dismiss();
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_default);
            }
        });
        // The dialog is cancelable, so back or an outside tap can close it without either click
        // handler; this listener resets the arrow on every close path.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_default);
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Rebuilds the field rows of the current form: a 1px grey line on top, then one 49dp row per
     * field with label and edit box, and a 1px line between rows but none after the last. Each
     * edit box is refilled from the stored value and writes every change back to the map.
     */
    private void initItem() {
        tv_hint.setText(queryConditions.get(currentCondition).prompt);
        ll_query_item.removeAllViews();
        ImageView imageView = new ImageView(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        imageView.setBackgroundColor(0xffdddddd);
        ll_query_item.addView(imageView, lp);
        for(int i=0;i<queryConditions.get(currentCondition).getQueryItem().size();i++){
            // Final copy of the loop index for the watcher below, which runs long after the loop
            // has ended.
            final int k = i;
            View item = View.inflate(this, R.layout.item_ll_query_conditions, null);
            TextView tv_query_item_name = (TextView) item.findViewById(R.id.tv_query_item_name);
            final EditText et_query_item_content = (EditText) item.findViewById(R.id.et_query_item_content);
            et_query_item_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,

                                          int count) {

                }


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,

                                              int after) {

                }


                @Override
                public void afterTextChanged(Editable s) {
                    // currentCondition is read when the text changes, not when the row was built;
                    // since rows are rebuilt on every form switch, both give the same form.
                    queryConditions.get(currentCondition).getQueryItemValue().put(
                                queryConditions.get(currentCondition).getQueryItem().get(k), s.toString());
                }

            });
            String name = queryConditions.get(currentCondition).getQueryItem().get(i);
            if(name.length() == 2){
                name = name.substring(0,1) +"　　" +name.substring(1);
            }
            tv_query_item_name.setText(name);
            et_query_item_content.setText(queryConditions.get(currentCondition).getQueryItemValue().get(queryConditions.get(currentCondition).getQueryItem().get(i)));
            // Puts the cursor after any restored text.
            et_query_item_content.setSelection(et_query_item_content.getText().length());
            AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(49));
            item.setLayoutParams(lp1);
            ll_query_item.addView(item, lp1);
            if(i != queryConditions.get(currentCondition).getQueryItem().size() -1){
                ImageView imageView1 = new ImageView(this);
                AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
                imageView1.setBackgroundColor(0xffdddddd);
                ll_query_item.addView(imageView1, lp2);
            }
        }

    }

    /**
     * EventBus calls this on the main thread for every NetBackData posted while the activity is
     * registered; replies with other method names fall through both branches and are ignored.
     */
    public void onEventMainThread(NetBackData netData){
        if(netData.methName.equals("v1/UnitFormSearch.List")){
            listLoading = false;
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The whole list is replaced; currentCondition keeps its old value and is used
                    // as the index right away.
                    queryConditions = (ArrayList<QueryConditions>) netData.data;
                   if(queryConditions.size()>0) {
                       RemindLayoutManager.get(sv_query_conditions).showContent();
                       tv_query_type_name.setText(queryConditions.get(currentCondition).name);
                       initItem();
                   }else{
                       RemindLayoutManager.get(sv_query_conditions).showEmpty();
                   }
                    break;
                default:
                    RemindLayoutManager.get(sv_query_conditions).showRetry();
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        }else if(netData.methName.equals("v1/UnitFormSearch.SearchResult")){
            switch (netData.statusCode){
                case Constant.NET_BACK_OK:
                    try {
                        // The search reply is expected as a JSON array string. A non-empty array
                        // opens QueryConditionsResult with the raw string and the form's prompt;
                        // an empty array gives an error toast; a string that does not parse as an
                        // array is itself shown as the toast.
                        JSONArray jsonArray = new JSONArray((String) netData.data);

                        if (jsonArray.length() > 0) {
                            Intent intent = new Intent(this,QueryConditionsResult.class);
                            intent.putExtra("result",(String) netData.data);
                            intent.putExtra("hint", queryConditions.get(currentCondition).prompt);
                            startActivity(intent);
                        } else {
                            CommonUtil.showToast(this, "　　查询信息错误　　\n请输入正确的查询内容");
                        }
                    } catch (JSONException e) {
                        CommonUtil.showToast(this, (String) netData.data);
                        e.printStackTrace();
                    }
                    break;
                default:
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        }
    }

    /**
     * EventBus delivers only to registered subscribers, so replies posted while this screen is
     * paused never reach it; a list request still pending at pause is sent again on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Records whether a list request was still outstanding when events stopped being received.
        listInFlightOnPause = listLoading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The flag is cleared before resending, so each pause leads to at most one resend.
        if (listInFlightOnPause) {
            listInFlightOnPause = false;
            getQueryConditions();
        }
    }

    /**
     * Feeds the picker dialog one row per form. The row at currentCondition gets red text and a
     * visible icon; the others get dark text and a hidden icon. getItem and getItemId carry no
     * data, so the click handler works from the position alone.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return queryConditions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a fixed 44dp height, matching the per-row height used to size the list,
            // and a Holder in their tag; recycled rows reuse that Holder.
            if(convertView==null){
                convertView = LayoutInflater.from(ChaxunActivity.this).inflate(R.layout.item_query_type,null);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(44));
                convertView.setLayoutParams(lp);
                Holder holder = new Holder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.tv_name.setText(queryConditions.get(position).name);
            if(position==currentCondition){
                holder.tv_name.setTextColor(0xffdf3031);
                holder.iv_icon.setVisibility(View.VISIBLE);
            }else{
                holder.tv_name.setTextColor(0xff313950);
                holder.iv_icon.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder{
            TextView tv_name;
            ImageView iv_icon;
        }

    }

    /**
     * One query form: id is sent as "ID", name is shown in the picker and header, prompt is shown
     * as the hint and passed to the result screen, queryItem lists the field names in order and
     * queryItemValue holds typed values keyed by field name. Both getters create an empty
     * collection on first use, so callers never get null from them.
     */
    public static class QueryConditions {

        public String id;
        public String name;
        public String prompt;
        private ArrayList<String> queryItem;
        private Map<String,String> queryItemValue;

        public Map<String, String> getQueryItemValue() {
            if(queryItemValue ==null){
                queryItemValue = new HashMap<String, String>();
            }
            return queryItemValue;
        }

        public void setQueryItemValue(Map<String, String> queryItemValue) {
            this.queryItemValue = queryItemValue;
        }

        public ArrayList<String> getQueryItem() {
            if(queryItem==null){
               queryItem = new ArrayList<String>();
            }
            return queryItem;
        }

        public void setQueryItem(ArrayList<String> queryItem) {
            this.queryItem = queryItem;
        }
    }
}
