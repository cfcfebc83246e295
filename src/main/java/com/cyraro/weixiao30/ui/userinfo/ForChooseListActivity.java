/*
 * Shows one step of a drill-down chooser, selected by the int extra under KEY_TYPE: province, then
 * city, then county, then school, or subject stage, then subject. Each step starts a new instance
 * of this same activity with the next type, the picked item's id or name as info, and the
 * unchanged target code. The step whose case handles targetCode puts the pick in an Intent, calls
 * setResult and finishes, and onActivityResult forwards any OK result upward so the whole chain
 * closes. The school step loads its list over the network through GetData and gets the reply as an
 * EventBus NetBackData event, which it receives only while resumed.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Unit;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForChooseListActivity extends BaseOneActivity {
    /**
     * Step identifiers, also used as target codes and as request codes for child steps; province
     * is 4 and is the step used when no type extra is given.
     */
    public static final int TYPE_CHOOSE_PROVINCE = 4;
    public static final int TYPE_CHOOSE_CITY = 1;
    public static final int TYPE_CHOOSE_COUNTY = 2;
    public static final int TYPE_CHOOSE_SCHOOL = 3;
    public static final int TYPE_CHOOSE_SUBJECT_TYPE = 5;
    public static final int TYPE_CHOOSE_SUBJECT = 6;

    /**
     * Extra keys for the intent passed between steps; info carries the parent pick, an area id for
     * the city, county and school steps and a stage string for the subject step.
     */
    public static final String KEY_INFO = "info";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TARGET = "target";

    /**
     * Result extra keys: area id and name when the chain ends at county, subject id when it ends
     * at subject; the school pick uses the literal keys "unitid" and "unitname" instead.
     */
    public static final String INTENT_KEY_AREA_ID = "areaID";
    public static final String INTENT_KEY_AREA_NAME = "areaName";
    public static final String RESULT_KEY_SUBJECT_ID = "subjectID";
    public static final int REQUEST_CODE_GET_SCHOOL = 256;

    /**
     * type picks which list and click behaviour this instance uses, targetCode says which step
     * ends the chain, and info is the parent selection that filters this step's list.
     */
    private Intent activityIntent;
    private int type;
    private int targetCode;
    private String info;


    private ListView lv_content;
    private LocalDataUtils localDataUtils;

    /**
     * Raw list whose element type depends on type: Cityinfo for province, city and county, Unit
     * for school, String for subject stage and SubjectInfo for subject; the adapter and click
     * listeners cast by the same rule, so the elements must match the current type.
     */
    private List dataList;
    private MyAdapter myAdapter;

    //视图控制
    private LinearLayout toolbar_right;
    private ImageView iv_search;
    private ImageView iv_filter;

    private PopupFilterSchoolType popupFilterSchoolType;
    /**
     * Full school reply; dataList may hold only a filtered subset, so the filter always rebuilds
     * from here.
     */
    private List<Unit> allUnit = new ArrayList<>();
    /**
     * The "全部" value means no filter; it is also passed to the popup so it can show the current
     * choice.
     */
    private String currentCategory = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIntent = getIntent();

        // With no extras at all, the defaults run the chain province, city, county, school and end
        // with a school pick.
        type = activityIntent.getIntExtra(KEY_TYPE, TYPE_CHOOSE_PROVINCE);
        targetCode = activityIntent.getIntExtra(KEY_TARGET, TYPE_CHOOSE_SCHOOL);
        info = activityIntent.getStringExtra(KEY_INFO);


        // The view must exist first because initActivityData sets the adapter and click listeners
        // on lv_content.
        initActivityView();
        initActivityData();
    }

    private void initActivityView() {
        setContentView(R.layout.activity_choose_list);
        lv_content = (ListView) findViewById(R.id.lv_content);
    }

    //给toolbar添加右边视图
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // Only the school step gets the search and filter icons; other steps keep the toolbar from
        // the base class.
        if (type == TYPE_CHOOSE_SCHOOL){
            toolbar_right = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.toolbar_search_and_filter, null);
            Toolbar.LayoutParams lp = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
            iv_search = (ImageView) toolbar_right.findViewById(R.id.iv_search);
            iv_filter = (ImageView) toolbar_right.findViewById(R.id.iv_filter);
            toolbar.addView(toolbar_right,lp);

            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //搜索学校
                    Intent intent = new Intent(ForChooseListActivity.this, SearchSchoolActivity.class);
                    // The search screen's OK result comes back through onActivityResult and is
                    // forwarded unchanged, so it must carry the same extras the caller expects
                    // from a school pick.
                    startActivityForResult(intent,REQUEST_CODE_GET_SCHOOL);
                }
            });

            iv_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterDialog();
                }
            });
        }
    }

    //下级界面选择完成后将结果返回给上级界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unwinds the chain: when the school step finishes with OK, the county step gets the data,
        // sets it as its own result and finishes, then the city and province steps do the same, so
        // the first caller receives the school extras. A cancelled result leaves this step open so
        // the user can pick again.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    //显示筛选类别的对话框
    protected void showFilterDialog() {
        // The popup is built once and reused; its listener changes dataList in place and refreshes
        // myAdapter, both set up by initActivityData.
        if (popupFilterSchoolType == null) {
            popupFilterSchoolType = new PopupFilterSchoolType(ForChooseListActivity.this, toolbar, new PopupFilterSchoolType.PopupFilterSchoolTypeListener() {
                @Override
                public void ok(String choosed) {
                    // The filter clears dataList in place and refills it from allUnit by an exact
                    // unitType match. "全部" restores every unit. allUnit stays empty until a
                    // successful school reply fills it.
                    currentCategory = choosed;
                    if (currentCategory.equals("全部")){
                        dataList.clear();
                        dataList.addAll(allUnit);
                    }else {
                        dataList.clear();
                        for (int i = 0; i < allUnit.size(); i++) {
                            if (allUnit.get(i).unitType.equals(currentCategory)){
                                dataList.add(allUnit.get(i));
                            }
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }

                @Override
                public void dismiss() {
                }
            });
        }
        popupFilterSchoolType.show(currentCategory);
    }

    /**
     * Each case sets dataList, the toolbar title and the row click behaviour for one step; the
     * adapter is attached only after the switch, so dataList must already be assigned by then.
     */
    private void initActivityData() {
        localDataUtils = LocalDataUtils.getInstance();
        switch (type) {
            //选择市
            case TYPE_CHOOSE_CITY:
                localDataUtils.initCityData();
                // Cities for the province id passed in info by the province step.
                dataList = localDataUtils.getCityMap(info);

                toolbar.setTitle("选择市");

                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ForChooseListActivity.this, ForChooseListActivity.class);
                        intent.putExtra(KEY_INFO, ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                        intent.putExtra(KEY_TYPE, TYPE_CHOOSE_COUNTY);
                        intent.putExtra(KEY_TARGET, targetCode);
                        // The target code doubles as the request code; onActivityResult does not
                        // check request codes, so any OK result is passed back.
                        startActivityForResult(intent, targetCode);
                    }
                });
                break;

            //选择县
            case TYPE_CHOOSE_COUNTY:
                localDataUtils.initCityData();
                // Counties for the city id passed in info by the city step.
                dataList = localDataUtils.getCounyMap(info);

                toolbar.setTitle("选择区县");

                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The county step either ends the chain with the area id and name or goes
                        // on to the school step, depending on the target; for any other target a
                        // tap does nothing.
                        if (targetCode == TYPE_CHOOSE_COUNTY) {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_KEY_AREA_ID, ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                            intent.putExtra(INTENT_KEY_AREA_NAME, ((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (targetCode == TYPE_CHOOSE_SCHOOL) {
                            Intent intent = new Intent(ForChooseListActivity.this, ForChooseListActivity.class);
                            intent.putExtra(KEY_INFO, ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                            intent.putExtra(KEY_TYPE, TYPE_CHOOSE_SCHOOL);
                            intent.putExtra(KEY_TARGET, targetCode);
                            startActivityForResult(intent, targetCode);
                        }
                    }
                });
                break;

            //选择学校
            case TYPE_CHOOSE_SCHOOL:
                // Starts empty; onEventMainThread replaces it when the school list arrives.
                dataList = new ArrayList<>();

                toolbar.setTitle("选择学校");


                // Registers the loading, empty, network-setting and retry views that
                // RemindLayoutManager swaps in over lv_content. Retry re-requests the same area.
                // The empty view's button opens CreateSchoolActivity with the school request code,
                // so a created school comes back through onActivityResult like a picked one.
                RemindLayoutManager.get(lv_content)
                        .setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(lv_content).getRootView()))
                        .setEmptyView(GetNullErrorLoadingView.getInstance(this)
                                .setHintString("没有发现学校")
                                .setButtonString("创建学校")
                                .setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //创建学校
                                        Intent intent = new Intent(ForChooseListActivity.this, CreateSchoolActivity.class);
                                        startActivityForResult(intent, REQUEST_CODE_GET_SCHOOL);
                                    }
                                })
                                .buildView(RemindLayoutManager.get(lv_content).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(lv_content).getRootView()))
                        .setRetryView(GetNullErrorLoadingView.getRetryView(this, RemindLayoutManager.get(lv_content).getRootView(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSchoolList(info);
                            }
                        }))
                        .register();

                // The request is only sent here; its reply arrives later as a NetBackData event,
                // and until then the loading view stays shown.
                getSchoolList(info);
                RemindLayoutManager.get(lv_content).showLoading();

                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Returns the tapped school only when the chain targets school.
                        if (targetCode == TYPE_CHOOSE_SCHOOL) {
                            Intent intent = new Intent();
                            intent.putExtra("unitid", ((Unit) dataList.get(position)).unitID);
                            intent.putExtra("unitname", ((Unit) dataList.get(position)).unitName);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });

                break;

            //默认界面--选择省
            case TYPE_CHOOSE_PROVINCE:
                localDataUtils.initCityData();
                dataList = localDataUtils.getProvinceList();

                toolbar.setTitle("选择省份");

                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ForChooseListActivity.this, ForChooseListActivity.class);
                        intent.putExtra(KEY_TYPE, TYPE_CHOOSE_CITY);
                        intent.putExtra(KEY_INFO, ((LocalDataUtils.Cityinfo) dataList.get(position)).id);
                        intent.putExtra(KEY_TARGET, targetCode);
                        startActivityForResult(intent, targetCode);
                    }
                });
                break;

            //选择学段
            case TYPE_CHOOSE_SUBJECT_TYPE:
                localDataUtils.initSubjectInfo();
                // The stage list from LocalDataUtils is used directly as the rows.
                dataList = localDataUtils.subjectTypes;

                toolbar.setTitle("选择学段");

                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ForChooseListActivity.this, ForChooseListActivity.class);
                        intent.putExtra(KEY_TYPE, TYPE_CHOOSE_SUBJECT);
                        // The stage string itself becomes info for the subject step, which keeps
                        // only subjects whose subject_type equals it.
                        intent.putExtra(KEY_INFO, (String) dataList.get(position));
                        intent.putExtra(KEY_TARGET, targetCode);
                        startActivityForResult(intent, targetCode);
                    }
                });
                break;

            //选择教学科目
            case TYPE_CHOOSE_SUBJECT:
                localDataUtils.initSubjectInfo();
                dataList = new ArrayList<>();
                // Keeps the subjects of the chosen stage: if info is a given stage string, only
                // SubjectInfo entries whose subject_type equals that string are listed.
                for (LocalDataUtils.SubjectInfo sub : localDataUtils.subjects) {
                    if (sub.subject_type.equals(info)) {
                        dataList.add(sub);
                    }
                }

                toolbar.setTitle("选择教学科目");

                lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Returns the subject id only when the chain targets subject.
                        if (targetCode == TYPE_CHOOSE_SUBJECT) {
                            Intent intent = new Intent();
                            intent.putExtra(RESULT_KEY_SUBJECT_ID, ((LocalDataUtils.SubjectInfo) dataList.get(position)).subject_id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                break;
        }

        myAdapter = new MyAdapter();
        lv_content.setAdapter(myAdapter);
    }

    /**
     * 获取学校信息
     */
    public void onEventMainThread(NetBackData netbackData) {
        if (netbackData.methName.equals("v1/Unit.ListByAre")) {
            switch (netbackData.statusCode) {
                case Constant.NET_BACK_OK:
                    RemindLayoutManager.get(lv_content).showContent();
                    // dataList is replaced by the reply list and allUnit gets its own copy, so a
                    // later filter that clears dataList in place does not lose entries from
                    // allUnit. The adapter reads the dataList field on each call and so sees the
                    // new list.
                    dataList = (ArrayList<Unit>) netbackData.data;
                    allUnit = new ArrayList<>();
                    allUnit.addAll(dataList);
                    // An empty reply shows the empty view with its create button instead of an
                    // empty list.
                    if (dataList.size() == 0){
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }else {
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // Any status other than NET_BACK_OK shows the retry view and the server's
                    // error text.
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(ForChooseListActivity.this, netbackData.errorText);
                    break;
            }
        }
    }

    /**
     * 获取地区下学校列表
     */
    private void getSchoolList(String areaID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AreaID", areaID);
            GetData.getInstance().getNetData("v1/Unit.ListByAre", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause, so replies posted while a child
        // step or another screen is on top do not reach this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Row count and row content come from whatever dataList currently holds; getItem and getItemId
     * are not used by the click listeners, which index dataList directly.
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
            // All cases reuse the same row layout and differ only in the cast and the field shown,
            // following the element types listed for dataList.
            switch (type) {
                case TYPE_CHOOSE_PROVINCE:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this, R.layout.item_choose_list, null);
                    }
                    TextView tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                    break;
                case TYPE_CHOOSE_CITY:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this, R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                    break;
                case TYPE_CHOOSE_COUNTY:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this, R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.Cityinfo) dataList.get(position)).city_name);
                    break;
                case TYPE_CHOOSE_SCHOOL:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this, R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((Unit) dataList.get(position)).unitName);
                    break;
                case TYPE_CHOOSE_SUBJECT_TYPE:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this, R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText((String) dataList.get(position));
                    break;
                case TYPE_CHOOSE_SUBJECT:
                    if (convertView == null) {
                        convertView = View.inflate(ForChooseListActivity.this, R.layout.item_choose_list, null);
                    }
                    tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
                    tv_cotent.setText(((LocalDataUtils.SubjectInfo) dataList.get(position)).subject_name);
                    break;
            }
            return convertView;
        }
    }

}
