/*
 * Attendance screen that lists today's and yesterday's sign-in records in two swipeable pages
 * under a pull-to-refresh frame, and runs a sign-in dialog with a month calendar. After setup,
 * init requests the current month's sign-in days. The first successful reply opens the dialog, and
 * later replies only recolor its calendar. Network replies arrive through EventBus in
 * onEventMainThread, which tells the two request kinds apart by method-name string. Events reach
 * this activity only between onResume and onPause, so any reply that arrives while it is paused is
 * not handled here.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.QianDaoListFragment;
import com.cyraro.weixiao30.ui.userinfo.QianDaoListActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.KCalendar;
import com.cyraro.weixiao30.view.SmartTabLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考勤打卡页面，显示今日、昨天的签到列表并弹出签到对话框
 */
public class GangQingListActivity extends BaseOneActivity implements PtrHandler {
    private SmartTabLayout stl_tab;//tab指示器
    private PtrFrameLayout ptr_myfollow_one;
    private ViewPager vp_dynamic;
    private MyAdapter myAdapter;
    /**
     * Created lazily by MyAdapter.getItem and null until the ViewPager asks for page 0 (lastDay:
     * page 1); checkCanDoRefresh guards against that null.
     */
    private QianDaoListFragment today;
    private QianDaoListFragment lastDay;

    // dialog
    private Dialog dialog;
    /**
     * All dialog widgets below are assigned only in showQianDaoDialog, so they stay null until the
     * first successful month reply.
     */
    private KCalendar kc_calendar;
    private TextView tv_current_month;
    private CheckBox checkbox;//checkbox请假选项
    private CheckBox checkboxTwo;//checkbox公务选项
    private RadioGroup radioGroupGender;
    private EditText editQingjia;//请假填写框
    private Button bt_qian_dao;//签到按钮

    /**
     * Used only in init to derive todayYear, todayMonth and todayFormat at startup.
     */
    private Calendar cal = Calendar.getInstance();
    private int todayYear;
    /**
     * Kept 1-based: Calendar.MONTH counts from 0, so March reads 2 and is stored as 2+1=3.
     */
    private int todayMonth;
    /**
     * Zero-padded "yyyy-MM-dd" key used to mark today's cell in the calendar after a sign-in.
     */
    private String todayFormat;
    private TextView toolbar_textview;


