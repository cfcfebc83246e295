/*
 * Shows the members of the class given by the class_number extra and lets a class manager or the
 * class creator remove members. initView sends the member list request through GetData, and the
 * reply arrives later as a NetBackData event in onEventMainThread, which appends the rows and
 * refreshes PeoperAdapter. The toolbar Edit button toggles school_class_peoper between 0 and 1,
 * and the adapter shows each row's remove icon only in mode 1. A confirmed removal sends an
 * OutClass request tagged with that member, and the success reply removes the same object from
 * list. Events reach this activity only while it is registered on the default EventBus, between
 * onResume and onPause.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassPeoPleActivity extends BaseOneActivity implements View.OnClickListener{
    private TextView bt_complete;
    /**
     * Display mode shared by onClick and getView: 0 hides the remove icons and 1 shows them; only
     * these two values are ever assigned.
     */
    private int school_class_peoper=0;
    /**
     * Rows behind PeoperAdapter; created empty in initView and filled only by the List reply, so
     * the screen shows no rows until that reply arrives.
     */
    private List<ClassList> list;
    private ListView peoper;
    private PeoperAdapter adapter;
    /**
     * class_number goes into every request body; create_user_id is the creator's user number,
     * compared with userNum to decide who may see the Edit button and who cannot be removed.
     */
    private String class_number,create_user_id;
    private boolean is_follow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classpeoper);
        initView();
    }

    /**
     * Extras are read before PeoperList runs because the request body uses class_number.
     */
    private void initView(){
        toolbar.setTitle("班级成员列表");
        Intent i=getIntent();
        class_number=i.getStringExtra("class_number");
        create_user_id=i.getStringExtra("class_create_user");
        peoper=(ListView)findViewById(R.id.school_peoper_list);
        list=new ArrayList<ClassList>();
        adapter=new PeoperAdapter();
        // The adapter is attached to an empty list; rows appear once onEventMainThread adds the
        // reply data and calls notifyDataSetChanged.
        peoper.setAdapter(adapter);
        PeoperList();
    }

    @Override
    protected void addViewToToolbar() {
        // Read straight from the intent so this hook has the creator id whether or not initView
        // has run yet.
        create_user_id=getIntent().getStringExtra("class_create_user");
        // The Edit button is added only for users with the classManage privilege or whose userNum
        // equals the creator id; for anyone else bt_complete stays null, onClick never fires, and
        // the mode stays 0 so remove icons never show.
        if(WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage||WXHelper.getUserManage().getCurrentUser().userNum.equals(create_user_id)) {
            super.addViewToToolbar();
            bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
            Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
            bt_complete.setText("编辑");
            toolbar.addView(bt_complete, lp);
            bt_complete.setTextColor(Color.WHITE);
            bt_complete.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成/编辑按钮
            case R.id.tv_toolbar_textview:
                // Flips 0 to 1 or 1 to 0 and relabels the button; notifyDataSetChanged makes
                // getView run again so every visible row updates its remove icon.
                if(school_class_peoper==0){
                    bt_complete.setText("完成");
                    school_class_peoper=1;
                    adapter.notifyDataSetChanged();
                }else if(school_class_peoper==1){
                    bt_complete.setText("编辑");
                    school_class_peoper=0;
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Binds each ClassList entry to an iteam_peoper row: avatar, name, gender icon, a role label
     * picked from membertype and a class and subject line.
     */
    class PeoperAdapter extends BaseAdapter{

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
            // Rows are recycled through the ViewHolder tag, and a recycled view keeps its old
            // state, so every view below is set again for each position, listeners and colors
            // included.
            if(convertView==null){
                holder=new ViewHolder();
                convertView=View.inflate(ClassPeoPleActivity.this, R.layout.iteam_peoper,null);
                holder.class_peoper_img=(ImageView)convertView.findViewById(R.id.class_peoper_img);
                holder.class_peoper_name=(TextView)convertView.findViewById(R.id.class_peoper_name);
                holder.class_peoper_sex=(ImageView)convertView.findViewById(R.id.class_peoper_sex);
                holder.class_peoper_juese=(TextView)convertView.findViewById(R.id.class_peoper_juese);
                // The label's original colors are captured once per inflated row so roles 40 and
                // 50 can restore them after the row was tinted for another role.
                holder.juese_default_color=holder.class_peoper_juese.getTextColors();
                holder.class_peoper_teach=(TextView)convertView.findViewById(R.id.class_peoper_teach);
                holder.class_peoper_layout=(LinearLayout)convertView.findViewById(R.id.class_peoper_layout);
                holder.class_managment_alther=(ImageView)convertView.findViewById(R.id.class_managment_alther);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Applies the current mode to this row; changing the mode alone does nothing until the
            // adapter is notified.
            if( school_class_peoper==1){
                holder.class_managment_alther.setVisibility(View.VISIBLE);
            }else if( school_class_peoper==0){
                holder.class_managment_alther.setVisibility(View.GONE);
            }
            // Fresh listeners are set on each bind so they capture this call's position, and they
            // read list.get(position) only when clicked.
            holder.class_peoper_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent();
                    i.putExtra("usernumb",list.get(position).userNum);
                    i.putExtra("is_follow",is_follow);
                    i.setClass(ClassPeoPleActivity.this, OthersActivity.class);
                    startActivity(i);
                }
            });
            holder.class_managment_alther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The creator's row gets a toast instead of the confirm dialog, so the creator
                    // cannot be removed from here.
                    if(list.get(position).userNum.equals(create_user_id)){
                        Toast.makeText(ClassPeoPleActivity.this, "不能删除创建者", Toast.LENGTH_SHORT).show();
                    }else {
                        final Dialog dialog = new Dialog(ClassPeoPleActivity.this, R.style.Theme_CustomDialog);
                        View layout = LayoutInflater.from(ClassPeoPleActivity.this).inflate(R.layout.dialog_huancun, null);
                        TextView all_ok = (TextView) layout.findViewById(R.id.all_ok);
                        TextView dial_title=(TextView)layout.findViewById(R.id.dial_title);
                        dial_title.setText("确定将该用户移除班级?");
                        TextView all_diss = (TextView) layout.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed first, so it is gone even if building the
                                // JSON throws.
                                dialog.dismiss();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumber", list.get(position).userNum);
                                    jsonObject.put("ClassNumber", class_number);
                                    jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                                    // The member goes along as a tag and comes back in
                                    // netData.tag, so the reply can remove the matching row.
                                    GetData.getInstance().getNetData("v1/UnitClassMember.OutClass", jsonObject.toString(), false, list.get(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        all_diss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(layout);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }
            });
            String usernumber=list.get(position).userNum;
            // The avatar URL is built from the member's user number with a size argument of 100.
            Picasso.with(ClassPeoPleActivity.this).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.class_peoper_img);
            holder.class_peoper_name.setText(list.get(position).username);
            // membertype codes: 10 teacher in green, 20 student and 30 parent in their own colors,
            // 40 staff and 50 customer service in the default color; any other value leaves the
            // text and color from the row's previous use.
            if(list.get(position).membertype==10){
                holder.class_peoper_juese.setText("教师");
                holder.class_peoper_juese.setTextColor(0xff4db631);
            }else if(list.get(position).membertype==20){
                holder.class_peoper_juese.setText("学生");
                holder.class_peoper_juese.setTextColor(0xfffd5e43);
            }else if(list.get(position).membertype==30){
                holder.class_peoper_juese.setText("家长");
                holder.class_peoper_juese.setTextColor(0xfffcae35);
            }else if(list.get(position).membertype==40){
                holder.class_peoper_juese.setText("职工");
                holder.class_peoper_juese.setTextColor(holder.juese_default_color);
            }else if(list.get(position).membertype==50){
                holder.class_peoper_juese.setText("客服");
                holder.class_peoper_juese.setTextColor(holder.juese_default_color);
            }

            // When getSubgect returns null only the class name is shown; otherwise class name and
            // subject are joined with no separator.
            String subject=GetValueFromKey.getSubgect(list.get(position).membertype,list.get(position).subjectid);
            String tclass=GetValueFromKey.getClassName(list.get(position).membertype,list.get(position).grade);
            if(subject==null){
                holder.class_peoper_teach.setText(tclass);
            }else {
                holder.class_peoper_teach.setText(tclass+subject);
            }
            // gender 0 shows the nv drawable; any other value shows nan.
            if(list.get(position).gender==0){
                holder.class_peoper_sex.setBackgroundResource(R.drawable.nv);
            }else {
                holder.class_peoper_sex.setBackgroundResource(R.drawable.nan);
            }
            return convertView;
        }
    }

    /**
     * Per-row view cache stored as the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder{
        private ImageView class_peoper_img,class_peoper_sex,class_managment_alther;
        private TextView class_peoper_name,class_peoper_juese,class_peoper_teach;
        private LinearLayout class_peoper_layout;
        private ColorStateList juese_default_color;
    }

    /**
     * Requests the members of this class in the current user's unit; nothing is returned here, as
     * the result comes back as a NetBackData event handled below.
     */
    private void PeoperList(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
            jsonObject.put("ClassNumber", class_number);
               GetData.getInstance().getNetData("v1/UnitClassMember.List", jsonObject.toString(), false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Receives every NetBackData posted while registered, so each branch filters by methName and
     * replies with other method names are ignored.
     */
    public void onEventMainThread(NetBackData netData){
        if (netData.methName.equals("v1/UnitClassMember.List")) {
            switch (netData.statusCode) {
                //返回班级列表成员
                case Constant.NET_BACK_OK:
                    ArrayList<ClassList> data=(ArrayList<ClassList>)netData.data;
                    // addAll appends, so a second List reply would add its rows after the existing
                    // ones rather than replacing them.
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    //请求失败时显示重试界面
                    RemindLayoutManager.get(ClassPeoPleActivity.this).showRetry();
                    break;
            }
        }else if (netData.methName.equals("v1/UnitClassMember.OutClass")) {
            switch (netData.statusCode) {
                //移除会员成功
                case Constant.NET_BACK_OK:
                    Toast.makeText(ClassPeoPleActivity.this, "移除会员成功", Toast.LENGTH_SHORT).show();
                    // The tag holds the member that the remove request was sent for.
                    if(netData.tag.size()>0) {
                        // remove with an Object removes the first element equal to it; the tag is
                        // the instance taken from list when the request was built, so it finds
                        // that row even if positions shifted meanwhile.
                        list.remove((ClassList)netData.tag.get(0));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                //成员不存在已被删除
                case 1001:
                    Toast.makeText(ClassPeoPleActivity.this, "班级成员不存在或已经被删除", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume limits delivery to the foreground; a
        // reply posted while paused is not delivered to this activity.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        StatService.onResume(this);
    }
}
