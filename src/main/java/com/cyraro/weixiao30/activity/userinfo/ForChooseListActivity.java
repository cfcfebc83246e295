/*
 * Runs one reusable picker screen for two chains: province → city → county → school, and subject
 * stage → subject. The "type" extra decides which list fills dataList, the toolbar title and what
 * a tap does. The "info" extra carries the parent ID or stage. The "actionType" extra is passed
 * down each step and decides the final effect. Province, city, county and subject lists come from
 * LocalDataUtils. The school list and the profile edits go out through GetData, and their replies
 * come back as NetBackData to onEventMainThread, which EventBus reaches only between onResume and
 * onPause. On the school screen, a slide-down filter rebuilds dataList from allUnit by unit type.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Unit;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的关于列表的选择操作的类<br/>
 * <b>城市，区县选择</b>
 */
public class ForChooseListActivity extends BaseOneActivity {

    /**
     * 想要进行的选择类型:市,区县,学校,省,学段,科目
     */
    public static final int TYPE_CHOOSE_CITY = 1,
            TYPE_CHOOSE_COUNTY = 2, TYPE_CHOOSE_SCHOOL = 3, TYPE_CHOOSE_PROVINCE = 4, TYPE_CHOOSE_SUBJECT_TYPE = 5,
            TYPE_CHOOSE_SUBJECT = 6;
    /**
     * Intent that started this screen; read once in onCreate for the type, info and actionType
     * extras.
     */
    private Intent activityIntent;
    /**
     * 根据info获取的该类型下的所有数据<br/>
     * 1.市<br/>
     * 2.区县<br/>
     * 3.学校
     */
    private List dataList;
    /**
     * 选择所依据的内容(省、市、区县的ID或学段)
     */
    private String info;
    /**
     * 选择的类型<br/>
     * {@link #TYPE_CHOOSE_CITY}<br/>
     * {@link #TYPE_CHOOSE_COUNTY}<br/>
     * {@link #TYPE_CHOOSE_SCHOOL}
     */
    private int type;
    /**
     * 处理城市城区选择时,加载CityData的工具
     */
    private LocalDataUtils localDataUtils;
    /**
     * 存放内容的控件
     */
    private ListView lv_content;
    /**
     * Draws dataList using the cast that matches type; it must be notified whenever dataList's
     * contents change.
     */
    private MyAdapter myAdapter;
    /**
     * Built only the first time the filter panel opens.
     */
    private ListDialogAdapter listDialogAdapter;
    /**
     * Created just before an edit request is sent; onEventMainThread updates or dismisses it when
     * the reply arrives.
     */
    protected SpotsDialog loadingDialog;

