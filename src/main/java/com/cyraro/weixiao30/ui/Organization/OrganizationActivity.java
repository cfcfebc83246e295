/*
 * Shows one organization unit as two grids, one of its sub-departments and one of its members, and
 * lets privileged users switch into a management mode to add and edit entries. initview reads the
 * unit id and name from the launching Intent, builds both adapters and sends two requests through
 * GetData. The replies come back as NetBackData events in onEventMainThread, which fills the lists
 * and refreshes the grids. The school_management flag is shared by the toolbar button and both
 * adapters, which read it on every getView. Screens started with request code 222 that return
 * RESULT_OK make initview run again, which rebuilds both lists and repeats both requests.
 */
package com.cyraro.weixiao30.ui.Organization;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
 * Extends BaseOneActivity, which supplies the toolbar field and the check, addViewToToolbar and
 * getLpToolbarRight methods used below. The activity is also its own click listener for the search
 * button, both add rows and the toolbar button.
 */
public class OrganizationActivity extends BaseOneActivity implements View.OnClickListener {

    /**
     * Grid of sub-departments, bound to DepartmentAdapter over list.
     */
    private GridView school_recrod_list;
    private DepartmentAdapter adapter;
    private Integer totalCount;
    private FriendAdapter adapter1;
    /**
     * Grid of members, bound to FriendAdapter over list1.
     */
    private GridView school_department_list;
    /**
     * Sub-departments of the shown unit. Each successful ListByParentID reply replaces the whole
     * list, so DepartmentAdapter reads this field on every call instead of holding its own
     * reference.
     */
    private List<Organization> list;
    /**
     * Members of the shown unit. Successful member replies are appended to it, and only initview
     * starts it empty again.
     */
    private List<User> list1;
    private Context context;
    private LinearLayout layout_department_list_add, layout_add_friend_layout;
    private View view;
    private ImageView line_one;
    /**
     * Management mode flag: 0 is normal viewing and 1 shows the add rows and per-item edit icons.
     * The toolbar button toggles it, and both adapters branch on it.
     */
    private int school_management = 0;
    private String sech_sousuo;
    private TextView bt_complete;

    /**
     * check is given four codes, and the screen is populated and the empty-state layout attached
     * only when it returns true; otherwise the inflated layout stays unpopulated.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recrod);

        if (check(30004, 30001, 30002, 30003)) {
            initview();

            // 没数据的界面
            RemindLayoutManager.getDefaultLayout(this, new_all, "没有搜索到用户", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying from the empty-state layout requests only the department list
                    // again, not the member list.
                    Department();
                }
            });
        }
    }

    private LinearLayout layout_record_top;
    private TextView text_tow, text_one;
    private ScrollView new_all;
    private TextView no_bumen_text;
    private TextView no_chengyuan_text;

    private EditText edt_sousuo;
    private TextView text_sousuo;
    private String organization_id, organization_name;
    private LinearLayout layout_department_list_img, layout_friend_list_img;

    /**
     * Runs on first create and again after each OK result for request 222. Each run creates new
     * lists and adapters, so old grid contents are dropped before both requests are sent again.
     * getStringExtra gives null for an absent key, and the id is then sent as is in both requests.
     */
    private void initview() {
        Intent i = getIntent();
        organization_id = i.getStringExtra("organization_id");
        organization_name = i.getStringExtra("organization_name");
        System.out.println("==============================" + organization_id + organization_name);

        toolbar.setTitle(organization_name);

        school_recrod_list = (GridView) findViewById(R.id.school_recrod_list);
        list = new ArrayList<>();

        adapter = new DepartmentAdapter();
        school_recrod_list.setAdapter(adapter);

        school_department_list = (GridView) findViewById(R.id.school_department_list);
        list1 = new ArrayList<>();

        adapter1 = new FriendAdapter();
        school_department_list.setAdapter(adapter1);

        layout_department_list_add = (LinearLayout) findViewById(R.id.layout_department_list_add);
        layout_department_list_add.setOnClickListener(this);

        layout_add_friend_layout = (LinearLayout) findViewById(R.id.layout_add_friend_layout);
        layout_add_friend_layout.setOnClickListener(this);

        layout_friend_list_img = (LinearLayout) findViewById(R.id.layout_friend_list_img);
        layout_department_list_img = (LinearLayout) findViewById(R.id.layout_department_list_img);
        //搜索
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
        // The top layout is shown only while MyNetStateManager reports a connection; the state is
        // read once here and not tracked afterwards.
        if (MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
            layout_record_top.setVisibility(View.VISIBLE);
        } else {
            layout_record_top.setVisibility(View.GONE);
        }
        // The member request goes out before the department request, but onEventMainThread handles
        // each reply by its method name, so the order in which they arrive does not matter.
        getUsers();
        new MaterialHeader(this);
        // Unlike getUsers, Department checks connectivity first and falls back to the empty-state
        // view or a toast when offline.
        Department();
    }

