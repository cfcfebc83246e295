/*
 * Lists join requests for classes and lets a manager approve the pending ones. When the base-class
 * check(30004) passes, init sets up an empty list, its adapter and a remind layout whose retry
 * button calls Class_Code again. Class_Code either shows a no-connection state or requests up to
 * 20 records, sending a date one day ahead. onEventMainThread receives the reply while the screen
 * is resumed, appends the rows and switches the remind layout between content, empty and retry.
 * Each row shows the applicant, a status taken from passStatus, and an approve button that sends
 * InsertPass for pending rows. Tapping a row opens either the applicant's profile or the request
 * detail screen.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级验证信息
 */
public class ClassCodeActivity extends BaseOneActivity implements View.OnClickListener {
    /**
     * The list, adapter and list view are only set when check(30004) succeeds; otherwise init is
     * skipped and they stay null.
     */
    private ListView message_class_list_code;
    private List<ClassList> list;
    private CodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_code);
        if (check(30004)){
            init();
        }
    }

    @Override
    public void init() {
        toolbar.setTitle("验证消息");
        message_class_list_code = (ListView) findViewById(R.id.message_class_list_code);

        list = new ArrayList<ClassList>();

        adapter = new CodeAdapter();
        message_class_list_code.setAdapter(adapter);

        // The remind layout's button re-runs the same request, so retry and first load follow the
        // same path.
        RemindLayoutManager.getDefaultLayout(this, message_class_list_code, "暂时没有通知信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class_Code();
            }
        });
        Class_Code();
    }

    private void Class_Code(){
        //netState 为 1 时无网络
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
            // With no connection, the full-screen settings prompt appears only when nothing is
            // listed yet; if rows are already shown, only a toast is raised.
            if (list.size()<=0) {
                RemindLayoutManager.get(message_class_list_code).showSetting();
            } else {
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            }
        } else {

            Calendar cal=Calendar.getInstance();
            cal.add(Calendar.DATE, 1);

            int y=cal.get(Calendar.YEAR);

            // Calendar months start at 0, hence the +1 on the month. The date is moved one day
            // ahead first, rolling over month and year ends. Nothing
            // is zero-padded: month index 2 and day 5 give y + "-3-6".
            int m=cal.get(Calendar.MONTH)+ 1 ;

            int d=cal.get(Calendar.DATE) ;

            String time=y+"-"+m+"-"+d; //Calendar 输出的月份要加1

            JSONObject jsonObject = new JSONObject();
            try {
                // The page size is fixed at 20, and no page index is sent.
                jsonObject.put("PageSize", 20);
                jsonObject.put("DateTime", time);
                // The reply is handled asynchronously in onEventMainThread, matched on this method
                // name string.
                GetData.getInstance().getNetData("v1/UnitClassMember.ManagerClassPassStatus", jsonObject.toString(), false);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }

    }
    /**
     * Rows are appended to what is already in the list, not swapped in, so every successful reply
     * adds to the existing rows.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitClassMember.ManagerClassPassStatus")){
            switch (netData.statusCode){
                case Constant.NET_BACK_OK:
                    RemindLayoutManager.get(message_class_list_code).showContent();
                    // The cast assumes the network layer put an ArrayList of ClassList in data for
                    // this method.
                    ArrayList<ClassList> data = (ArrayList<ClassList>) netData.data;
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    // The empty check runs after the append, so the empty state shows only when
                    // both the old and the new rows number zero.
                    if (list.size()==0){
                        RemindLayoutManager.get(message_class_list_code).showEmpty();
                    }
                    break;
                default:
                    // Any status other than NET_BACK_OK shows the retry state, even when rows are
                    // already listed.
                    RemindLayoutManager.get(message_class_list_code).showRetry();
                    break;

            }
        }

    }

    /**
     * Reads straight from the activity's list, so notifyDataSetChanged must be called after every
     * change to it.
     */
    class CodeAdapter extends BaseAdapter{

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
            ViewHolder holder;
            // Views are inflated once per recycled row and cached in a ViewHolder through setTag;
            // every bind after that resets texts, colours and listeners.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(ClassCodeActivity.this, R.layout.iteam_code, null);
                holder.iteam_class_code_name = (TextView) convertView.findViewById(R.id.iteam_class_code_name);
                holder.iteam_class_code_all_layout = (LinearLayout) convertView.findViewById(R.id.iteam_class_code_all_layout);
                holder.iteam_class_code_message = (TextView) convertView.findViewById(R.id.iteam_class_code_message);
                holder.class_code_img = (ImageView) convertView.findViewById(R.id.class_code_img);
                holder.iteam_class_code_count = (TextView) convertView.findViewById(R.id.iteam_class_code_count);
                holder.class_layout_code_ok = (LinearLayout) convertView.findViewById(R.id.class_layout_code_ok);
                holder.class_code_text_ok = (TextView) convertView.findViewById(R.id.class_code_text_ok);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iteam_class_code_name.setText(list.get(position).classname);

            // The second line shows the applicant's message, or the unit name when the message is
            // the empty string.
            if (!list.get(position).contents.equals("")) {
                holder.iteam_class_code_count.setText(list.get(position).contents);
            } else {
                holder.iteam_class_code_count.setText(list.get(position).unitname);
            }

            Picasso.with(ClassCodeActivity.this).load(AllRules.getHeadImageNetPath(list.get(position).userNum,100)).into(holder.class_code_img);
            // passStatus 0 is pending, shown as a white "同意" action button; 1 shows "已同意" and 2
            // shows "已拒绝", each on a transparent background. For 1 and 2, the current user sees a
            // personal message when the row is their own request.
            if (list.get(position).passStatus == 0){
                //同意
                holder.class_code_text_ok.setText("同意");
                holder.class_code_text_ok.setTextColor(Color.WHITE);
                holder.iteam_class_code_message.setText(list.get(position).username + "申请加入" + list.get(position).classname);
                holder.class_layout_code_ok.setBackgroundResource(R.drawable.new_yiguanzhu);

            } else if (list.get(position).passStatus == 1){
                holder.class_code_text_ok.setText("已同意");
                if (!TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().userNum) && WXHelper.getUserManage().getCurrentUser().userNum.equals(list.get(position).userNum)){
                    holder.iteam_class_code_message.setText("您已经是班级成员,赶紧跟大家打个招呼吧!");
                } else {
                    holder.iteam_class_code_message.setText(list.get(position).username + "申请加入" + list.get(position).classname);
                }
                holder.class_layout_code_ok.setBackgroundColor(Color.TRANSPARENT);
                holder.class_code_text_ok.setTextColor(Color.BLACK);

            } else if (list.get(position).passStatus == 2){
                holder.class_code_text_ok.setText("已拒绝");
                if (!TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().userNum) && WXHelper.getUserManage().getCurrentUser().userNum.equals(list.get(position).userNum)){
                    holder.iteam_class_code_message.setText("管理员拒绝您加入" + list.get(position).classname);
                } else {
                    holder.iteam_class_code_message.setText(list.get(position).username + "申请加入" + list.get(position).classname);
                }
                holder.class_layout_code_ok.setBackgroundColor(Color.TRANSPARENT);
                holder.class_code_text_ok.setTextColor(Color.BLACK);

            }
            // The listeners are re-created on each bind so that they capture the row's current
            // position.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toNext(list.get(position));
                }
            });
            holder.class_code_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toNext(list.get(position));
                }
            });

            // Only pending rows (passStatus 0) send anything; tapping an approved or refused row
            // does nothing.
            holder.class_layout_code_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.i("点击了哈");
                    if (list.get(position).passStatus == 0){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ClassID", list.get(position).classid);
                            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                            jsonObject.put("UserNumb", list.get(position).userNum);
                            // AuditPass true and an empty Reason make this an approval request;
                            // nothing in this class sends a refusal.
                            jsonObject.put("AuditPass", true);
                            jsonObject.put("Reason", "");
                            GetData.getInstance().getNetData("v1/UnitClassMember.InsertPass", jsonObject.toString(), false);

                            // The row switches to approved right after the request is sent,
                            // without waiting for a reply, and no InsertPass reply is handled in
                            // this class.
                            list.get(position).passStatus = 1;
                            adapter.notifyDataSetChanged();

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            });

           return convertView;
        }
        /**
         * Approved rows (passStatus 1) open the applicant's profile by user number. Pending and
         * refused rows open ClassAddPeoperActivity with the request fields as string extras.
         */
        private void toNext(ClassList classList){
            if(classList.passStatus == 1) {
                //已同意跳到个人主页
                Intent i = new Intent();
                i.putExtra("usernumb", classList.userNum);
                i.putExtra("is_follow", "");
                i.setClass(ClassCodeActivity.this, OthersActivity.class);
                startActivity(i);
            } else {
                //同意页面
                Intent i = new Intent();
                i.putExtra("class_class_name", classList.classname);
                i.putExtra("class_user_id", classList.userNum);
                i.putExtra("class_unit_id", classList.unitid);
                i.putExtra("class_user_message", classList.contents);
                i.putExtra("class_user_name", classList.username);
                i.putExtra("class_add_class_id", classList.classid);
                // The "" + turns passStatus and addtime into strings; for example, status 2 is
                // sent as "2".
                i.putExtra("class_user_type", "" +classList.passStatus);
                i.putExtra("class_user_time", "" +classList.addtime);
                i.setClass(ClassCodeActivity.this, ClassAddPeoperActivity.class);
                startActivity(i);
            }
        }
    }
    class ViewHolder{
        TextView iteam_class_code_name;
        LinearLayout iteam_class_code_all_layout;
        TextView iteam_class_code_message;
        ImageView class_code_img;
        TextView iteam_class_code_count;
        LinearLayout class_layout_code_ok;
        TextView class_code_text_ok;
        LinearLayout ll_content;
    }
    /**
     * The body is empty; the rows and the approve button use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    /**
     * Handling stops in onPause, so a reply that arrives while paused is not applied to the list.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
