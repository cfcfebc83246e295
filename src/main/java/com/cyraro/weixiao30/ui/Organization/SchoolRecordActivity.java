/*
 * Shows a unit's departments and members in two grids, lets the user search members, and lets
 * users with management rights switch into a mode for adding and editing departments and members.
 * onCreate and initview build the grids and send two requests through GetData, one for departments
 * and one for members. The replies come back as NetBackData events on onEventMainThread, which
 * fills list and list1 and shows an empty-state panel when a list is empty. The school_management
 * flag is flipped by the toolbar button and read by both adapters on every bind to decide whether
 * edit buttons appear. Every child screen is started with request code 333, and a RESULT_OK reply
 * for that code reloads both lists.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Organization;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.contacts.AddFriendActivity;
import com.cyraro.weixiao30.ui.contacts.NewsActivity;
import com.cyraro.weixiao30.ui.contacts.SchoolFriendActivity;
import com.cyraro.weixiao30.ui.contacts.StrangerActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织架构
 *
 */
public class SchoolRecordActivity extends BaseOneActivity implements OnClickListener {

    /**
     * Grid bound to DepartmentAdapter, which reads the list field on every call rather than
     * keeping its own copy.
     */
    private GridView school_recrod_list;//部门列表
    private LinearLayout layout_all;//问题界面外部布局
    /**
     * Departments from the last successful ListByParentID reply. onEventMainThread replaces this
     * reference outright, which works because DepartmentAdapter reads the field each time.
     */
    private List<Organization> list;
    private DepartmentAdapter adapter;
    private LinearLayout layout_department_list_add;//添加部门按钮
    private LinearLayout layout_add_friend_layout;//添加成员按钮
    private GridView school_department_list;//成员列表
    private FriendAdapter adapter1;
    /**
     * Members shown by FriendAdapter. Unlike list, this object is kept for the life of the screen
     * and refilled in place with clear and addAll.
     */
    private List<User> list1;
    private TextView text_one;//从上至下第一个灰色的pornt
    private TextView text_tow;//从上至下第二个灰色的pornt
    private ImageView line_one;//灰色的直线
    private LinearLayout layout_friend_list_img;//搜索出的成员的查看内部布局
    private LinearLayout layout_department_list_img;//搜索出的部门的查看内部布局
    private EditText edt_sousuo;
    private TextView text_sousuo;
    private TextView no_bumen_text;
    private TextView no_chengyuan_text;
    private TextView list_depatment_delete;//删除部门按钮
    private String sech_sousuo;//搜索时用到的name
    private Context context;
    /**
     * Host view that RemindLayoutManager uses for its no-connection and retry views.
     */
    private ScrollView new_all;
    /**
     * Created only in addViewToToolbar when the user may manage, so it stays null for other users.
     */
    private TextView bt_complete;
    //是否是管理(0不是,1是)
    private int school_management = 0;
    //搜索栏
    private LinearLayout layout_record_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recrod);

        // When check returns false, onCreate returns before initview, so no view is looked up, no
        // request is sent and the view fields stay null.
        if (!this.check(30004, 30001, 30002, 30003)) {
            return;
        }

        // initview must run first, because Department reads list, text_one, text_tow, new_all and
        // the member grid that initview sets up. initview also sends the member request.
        initview();
        Department();
        // The retry click on the default reminder layout reruns only Department, so the member
        // list is not requested again from here.
        RemindLayoutManager.getDefaultLayout(this, new_all, "没有搜索到用户", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Department();
            }
        });
    }

    private void initview() {
        toolbar.setTitle("组织架构");

        school_recrod_list = (GridView) findViewById(R.id.school_recrod_list);
        list = new ArrayList<Organization>();//返回的部门
        adapter = new DepartmentAdapter();//部门listview的适配器
        // The adapter is attached while list is still empty, and rows appear once a reply replaces
        // list and notifyDataSetChanged is called.
        school_recrod_list.setAdapter(adapter);
        school_department_list = (GridView) findViewById(R.id.school_department_list);
        list1 = new ArrayList<User>();//存放返回的成员
        adapter1 = new FriendAdapter();//成员的适配器
        school_department_list.setAdapter(adapter1);
        layout_department_list_add = (LinearLayout) findViewById(R.id.layout_department_list_add);//添加部门按钮
        layout_department_list_add.setOnClickListener(this);
        layout_add_friend_layout = (LinearLayout) findViewById(R.id.layout_add_friend_layout);//添加成员按钮
        layout_add_friend_layout.setOnClickListener(this);

        layout_friend_list_img = (LinearLayout) findViewById(R.id.layout_friend_list_img);
        layout_department_list_img = (LinearLayout) findViewById(R.id.layout_department_list_img);
        edt_sousuo = (EditText) findViewById(R.id.rec_edt_sousuo);
        text_sousuo = (TextView) findViewById(R.id.rec_btn_serach);
        text_sousuo.setOnClickListener(this);
        no_bumen_text = (TextView) findViewById(R.id.no_bumen_text);
        no_chengyuan_text = (TextView) findViewById(R.id.no_chengyuan_text);
        layout_record_top = (LinearLayout) findViewById(R.id.layout_record_top);
        text_tow = (TextView) findViewById(R.id.text_tow);
        text_one = (TextView) findViewById(R.id.text_one);

        line_one = (ImageView) findViewById(R.id.line_one);
        new_all = (ScrollView) findViewById(R.id.new_all);
        // The search bar is shown only if the network state is not NET_STATE_NO_CONNECTION at
        // creation. Nothing in this class updates it later if the state changes.
        if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
            layout_record_top.setVisibility(View.VISIBLE);
        } else {
            layout_record_top.setVisibility(View.GONE);
        }
        // Members are requested here, while departments are requested by onCreate right after
        // initview returns.
        getUsers();

        MaterialHeader header = new MaterialHeader(SchoolRecordActivity.this);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();

        //是否有组织架构管理权限
        boolean isManager = WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager
                || 50 == WXHelper.getUserManage().getCurrentUser().userType
                || WXHelper.getUserManage().getCurrentUser().getPrivileges().userManage;

        //有管理权限就显示管理
        if (isManager && UserManage.getInstance().isLogin && MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
            // Reached when any one of the three checks above holds (the isManager privilege, a
            // userType of 50, or the userManage privilege) and the user is also logged in and the
            // network is connected.
            bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
            Toolbar.LayoutParams lp = getLpToolbarRight(90, 35);
            bt_complete.setText("管理");
            // The button shares this activity's onClick, where it is matched by the
            // R.id.tv_toolbar_textview case.
            toolbar.addView(bt_complete, lp);
            bt_complete.setTextColor(Color.WHITE);
            bt_complete.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rec_btn_serach://搜索
                // The text is used as typed. Only a completely empty string is rejected, so input
                // made only of spaces still starts the search.
                String edit_cont = edt_sousuo.getText().toString();
                if (!edit_cont.equals("")) {
                    Intent i = new Intent();
                    i.putExtra("s_id", edit_cont);
                    i.setClass(SchoolRecordActivity.this, SchoolFriendActivity.class);
                    // Results open in SchoolFriendActivity under the shared request code 333, so
                    // an OK result from there also reloads both lists.
                    startActivityForResult(i, 333);//跳到查询
                } else {
                    Toast.makeText(SchoolRecordActivity.this, "您输入的内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_department_list_add:
                Intent a = new Intent();
                // Both add screens get the same fixed edparment_id that Department and getUsers
                // send as ParentID and UnitDepartmentID.
                a.putExtra("edparment_id", "00000000-0000-0000-0000-000000000000");
                a.setClass(this, AddDepartmentActivity.class);
                startActivityForResult(a, 333);
                break;
            case R.id.layout_add_friend_layout:
                Intent b = new Intent();
                b.putExtra("edparment_id", "00000000-0000-0000-0000-000000000000");
                b.setClass(this, AddFriendActivity.class);
                startActivityForResult(b, 333);
                break;
            case R.id.tv_toolbar_textview:
                // Entering management mode. The adapters rebind rows after this handler returns,
                // so the rows already see school_management as 1 and show their edit buttons.
                if (school_management == 0) {//非管理
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    bt_complete.setText("退出管理");
                    school_management = 1;
                    //显示添加部门和添加成员的按钮
                    layout_department_list_add.setVisibility(View.VISIBLE);
                    layout_add_friend_layout.setVisibility(View.VISIBLE);
                    // Both empty-state panels are hidden while managing, so the add buttons take
                    // their place even when a list is empty.
                    layout_department_list_img.setVisibility(View.GONE);
                    layout_friend_list_img.setVisibility(View.GONE);
                } else if (school_management == 1) {//管理状态
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    bt_complete.setText("管理");
                    school_management = 0;//不是管理
                    //隐藏添加部门和添加成员的按钮
                    layout_department_list_add.setVisibility(View.GONE);
                    layout_add_friend_layout.setVisibility(View.GONE);
                    // Leaving management mode restores each empty-state panel only for an empty
                    // list. For example, with three departments and no members, the department
                    // panel stays hidden and the member panel is shown.
                    layout_department_list_img.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    layout_friend_list_img.setVisibility(list1.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    /**
     * 没有搜索的部门列表
     */
    private void Department() {
        // Offline with nothing loaded yet, the reminder settings view replaces the content and the
        // two dots and the member grid are hidden. Offline with departments already loaded, the
        // current list stays and only a toast appears.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(new_all).showSetting();
                text_one.setVisibility(View.GONE);
                text_tow.setVisibility(View.GONE);
                school_department_list.setVisibility(View.GONE);
            } else {
                CommonUtil.showToast(SchoolRecordActivity.this,
                        getResources().getString(R.string.no_connection_hint));
            }

        } else {
            // Online, the request is handed to GetData and this method returns at once. The reply
            // is handled in onEventMainThread under the same method name.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ParentID", "00000000-0000-0000-0000-000000000000");
                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                GetData.getInstance().getNetData("v1/UnitDepartment.ListByParentID", jsonObject.toString(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 学校的成员列表
     */
    private void getUsers() {
        // Unlike Department, this sends without checking the network state first. The reply is
        // handled in onEventMainThread under v1/UnitDepartmentMember.List.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
            jsonObject.put("UnitDepartmentID", "00000000-0000-0000-0000-000000000000");
            GetData.getInstance().getNetData("v1/UnitDepartmentMember.List", jsonObject.toString(), false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 显示部门的适配器
     */
    class DepartmentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the list field at call time, so the list assigned by onEventMainThread is used
            // after notifyDataSetChanged.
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
            // A new row view gets its holder stored as the tag, and a recycled view already has
            // one, so the lookup after this block finds a holder in both cases.
            if (convertView == null) {
                ViewHolder hodle = new ViewHolder();
                convertView = View.inflate(SchoolRecordActivity.this,
                        R.layout.iteam_list_department, null);
                hodle.list_depatment_name = (TextView) convertView.findViewById(R.id.list_depatment_name);
                hodle.layout_department_list1 = (LinearLayout) convertView.findViewById(R.id.layout_department_list);
                hodle.list_department_num = (TextView) convertView.findViewById(R.id.list_department_num);
                hodle.list_department_img = (ImageView) convertView.findViewById(R.id.list_department_img);
                hodle.list_depatment_alther = (ImageView) convertView.findViewById(R.id.list_depatment_alther);
                hodle.list_depatment_delete = (TextView) convertView.findViewById(R.id.list_depatment_delete);
                convertView.setTag(hodle);
            }
            ViewHolder hodle = (ViewHolder) convertView.getTag();
            hodle.list_depatment_name.setText(list.get(position).departmentname);
            hodle.list_department_num.setText(list.get(position).usercount + "");

            // Visibility is set on every bind in both modes, so a recycled row never keeps the
            // edit button or count state of the other mode.
            if (school_management == 0) {//非管理
                hodle.list_depatment_alther.setVisibility(View.GONE);//隐藏编辑按钮
                hodle.list_department_num.setVisibility(View.VISIBLE);//显示人数
            } else if (school_management == 1) {//管理状态

                // A new listener is attached on each bind, so the final position it captures
                // matches the row now shown. In normal mode the old listener stays on the view,
                // but the button is hidden.
                hodle.list_depatment_alther.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //编辑删除部门
                        Intent a = new Intent();
                        a.putExtra("edit_department_name", list.get(position).departmentname);
                        a.putExtra("edit_department_id", list.get(position).id);
                        a.putExtra("edit_department_parment_id", list.get(position).parentid);
                        // indexorder is sent as a string built by concatenation, so
                        // SetDepartmentActivity receives text, not a number.
                        a.putExtra("edit_department_parment_indexorder", list.get(position).indexorder + "");
                        a.setClass(SchoolRecordActivity.this, SetDepartmentActivity.class);
                        startActivityForResult(a, 333);
                    }
                });
                hodle.list_depatment_alther.setVisibility(View.VISIBLE);//显示编辑按钮
                hodle.list_department_num.setVisibility(View.GONE);//隐藏人数
                hodle.list_department_num.setText(list.get(position).usercount + "");
            }
            // The row click works in both modes and opens the department's own screen with its id
            // and name under request code 333.
            hodle.layout_department_list1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent a = new Intent();
                    a.putExtra("organization_id", list.get(position).id);
                    a.putExtra("organization_name", list.get(position).departmentname);
                    a.setClass(SchoolRecordActivity.this, SchoolsendRecordActivity.class);
                    startActivityForResult(a, 333);
                }
            });
            return convertView;
        }
    }

    //部门视图
    class ViewHolder {
        /**
         * Row views are found once when the row is inflated and reused through the view tag on
         * each later bind.
         */
        TextView list_depatment_name;
        TextView list_department_num;
        LinearLayout layout_department_list1;
        ImageView list_department_img;//头像
        ImageView list_depatment_alther;//编辑部门
        TextView list_depatment_delete;//删除部门


    }

    /**
     * 成员列表的适配器
     */
    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads list1, which is refilled in place, so notifyDataSetChanged alone is enough to
            // show a new reply.
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A recycled view's holder is read from its tag in the else branch. A new view gets a
            // fresh holder and stores it as the tag.
            ViewHodler1 holder = null;
            if (convertView == null) {
                holder = new ViewHodler1();
                convertView = View.inflate(SchoolRecordActivity.this,
                        R.layout.iteam_school_friend_list, null);
                holder.list_friend_layout_userschool = (TextView) convertView.findViewById(R.id.list_friend_layout_userschool);
                holder.list_friend_layout_name = (TextView) convertView.findViewById(R.id.list_friend_layout_name);//name
                holder.list_friend_layout_image = (ImageView) convertView.findViewById(R.id.list_friend_layout_image);//头像
                holder.list_friend_layout = (LinearLayout) convertView.findViewById(R.id.list_friend_layout);
                holder.list_friend_layout_juese = (TextView) convertView.findViewById(R.id.list_friend_layout_juese);
                holder.list_friend_layout_sex = (ImageView) convertView.findViewById(R.id.list_friend_layout_sex);//性别
                holder.list_friend_layout_phone = (ImageView) convertView.findViewById(R.id.list_friend_layout_phone);
                holder.list_friend_layout_teach = (TextView) convertView.findViewById(R.id.list_friend_layout_teach);
                holder.list_friend_layout_alther = (ImageView) convertView.findViewById(R.id.list_friend_layout_alther);//编辑按钮
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler1) convertView.getTag();
            }
            // Edit-button visibility is reset on every bind so recycled rows follow the current
            // mode.
            if (school_management == 0) {//不是管理
                //是否显示编辑成员
                holder.list_friend_layout_alther.setVisibility(View.GONE);
            } else if (school_management == 1) {//管理状态
                System.out.println("==========================123=====" + list1.get(position).userNum);

                holder.list_friend_layout_alther.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //编辑成员
                        Intent a = new Intent();
                        // All five values are read from list1 when the button is clicked, using
                        // the position captured at bind time.
                        a.putExtra("edt_usernumber", list1.get(position).userNum);
                        a.putExtra("edt_phonenumber", list1.get(position).phoneNum);
                        a.putExtra("edt_username", list1.get(position).username);
                        a.putExtra("edt_usederpen", list1.get(position).unitid);
                        a.putExtra("edt_useid", list1.get(position).regTime);
                        a.setClass(SchoolRecordActivity.this, SetFriendActivity.class);
                        startActivityForResult(a, 333);
                    }
                });
                holder.list_friend_layout_alther.setVisibility(View.VISIBLE);//显示编辑成员

            }
            // The name is set in both modes and for every row, with or without an account.
            holder.list_friend_layout_name.setText(list1.get(position).username);
            holder.list_friend_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A non-empty userNum other than "null" opens StrangerActivity. Otherwise the row opens
                    // NewsActivity with the name and phone, and the phone may be null.
                    final String usernum = list1.get(position).userNum;
                    final String userphone = list1.get(position).phoneNum;


                    if (usernum != null && !usernum.equals("") && !usernum.equals("null")) {//有userid          加好友
                        Intent i = new Intent();
                        i.putExtra("new_other_id", usernum);
                        i.putExtra("new_other_phone", userphone);
                        i.setClass(SchoolRecordActivity.this, StrangerActivity.class);
                        startActivityForResult(i, 333);//跳到加好友

                    } else {//没有id          发(发送)按钮
                        Intent i = new Intent();
                        i.putExtra("new_other_name", list1.get(position).username);
                        i.putExtra("new_other_phone", userphone);
                        i.setClass(SchoolRecordActivity.this, NewsActivity.class);
                        startActivityForResult(i, 333);//跳到给他发短消息
                    }
                }
            });

            // A userNum of null or the literal text "null" hides sex, role and online state. The
            // click handler above also treats such a row as having no account.
            if (list1.get(position).userNum == null || list1.get(position).userNum.equals("null")) {
                holder.list_friend_layout_sex.setVisibility(View.GONE);
                holder.list_friend_layout_juese.setVisibility(View.GONE);
                holder.list_friend_layout_phone.setVisibility(View.GONE);
            } else {
                holder.list_friend_layout_sex.setVisibility(View.VISIBLE);
                holder.list_friend_layout_juese.setVisibility(View.VISIBLE);
                holder.list_friend_layout_phone.setVisibility(View.VISIBLE);
                // Role text and its green color are set only for rows that have a userNum.
                holder.list_friend_layout_juese.setText(list1.get(position).user_type);
                holder.list_friend_layout_juese.setTextColor(0xff4db631);
                // Any is_sex value other than 女 gets the nan drawable.
                if (list1.get(position).is_sex.equals("女")) {
                    holder.list_friend_layout_sex.setBackgroundResource(R.drawable.nv);
                } else {
                    holder.list_friend_layout_sex.setBackgroundResource(R.drawable.nan);
                }
                // is_status picks the phone icon: list_icon_phone when true, the grey variant when
                // false.
                if (list1.get(position).is_status) {//是否在线
                    holder.list_friend_layout_phone.setBackgroundResource(R.drawable.list_icon_phone);
                } else {
                    holder.list_friend_layout_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
                }
            }
            // The avatar is requested on every bind, including rows whose userNum is null. The
            // path comes from AllRules.getHeadImageNetPath with the userNum and 100.
            Picasso.with(SchoolRecordActivity.this).load(AllRules.getHeadImageNetPath(list1.get(position).userNum, 100)).into(holder.list_friend_layout_image);
            return convertView;
        }
    }

    //成员视图

    class ViewHodler1 {
        /**
         * Member row views, cached on the row through its tag.
         */
        TextView list_friend_layout_name;//name
        ImageView list_friend_layout_image;//头像
        TextView list_friend_layout_userschool;
        TextView list_friend_layout_juese;//角色
        ImageView list_friend_layout_sex;//性别
        ImageView list_friend_layout_phone;//是否在线
        TextView list_friend_layout_teach;
        LinearLayout list_friend_layout;
        ImageView list_friend_layout_alther;//编辑按钮

    }

    /**
     * 返回时的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every child screen uses 333, so any of them returning RESULT_OK reloads members and then
        // departments. A cancelled return leaves both lists as they were.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            getUsers();
            Department();
        }
    }

    private float downX, upX;

    /**
     * 监听
     */
    public void onEventMainThread(NetBackData netData) {
        // A reply is matched by its methName string, which must equal the name passed to
        // getNetData. Replies with any other name are ignored.
        if (netData.methName.equals("v1/UnitDepartment.ListByParentID")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The cast relies on GetData having stored a list of Organization for this
                    // method. The new list replaces the old reference, and the adapter picks it up
                    // through the field.
                    list = (List<Organization>) netData.data;
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        layout_department_list_img.setVisibility(View.VISIBLE);
                        no_bumen_text.setText("您校还未添加部门");
                    } else {
                        layout_department_list_img.setVisibility(View.GONE);
                    }
                    break;
                // Status 1001 shows the department panel with a message. list keeps its old
                // contents, and any other status is ignored.
                case 1001:
                    layout_department_list_img.setVisibility(View.VISIBLE);
                    no_bumen_text.setText("您没有部门管理权限");
                    break;
            }
        } else if (netData.methName.equals("v1/UnitDepartmentMember.List")) {
            switch (netData.statusCode) {

                case Constant.NET_BACK_OK:
                    // The cast depends on GetData having put a list of User into data for this
                    // method. The rows replace the previous contents of list1.
                    ArrayList<User> net = (ArrayList<User>) netData.data;
                    list1.clear();
                    list1.addAll(net);
                    adapter1.notifyDataSetChanged();
                    // This is empty only if the latest request returned no members.
                    if (list1.size() == 0) {
                        layout_friend_list_img.setVisibility(View.VISIBLE);
                        no_chengyuan_text.setText("您校还未添加成员");
                    } else {
                        layout_friend_list_img.setVisibility(View.GONE);
                    }
                    break;
                // Status 1001 shows the member panel with a message, and list1 keeps whatever it
                // held before.
                case 1001:
                    layout_friend_list_img.setVisibility(View.VISIBLE);
                    no_chengyuan_text.setText("您没有会员管理权限");

                    break;
            }
        } else if (netData.methName.equals("v1/UnitDepartment.Delete")) {
            // A delete reply only shows a toast, and the department list is not requested again
            // here. Any non-OK status shows the server's errorText.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    CommonUtil.showToast(SchoolRecordActivity.this, netData.errorText);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once unregistered, NetBackData events posted while another screen is in front are not
        // delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the unregister in onPause, so onEventMainThread receives replies only
        // between onResume and onPause.
        EventBus.getDefault().register(this);
    }


}