    /**
     * Adds the "管理" toolbar button only when the current user is a manager, has userType 50 or has
     * the userManage privilege, and is also logged in and online. Without the button, bt_complete
     * stays null and management mode cannot be entered.
     */
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        if ((WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager || WXHelper.getUserManage().getCurrentUser().userType == 50 || WXHelper.getUserManage().getCurrentUser().getPrivileges().userManage) &&
                UserManage.getInstance().isLogin && MyNetStateManager.getInstance().netState != Constant.NET_STATE_NO_CONNECTION) {
            bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview,
                    null);
            Toolbar.LayoutParams lp = getLpToolbarRight(90, 35);
            bt_complete.setText("管理");
            toolbar.addView(bt_complete, lp);

            bt_complete.setTextColor(Color.WHITE);
            // The button shares this activity's onClick, where the tv_toolbar_textview case
            // handles it.
            bt_complete.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rec_btn_serach: //搜索
                // The search text is not trimmed, so only an exactly empty string is rejected.
                // Input made only of spaces still opens SchoolFriendActivity, passed as "s_id".
                String edit_cont = edt_sousuo.getText().toString();
                if (!edit_cont.equals("")) {
                    Intent i = new Intent();
                    i.putExtra("s_id", edit_cont);
                    i.setClass(this, SchoolFriendActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(this, "您输入的内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both add rows send the current unit id under the "edparment_id" key with request
            // code 222, so a successful add reloads this screen through onActivityResult.
            case R.id.layout_department_list_add:
                Intent a = new Intent();
                a.putExtra("edparment_id", organization_id);
                a.setClass(this, AddDepartmentActivity.class);
                startActivityForResult(a, 222);
                break;
            case R.id.layout_add_friend_layout:
                Intent b = new Intent();
                b.putExtra("edparment_id", organization_id);
                b.setClass(this, AddFriendActivity.class);
                startActivityForResult(b, 222);
                break;
            // Toggles management mode. Entering shows both add rows and leaving hides them, and in
            // both directions the empty-state images are hidden. notifyDataSetChanged only
            // schedules a redraw, so the cells are rebuilt after the flag below has changed and
            // show the icons for the new mode.
            case R.id.tv_toolbar_textview:
                if (school_management == 0) {
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    bt_complete.setText("退出管理");
                    school_management = 1;
                    layout_department_list_add.setVisibility(View.VISIBLE);
                    layout_add_friend_layout.setVisibility(View.VISIBLE);
                    layout_department_list_img.setVisibility(View.GONE);
                    layout_friend_list_img.setVisibility(View.GONE);
                } else if (school_management == 1) {
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    bt_complete.setText("管理");
                    school_management = 0;
                    layout_department_list_add.setVisibility(View.GONE);
                    layout_add_friend_layout.setVisibility(View.GONE);
                    layout_department_list_img.setVisibility(View.GONE);
                    layout_friend_list_img.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private Animation animation;

    //部门列表
    class DepartmentAdapter extends BaseAdapter {

        /**
         * Count and items come straight from the outer list field, so a list reassigned in
         * onEventMainThread is picked up after notifyDataSetChanged. Item ids are simply
         * positions.
         */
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

        /**
         * Reuses cells through the ViewHolder stored as the view tag. Every call rebinds the name,
         * the member count and both click listeners, because a recycled cell may have shown
         * another position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ViewHolder hodle = new ViewHolder();
                convertView = View.inflate(OrganizationActivity.this, R.layout.iteam_list_department, null);
                hodle.list_depatment_name = (TextView) convertView.findViewById(R.id.list_depatment_name);
                hodle.layout_department_list1 = (LinearLayout) convertView.findViewById(R.id.layout_department_list);
                hodle.list_department_num = (TextView) convertView.findViewById(R.id.list_department_num);
                hodle.list_department_img = (ImageView) convertView.findViewById(R.id.list_department_img);
                hodle.list_depatment_alther = (ImageView) convertView.findViewById(R.id.list_depatment_alther);
                hodle.list_depatment_delete = (TextView) convertView.findViewById(R.id.list_depatment_delete);
                convertView.setTag(hodle);
            }
            ViewHolder hodle = (ViewHolder) convertView.getTag();

            animation = AnimationUtils.loadAnimation(OrganizationActivity.this, R.anim.push_out);

            hodle.list_depatment_name.setText(list.get(position).departmentname);
            hodle.list_department_num.setText(list.get(position).usercount + "");

            // Normal mode hides the edit icon and shows the count, and mode 1 swaps them. A
            // listener set in mode 1 stays on the icon after returning to mode 0, but a GONE view
            // receives no taps.
            if (school_management == 0) {
                hodle.list_depatment_alther.setVisibility(View.GONE);
                hodle.list_department_num.setVisibility(View.VISIBLE);
            } else if (school_management == 1) {
                // Editing passes the department's name, id, parent id and indexorder (the last as
                // a string) to SetDepartmentActivity. Request 222 means an OK result reloads this
                // screen.
                hodle.list_depatment_alther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent a = new Intent();
                        a.putExtra("edit_department_name", list.get(position).departmentname);
                        a.putExtra("edit_department_id", list.get(position).id);
                        a.putExtra("edit_department_parment_id", list.get(position).parentid);
                        a.putExtra("edit_department_parment_indexorder", list.get(position).indexorder + "");
                        a.setClass(OrganizationActivity.this, SetDepartmentActivity.class);
                        startActivityForResult(a, 222);

                    }
                });
                hodle.list_depatment_alther.setVisibility(View.VISIBLE);
                hodle.list_department_num.setVisibility(View.GONE);
                hodle.list_department_num.setText(list.get(position).usercount + "");
            }

            // Tapping a department opens SchoolClassActivity with that department's id and name
            // under the same keys this activity reads from its own Intent, again with request 222.
            hodle.layout_department_list1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent a = new Intent();
                    a.putExtra("organization_id", list.get(position).id);
                    a.putExtra("organization_name", list.get(position).departmentname);
                    a.setClass(OrganizationActivity.this, SchoolClassActivity.class);
                    startActivityForResult(a, 222);
                }
            });
            return convertView;
        }
    }

    /**
     * Child views of one department cell, looked up once per inflated cell and kept as its tag.
     */
    class ViewHolder {
        TextView list_depatment_name;
        TextView list_department_num;
        ImageView list_department_img;
        ImageView list_depatment_alther;
        TextView list_depatment_delete;
        LinearLayout layout_department_list1;

    }

    //成员
    class FriendAdapter extends BaseAdapter {

        /**
         * Backed by the outer list1, which grows by appending, so the count covers every member
         * added since the last initview.
         */
        @Override
        public int getCount() {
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

        /**
         * Uses the same holder pattern as DepartmentAdapter. Every call rebinds the name, click
         * listener, badges and avatar, since a recycled cell still carries the previous position's
         * state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHodler1 holder;
            if (convertView == null) {
                holder = new ViewHodler1();
                convertView = View.inflate(OrganizationActivity.this, R.layout.iteam_school_friend_list, null);
                holder.list_friend_layout_userschool = (TextView) convertView.findViewById(R.id.list_friend_layout_userschool);
                holder.list_friend_layout_name = (TextView) convertView.findViewById(R.id.list_friend_layout_name);
                holder.list_friend_layout_image = (ImageView) convertView.findViewById(R.id.list_friend_layout_image);
                holder.list_friend_layout = (LinearLayout) convertView.findViewById(R.id.list_friend_layout);
                holder.list_friend_layout_juese = (TextView) convertView.findViewById(R.id.list_friend_layout_juese);
                holder.list_friend_layout_sex = (ImageView) convertView.findViewById(R.id.list_friend_layout_sex);
                holder.list_friend_layout_phone = (ImageView) convertView.findViewById(R.id.list_friend_layout_phone);
                holder.list_friend_layout_teach = (TextView) convertView.findViewById(R.id.list_friend_layout_teach);
                holder.list_friend_layout_alther = (ImageView) convertView.findViewById(R.id.list_friend_layout_alther);

                convertView.setTag(holder);
            } else {
                holder = (ViewHodler1) convertView.getTag();
            }

            // Mode 0 only hides the edit icon; mode 1 binds its listener and shows it.
            if (school_management == 0) {
                holder.list_friend_layout_alther.setVisibility(View.GONE);
            } else if (school_management == 1) {
                System.out.println("==========================123=====" + list1.get(position).userNum);
                // The edit screen starts without a request code, so returning from
                // SetFriendActivity does not reload the member list. The extras are the member's
                // userNum, phoneNum, username, unitid and regTime.
                holder.list_friend_layout_alther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent a = new Intent();
                        a.putExtra("edt_usernumber", list1.get(position).userNum);
                        a.putExtra("edt_phonenumber", list1.get(position).phoneNum);
                        a.putExtra("edt_username", list1.get(position).username);
                        a.putExtra("edt_usederpen", list1.get(position).unitid);
                        a.putExtra("edt_useid", list1.get(position).regTime);
                        a.setClass(OrganizationActivity.this, SetFriendActivity.class);
                        startActivity(a);
                    }
                });
                holder.list_friend_layout_alther.setVisibility(View.VISIBLE);
            }

            holder.list_friend_layout_name.setText(list1.get(position).username);
            holder.list_friend_layout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View arg0) {
                    String usernum = list1.get(position).userNum;
                    String userphone = list1.get(position).phoneNum;
                    // A member with a non-empty userNum opens StrangerActivity by number. A null,
                    // empty or "null" userNum opens NewsActivity by name.
                    if (usernum != null && !usernum.equals("") && !usernum.equals("null")) {
                        Intent i = new Intent();
                        i.putExtra("new_other_id", usernum);
                        i.putExtra("new_other_phone", userphone);
                        i.setClass(OrganizationActivity.this, StrangerActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent();
                        i.putExtra("new_other_name", list1.get(position).username);
                        i.putExtra("new_other_phone", userphone);
                        i.setClass(OrganizationActivity.this, NewsActivity.class);
                        startActivity(i);
                    }
                }
            });
            // The sex, role and phone badges are hidden when userNum is null or the text "null".
            // An empty userNum falls to the else branch and shows them, while the row click above
            // treats an empty userNum like a missing one.
            if (list1.get(position).userNum == null || list1.get(position).userNum.equals("null")) {
                holder.list_friend_layout_sex.setVisibility(View.GONE);
                holder.list_friend_layout_juese.setVisibility(View.GONE);
                holder.list_friend_layout_phone.setVisibility(View.GONE);
            } else {
                holder.list_friend_layout_sex.setVisibility(View.VISIBLE);
                holder.list_friend_layout_juese.setVisibility(View.VISIBLE);
                holder.list_friend_layout_phone.setVisibility(View.VISIBLE);
                holder.list_friend_layout_juese.setText(list1.get(position).user_type);
                holder.list_friend_layout_juese.setTextColor(0xFF4DB631);
                // An is_sex equal to "女" selects the nv drawable, and any other value selects nan.
                if (list1.get(position).is_sex.equals("女")) {
                    holder.list_friend_layout_sex.setBackgroundResource(R.drawable.nv);
                } else {
                    holder.list_friend_layout_sex.setBackgroundResource(R.drawable.nan);
                }

                // is_status picks the coloured phone icon when true and the grey one when false.
                if (list1.get(position).is_status) {
                    holder.list_friend_layout_phone.setBackgroundResource(R.drawable.list_icon_phone);
                } else {
                    holder.list_friend_layout_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
                }
            }
            // AllRules builds the avatar URL from userNum and the value 100. Picasso loads it
            // asynchronously, and a new request into the same ImageView replaces any pending one
            // left from a recycled cell.
            Picasso
                    .with(OrganizationActivity.this)
                    .load(AllRules.getHeadImageNetPath(list1.get(position).userNum, 100))
                    .into(holder.list_friend_layout_image);
            return convertView;
        }
    }

    /**
     * Child views of one member cell, created once per inflated cell and stored as its tag.
     */
    class ViewHodler1 {
        private LinearLayout list_friend_layout;
        private ImageView list_friend_layout_image;
        private TextView list_friend_layout_userschool;
        private TextView list_friend_layout_name;
        private TextView list_friend_layout_juese;
        private ImageView list_friend_layout_sex;
        private ImageView list_friend_layout_phone;
        private TextView list_friend_layout_teach;
        private ImageView list_friend_layout_alther;

    }

    /**
     * Requests the sub-departments of organization_id within the current user's unit. Offline with
     * nothing loaded, it switches new_all to the remind layout's settings view and hides text_one,
     * text_tow and the member grid. Offline with departments already shown, it keeps them and
     * shows the no-connection toast.
     */
    private void Department() {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

            if (list.size() <= 0) {
                RemindLayoutManager.get(new_all).showSetting();
                text_one.setVisibility(View.GONE);
                text_tow.setVisibility(View.GONE);
                school_department_list.setVisibility(View.GONE);

            } else {
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            }
        } else {
            // The reply is handled in onEventMainThread under the same method name. An exception
            // while building the request is printed, and the request is then not sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ParentID", organization_id);
                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                GetData.getInstance().getNetData("v1/UnitDepartment.ListByParentID", jsonObject.toString(), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Requests the members of organization_id within the current user's unit, without a
     * connectivity check. onEventMainThread handles the reply under
     * "v1/UnitDepartmentMember.List". A JSONException is printed, and the request is then not
     * sent.
     */
    private void getUsers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UnitDepartmentID", organization_id);
            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
            GetData.getInstance().getNetData("v1/UnitDepartmentMember.List", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //此处请求校园成员
    }

    /**
     * EventBus calls this on the main thread for each NetBackData posted while this activity is
     * registered, so it filters by methName. Events posted while the activity is paused are not
     * delivered here, because onPause unregisters it.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitDepartment.ListByParentID")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The department list is replaced, not merged, so a repeated reply does not
                    // add entries twice. An empty reply shows the no-departments placeholder.
                    list = (List<Organization>) netData.data;
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        layout_department_list_img.setVisibility(View.VISIBLE);
                        no_bumen_text.setText("您校还未添加部门");
                    } else {
                        layout_department_list_img.setVisibility(View.GONE);
                    }
                    break;
                // Status 1001 shows the no-permission text for departments and then falls into
                // default, which does nothing more.
                case 1001:
                    layout_department_list_img.setVisibility(View.VISIBLE);
                    no_bumen_text.setText("您没有部门管理权限");
                default:
                    break;
            }
        } else if (netData.methName.equals("v1/UnitDepartmentMember.List")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Members are appended instead of replacing list1, so two answers to the
                    // member request between runs of initview both end up in the grid.
                    ArrayList<User> net = (ArrayList) netData.data;
                    list1.addAll(net);
                    adapter1.notifyDataSetChanged();
                    // The placeholder test uses the total after appending, so an empty reply
                    // leaves the placeholder hidden when members are already shown.
                    if (list1.size() == 0) {
                        layout_friend_list_img.setVisibility(View.VISIBLE);
                        no_chengyuan_text.setText("您校还未添加成员");
                    } else {
                        layout_friend_list_img.setVisibility(View.GONE);
                    }
                    break;
                case 1001:
                    layout_friend_list_img.setVisibility(View.VISIBLE);
                    no_chengyuan_text.setText("您没有会员管理权限");
                default:
                    break;
            }
        } else if (netData.methName.equals("v1/UnitDepartment.Delete")) {
            // Only the status is checked: success shows "删除成功", and any other status shows the
            // server's errorText. Neither list is refreshed here.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        }
    }

    /**
     * Pairs with the registration in onResume; network replies reach this activity only between
     * onResume and onPause.
     */
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * resultCode -1 is Activity.RESULT_OK. An OK result for request 222, whether from adding a
     * department or member, editing a department or the sub-unit screen, rebuilds the screen
     * through initview, which also sends both requests again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 222 && resultCode == -1) {
            initview();
        }

    }

    private float downX;
    private float upX;
}
