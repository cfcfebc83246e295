/*
 * Shows sign-in records for one user on one date. On creation it reads the user number from the
 * intent, falling back to the current user, and requests today's records. The toolbar's date
 * button repeats the same request for a picked date. Results come back as NetBackData events on
 * EventBus, which reach this activity only while it is resumed. A success replaces the rows behind
 * MyAdapter and shows or hides the leave and official-trip labels, and showQianDaoDialog builds a
 * separate month calendar dialog.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.KCalendar;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QianDaoListActivity extends BaseOneListActivity {
    public static final int REQUEST_CODE_GET_SCHOOL = 0x100;

    private ListView lv_content;
    protected String keyWord = "";
    /**
     * Rows shown by MyAdapter. Each successful GetLocSign result clears and refills it, so a new
     * response replaces the list rather than extending it.
     */
    private ArrayList<QianDaoListItemBean> data;
    private MyAdapter myAdapter;
    private KCalendar kc_calendar;
    private TextView tv_current_month;
    private String todayFormat;
    /**
     * Shared calendar; showQianDaoDialog resets it to the current time before reading the year and
     * month from it.
     */
    private Calendar cal = Calendar.getInstance();// 获取日历管理的实例
    private int todayYear;
    private int todayMonth;
    private Button bt_qian_dao;
    private TextView leaveInfo,OfficialInfo;
    private EditText editQingjia;
    private CheckBox checkbox;
    private Dialog dialog;
    /**
     * User whose records are requested. A null or empty intent extra is replaced by the logged-in
     * user in initActivityData.
     */
    private String userNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userNum=getIntent().getStringExtra("userNum");
        initActivityView();
        initActivityData();


    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT,Toolbar.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0, UIUtils.dip2px(8),0);
        textView.setText("选择日期");
        toolbar.addView(textView,lp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is anchored to the list. On confirm, the chosen date string goes out
                // as the same GetLocSign request used for today's load, and the reply arrives in
                // onEventMainThread.
                TimePickerPupouwindow timePickerPupouwindow = new TimePickerPupouwindow(lv_content, QianDaoListActivity.this, new TimePickerPupouwindow.TimePickerPopupWindowListener() {
                    @Override
                    public void ok(String birthday) {
                        GetData.getInstance().getNetData("v1/UnitUserLocSign.GetLocSign", GetRequestData.GetLocSign(birthday, userNum), false,birthday,userNum);
                    }

                    @Override
                    public void dismiss() {

                    }
                },1);


                timePickerPupouwindow.show();
            }
        });

    }

    private void initActivityView() {
        setContentView(R.layout.activity_qiandao_list);
        leaveInfo = (TextView) findViewById(R.id.leave_info);
        OfficialInfo = (TextView) findViewById(R.id.Official_info);
        lv_content = (ListView) findViewById(R.id.lv_content);
        toolbar.setTitle("打卡记录");
    }

    private void initActivityData() {
        // Request dates use yyyy-MM-dd: a four-digit year, a two-digit month and a two-digit day
        // joined by hyphens.
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");

        String format = sf.format(System.currentTimeMillis());

        // This must run before the request below; otherwise an activity opened without a userNum
        // extra would request with no user.
        if (TextUtils.isEmpty(userNum)){
            userNum = APPInfoManager.getInstance().getCurrentUserNum();
        }
        // This method name must match the check in onEventMainThread, or the result is ignored.
        GetData.getInstance().getNetData("v1/UnitUserLocSign.GetLocSign", GetRequestData.GetLocSign(format, userNum), false,format,userNum);

        data = new ArrayList<>();
        myAdapter = new MyAdapter();
        lv_content.setAdapter(myAdapter);


        initActivityListener();
    }

    /**
     * 弹出签到layout
     */
    protected void showQianDaoDialog() {
        cal.setTimeInMillis(System.currentTimeMillis());

        todayYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and is shown and passed to KCalendar as
        // 1.
        todayMonth = cal.get(Calendar.MONTH) + 1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayFormat = simpleDateFormat.format(cal.getTime());

        dialog = new Dialog(QianDaoListActivity.this, R.style.Theme_CustomDialog);
        View dialogview = LayoutInflater.from(QianDaoListActivity.this).inflate(R.layout.dialog_qiandao, null);
        dialog.setContentView(dialogview);
        LinearLayout layout = (LinearLayout) dialogview.findViewById(R.id.ll_popup);
        tv_current_month = (TextView) dialogview.findViewById(R.id.tv_current_month);
        kc_calendar = (KCalendar) dialogview.findViewById(R.id.kc_calendar);
        bt_qian_dao = (Button) dialogview.findViewById(R.id.bt_qian_dao);

        checkbox = (CheckBox) dialogview.findViewById(R.id.checkbox);
        editQingjia = (EditText) dialogview.findViewById(R.id.edit_qingjia);
        // The leave-reason field is visible only while the box is checked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                editQingjia.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        tv_current_month.setText(todayYear + "年" + todayMonth + "月");
        kc_calendar.showCalendar(todayYear, todayMonth);
        // Keeps the header in step whenever the calendar moves, for example after lastMonth or
        // nextMonth below.
        kc_calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                tv_current_month.setText(year + "年" + month + "月");
            }
        });

        LinearLayout ll_last_month = (LinearLayout) dialogview.findViewById(R.id.ll_last_month);
        ll_last_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kc_calendar.lastMonth();
            }
        });

        LinearLayout ll_next_month = (LinearLayout) dialogview.findViewById(R.id.ll_next_month);
        ll_next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kc_calendar.nextMonth();
            }
        });

        bt_qian_dao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a started activity is passed straight back to this activity's caller,
        // and this screen then closes; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void initActivityListener() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume; results posted while paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

    }


    /**
     * Runs on the main thread for every NetBackData posted on the default bus. Only GetLocSign
     * results are handled.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitUserLocSign.GetLocSign")) {
            // Switches the list to its content state before branching, so error responses also
            // leave the list showing.
            RemindLayoutManager.get(lv_content).showContent();
            switch (netData.statusCode) {

                case Constant.NET_BACK_OK:
                    data.clear();
                    // On success the payload is cast to QianDaoListBean; a payload of any other
                    // type fails here.
                    QianDaoListBean qianDaoListBean= (QianDaoListBean) netData.data;
                    String leave = qianDaoListBean.getLeaveInfo();
                    // Null and empty strings both hide the label; the official-trip label below
                    // follows the same rule.
                    if (!TextUtils.isEmpty(leave)) {
                        leaveInfo.setVisibility(View.VISIBLE);
                        leaveInfo.setText("请假事由:" + leave);
                    } else {
                        leaveInfo.setVisibility(View.GONE);
                    }
                    String Official = qianDaoListBean.getOfficial();
                    if (!TextUtils.isEmpty(Official)) {
                        OfficialInfo.setVisibility(View.VISIBLE);
                        OfficialInfo.setText("公务出差:" + Official);
                    }else {
                        OfficialInfo.setVisibility(View.GONE);
                    }
                    List<QianDaoListItemBean> units=qianDaoListBean.getUserLocSignInfo();
                    data.addAll(units);
                    myAdapter.notifyDataSetChanged();
                    break;
                default:
                    // On failure the existing rows stay as they were, and the server's error text
                    // is shown as a toast.
                    keyWord = "";
                    CommonUtil.showToast(this, netData.errorText);
                    break;

            }
        }
    }

    /**
     * Binds the rows in data to item_dialog_list_3 views. getView reads a row by indexing data
     * with the list position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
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
            Holder holder;
            // Each row view is inflated once, and its text views are cached in a Holder stored as
            // the tag; recycled rows reuse that Holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(QianDaoListActivity.this).inflate(R.layout.item_dialog_list_3, parent, false);
                holder = new Holder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvLocDistance = (TextView) convertView.findViewById(R.id.tv_loc_distance);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
            QianDaoListItemBean qianDaoListBean = data.get(position);
            // The sign time is a numeric timestamp turned into display text by
            // CommonUtil.stampToDate, and the place name fills the distance view.
            holder.tv_content.setText(CommonUtil.stampToDate(qianDaoListBean.getSignTime()));
            holder.tvLocDistance.setText(qianDaoListBean.getPlace());

            return convertView;
        }

        class Holder {
            TextView tv_content;
            private TextView tvLocDistance;
        }
    }


}