    /**
     * Cleared after the first successful month reply so that later month navigation recolors the
     * calendar without opening a second dialog.
     */
    private boolean isFirst = true;//用于判断是否第一次获取月份签到信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gangqin_list);
        // When check(...) returns false, onCreate stops before init, so no views are bound and no
        // month request is sent.
        if (!check(30004, 30001, 30002, 30003)) {
            return;
        }
        init();
    }

    @Override
    protected void init() {
        super.init();

        // 初始化当前年月
        cal.setTimeInMillis(System.currentTimeMillis());
        todayYear = cal.get(Calendar.YEAR);
        todayMonth = cal.get(Calendar.MONTH)+1;
        // Pads month and day to two digits, so the fifth of March becomes "...-03-05", matching
        // the keys passed to KCalendar.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        todayFormat = format.format(cal.getTime());
        initView();
        initActivityListener();
        // Runs after initView because the reply handler opens the dialog and touches the fragments
        // and views set up there.
        getMonthQianDaoTimes(todayYear,todayMonth);
    }



    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
       // Inflated with a null parent, so the XML root's layout params are dropped; the explicit lp
       // passed to addView supplies them instead.
       toolbar_textview = (TextView)LayoutInflater.from(this).inflate(R.layout.toolbar_textview,null);
       Toolbar.LayoutParams lp =  getLpToolbarRight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds an 8dp right margin, converted to pixels, between the text and the toolbar edge.
        lp.setMargins(0,0, UIUtils.dip2px(8),0);
        toolbar_textview.setText("打卡记录");
        toolbar.addView(toolbar_textview, lp);

        toolbar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GangQingListActivity.this,QianDaoListActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取月份打卡记录
     */
    private void getMonthQianDaoTimes(final int year, final int month){
        // Year and month are passed as strings after the request data; they come back in
        // netData.tag at positions 0 and 1 and are used in the reply to build date keys.
        GetData.getInstance().getNetData("v1/UnitUserLocSign.UserLocSign",GetRequestData.getQianDaoTimes(year,month),false,year+"",month+"");
    }

    /**
     * Validates the reason when leave or official business is ticked, places the reason in the
     * matching field, then sends the current location as a sign-in request.
     */
    private void qianDao() {
        // 判断是否请假或公务
        boolean isQingjia = checkbox.isChecked() || checkboxTwo.isChecked();

        // 如果请假或公务，则需要判断理由是否填写,
        // 并且不能超过100个字
        String reason = editQingjia.getText().toString();
        // Whichever reason field does not apply is sent as an empty string.
        String leaveInfo = "";
        String traveInfo = "";
        if (isQingjia){
            // A reason is required whenever either box is ticked; on failure a toast is shown and
            // no request is sent.
            if(TextUtils.isEmpty(reason)){
                Toast.makeText(this,"请填写原因",Toast.LENGTH_SHORT).show();
                return;}
            else if(reason.length()>100){
                Toast.makeText(this,"最多只能输入100个字",Toast.LENGTH_SHORT).show();
                return;
            }
            // The checkbox listeners keep the two boxes from both being checked, so the reason
            // goes to exactly one field, with leave taking precedence.
            if (checkbox.isChecked())
                leaveInfo=reason;
            else if(checkboxTwo.isChecked())
                traveInfo=reason;
        }
        // Reads the shared location object held by the MyLocationManager singleton; its address,
        // latitude and longitude are all sent with the sign-in.
        final String address=MyLocationManager.getInstance().location.getAddrStr();
        KLog.i(" MyLocationManager.getInstance().location.getBuildingName()\n"+
                MyLocationManager.getInstance().location.getAddress().toString()+"\n"+
        address+"\n"
                +MyLocationManager.getInstance().location.getCity()
        );
        //签到
        GetData.getInstance().getNetData("v1/UnitUserLocSign.AddLocSign", GetRequestData.getSetUnitPosition(MyLocationManager.getInstance().location.getLatitude(),
                MyLocationManager.getInstance().location.getLongitude(), isQingjia?1:0, leaveInfo,  traveInfo, address), false);
    }

    /**
     * 网络请求数据的回调函数
     */
    public void onEventMainThread(NetBackData netData) {
        //打卡
        if(netData.methName.equals("v1/UnitUserLocSign.AddLocSign")){
            // The sign-in reply's status picks one of four outcomes for the dialog and button.
            switch (netData.statusCode) {
                // On success, today is marked, the button is disabled, the dialog closes after
                // 1500 ms so the mark is visible, and the today list reloads.
                case Constant.NET_BACK_OK:{//签到成功
                    bt_qian_dao.setText("提交");
                    kc_calendar.setCalendarDayBgColor(todayFormat, R.drawable.list_icon_signin);
                    bt_qian_dao.setClickable(false);
                    bt_qian_dao.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    },1500);
                    today.setRefresh();
                }break;
                // Already signed in: today is marked and the button disabled, but the dialog stays
                // open.
                case 102:
                    Toast.makeText(this,"您今日已经签过到了",Toast.LENGTH_SHORT).show();
                    bt_qian_dao.setText("提交");
                    kc_calendar.setCalendarDayBgColor(todayFormat, R.drawable.list_icon_signin);
                    bt_qian_dao.setClickable(false);
                    break;
                // 服务器错误
                case 1000:
                    // Status 1000 closes the dialog before the toast is shown.
                    dialog.dismiss();
                    CommonUtil.showToast(this,"服务错误");
                    break;
                // Any other status only toasts the code and leaves the dialog and button
                // unchanged.
                default:
                    CommonUtil.showToast(this,"错误码" +netData.statusCode);
            }

        }
        //获取月份打卡记录
        else if(netData.methName.equals("v1/UnitUserLocSign.UserLocSign")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:{
                    // Day flags indexed from 0, so index i is day i+1; index 4 being true adds
                    // "Y-M-05". Only the day is zero-padded, because year and month are the tag
                    // strings as sent, e.g. "3" for March.
                    boolean[] isQianDao= (boolean[]) netData.data;
                    String yearx = (String)(netData.tag.get(0));
                    String monthx = (String)(netData.tag.get(1));
                    List<String> qiandaoDate = new ArrayList<String>();
                    for (int i = 0; i < isQianDao.length; i++) {
                        if(isQianDao[i]){
                            String str = "";
                            if(i+1 < 10) str = "0"+(i+1);
                            else str = (i+1)+"";
                            qiandaoDate.add(""+yearx+"-"+monthx+"-"+str);
                        }
                    }
                    // Only the first reply builds and shows the dialog and enables its button.
                    if(isFirst){
                        showQianDaoDialog();
                        bt_qian_dao.setText("提交");
                        bt_qian_dao.setClickable(true);
                    }
                    // Coloring happens only while the dialog is on screen; replies that arrive
                    // after it is dismissed still clear isFirst but change nothing visible.
                    if (dialog!=null&&dialog.isShowing())
                    kc_calendar.setCalendarDaysBgColor(qiandaoDate,R.drawable.list_icon_signin);
                    isFirst=false;
                }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Binds the tab strip, pager and pull-to-refresh frame, and wires the refresh header; the
     * fragments themselves are created later by the adapter.
     */
    private void initView() {
        toolbar.setTitle("考勤打卡");

        stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);

        // With only two pages, a limit of 3 keeps both fragments alive, so today and lastDay stay
        // attached while the user swipes.
        vp_dynamic.setOffscreenPageLimit(3);
        myAdapter = new MyAdapter(getSupportFragmentManager());
        vp_dynamic.setAdapter(myAdapter);

        stl_tab.setViewPager(vp_dynamic);


        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header is full width and as tall as its
        // content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
        header.setPtrFrameLayout(ptr_myfollow_one);

        // Disables pulling during horizontal drags so that ViewPager swipes do not start a
        // refresh.
        ptr_myfollow_one.disableWhenHorizontalMove(true);
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        // The header is also registered as a UI handler so it animates with the pull state.
        ptr_myfollow_one.addPtrUIHandler(header);

        ptr_myfollow_one.setPtrHandler(this);

    }

    private void initActivityListener() {

    }

    /**
     * Passes the refresh to the visible page's fragment, which was given this frame through
     * setRefreshView so it can finish the refresh.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(vp_dynamic.getCurrentItem() == 0){
            today.setRefresh();
        }else if(vp_dynamic.getCurrentItem() == 1){
            lastDay.setRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        boolean isCan = false;
        if(PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)){
            if(vp_dynamic.getCurrentItem() == 0){
                // fragment 尚未创建时不可刷新
                isCan =today == null?false: today.isCanRefresh();
            }else if(vp_dynamic.getCurrentItem() == 1){
                isCan = lastDay == null?false:lastDay.isCanRefresh();
            }else{
                // Reached only for a page index other than 0 or 1; with getCount at 2 the pager
                // never has one.
                return  true;
            }
        }
        return isCan;
    }


    /**
     * viewpager适配器
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (today == null) {
                        // The fragment receives its day as a "yyyy-MM-dd" string under the "data"
                        // key.
                        today = new QianDaoListFragment();
                        today.setRefreshView(ptr_myfollow_one);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Bundle bundle = new Bundle();
                        String formatStr = format.format(System.currentTimeMillis());
                        bundle.putString("data", formatStr);
                        today.setArguments(bundle);
                    }
                    fragment = today;
                    break;
                case 1:
                    if (lastDay == null) {
                        lastDay = new QianDaoListFragment();
                        lastDay.setRefreshView(ptr_myfollow_one);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Bundle bundle = new Bundle();
                        String formatStr = "";
                            // Yesterday is now minus 24*60*60*1000 = 86,400,000 ms; this product
                            // fits in an int before it is widened to long for the subtraction.
                            formatStr =format.format(System.currentTimeMillis()-24*60*60*1000);
                        bundle.putString("data",formatStr);
                        lastDay.setArguments(bundle);
                    }
                    fragment = lastDay;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, today and yesterday, with titles supplied by getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position == 0) {
                title = "今日";
            } else if (position == 1) {
                title = "昨天";
            }
            return title;
        }
    }


    /**
     * 签到对话框
     */
    protected void showQianDaoDialog() {
        // Each call builds a new dialog and rebinds every widget field, so those fields always
        // point at the latest dialog.
        dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_qiandao, null);
        dialog.setContentView(dialogview);

        LinearLayout layout = (LinearLayout) dialogview.findViewById(R.id.ll_popup);
        tv_current_month = (TextView) dialogview.findViewById(R.id.tv_current_month);
        kc_calendar = (KCalendar) dialogview.findViewById(R.id.kc_calendar);
        bt_qian_dao = (Button) dialogview.findViewById(R.id.bt_qian_dao);
        checkbox = (CheckBox) dialogview.findViewById(R.id.checkbox);
        checkboxTwo = (CheckBox) dialogview.findViewById(R.id.checkbox_two);
        editQingjia = (EditText) dialogview.findViewById(R.id.edit_qingjia);
        // The reason box is shown while either option is ticked. Ticking one option unticks the
        // other, which fires the other listener, which then recomputes visibility.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editQingjia.setVisibility(isChecked?View.VISIBLE:View.GONE);
                if (checkbox.isChecked()||checkboxTwo.isChecked()) {
                    editQingjia.setVisibility(View.VISIBLE);
                }else {
                    editQingjia.setVisibility(View.GONE);
                }
                if (isChecked&&checkboxTwo.isChecked())
                 checkboxTwo.setChecked(false);
            }
        });
        checkboxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkbox.isChecked()||checkboxTwo.isChecked()) {
                    editQingjia.setVisibility(View.VISIBLE);
                }else {
                    editQingjia.setVisibility(View.GONE);
                }
                if (isChecked&&checkbox.isChecked())
                    checkbox.setChecked(false);
            }
        });
        // This choice only shows a toast; qianDao reads the two checkboxes, not this group.
        radioGroupGender = (RadioGroup) dialogview.findViewById(R.id.radioGroup_gender);
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (R.id.radioButton_male == checkedId) {
                    Toast.makeText(group.getContext(), "请假", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(group.getContext(), "公务", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_current_month.setText(todayYear + "年" + todayMonth + "月");
        kc_calendar.showCalendar(todayYear, todayMonth);
        // Today's cell is marked as soon as the dialog opens, before any sign-in reply arrives.
        kc_calendar.setCalendarDayBgColor(todayFormat, R.drawable.list_icon_signin);
        // Each month change fetches that month; because the dialog is showing, the reply recolors
        // the calendar for that month.
        kc_calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                tv_current_month.setText(year + "年" + month + "月");
                getMonthQianDaoTimes(year, month);
            }
        });
        // Month arrows only move the calendar; the request comes from the date-changed listener
        // above.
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
        // Sends the sign-in; the button state changes only when the reply arrives in
        // onEventMainThread.
        bt_qian_dao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qianDao();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the activity is not
        // registered twice and receives no replies while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
