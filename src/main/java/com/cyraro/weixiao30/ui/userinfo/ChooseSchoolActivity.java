/*
 * Shows a pinned-section list for picking a school and returns the pick to the calling activity as
 * its result. onCreate builds the list with loading and network-setting overlays. It then either
 * shows the setting overlay when there is no connection, or sends a nearby-school request built
 * from the current Baidu location. The reply arrives as a NetBackData event on the main thread:
 * the handler creates the adapter, fills the shared data list with headers, nearby schools and
 * provinces, and attaches the adapter. Tapping a school finishes with its id and name, while
 * tapping a province or the search icon opens another screen whose RESULT_OK result is passed
 * straight back.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.view.PinnedSectionListView;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSchoolActivity extends BaseOneActivity {


    /**
     * Extra keys for the result Intent; CreateSchoolActivity writes its result with the same keys,
     * so a caller reads a school the same way whichever screen produced it.
     */
    public static final String INTENT_KEY_UNIT_NAME = "unitname";
    public static final String INTENT_KEY_UNIT_ID = "unitid";
    public static final String INTENT_KEY_UNIT_TYPE = "unitType";

    private PinnedSectionListView pslv_content;
    private MyAdapter myAdapter;
    /**
     * Rows backing the adapter, indexed by list position; the adapter and the click listener both
     * read it, so a clicked position maps to the row that was drawn there.
     */
    private ArrayList<Data> data;
    private LocalDataUtils regionUtils;
    private LinearLayout toolbar_right;
    protected SpotsDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initData();

        initListener();
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // Inflated without a parent, so its toolbar layout params come from getLpToolbarRight; the
        // filter icon is hidden and only the search icon stays visible.
        toolbar_right = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.toolbar_search_and_filter, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView iv_search = (ImageView) toolbar_right.findViewById(R.id.iv_search);
        ImageView iv_filter = (ImageView) toolbar_right.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        toolbar.addView(toolbar_right,lp);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索跳转
                Intent intent = new Intent(ChooseSchoolActivity.this,SearchSchoolActivity.class);
                // The search screen's result comes back through onActivityResult, which forwards
                // it unchanged.
                startActivityForResult(intent, REQUEST_CODE_GET_SCHOOL);
            }
        });
    }

    /**
     * listview初始化
     */
    private void initView(){
        setContentView(R.layout.activity_choose_school);
        toolbar.setTitle("选择学校");
        pslv_content = (PinnedSectionListView) findViewById(R.id.pslv_content);

        // Registers loading and network-setting overlays on the list's root view; initData and the
        // reply handler switch between them with showSetting, showLoading and showContent.
        RemindLayoutManager.get(pslv_content)
                .setLoadingView(GetNullErrorLoadingView.getLoadingView(ChooseSchoolActivity.this , RemindLayoutManager.get(pslv_content).getRootView()))
                .setSettingView(GetNullErrorLoadingView.getSettingNetWork(ChooseSchoolActivity.this, RemindLayoutManager.get(pslv_content).getRootView()))
                .register();
    }

    protected void initData() {
        data=new ArrayList<>();
        regionUtils = LocalDataUtils.getInstance();
        // City data is loaded here because initListData later reads the province list from this
        // same singleton.
        regionUtils.initCityData();
        // With no connection, no request is sent and no adapter is set, so the list shows only the
        // setting overlay.
        if (netState==Constant.NET_STATE_NO_CONNECTION){
            RemindLayoutManager.get(pslv_content).showSetting();
        }else {
            // The request is sent from onCreate, before onResume registers this activity on
            // EventBus; the reply is handled in onEventMainThread.
            getNearSchoolData(MyLocationManager.getInstance().location);
            RemindLayoutManager.get(pslv_content).showLoading();
        }
    }


    protected void setUp() {
        // Called from the reply handler just before setAdapter in both branches, so myAdapter
        // exists by the time it is attached.
        myAdapter = new MyAdapter();//附近的学校

    }
    /**
     * 相应点击事件
     */
    protected void initListener() {

        pslv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's type decides the action; type 2 headers have no case, so tapping a
                // header does nothing.
                switch (data.get(position).type){
                    case 0:
                        // The message row shown when no nearby school came back has no unit.
                        if (data.get(position).unitID == null) {
                            break;
                        }
                        //点击条目跳转
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(INTENT_KEY_UNIT_ID, data.get(position).unitID);
                        resultIntent.putExtra(INTENT_KEY_UNIT_NAME,data.get(position).unitName);
                        setResult(RESULT_OK,resultIntent);
                        finish();
                        break;
                    case 1:
                        // Opens the city list for this province; its RESULT_OK result is forwarded
                        // by onActivityResult.
                        jumpToChooseCity(data.get(position).provinceID);
                        break;
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: the search screen and the city list both use
        // REQUEST_CODE_GET_SCHOOL, and either one's RESULT_OK Intent becomes this activity's
        // result as is, so the caller receives whatever extras those screens put in it.
        if (resultCode == RESULT_OK) {

            setResult(RESULT_OK,data);
            finish();
        }
    }


    public void onEventMainThread(NetBackData netBackData) {
        // Only replies for the nearby-school method are handled; other NetBackData events on the
        // bus are ignored.
        if (netBackData.methName.equals("v1/Unit.ListByGPS")) {
            RemindLayoutManager.get(pslv_content).showContent();
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The cast assumes the network layer stored a List<Unit> in data for this
                    // method.
                    List<Unit> nearSchool = (List<Unit>) netBackData.data;
                    setUp();
                    initListData(nearSchool);
                    pslv_content.setAdapter(myAdapter);
                    break;
                // Any other status builds the list with null. That inserts one error message row
                // in place of schools, still lists the provinces, and shows the server's errorText
                // as a toast.
                default:
                    setUp();
                    initListData(null);
                    pslv_content.setAdapter(myAdapter);
                    CommonUtil.showToast(this, netBackData.errorText);
                    break;
            }
        }
    }

    /**
     * 获取附近的学校,一手动选择后分类讨论并显示
     * @param nearSchool 学校类表
     */
    private void initListData(List<Unit> nearSchool){
        // Rows are appended in a fixed order: a pinned header, the nearby rows, a second pinned
        // header, then one row per province. For example, 2 schools and 3 provinces give 7 rows,
        // with headers at positions 0 and 3.
        Data oneHint = new Data();
        oneHint.type = 2;
        oneHint.hint = "附近的学校";
        data.add(oneHint);

        // A null list and an empty list each add a single type-0 message row with no unitID, which
        // the click listener skips.
        if (nearSchool==null){
            Data tishi = new Data();
            tishi.type = 0;
            tishi.unitName = "返回附近学校数据错误";
            data.add(tishi);
        }else if(nearSchool.size()<=0) {
            Data tishi = new Data();
            tishi.type = 0;
            tishi.unitName = "您的附近没有学校或者获取不到您的地理位置";
            data.add(tishi);
        }else {
            for (int i = 0; i < nearSchool.size(); i++) {
                Data school = new Data();
                school.type = 0;
                school.unitID = nearSchool.get(i).unitID;
                school.unitName = nearSchool.get(i).unitName;
                data.add(school);
            }
        }
        Data twoHint = new Data();
        twoHint.type = 2;
        twoHint.hint = "没找到你的学校,来手动选择吧";
        data.add(twoHint);
        // Provinces come from the list loaded by initCityData in initData; each row keeps its id
        // for jumpToChooseCity.
        for(int i=0; i<regionUtils.getProvinceList().size(); i++){
            LocalDataUtils.Cityinfo cityinfo = regionUtils.getProvinceList().get(i);
            Data temp=new Data();
            temp.type=1;
            temp.provinceID=cityinfo.id;
            temp.provinceName=cityinfo.city_name;
            data.add(temp);
        }
    }

    class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int positon) {
            return 0;
        }

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            View view;
            // The row's type field is its view type, so ListView only passes back a conView of the
            // same type; types 0 and 1 share a layout but stay in separate recycling pools.
            switch (getItemViewType(position)){
                case 0:
                    if (conView==null) {
                        view = View.inflate(ChooseSchoolActivity.this, R.layout.item_serach_school, null);
                    }else {
                        view = conView;
                    }
                    TextView tv_cotent = (TextView) view.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(data.get(position).unitName);
                    break;
                case 1:
                    if (conView==null) {
                        view = View.inflate(ChooseSchoolActivity.this, R.layout.item_serach_school, null);
                    }else {
                        view = conView;
                    }
                    TextView tv_cotent2 = (TextView) view.findViewById(R.id.tv_cotent);
                    tv_cotent2.setText(data.get(position).provinceName);
                    break;
                case 2:
                    // Header rows inflate a new view on every call instead of reusing conView.
                    view = View.inflate(ChooseSchoolActivity.this, R.layout.item_pinned_text, null);
                    TextView tv_cotent3 = (TextView) view.findViewById(R.id.tv_item_content);
                    tv_cotent3.setText(data.get(position).hint);
                    break;
                default:
                    view = conView;
                    break;
            }

            return view;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Type-2 rows are the headers that PinnedSectionListView keeps pinned at the top while
            // the list scrolls.
            return viewType==2;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay above the largest type value in use, because getItemViewType returns the
            // type field directly and ListView requires it to be less than this count; the values
            // 0 to 2 fit a count of 3.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).type;
        }
    }

    /**
     * One list row, where type picks the fields that are used: type 0 uses unitName and unitID,
     * type 1 uses provinceName and provinceID, and type 2 uses hint.
     */
    class Data{
        public int type;
        public String hint;
        public String unitName;
        public String unitID;
        public String provinceID;
        public String provinceName;
    }
    /**
     * 根据手机的地理位置获取附近的学校
     * @param location  获取的位置
     */

    private void getNearSchoolData(BDLocation location) {
        // Sends longitude, latitude and a Count of 10. A JSONException is only printed, and the
        // request is still sent with whatever fields were put. location must be non-null, because
        // its getters are called here.
        JSONObject json=new JSONObject();
        try {
            json.put("Lng",location.getLongitude());
            json.put("Lat",location.getLatitude());
            json.put("Count",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        GetData.getInstance().getNetData("v1/Unit.ListByGPS", json.toString(), false);
    }


    public final static int REQUEST_CODE_GET_SCHOOL = 1;


    /**
     * The type, target and info extras tell ForChooseListActivity what to list; info carries the
     * province id.
     */
    private void jumpToChooseCity(String provinceId){
        Intent jumpIntent=new Intent(ChooseSchoolActivity.this,ForChooseListActivity.class);
        jumpIntent.putExtra("type",1);
        jumpIntent.putExtra("target",3);
        jumpIntent.putExtra("info",provinceId);
        startActivityForResult(jumpIntent,REQUEST_CODE_GET_SCHOOL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so onEventMainThread runs only while this
        // screen is in the foreground.
        EventBus.getDefault().register(this);
    }
}
