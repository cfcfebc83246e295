/*
 * Lets the user choose which classes of their unit a homework is sent to. On creation it reads the
 * current class id from the intent, registers the list's loading, empty, no-network and retry
 * views, and requests the unit's class list. The reply arrives as a NetBackData event, fills list
 * and refreshes SendToAdapter. The adapter keeps the current class checked and toggles other
 * classes by name in sendto_class, and the toolbar publish button joins those names with the
 * current class name.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

public class SendTo_HomeWorkActivity extends BaseOneActivity implements View.OnClickListener{

    private TextView bt_complete;
    private ImageView img_sendto_homework;
    private  LinearLayout layout_sendto_homework_no;
    private ListView sendto_homework_listview;
    private SendToAdapter adapter;
    private List<ClassList> list;
    /**
     * Set from the list entry whose id matches homework_class_id, either when the reply arrives or
     * when that row is bound; stays null if no entry matches.
     */
    private String homework_class_name;
    /**
     * Id of the class the homework belongs to now, read from the intent extra
     * this_homework_class_id; its row is always drawn checked and can't be unchecked.
     */
    private String homework_class_id;
    /**
     * Names, not ids, of the extra classes the user checked; the TreeSet keeps them unique and
     * sorted, which fixes the order they are joined in when publishing.
     */
    private TreeSet<String> sendto_class = new TreeSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendto_homework);
        InitView();
    }
    private void InitView(){
        // Read first because getView and the event handler compare every row against it.
        homework_class_id = getIntent().getStringExtra("this_homework_class_id");
        System.out.println("================sb="+homework_class_id);
        toolbar.setTitle("发送至");
        sendto_homework_listview = (ListView)findViewById(R.id.sendto_homework_listview);
        layout_sendto_homework_no = (LinearLayout)findViewById(R.id.layout_sendto_homework_no);
        adapter = new SendToAdapter();
        // list must be assigned before setAdapter, since the adapter reads the outer list field
        // for its count and rows.
        list = new ArrayList<>();
        sendto_homework_listview.setAdapter(adapter);
        img_sendto_homework = (ImageView)findViewById(R.id.img_sendto_homework);
        img_sendto_homework.setOnClickListener(this);
        MaterialHeader header = new MaterialHeader(this);
        // Registers the four state views the list can switch to; the retry view's click reruns the
        // request.
        RemindLayoutManager.get(sendto_homework_listview)
                .setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(sendto_homework_listview).getRootView()))
                        // 没有数据时显示
                .setEmptyView(GetNullErrorLoadingView.getInstance(this).setHintString("没有搜索到用户").buildView(RemindLayoutManager.get(sendto_homework_listview).getRootView()))
                        // 当网络不可以用的时候
                .setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(sendto_homework_listview).getRootView()))
                        // 当网络不可用并且数据为空，或者加载数据失败的时候显示
                .setRetryView(GetNullErrorLoadingView.getRetryView(this, RemindLayoutManager.get(sendto_homework_listview).getRootView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendTo_List();
                    }
                })).register();
        // Initial request; the result comes back through onEventMainThread.
        SendTo_List();
    }
    /**
     * Requests the user's classes for their unit, unless the shared network state reports no
     * connection.
     */
    private void SendTo_List(){
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // 无网络时
            if(list.size()<=0){
                RemindLayoutManager.get(sendto_homework_listview).showSetting();
            }else{
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            }
        } else {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                // The reply is matched in onEventMainThread by this same method name string, so
                // both must change together.
                GetData.getInstance().getNetData("v1/UnitClass.UserClassList", jsonObject.toString(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Runs on the main thread for each NetBackData posted on EventBus while the activity is
     * registered, between onResume and onPause. Only the class-list reply with NET_BACK_OK is
     * handled; other methods and status codes are ignored.
     */
    public void onEventMainThread(NetBackData netData) {
        if(netData.methName.equals("v1/UnitClass.UserClassList")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    ArrayList<ClassList> data=(ArrayList<ClassList>)netData.data;
                    // Appends rather than replaces, so a second successful reply adds its rows
                    // after the existing ones.
                    list.addAll(data);
                    for (ClassList c : data) {
                        // equals is called on homework_class_id, so it must be non-null here; if
                        // several entries share the id, the last one's name wins.
                        if (homework_class_id.equals(c.id)) {
                            homework_class_name = c.classname;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The layout_sendto_homework_no panel shows only when the list is still empty
                    // after the reply.
                    if (list.size() == 0){
                        layout_sendto_homework_no.setVisibility(View.VISIBLE);
                    }else {
                        layout_sendto_homework_no.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }
    /**
     * Binds list to rows of class logo, name and check icon, reading the activity's fields
     * directly.
     */
    class SendToAdapter extends BaseAdapter{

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder hodle;
            // Rows are recycled; the holder stored as the tag caches the three child views, so
            // findViewById runs only once per inflated row.
            if(convertView==null) {
                hodle = new ViewHolder();
                convertView = View.inflate(SendTo_HomeWorkActivity.this, R.layout.iteam_choose_homework_class, null);
                hodle.new_text_class_name = (TextView) convertView.findViewById(R.id.new_text_class_name);
                hodle.new_img_class_title= (ImageView)convertView.findViewById(R.id.new_img_class_title);
                hodle.iteam_img_sendto_homework = (ImageView) convertView.findViewById(R.id.iteam_img_sendto_homework);
                convertView.setTag(hodle);
            }else {
                hodle = (ViewHolder) convertView.getTag();
            }
            // The check icon is set on every bind because a recycled row keeps the previous row's
            // state. The current class is forced checked and also refreshes homework_class_name;
            // other rows reflect whether their name is in sendto_class.
            if (homework_class_id.equals(list.get(position).id)){
                    hodle.iteam_img_sendto_homework.setBackgroundResource(R.drawable.checkbox_round_selected);
                homework_class_name = list.get(position).classname;
            }
            else {
                hodle.iteam_img_sendto_homework.setBackgroundResource(sendto_class.contains(list.get(position).classname) ? R.drawable.checkbox_round_selected : R.drawable.checkbox_round_default);
            }
            hodle.iteam_img_sendto_homework.setVisibility(View.VISIBLE);
            // Without a logo URL the default class icon is set as background and the bitmap
            // cleared, so a recycled row doesn't keep another class's logo.
            if (!TextUtils.isEmpty(list.get(position).classlogo)){
                Picasso.with(SendTo_HomeWorkActivity.this)
                        .load(list.get(position).classlogo)
                        .into(hodle.new_img_class_title);
            }else {
                hodle.new_img_class_title.setBackgroundResource(R.drawable.class_icon);
                hodle.new_img_class_title.setImageBitmap(null);
            }
            hodle.new_text_class_name.setText(list.get(position).classname);


            // A new listener is attached on every bind so it captures this row's position; it
            // changes the clicked icon directly instead of calling notifyDataSetChanged.
            hodle.iteam_img_sendto_homework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current class can't be toggled. Example: with sendto_class {B}, tapping
                    // B removes it and shows the default icon, while tapping C adds it and shows
                    // the selected icon.
                    if (homework_class_id.equals(list.get(position).id)){
                        CommonUtil.showToast(SendTo_HomeWorkActivity.this, "当前所在班级不能取消勾选");
                    }else if (sendto_class.contains(list.get(position).classname)){
                        sendto_class.remove(list.get(position).classname);
                        v.setBackgroundResource(R.drawable.checkbox_round_default);
                    }else {
                        v.setBackgroundResource(R.drawable.checkbox_round_selected);
                        sendto_class.add(list.get(position).classname);
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Cached child views of one row, kept as that row's tag.
     */
    class ViewHolder{
        TextView new_text_class_name;
        ImageView new_img_class_title;
        ImageView iteam_img_sendto_homework;
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // Adds a white 发布 (publish) text button at the toolbar's right; its clicks go to this
        // activity's onClick.
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("发布");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sendto_homework:
                // Only resets this image's background to the unchecked drawable; sendto_class is
                // not changed.
                img_sendto_homework.setBackgroundResource(R.drawable.checkbox_round_default);
                break;
            case R.id.tv_toolbar_textview:
                // Joins the checked class names, each followed by a comma, then appends the
                // current class name.
                StringBuffer sb = new StringBuffer();
                for (String str : sendto_class) {
                    sb.append(str).append(",");
                }
                String class_type_id = sb.toString();
                System.out.println("============sdd" + homework_class_name);
                // With nothing checked the result is just homework_class_name. Example:
                // sendto_class {A, B} with current class C gives "A," + "B," = "A,B,", then
                // "A,B,C".
                if (class_type_id.length() == 0 || class_type_id == null || class_type_id.equals("null")) {
                    class_type_id = homework_class_name;
                } else {
                    // A substring over the full length keeps the whole string, trailing comma
                    // included, which separates the last checked name from the current class name.
                    class_type_id = class_type_id.substring(0, class_type_id.length())+homework_class_name;
                }
                System.out.println("-------------------------sdfsf" +class_type_id);
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registering in onResume, so onEventMainThread runs only while the activity is
        // in the foreground.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
