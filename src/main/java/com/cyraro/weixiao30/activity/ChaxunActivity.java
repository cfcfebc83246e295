/*
 * Loads a list of searchable forms from the network, lets the user pick one in a bottom sheet,
 * builds an input row for each of its fields, and submits the filled values as a search whose JSON
 * reply opens a result screen. The list request is sent from getQueryConditions, and its reply
 * arrives through EventBus in onEventMainThread, which stores queryConditions and calls initItem.
 * Text watchers write typed values into the selected form's value map, which query later reads to
 * build the search request. The index currentCondition is shared by the dialog, the adapter,
 * initItem, query and the reply handler. Events are only received between onResume and onPause, so
 * a list request still pending at pause is sent again on resume.
 */
package com.cyraro.weixiao30.activity;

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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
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

public class ChaxunActivity extends BaseOneActivity {


    private TextView tv_query_type_name;
    private ScrollView sv_query_conditions;
    /**
     * Replaced wholesale by the list in the network reply; the empty list made in onCreate keeps
     * size checks and the adapter from reading null before that reply arrives.
     */
    public ArrayList<QueryConditions> queryConditions;
    private ImageView iv_jiantou;
    private LinearLayout ll_search;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_conditions);
        toolbar.setTitle("微校查询");



        // Must run before the RemindLayoutManager setup below, because that setup looks up
        // sv_query_conditions, which is only assigned here.
        initView();
        queryConditions = new ArrayList<QueryConditions>();


        // Registers four state views on the scroll view: loading, empty (its button opens
        // FanKuiActivity), settings and retry. These are later switched with showLoading,
        // showEmpty, showSetting, showRetry and showContent.
        RemindLayoutManager.get(sv_query_conditions)
                .setLoadingView(GetNullErrorLoadingView.getLoadingView(this,RemindLayoutManager.get(sv_query_conditions).getRootView()))
                .setEmptyView(GetNullErrorLoadingView.getInstance(this).setImageViewID(R.drawable.content_icon_resource).setHintString("贵校暂无查询内容 \n请联系站长添加查询内容").setButtonString("意见反馈").setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent g = new Intent();
                        g.setClass(v.getContext(), FanKuiActivity.class);
                        startActivity(g);
                    }
                }).buildView(RemindLayoutManager.get(sv_query_conditions).getRootView()))
                .setSettingView(GetNullErrorLoadingView.getSettingNetWork(this,RemindLayoutManager.get(sv_query_conditions).getRootView()))
                .setRetryView(GetNullErrorLoadingView.getInstance(this).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying sends the whole list request again and puts the loading view
                        // back.
                        getQueryConditions();
                    }
                }).buildView(RemindLayoutManager.get(sv_query_conditions).getRootView())).register();



        getQueryConditions();

    }



    /**
     * True from the moment the list request is sent until its reply is handled in
     * onEventMainThread.
     */
    private boolean listLoading;
    /**
     * Snapshot of listLoading taken in onPause. A reply posted while the activity is unregistered
     * from EventBus is not delivered, so onResume uses this flag to resend the request.
     */
    private boolean listInFlightOnPause;

    private void getQueryConditions() {

        // When the inherited netState is 1, only the settings view is shown: no request is sent
        // and listLoading is not changed.
        if (netState == 1) {
            RemindLayoutManager.get(sv_query_conditions).showSetting();
        } else {
            RemindLayoutManager.get(sv_query_conditions).showLoading();
            listLoading = true;
            // The method name here must match the first branch in onEventMainThread, or the reply
            // is ignored.
            GetData.getInstance().getNetData("UnitFormSearch.List", GetRequestData.getNullJson(), false);
        }
    }

    private LinearLayout ll_query_type;
    private LinearLayout ll_query_item;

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
                // The arrow switches to its open image here, and every way the dialog closes
                // (cancel, item pick, dismiss) switches it back.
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
     * Builds {"ID": id, "ColNameAndValue": [...]}, with one "name:value" string per field in field
     * order. For example, fields ["A","B"] with values "1" and "x" give ["A:1","B:x"]. This
     * assumes the list has loaded and is not empty, since it indexes queryConditions with
     * currentCondition.
     */
    protected void query() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ID", queryConditions.get(currentCondition).id);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < queryConditions.get(currentCondition).getQueryItem().size(); i++) {
                String name = queryConditions.get(currentCondition).getQueryItem().get(i);
                String value = queryConditions.get(currentCondition).getQueryItemValue().get(name);
                // The first empty or missing value stops the search with a toast naming that
                // field, so no partial request is ever sent.
                if (TextUtils.isEmpty(value)) {
                    CommonUtil.showToast(this, "请填写\"" + name + "\"信息");
                    return;
                }
                // The name comes from getQueryItem, not from the label, so any padding added for
                // display never reaches the request.
                jsonArray.put(name + ":" + value);
            }
            jsonObject.put("ColNameAndValue", jsonArray);

            // The reply is handled by the "UnitFormSearch.SearchResult" branch of
            // onEventMainThread.
            GetData.getInstance().getNetData("UnitFormSearch.SearchResult", jsonObject.toString(), false);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Index into queryConditions for the form being shown. It starts at 0 and is not reset when a
     * new list arrives.
     */
    private int currentCondition = 0;

    protected void showChooseDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_query_conditions, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ListView lv_content = (ListView) view.findViewById(R.id.lv_content);
        // Each row is 44dp, so up to five forms are shown in full and more scroll inside a 220dp
        // (5 × 44) list. For example, 3 forms give 132dp and 8 forms give 220dp.
        if (queryConditions.size() <= 5) {
            lv_content.getLayoutParams().height = UIUtils.dip2px(queryConditions.size() * 44);
        } else {
            lv_content.getLayoutParams().height = UIUtils.dip2px(220);
        }
        // Full width, wrap-content height and bottom gravity together make the dialog appear as a
        // bottom sheet.
        final Dialog mBottomSheetDialog = new Dialog(this, com.cyraro.weixiao30.R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_default);
            }
        });

        // The adapter reads currentCondition to highlight the selected form.
        lv_content.setAdapter(new MyAdapter());
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // currentCondition must be set before initItem, because initItem rebuilds the rows
                // from the form at that index. Values typed earlier stay in each form's own map,
                // so switching back to a form shows them again.
                currentCondition = position;
                tv_query_type_name.setText(queryConditions.get(currentCondition).name);
                initItem();
                mBottomSheetDialog.dismiss();
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_default);
            }
        });

        // setCancelable(true) lets the back key or an outside touch close the sheet; this listener
        // resets the arrow in those cases too.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_jiantou.setImageResource(R.drawable.list_btn_dropdown_default);
            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Rebuilds all field rows for the current form: a 1px top divider, one 49dp row per field, and
     * 1px dividers between rows.
     */
    private void initItem() {
        tv_hint.setText(queryConditions.get(currentCondition).prompt);
        ll_query_item.removeAllViews();
        ImageView imageView = new ImageView(ChaxunActivity.this);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        imageView.setBackgroundColor(0xFFDDDDDD);
        ll_query_item.addView(imageView, lp);

        for (int i = 0; i < queryConditions.get(currentCondition).getQueryItem().size(); i++) {

            // A final copy of i lets each watcher write under its own field's name.
            final int k = i;

            View item = View.inflate(this, com.cyraro.weixiao30.R.layout.item_ll_query_conditions, null);
            final TextView tv_query_item_name = (TextView) item.findViewById(R.id.tv_query_item_name);
            EditText et_query_item_content = (EditText) item.findViewById(R.id.et_query_item_content);

            et_query_item_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher is attached before setText below, so restoring a saved value
                    // also runs it and writes the same text back under the same key.
                    queryConditions.get(currentCondition).getQueryItemValue().put(queryConditions.get(currentCondition).getQueryItem().get(k), s.toString());
                }
            });


            String name = queryConditions.get(currentCondition).getQueryItem().get(i);
            // Pad two-character labels with full-width spaces so they line up with longer ones
            if (name.length() == 2){
                name = name.substring(0,1) + "　　" +name.substring(1);
            }
            tv_query_item_name.setText(name);
            // A field with no saved value gets empty text.
            et_query_item_content.setText(queryConditions.get(currentCondition).getQueryItemValue().get(queryConditions.get(currentCondition).getQueryItem().get(i)));
            // Puts the cursor after any restored text.
            et_query_item_content.setSelection(et_query_item_content.getText().length());
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(49));

            item.setLayoutParams(lp);
            ll_query_item.addView(item, lp);
            // Skipping the last field leaves no divider under the final row.
            if (i != queryConditions.get(currentCondition).getQueryItem().size() - 1) {
                ImageView imageView1 = new ImageView(ChaxunActivity.this);

                lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
                imageView1.setBackgroundColor(0xFFDDDDDD);
                ll_query_item.addView(imageView1, lp);
            }
        }
    }



    /**
     * Both requests from this screen reply through this one subscriber, so the branch is chosen by
     * methName. A status of 1 means success; any other status shows errorText in a toast.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("UnitFormSearch.List")) {
            listLoading = false;
            switch (netData.statusCode) {
                case 1:
                    // The new list replaces the old objects, so values typed into a previously
                    // loaded list are not carried over.
                    queryConditions = (ArrayList<QueryConditions>) netData.data;


                    if (queryConditions.size() > 0) {
                        RemindLayoutManager.get(sv_query_conditions).showContent();
                        tv_query_type_name.setText(queryConditions.get(currentCondition).name);
                        initItem();
                    } else {
                        // An empty list shows the empty view with its feedback button instead of
                        // the form.
                        RemindLayoutManager.get(sv_query_conditions).showEmpty();
                    }
                    break;
                default:
                    // On list failure the retry view replaces the content, and its button calls
                    // getQueryConditions again.
                    RemindLayoutManager.get(sv_query_conditions).showRetry();
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("UnitFormSearch.SearchResult")) {
            switch (netData.statusCode) {
                case 1:

                    try {
                        // On success, data is parsed as a JSON array. A non-empty array opens
                        // QueryConditionsResult with the raw string and the form's prompt. An
                        // empty array shows a toast. Text that is not a JSON array is shown as the
                        // toast message itself.
                        JSONArray jsonArray = new JSONArray((String) netData.data);
                        if (jsonArray.length() > 0) {
                            Intent intent = new Intent(this,QueryConditionsResult.class);
                            intent.putExtra("result",(String)netData.data);
                            intent.putExtra("hint",queryConditions.get(currentCondition).prompt);
                            startActivity(intent);
                        }else{
                            CommonUtil.showToast(this,"　　查询信息错误　　\n请输入正确的查询内容");
                        }
                    } catch (JSONException e) {
                        CommonUtil.showToast(this,(String) netData.data);
                        e.printStackTrace();
                    }
                    break;
                default:
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, no EventBus replies reach this activity.
        EventBus.getDefault().unregister(this);
        listInFlightOnPause = listLoading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The flag is cleared before resending, so each pause with a pending list request leads to
        // at most one new request.
        if (listInFlightOnPause) {
            listInFlightOnPause = false;
            getQueryConditions();
        }
    }

    /**
     * Lists every form by name. The item click listener uses the position directly, so getItem and
     * getItemId are not consulted.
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
            // A new row is inflated only when none is recycled. Its views are cached in a Holder
            // tag so reused rows skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChaxunActivity.this).inflate(R.layout.item_query_type, null);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(44));
                convertView.setLayoutParams(lp);

                Holder holder = new Holder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.tv_name.setText(queryConditions.get(position).name);
            // The selected form gets red text and a visible icon; all other rows reset both, since
            // recycled views may still carry the highlight.
            if (position == currentCondition) {
                holder.tv_name.setTextColor(0xFFDF3031);
                holder.iv_icon.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(0xFF313950);
                holder.iv_icon.setVisibility(View.GONE);
            }


            return convertView;
        }


        class Holder {
            TextView tv_name;
            ImageView iv_icon;
        }
    }


    /**
     * One searchable form: name is shown in the picker, id is sent as "ID", and prompt is shown as
     * the hint and passed to the result screen. queryItem holds the field names in display order,
     * and queryItemValue holds the typed values keyed by field name, so two fields with the same
     * name share one value. Both getters create an empty collection when none is set, so callers
     * never receive null.
     */
    public static class QueryConditions {
        public String name;
        public String id;
        public String prompt;
        private ArrayList<String> queryItem;
        private Map<String, String> queryItemValue;

        public Map<String, String> getQueryItemValue() {
            if (queryItemValue == null) {
                queryItemValue = new HashMap<String, String>();
            }
            return queryItemValue;
        }

        public void setQueryItemValue(Map<String, String> queryItemValue) {
            this.queryItemValue = queryItemValue;
        }

        public ArrayList<String> getQueryItem() {

            if (queryItem == null) {
                queryItem = new ArrayList<String>();
            }
            return queryItem;
        }

        public void setQueryItem(ArrayList<String> queryItem) {
            this.queryItem = queryItem;
        }
    }
}
