/*
 * Runs the resource screen, which has three tabs (recommended, school and "my"), each drawn into
 * the single container R.id.ziyuan_content by replacing fragments. Filter values and the starting
 * tab arrive as Intent extras and are passed on as Bundle arguments. When no starting tab is
 * given, defaults are derived from the current user's profile. The school and "my" tabs may first
 * go through MiddleActivity to get a unit or a login, and onActivityResult reopens the same tab on
 * RESULT_OK. The "my" tab opens a full-screen popup that dims the window and picks one of three
 * further fragments, while the toolbar filter button hands the current values to ShaiXuanActivity
 * and closes this screen.
 */
package com.cyraro.weixiao30.ui.find;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.activity.ShaiXuanActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.DownFragment;
import com.cyraro.weixiao30.ui.fragment.ShoucangFragment;
import com.cyraro.weixiao30.ui.fragment.TuiJianFragment;
import com.cyraro.weixiao30.ui.fragment.WodeFragment;
import com.cyraro.weixiao30.ui.fragment.XiaoNeiFragment;
import com.cyraro.weixiao30.ui.main.MiddleActivity;

import java.util.ArrayList;

/**
 * NewApi lint warnings are suppressed for the whole class. The activity is the single click
 * listener for the tab views, the popup rows and the toolbar button, and onClick tells them apart
 * by view id.
 */