    /**
     * These three exist only on the school screen: iv_filter is found in addViewToToolbar, and
     * ll_filter and lv_dialog are found lazily in showFilterDialog.
     */
    private ListView lv_dialog;
    private ImageView iv_filter;
    private LinearLayout ll_filter;
    /**
     * 这个用来处理在点击条目过后需要进行的动作
     */
    private int action_type;
    private ImageView iv_search;
    private LinearLayout toolbar_right;
    /**
     * True from the moment the filter panel is shown until its slide-out animation ends; both the
     * filter toggle and the back key check it.
     */
    private boolean isVisiblePopup;
    /**
     * Backdrop area beside the filter list; tapping it closes the panel without changing the
     * filter.
     */
    private View view;
    /**
     * Unfiltered copy of the last successful school list; every filter choice rebuilds dataList
     * from it.
     */
    private List<Unit> allUnit;
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Filter labels, built on the first open; the first entry "全部" means no filter.
     */
    private List<String> unitTypeList;
    /**
     * Label of the filter now applied; ListDialogAdapter shows the check mark on the row whose
     * label equals it.
     */
    private String currentCategory =  "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before either init call, because both depend on type.
        activityIntent = getIntent();
        // A missing type falls back to the city picker, and a missing actionType falls back to 0.
        type = activityIntent.getIntExtra("type", TYPE_CHOOSE_CITY);
        info = activityIntent.getStringExtra("info");
        action_type = activityIntent.getIntExtra("actionType", 0);
        // The layout must be set first, because initActivityData attaches the listeners and the
        // adapter to lv_content.
        initActivityView();
        initActivityData();
    }

    private void initActivityView() {
        this.setContentView(R.layout.activity_choose_list);
        lv_content = (ListView) findViewById(R.id.lv_content);

    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // 3 is TYPE_CHOOSE_SCHOOL, so only the school picker gets the search and filter icons.
        if (type == 3) {
            toolbar_right = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.toolbar_search_and_filter, null);
            Toolbar.LayoutParams lp = getLpToolbarRight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv_search = (ImageView) toolbar_right.findViewById(R.id.iv_search);
            iv_filter = (ImageView) toolbar_right.findViewById(R.id.iv_filter);
            toolbar.addView(toolbar_right, lp);
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ForChooseListActivity.this, SearchSchoolActivity.class);
                    // Forwards action_type so the search screen can finish the same flow.
                    intent.putExtra("actionType", action_type);
                    startActivity(intent);
                }
            });
            iv_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterDialog();
                }
            });
            // Stays disabled until a school list arrives with status 1, so the filter never runs
            // before allUnit is filled.
            iv_filter.setEnabled(false);
        }
    }

    /**
     * 弹出筛选框
     */
    protected void showFilterDialog() {
        // Works as a toggle: if the panel is open, it removes the dim and slides the panel out,
        // and the out-animation's end clears the flag.
        if (isVisiblePopup) {
            ll_filter.setBackgroundColor(0);
            lv_dialog.startAnimation(getOutAnimation());
            return;
        }
        // One-time setup keyed on unitTypeList being null: the labels, views, adapter and both
        // listeners are created together here.
        if (unitTypeList == null) {
            unitTypeList = new ArrayList<String>();
            unitTypeList.add("全部");
            unitTypeList.add("幼教");
            unitTypeList.add("小学");
            unitTypeList.add("初中");
            unitTypeList.add("高中");
            unitTypeList.add("完全中学");
            unitTypeList.add("九年义务学校");
            unitTypeList.add("完全学校");
            unitTypeList.add("其他学校");
            unitTypeList.add("职业学校");
            unitTypeList.add("教育局");
            ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
            lv_dialog = (ListView) findViewById(R.id.lv_dialog);
            view = findViewById(R.id.view);
            listDialogAdapter = new ListDialogAdapter();
            lv_dialog.setAdapter(listDialogAdapter);
            // 学校类型选择
            lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // "全部" restores every unit; any other label keeps only units whose unitType
                    // equals it exactly. For example, with 5 units of which 2 have unitType "小学",
                    // choosing "小学" leaves 2 rows. dataList is changed in place, so the adapter
                    // keeps reading the same list.
                    if (unitTypeList.get(position).equals("全部")){
                        dataList.clear();
                        dataList.addAll(allUnit);
                        currentCategory = "全部";
                    }else{
                        dataList.clear();
                        currentCategory = unitTypeList.get(position);
                        for (int i = 0; i < allUnit.size(); i++) {
                            if (allUnit.get(i).unitType.equals(unitTypeList.get(position))){
                                dataList.add(allUnit.get(i));
                            }
                        }
                    }
                    // Refreshes the list with the new subset, then closes the panel the same way
                    // the backdrop does.
                    myAdapter.notifyDataSetChanged();
                    ll_filter.setBackgroundColor(0);
                    lv_dialog.startAnimation(getOutAnimation());
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_filter.setBackgroundColor(0);
                    lv_dialog.startAnimation(getOutAnimation());
                }
            });
        }
        // Redraws the panel rows so the check mark follows currentCategory.
        listDialogAdapter.notifyDataSetChanged();
        // Made visible before the slide-in starts; the dim background is added only when the
        // slide-in ends.
        ll_filter.setVisibility(View.VISIBLE);
        isVisiblePopup = true;
        lv_dialog.startAnimation(getInAnimation());
    }

    /**
     * 获得筛选框进入的动画
     */
    public TranslateAnimation getInAnimation() {
        // Starts the list above its place by 12 rows of 40dp, that is -(dip2px(480) + 12) pixels,
        // and slides it down to 0 in 150 ms.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f,
                -(UIUtils.dip2px(40 * 12) + 12), 0f);
        ta.setDuration(150);
        // Keeps the view at its end position after the animation finishes.
        ta.setFillAfter(true);
        ta.setInterpolator(accelerateInterpolator);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 0x96000000 is black at alpha 0x96 (150 of 255), so about 59% dim behind the
                // panel.
                ll_filter.setBackgroundColor(0x96000000);
            }
        });
        return ta;
    }

    /**
     * 获得筛选框出去的动画
     */
    public TranslateAnimation getOutAnimation() {
        // Mirror of the in-animation: from 0 up to the same offset.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f,
                -(UIUtils.dip2px(40 * 12) + 12));
        ta.setDuration(150);
        ta.setFillAfter(true);
        ta.setInterpolator(accelerateInterpolator);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden and the flag cleared only after the slide-out finishes, so a
                // second tap during those 150 ms still counts as open.
                ll_filter.setVisibility(View.GONE);
                isVisiblePopup = false;
            }
        });
        return ta;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first; it leaves the screen only when the panel is
        // closed.
        if (isVisiblePopup) {
            ll_filter.setBackgroundColor(0);
            lv_dialog.startAnimation(getOutAnimation());
        }else{
            super.onBackPressed();
        }
    }

    /**
     * For each type, fills dataList, sets the title and sets the tap action; the adapter is
     * created after the switch so it reads the chosen list.
     */
    private void initActivityData() {
        // 判断要显示的内容
        localDataUtils = LocalDataUtils.getInstance();
        switch (type) {
            case TYPE_CHOOSE_CITY:
                localDataUtils.initCityData();
                // info is the province ID given by the province picker.
                dataList = localDataUtils.getCityMap(info);
                toolbar.setTitle("选择市");
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Opens another instance of this screen for the counties of the tapped
                        // city, passing its ID as info.
                        Intent intent = new Intent(ForChooseListActivity.this,
                                ForChooseListActivity.class);
                        intent.putExtra("info", ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                        intent.putExtra("type", TYPE_CHOOSE_COUNTY);
                        intent.putExtra("actionType", action_type);
                        startActivity(intent);
                    }
                });
                break;
            case TYPE_CHOOSE_COUNTY:
                localDataUtils.initCityData();
                dataList = localDataUtils.getCounyMap(info);
                toolbar.setTitle("选择区县");
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Actions 0, 1 and 11 go on to the school list; action 2 opens
                        // CreateSchoolActivity with the county's ID and name; any other action
                        // ignores the tap.
                        if (action_type == 0
                                ||action_type == 1
                                ||action_type == 11) {
                            Intent intent = new Intent(ForChooseListActivity.this,
                                    ForChooseListActivity.class);
                            // The county ID is written into the current user before a school is
                            // picked.
                            UserManage.getInstance().getCurrentUser().areaID = ((LocalDataUtils.Cityinfo) dataList.get(position)).id;
                            intent.putExtra("info", ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                            intent.putExtra("type", TYPE_CHOOSE_SCHOOL);
                            intent.putExtra("actionType", action_type);
                            startActivity(intent);
                        } else if (action_type == 2) {
                            Intent intent = new Intent(ForChooseListActivity.this, CreateSchoolActivity.class);
                            intent.putExtra("areaID", ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                            intent.putExtra("areaName", ((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case TYPE_CHOOSE_SCHOOL:
                // Starts empty so the adapter shows no rows until the reply replaces dataList.
                dataList = new ArrayList<Unit>();
                toolbar.setTitle("选择学校");
                // Registers four states on lv_content: loading, empty (with a create-school
                // button), network settings, and retry (which refetches for the same area).
                RemindLayoutManager.get(lv_content)
                        .setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(lv_content).getRootView()))
                        .setEmptyView(GetNullErrorLoadingView.getInstance(this)
                                .setHintString("没有发现学校").setButtonString("创建学校").setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ForChooseListActivity.this, CreateSchoolActivity.class);
                                        intent.putExtra("actionType", action_type);
                                        startActivity(intent);
                                    }
                                }).buildView(RemindLayoutManager.get(lv_content).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(lv_content).getRootView()))
                        .setRetryView(GetNullErrorLoadingView.getInstance(this)
                                .setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getSchoolList(info);
                                    }
                                }).buildView(RemindLayoutManager.get(lv_content).getRootView())).register();
                // The request goes out first and the loading state is shown; onEventMainThread
                // switches to content, empty or retry.
                getSchoolList(info);
                RemindLayoutManager.get(lv_content).showLoading();
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Action 0 only writes the school into the current user in memory and
                        // moves on to PerfectInfoActivity, without sending any request.
                        if (action_type == 0) {
                            UserManage.getInstance().getCurrentUser().unit.unitID = ((Unit) dataList.get(position)).unitID;
                            UserManage.getInstance().getCurrentUser().unit.unitType = ((Unit) dataList.get(position)).unitType;
                            UserManage.getInstance().getCurrentUser().unit.unitName = ((Unit) dataList.get(position)).unitName;
                            Intent intent = new Intent(ForChooseListActivity.this, PerfectInfoActivity.class);
                            startActivity(intent);
                        } else if (action_type == 1 || action_type == 11) {
                            // Actions 1 and 11 copy the chosen unit and send it to the server; the
                            // dialog stays up until the edit and the following login replies
                            // arrive.
                            loadingDialog = DialogFactory.getLoadingDialog(ForChooseListActivity.this, "正在修改学校", false);
                            Unit unit = new Unit();
                            unit.unitID = ((Unit) dataList.get(position)).unitID;
                            unit.unitName = ((Unit) dataList.get(position)).unitName;
                            unit.unitType = ((Unit) dataList.get(position)).unitType;
                            updateSchool(unit);
                            loadingDialog.show();
                        }
                    }
                });
                break;
            case TYPE_CHOOSE_PROVINCE:
                localDataUtils.initCityData();
                dataList = localDataUtils.getProvinceList();
                toolbar.setTitle("选择省份");
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent jumpIntent = new Intent(ForChooseListActivity.this,
                                ForChooseListActivity.class);
                        jumpIntent.putExtra("type",
                                ForChooseListActivity.TYPE_CHOOSE_CITY);
                        jumpIntent.putExtra("info",
                                ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                        jumpIntent.putExtra("actionType", action_type);
                        startActivity(jumpIntent);
                    }
                });
                break;
            case TYPE_CHOOSE_SUBJECT_TYPE:
                localDataUtils.initSubjectInfo();
                // dataList refers to the same list object as localDataUtils.subjectTypes, and its
                // entries are plain strings.
                dataList = localDataUtils.subjectTypes;
                toolbar.setTitle("选择学段");
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent jumpIntent = new Intent(ForChooseListActivity.this,
                                ForChooseListActivity.class);
                        jumpIntent.putExtra("type",
                                ForChooseListActivity.TYPE_CHOOSE_SUBJECT);
                        // The chosen stage string becomes info, and the subject picker uses it as
                        // the filter.
                        jumpIntent.putExtra("info", (String) dataList.get(position));
                        jumpIntent.putExtra("actionType", action_type);
                        startActivity(jumpIntent);
                    }
                });
                break;
            case TYPE_CHOOSE_SUBJECT:
                localDataUtils.initSubjectInfo();
                dataList = new ArrayList<LocalDataUtils.SubjectInfo>();
                // Keeps only subjects whose subject_type equals the stage passed in info; an
                // unmatched stage leaves the list empty.
                for (LocalDataUtils.SubjectInfo sub : localDataUtils.subjects) {
                    if (sub.subject_type.equals(info)) {
                        dataList.add(sub);
                    }
                }
                toolbar.setTitle("选择教学科目");
                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Only action 3 reacts to a subject tap.
                        if (action_type == 3) {
                            loadingDialog = DialogFactory.getLoadingDialog(ForChooseListActivity.this, "正在修改...", false);
                            updateSubject(((LocalDataUtils.SubjectInfo) dataList.get(position)).subject_id);
                            loadingDialog.show();
                        }
                    }
                });
                break;
        }
        myAdapter = new MyAdapter();
        lv_content.setAdapter(myAdapter);
    }

    /**
     * Sends {"Key":"UnitID","Value":id} to User.EditInfo with the unit as the trailing argument;
     * the reply handler looks for a Unit in the reply's tag. A JSON failure is only printed, so no
     * request goes out and the dialog stays open.
     */
    private void updateSchool(Unit unit) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Key", "UnitID");
            jsonObject.put("Value", unit.unitID);
            GetData.getInstance().getNetData("User.EditInfo", jsonObject.toString(), false, unit);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same edit request with the key SubjectID; the subject ID string is passed as the trailing
     * argument, and the reply handler looks for a String in the tag.
     */
    private void updateSubject(String subjectID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Key", "SubjectID");
            jsonObject.put("Value", subjectID);
            GetData.getInstance().getNetData("User.EditInfo", jsonObject.toString(), false, subjectID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles every network reply on the main thread, choosing the branch by methName; status 1
     * means success.
     */
    public void onEventMainThread(NetBackData netbackData) {
        if (netbackData.methName.equals("Unit.ListByAre")) {
            switch (netbackData.statusCode) {
                case 1:
                    RemindLayoutManager.get(lv_content).showContent();
                    iv_filter.setEnabled(true);
                    // Replaces the dataList reference with the reply's list; the adapter reads the
                    // field on each call, so it sees the new list.
                    dataList = (ArrayList) netbackData.data;
                    // Keeps a separate copy so later filtering, which clears dataList, never loses
                    // units.
                    allUnit = new ArrayList<Unit>();
                    allUnit.addAll(dataList);
                    if (dataList.size() == 0) {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    } else {
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // Any status other than 1 shows the retry view and the server's error text.
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(this, netbackData.errorText);
                    break;
            }
        } else if (netbackData.methName.equals("User.EditInfo")) {
            switch (netbackData.statusCode) {
                case 1:
                    loadingDialog.setMessage("修改成功");
                    // The type of the first tag entry tells the two edits apart: a Unit is saved
                    // to the user, persisted and followed by a re-login; a String becomes the
                    // user's subject and opens DataActivity. An empty or null tag just closes the
                    // dialog.
                    if (netbackData.tag != null && !netbackData.tag.isEmpty()) {
                        if (netbackData.tag.get(0) instanceof Unit) {
                            Unit unit = (Unit) netbackData.tag.get(0);
                            WXHelper.getUserManage().getCurrentUser().unit.unitID = unit.unitID;
                            WXHelper.getUserManage().getCurrentUser().unit.unitName = unit.unitName;
                            NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
                            // The dialog is left open here; the User.Login branch dismisses it.
                            login();
                        } else if (netbackData.tag.get(0) instanceof String) {
                            WXHelper.getUserManage().getCurrentUser().subject = (String) netbackData.tag.get(0);
                            loadingDialog.dismiss();
                            Intent jumpIntent = new Intent(this, DataActivity.class);
                            startActivity(jumpIntent);
                        }
                    } else {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    loadingDialog.dismiss();
                    CommonUtil.showToast(this, netbackData.errorText);
                    break;
            }
        } else if (netbackData.methName.equals("User.Login")) {
            // The edit dialog closes whatever the login outcome.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (netbackData.statusCode) {
                case 1:
                    // Action 11 returns to MainActivity with refresh_school set to 17; action 1
                    // does the same and then opens DataActivity on top; other actions do nothing
                    // here.
                    if (action_type == 11) {
                        Intent jumpIntent = new Intent(this, MainActivity.class);
                        jumpIntent.putExtra("refresh_school", 17);
                        startActivity(jumpIntent);
                    }else if (action_type == 1){
                        Intent jumpIntent = new Intent(this, MainActivity.class);
                        jumpIntent.putExtra("refresh_school", 17);
                        startActivity(jumpIntent);
                        Intent intent = new Intent(this, DataActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    // A failed re-login logs the user out through quitLogin.
                    WXHelper.wxApplication.quitLogin();
                    break;
            }
        }
    }

    /**
     * Logs in again with the stored user number and password so the server session reflects the
     * new school; push is resumed first if it was stopped.
     */
    private void login() {
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName",
                    WXHelper.getUserManage().getCurrentUser().userNum);
            jsonObject.put("Password", WXHelper.getUserManage().getCurrentUser().password);
            jsonObject.put("PushID",JPushInterface.getRegistrationID(this));
            // Sends the device as "MODEL,RELEASE".
            jsonObject.put("Client",
                    Build.MODEL + "," + Build.VERSION.RELEASE);
            // UnitID is sent only when the custom school setting is on; otherwise it is an empty
            // string.
            if (WXSetting.UserSetting.isCustom) {
                jsonObject.put("UnitID", WXSetting.UserSetting.userSchool);
            }else {
                jsonObject.put("UnitID", "");
            }
            GetData.getInstance().getNetData("User.Login", jsonObject.toString(), false,
                    WXHelper.getUserManage().getCurrentUser().password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests Unit.ListByAre for one area ID; the reply is handled by the Unit.ListByAre branch
     * of onEventMainThread.
     */
    private void getSchoolList(String areaID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AreaID", areaID);
            GetData.getInstance().getNetData("Unit.ListByAre", jsonObject.toString(), false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * getItem returns null and every ID is 0, so the click handlers index dataList directly
     * instead of going through the adapter.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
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
            TextView tv_cotent;
            // The cast must match what initActivityData or the reply put in dataList: Cityinfo for
            // province, city and county, Unit for school, String for stage, SubjectInfo for
            // subject. Every case reuses convertView with the same row layout.
            switch (type) {
                case TYPE_CHOOSE_CITY:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this,
                                R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                    break;
                case TYPE_CHOOSE_COUNTY:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this,
                                R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                    break;
                case TYPE_CHOOSE_SCHOOL:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this,
                                R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((Unit) dataList.get(position)).unitName);
                    break;
                case TYPE_CHOOSE_PROVINCE:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this,
                                R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                    break;
                case TYPE_CHOOSE_SUBJECT_TYPE:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this,
                                R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText((String) dataList.get(position));
                    break;
                case TYPE_CHOOSE_SUBJECT:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this,
                                R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.SubjectInfo) dataList.get(position))
                            .subject_name);
                    break;
            }
            return convertView;
        }

    }

    /**
     * Inflates a new row on every call without using convertView; with only 11 labels, the extra
     * cost is small.
     */
    class ListDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unitTypeList.size();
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
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            convertView = LayoutInflater.from(ForChooseListActivity.this).inflate(
                    R.layout.item_dialog_list_2, null);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ImageView iv_xuanze = (ImageView) convertView.findViewById(R.id.iv_xuanze);
            // The check mark follows currentCategory, which is set when a filter row is tapped.
            if (unitTypeList.get(position).equals(currentCategory)) {
                iv_xuanze.setVisibility(View.VISIBLE);
            }else{
                iv_xuanze.setVisibility(View.GONE);
            }
            tv_content.setText(unitTypeList.get(position));
            convertView.setLayoutParams(layoutParams);
            return convertView;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, this screen receives no network replies.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here, and not in onCreate, means replies reach the screen only while it is
        // in the foreground.
        EventBus.getDefault().register(this);
    }
}