@SuppressLint("NewApi")
public class Find_ZiyuanActivity extends BaseOneActivity implements View.OnClickListener {
    // 获取选择的数据
    private String xueduan, kemu, leixing, nianji;
    private FragmentManager manager;
    /**
     * Each FragmentTransaction can be committed only once, so every tab switch begins a new one
     * from manager and stores it here.
     */
    private FragmentTransaction transaction;
    private TextView find_ziyuan_remen, find_ziyuan_zuixin, find_ziyuan_wode;
    private XiaoNeiFragment xFragment;
    private TuiJianFragment tFragment;
    private WodeFragment wFragment;
    private DownFragment dFragment;
    private ShoucangFragment sFragment;
    private ImageView img_school_tuijian, img_school_xiaonei, img_school_my;
    /**
     * Read from the "s_flag" extra. While it is 0, the recommended and school tabs choose kemu
     * from the user's profile or the fixed "C1"; any other value makes them use the kemu passed in
     * the Intent.
     */
    private int t_flag = 0;
    private LinearLayout ziyuan_shangchuan, ziyuan_xiazai, ziyuan_shoucang;
    /**
     * Built on the first "my" click and reused for every later one, so its child views are found
     * and wired only once.
     */
    private PopupWindow popuWindow1;
    private View contentView1;
    private LinearLayout layout;
    private LinearLayout ziyuan_pop;
    private ImageView img_ziyuan_shangchuan, img_ziyuan_xiazia, img_ziyuan_shoucang;
    private TextView bt_complete;
    /**
     * Records the active tab as "one" (recommended) or "tow" (school) and is forwarded as t_xuanze
     * to the filter screen. initView overwrites this initial value with the extra, which may be
     * null.
     */
    private String type_xuanze = "one";
    /**
     * The three xian_ lines are assigned only inside initPopuWindow1, so they are non-null only
     * after the popup has been built; the popup-row cases in onClick rely on that.
     */
    private ImageView ziyuan_xiala, xian_shangchuan, xian_xiazai, xian_shoucang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingpinziyuan);
        // toolbar comes from the base class; the title is set after setContentView so the layout
        // is in place.
        toolbar.setTitle("微校资源");
        // initView must follow setContentView, because every findViewById inside it needs the
        // inflated layout.
        initView();
    }

    @Override
    protected void addViewToToolbar() {
        // Logged-out users get neither the base toolbar views nor the "筛选" button, so the filter
        // screen can only be reached while logged in.
        if (UserManage.getInstance().isLogin) {
            super.addViewToToolbar();
            bt_complete = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.toolbar_textview, null);
            Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
            bt_complete.setText("筛选");
            toolbar.addView(bt_complete, lp);
            bt_complete.setTextColor(Color.WHITE);
            // A click on this button arrives in onClick under R.id.tv_toolbar_textview, the id
            // from the toolbar_textview layout.
            bt_complete.setOnClickListener(this);
        }
    }

    private void initView() {
        find_ziyuan_remen = (TextView) findViewById(R.id.ziyuan_remen);
        find_ziyuan_remen.setOnClickListener(this);
        find_ziyuan_zuixin = (TextView) findViewById(R.id.ziyuan_zuixin);
        find_ziyuan_zuixin.setOnClickListener(this);
        find_ziyuan_wode = (TextView) findViewById(R.id.ziyuan_wode);
        layout = (LinearLayout) findViewById(R.id.ziyuan_layout);
        // The wode text view has no listener of its own; the "my" tab reacts through its enclosing
        // ziyuan_layout, which is also the view later used to place the popup.
        layout.setOnClickListener(this);
        ziyuan_xiala = (ImageView) findViewById(R.id.zixuan_xialai);
        // 接收筛选界面传过来的数据
        Intent intent = getIntent();
        xueduan = intent.getStringExtra("xueduan");
        kemu = intent.getStringExtra("kemu");
        nianji = intent.getStringExtra("class");
        leixing = intent.getStringExtra("leixing");
        // When "s_flag" is absent, the current t_flag (0) is returned, so the profile-based
        // defaults apply.
        t_flag = intent.getIntExtra("s_flag", t_flag);
        // getStringExtra returns null when the extra is missing, which sends startup to the
        // profile-based branch below.
        type_xuanze = intent.getStringExtra("type_xuanze");

        // 加载Fragment
        img_school_tuijian = (ImageView) findViewById(R.id.img_school_tuijian);
        img_school_xiaonei = (ImageView) findViewById(R.id.img_school_xiaonei);
        img_school_my = (ImageView) findViewById(R.id.img_school_my);
        xFragment = new XiaoNeiFragment();
        tFragment = new TuiJianFragment();
        wFragment = new WodeFragment();
        dFragment = new DownFragment();
        sFragment = new ShoucangFragment();
        // The literal string "null" is treated the same as a missing extra.
        if (type_xuanze != null && !type_xuanze.equals("null")) {
            // "tow" opens on the school tab with the filter values from the Intent; only the red
            // text and the visible indicator image mark the selected tab.
            if (type_xuanze != null && !type_xuanze.equals("null") && type_xuanze.equals("tow")) {
                // 固定初始Fragment
                manager = getFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("kemu", kemu);
                bundle1.putString("nianji", nianji);
                bundle1.putString("leixing", leixing);
                xFragment.setArguments(bundle1);
                // The fragment is registered under tag "2" here, while later tab clicks use other
                // tags; replace swaps out whatever the container holds regardless of tag.
                transaction.replace(R.id.ziyuan_content, xFragment, "2");
                transaction.commit();

                find_ziyuan_remen.setTextColor(getResources().getColor(
                        R.color.font_acabab));
                find_ziyuan_zuixin.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                find_ziyuan_wode.setTextColor(getResources().getColor(
                        R.color.font_acabab));

                img_school_tuijian.setVisibility(View.GONE);
                img_school_xiaonei.setVisibility(View.VISIBLE);
                img_school_my.setVisibility(View.GONE);

            } else {
                // "one" opens the recommended tab with the Intent's filter values unchanged.
                if (type_xuanze != null && !type_xuanze.equals("null") && type_xuanze.equals("one")) {

                    // 固定初始Fragment
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("kemu", kemu);
                    bundle1.putString("nianji", nianji);
                    bundle1.putString("leixing", leixing);
                    tFragment.setArguments(bundle1);
                    transaction.replace(R.id.ziyuan_content, tFragment, "2");
                    transaction.commit();
                    find_ziyuan_remen.setTextColor(getResources().getColor(
                            R.color.font_d01414));
                    find_ziyuan_zuixin.setTextColor(getResources().getColor(
                            R.color.font_acabab));
                    find_ziyuan_wode.setTextColor(getResources().getColor(
                            R.color.font_acabab));
                    img_school_tuijian.setVisibility(View.VISIBLE);
                    img_school_xiaonei.setVisibility(View.GONE);
                    img_school_my.setVisibility(View.GONE);
                }
            }
        } else {
            // tFragment was created a few lines above, so this check normally passes on first
            // start.
            if (!(tFragment.isAdded())) {
                // 固定初始Fragment
                manager = getFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle1 = new Bundle();
                // For userType 10, kemu is the user's subject, falling back to "C1" when the
                // subject is null or the string "null"; nianji and leixing still come from the
                // Intent.
                if (WXHelper.getUserManage().getCurrentUser().userType == 10) {

                    if (WXHelper.getUserManage().getCurrentUser().subject == null || WXHelper.getUserManage().getCurrentUser().subject.equals("null")) {
                        bundle1.putString("kemu", "C1");
                        bundle1.putString("nianji", nianji);
                        bundle1.putString("leixing", leixing);
                    } else {
                        bundle1.putString("kemu", WXHelper.getUserManage().getCurrentUser().subject);
                        bundle1.putString("nianji", nianji);
                        bundle1.putString("leixing", leixing);
                    }

                } else if (WXHelper.getUserManage().getCurrentUser().userType == 20 || WXHelper.getUserManage().getCurrentUser().userType == 30) {

                    // Users of type 20 or 30 get kemu from their grade band (13–15 → "C1", 8–10 →
                    // "B1", 1–6 → "A1", 70–74 → "Z1") and nianji from the grade itself; for
                    // example grade 9 yields kemu "B1" and nianji "9" through the grade + ""
                    // concatenation.
                    if (WXHelper.getUserManage().getCurrentUser().grade == 15
                            || WXHelper.getUserManage().getCurrentUser().grade == 14
                            || WXHelper.getUserManage().getCurrentUser().grade == 13) {
                        bundle1.putString("kemu", "C1");
                        bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade + "");
                        bundle1.putString("leixing", leixing);
                    } else if (WXHelper.getUserManage().getCurrentUser().grade == 8
                            || WXHelper.getUserManage().getCurrentUser().grade == 9
                            || WXHelper.getUserManage().getCurrentUser().grade == 10) {
                        bundle1.putString("kemu", "B1");
                        bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade + "");
                        bundle1.putString("leixing", leixing);
                    } else if (WXHelper.getUserManage().getCurrentUser().grade == 1
                            || WXHelper.getUserManage().getCurrentUser().grade == 2
                            || WXHelper.getUserManage().getCurrentUser().grade == 3
                            || WXHelper.getUserManage().getCurrentUser().grade == 4
                            || WXHelper.getUserManage().getCurrentUser().grade == 5
                            || WXHelper.getUserManage().getCurrentUser().grade == 6) {
                        bundle1.putString("kemu", "A1");
                        bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade + "");
                        bundle1.putString("leixing", leixing);
                    } else if (WXHelper.getUserManage().getCurrentUser().grade == 71
                            || WXHelper.getUserManage().getCurrentUser().grade == 72
                            || WXHelper.getUserManage().getCurrentUser().grade == 73
                            || WXHelper.getUserManage().getCurrentUser().grade == 74
                            || WXHelper.getUserManage().getCurrentUser().grade == 70) {
                        bundle1.putString("kemu", "Z1");
                        bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade + "");
                        bundle1.putString("leixing", leixing);
                    }
                } else {
                    // Every other userType uses "C1" with the Intent's nianji and leixing.
                    bundle1.putString("kemu", "C1");
                    bundle1.putString("nianji", nianji);
                    bundle1.putString("leixing", leixing);
                }
                tFragment.setArguments(bundle1);
                transaction.replace(R.id.ziyuan_content, tFragment, "2");
                transaction.commit();
                find_ziyuan_remen.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                find_ziyuan_zuixin.setTextColor(getResources().getColor(
                        R.color.font_acabab));
                find_ziyuan_wode.setTextColor(getResources().getColor(
                        R.color.font_acabab));
                img_school_tuijian.setVisibility(View.VISIBLE);
                img_school_xiaonei.setVisibility(View.GONE);
                // After startup, the same text colours and indicator images are reapplied by each
                // tab click so that exactly one tab shows as selected.
                img_school_my.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids, popup row ids and the toolbar button id are all handled here, and each case
        // updates its own highlight before swapping fragments.
        switch (v.getId()) {
            case R.id.ziyuan_remen:
                find_ziyuan_remen.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                find_ziyuan_zuixin.setTextColor(getResources().getColor(
                        R.color.font_acabab));
                find_ziyuan_wode.setTextColor(getResources().getColor(
                        R.color.font_acabab));

                img_school_tuijian.setVisibility(View.VISIBLE);
                img_school_xiaonei.setVisibility(View.GONE);
                img_school_my.setVisibility(View.GONE);

                // Selecting this tab is recorded even when the fragment is already shown, so a
                // later filter click reports the recommended tab.
                type_xuanze = "one";

                // Tapping the tab that is already showing skips the transaction, which keeps the
                // existing fragment instead of recreating it.
                if (!(tFragment.isAdded())) {
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    // With no filter applied (t_flag 0), kemu is fixed to "C1"; unlike startup,
                    // the user's profile is not consulted here.
                    if (t_flag == 0) {
                        bundle.putString("kemu", "C1");
                    } else {
                        bundle.putString("kemu", kemu);
                    }
                    bundle.putString("nianji", nianji);
                    bundle.putString("leixing", leixing);

                    tFragment.setArguments(bundle);
                    transaction.replace(R.id.ziyuan_content, tFragment,
                            "leftFragment");
                    // 提交事务
                    transaction.commit();
                }
                break;
            case R.id.ziyuan_zuixin:

                // 用户没有所属学校时，先跳转到中转界面
                if (TextUtils.isEmpty(UserManage.getInstance().getCurrentUser().unit.unitID)) {
                    Intent intent = new Intent(this, MiddleActivity.class);
                    ArrayList<Integer> al = new ArrayList<>();
                    al.add(MiddleActivity.TASK_CODE_GET_UNIT_ID);
                    intent.putExtra("taskCodes", al);
                    // The request code equals the task code, and onActivityResult uses it to
                    // reopen the school tab only when MiddleActivity returns RESULT_OK.
                    startActivityForResult(intent, MiddleActivity.TASK_CODE_GET_UNIT_ID);
                } else {
                    clickSchool();
                }
                break;
            case R.id.ziyuan_layout:
                // The "my" popup needs a login; without one, MiddleActivity runs the login task
                // and onActivityResult calls clickMy after a RESULT_OK.
                if (UserManage.getInstance().isLogin) {
                    clickMy(v);
                } else {
                    Intent intent = new Intent(this, MiddleActivity.class);
                    ArrayList<Integer> al = new ArrayList<>();
                    al.add(MiddleActivity.TASK_CODE_LOGIN);
                    intent.putExtra("taskCodes", al);
                    startActivityForResult(intent, MiddleActivity.TASK_CODE_LOGIN);
                }
                break;
            // Tapping the popup's outer area closes it; the dismiss listener then restores the
            // window opacity.
            case R.id.pop_mian:
                popuWindow1.dismiss();
                break;
            case R.id.find_my_shangchuan:
                // Closing the popup triggers the dismiss listener, which restores full opacity
                // before the new fragment is shown.
                popuWindow1.dismiss();
                ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
                // INVISIBLE, rather than GONE, keeps each underline's space so the three popup
                // rows do not shift when the selection changes.
                xian_shangchuan.setVisibility(View.VISIBLE);
                xian_xiazai.setVisibility(View.INVISIBLE);
                xian_shoucang.setVisibility(View.INVISIBLE);
                img_ziyuan_shangchuan.setBackgroundResource(R.drawable.shangchuan_hou);
                img_ziyuan_xiazia.setBackgroundResource(R.drawable.xiazai_qian);
                img_ziyuan_shoucang.setBackgroundResource(R.drawable.shoucang_qian);
                // The three "my" fragments share tag "3" and replace one another in the same
                // container.
                if (!(wFragment.isAdded())) {
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.ziyuan_content, wFragment, "3");
                    transaction.commit();
                }
                break;
            case R.id.find_my_xiazai:
                popuWindow1.dismiss();
                ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
                xian_shangchuan.setVisibility(View.INVISIBLE);
                xian_xiazai.setVisibility(View.VISIBLE);
                xian_shoucang.setVisibility(View.INVISIBLE);
                img_ziyuan_shangchuan.setBackgroundResource(R.drawable.shangchuan_qian);
                img_ziyuan_xiazia.setBackgroundResource(R.drawable.xiazai_hou);
                img_ziyuan_shoucang.setBackgroundResource(R.drawable.shoucang_qian);
                if (!(dFragment.isAdded())) {
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.ziyuan_content, dFragment, "3");
                    transaction.commit();
                }
                break;
            case R.id.find_my_shoucang:
                popuWindow1.dismiss();
                ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
                xian_shangchuan.setVisibility(View.INVISIBLE);
                xian_xiazai.setVisibility(View.INVISIBLE);
                xian_shoucang.setVisibility(View.VISIBLE);
                img_ziyuan_shangchuan.setBackgroundResource(R.drawable.shangchuan_qian);
                img_ziyuan_xiazia.setBackgroundResource(R.drawable.xiazai_qian);
                img_ziyuan_shoucang.setBackgroundResource(R.drawable.shoucang_hou);
                if (!(sFragment.isAdded())) {
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.ziyuan_content, sFragment, "3");
                    transaction.commit();
                }
                break;
            // The filter screen receives the current xueduan, kemu, leixing and nianji under
            // "new_" keys, and this activity finishes instead of staying on the back stack.
            case R.id.tv_toolbar_textview: {
                Intent i = new Intent();
                // The two branches differ only in t_xuanze: a null or "null" tab is sent as "one".
                if (type_xuanze != null && !type_xuanze.equals("null")) {
                    i.putExtra("new_xueduan", xueduan);
                    // The string concatenation turns a null kemu into the text "null" instead of
                    // sending a null extra.
                    i.putExtra("new_kemu", "" + kemu);
                    i.putExtra("new_leixing", leixing);
                    i.putExtra("new_nianji", nianji);
                    i.putExtra("t_xuanze", type_xuanze);
                    i.setClass(Find_ZiyuanActivity.this, ShaiXuanActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    i.putExtra("new_xueduan", xueduan);
                    i.putExtra("new_kemu", "" + kemu);
                    i.putExtra("new_leixing", leixing);
                    i.putExtra("new_nianji", nianji);
                    i.putExtra("t_xuanze", "one");
                    i.setClass(Find_ZiyuanActivity.this, ShaiXuanActivity.class);
                    startActivity(i);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both request codes are checked independently, and a cancelled result opens neither tab.
        if (requestCode == MiddleActivity.TASK_CODE_GET_UNIT_ID && resultCode == RESULT_OK) {
            clickSchool();
        }
        if (requestCode == MiddleActivity.TASK_CODE_LOGIN && resultCode == RESULT_OK) {
            // layout is passed because it is the same view a direct "my" click delivers, so the
            // popup is placed from the same parent either way.
            clickMy(layout);
        }
    }

    /**
     * Highlights the "my" tab and opens the popup; the fragment shown below does not change until
     * a popup row is picked.
     */
    private void clickMy(View v) {
        find_ziyuan_remen.setTextColor(getResources().getColor(
                R.color.font_acabab));
        find_ziyuan_zuixin.setTextColor(getResources().getColor(
                R.color.font_acabab));
        find_ziyuan_wode.setTextColor(getResources().getColor(
                R.color.font_d01414));
        img_school_tuijian.setVisibility(View.GONE);
        img_school_xiaonei.setVisibility(View.GONE);
        img_school_my.setVisibility(View.VISIBLE);
        initPopuWindow1(v);
        // The arrow points down while the popup is open, and the dismiss listener resets it to the
        // up image.
        ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_xia);
    }

    /**
     * Shared by a direct school-tab click and the return from MiddleActivity after a unit has been
     * obtained.
     */
    private void clickSchool() {
        find_ziyuan_remen.setTextColor(getResources().getColor(
                R.color.font_acabab));
        find_ziyuan_zuixin.setTextColor(getResources().getColor(
                R.color.font_d01414));
        find_ziyuan_wode.setTextColor(getResources().getColor(
                R.color.font_acabab));
        img_school_tuijian.setVisibility(View.GONE);
        img_school_xiaonei.setVisibility(View.VISIBLE);
        img_school_my.setVisibility(View.GONE);
        // Recording "tow" makes a later filter click reopen the school tab.
        type_xuanze = "tow";
        if (!(xFragment.isAdded())) {
            manager = getFragmentManager();
            transaction = manager.beginTransaction();
            Bundle bundle1 = new Bundle();
            // With no filter applied, kemu comes from the profile: userType 10 uses the subject as
            // stored, and even a null subject is put unchanged.
            if (t_flag == 0) {
                if (WXHelper.getUserManage().getCurrentUser().userType == 10) {
                    bundle1.putString("kemu", WXHelper.getUserManage().getCurrentUser().subject);
                } else if (WXHelper.getUserManage().getCurrentUser().grade == 15
                        || WXHelper.getUserManage().getCurrentUser().grade == 14
                        || WXHelper.getUserManage().getCurrentUser().grade == 13) {
                    // Unlike at startup, these grade bands are checked for any userType other than
                    // 10, not only 20 and 30.
                    bundle1.putString("kemu", "C1");
                } else if (WXHelper.getUserManage().getCurrentUser().grade == 8
                        || WXHelper.getUserManage().getCurrentUser().grade == 9
                        || WXHelper.getUserManage().getCurrentUser().grade == 10) {
                    bundle1.putString("kemu", "B1");
                } else if (WXHelper.getUserManage().getCurrentUser().grade == 1
                        || WXHelper.getUserManage().getCurrentUser().grade == 2
                        || WXHelper.getUserManage().getCurrentUser().grade == 3
                        || WXHelper.getUserManage().getCurrentUser().grade == 4
                        || WXHelper.getUserManage().getCurrentUser().grade == 5
                        || WXHelper.getUserManage().getCurrentUser().grade == 6) {
                    bundle1.putString("kemu", "A1");
                } else {
                    // Every grade outside the bands above, including 70–74 and values such as 7,
                    // falls through to "Z1".
                    bundle1.putString("kemu", "Z1");
                }
            } else {
                // When a filter was applied, the Intent's kemu is used whatever the user's profile
                // says.
                bundle1.putString("kemu", kemu);
            }
            bundle1.putString("nianji", nianji);
            bundle1.putString("leixing", leixing);

            xFragment.setArguments(bundle1);
            transaction.replace(R.id.ziyuan_content, xFragment,
                    "leftFragment");
            // 提交事务
            transaction.commit();
        }
    }

    // 弹出“我的”资源选择窗口
    private void initPopuWindow1(View parent) {
        // The content view, click listeners and row image references are set up only on the first
        // call; later calls only show the existing window again.
        if (popuWindow1 == null) {
            contentView1 = LayoutInflater.from(this).inflate(
                    R.layout.popuwindow_wode, null);
            // MATCH_PARENT in both directions makes the popup cover the screen, so the pop_mian
            // area around the rows can catch taps that close it.
            popuWindow1 = new PopupWindow(contentView1,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            ziyuan_shangchuan = (LinearLayout) contentView1
                    .findViewById(R.id.find_my_shangchuan);
            ziyuan_shangchuan.setOnClickListener(this);
            ziyuan_xiazai = (LinearLayout) contentView1
                    .findViewById(R.id.find_my_xiazai);
            ziyuan_xiazai.setOnClickListener(this);
            ziyuan_shoucang = (LinearLayout) contentView1
                    .findViewById(R.id.find_my_shoucang);
            ziyuan_shoucang.setOnClickListener(this);
            ziyuan_pop = (LinearLayout) contentView1.findViewById(R.id.pop_mian);
            ziyuan_pop.setOnClickListener(this);

            // 设置切换背景图片
            img_ziyuan_shangchuan = (ImageView) contentView1
                    .findViewById(R.id.img_ziyuan_shangchuan);
            img_ziyuan_xiazia = (ImageView) contentView1
                    .findViewById(R.id.img_ziyuan_xiazai);
            img_ziyuan_shoucang = (ImageView) contentView1
                    .findViewById(R.id.img_ziyuan_shoucang);
            xian_shangchuan = (ImageView) contentView1.findViewById(R.id.pop_xuanze_shangchuan);
            xian_xiazai = (ImageView) contentView1.findViewById(R.id.pop_xuanze_xiazai);
            xian_shoucang = (ImageView) contentView1.findViewById(R.id.pop_xuanze_shoucang);

        }

        // 设置PopupWindow背景色
        ColorDrawable cd = new ColorDrawable(0x000000);
        // An ARGB value of 0x000000 has zero alpha, so the popup's own background is fully
        // transparent and the dimmed activity shows through.
        popuWindow1.setBackgroundDrawable(cd);
        //获得当前activity的布局，用来下面代码中设置背景透明的
        final WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        // Lowering the activity window's alpha to 0.4 dims the screen behind the popup until the
        // dismiss listener sets it back to 1.0.
        lp.alpha = 0.4f;
        // 设置整体view 透明
        this.getWindow().setAttributes(lp);
        // 点击空白处关闭
        popuWindow1.setOutsideTouchable(true);
        // 获取焦点,设置了这个点空白处PopupWindow才会自动消失
        popuWindow1.setFocusable(true);
        // 显示的位置
        popuWindow1.showAtLocation((View) parent.getParent(), Gravity.CENTER,
                0, 0);
        // update applies the focusable and outside-touch settings to the window that is now
        // showing.
        popuWindow1.update();
        // 添加pop窗口关闭事件
        popuWindow1
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // A fresh listener is set on every open and replaces the previous one.
                        // Every way the popup closes, whether by a tap outside, pop_mian or a menu
                        // item, restores full opacity and the arrow here.
                        final WindowManager.LayoutParams lp = Find_ZiyuanActivity.this
                                .getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        Find_ZiyuanActivity.this.getWindow()
                                .setAttributes(lp);
                        ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
                    }
                });

    }

}
