/*
 * Shows the detail screen for one course: a header with the cover and either a play entry or a buy
 * entry, a three-tab pager (introduction, catalogue, comments), and a pull-to-refresh frame that
 * only the comments tab drives. onCreate reads the course from the intent, builds the header and
 * pager, and then asks the server for the catalogue. Server replies come back as NetBackData
 * events while the activity is resumed and are told apart by methName. The catalogue reply picks
 * the chapter to play. Tapping play requests the course view, fetches a play URL through Play and
 * opens the player. A successful buy or login finishes this screen with RESULT_OK.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dezhi_player_jar.Play;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.entity.Global;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

    public class DZCourseDetailActivity extends BaseActivity implements PtrHandler, View.OnClickListener {



    /**
     * Set only by setHeader; while false, taps on rl_free are ignored.
     */
    private boolean isCanBo;
    private Intent activityIntent;

    private DZCourseDetailIntroductionFragment introductionFragment;

    /**
     * Shared with all three fragments through their argument bundles, and updated in place by the
     * catalogue reply (course list and choosedClassId).
     */
    private DZCourseInfo dzCourseInfo;

    private ViewPager vp_dynamic;

    private SmartTabLayout stl_tab;

    private MyAdapter myAdapter;

    private PtrFrameLayout ptr_myfollow_one;

    /**
     * These fragment fields are filled lazily by MyAdapter, so they stay null until the pager has
     * created or restored the matching page.
     */
    private DZCourseDetailListFragment listFragment;

    private ImageView iv_face;

    private ImageView iv_bofang;

    private TextView tv_share;

    private ImageView iv_back;

    private RelativeLayout rl_no_free;

    private TextView tv_go_to_buy;

    private DZCourseDetailCommentFragment commentFragment;

    private RelativeLayout rl_free;

    /**
     * Request code for LoginActivity; onActivityResult finishes this screen when login returns
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_LOGIN = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIntent = getIntent();
        // The caller must put a DZCourseInfo under "dz_course"; setHeader and both server requests
        // read its fields without a null check.
        dzCourseInfo = (DZCourseInfo)activityIntent.getParcelableExtra("dz_course");
        initView();
    }


    private void initView() {

        setContentView(R.layout.activity_dz_course_detail);
        // Header views must exist before the pager is built, and initPtr must run before the
        // adapter, because page 2 hands ptr_myfollow_one to the comment fragment.
        tintManager.setStatusBarTintResource(R.color.blue_0A192D);
        //初始化头部
        initHeader();
        stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
        // With only three pages, a limit of 5 keeps every page alive, so the cached fragment
        // fields are never left pointing at a destroyed page by swiping.
        vp_dynamic.setOffscreenPageLimit(5);
        initPtr();
        myAdapter = new  MyAdapter(getSupportFragmentManager());
        vp_dynamic.setAdapter(myAdapter);

        stl_tab.setViewPager(vp_dynamic);

        // Runs last; the result is not returned here but arrives later in onEventMainThread under
        // the same method name.
        getCourseClass();



    }

    /**
     * Sends only CourseID. The reply is matched in onEventMainThread by the string
     * "v1/CourseConfig.GetCatalogueList", so the two literals must stay identical.
     */
    private void getCourseClass(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CourseID",dzCourseInfo.id);
            GetData.getInstance().getNetData("v1/CourseConfig.GetCatalogueList", jsonObject.toString(), true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initHeader() {
        iv_face = (ImageView)findViewById(R.id.iv_face);
        iv_bofang = (ImageView)findViewById(R.id.iv_bofang);

        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_share = (TextView)findViewById(R.id.tv_share);

        rl_no_free = (RelativeLayout)findViewById(R.id.rl_no_free);

        rl_free = (RelativeLayout)findViewById(R.id.rl_free) ;
        tv_go_to_buy = (TextView)findViewById(R.id.tv_go_to_buy);

        // Needs dzCourseInfo already set, which onCreate guarantees before initView.
        setHeader();

        tv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_go_to_buy.setOnClickListener(this);
        rl_free.setOnClickListener(this);
    }

    /**
     * The course is locked only when feeType is 1 and isPay is 0; for example feeType 1 with isPay
     * 1, or feeType 0 with any isPay, shows the play button.
     */
    public void setHeader(){
        //收费且未购买时显示购买入口，否则显示播放按钮
        //1, 不免费。 0，免费
        if (dzCourseInfo.feeType == 1 && dzCourseInfo.isPay==0){
            isCanBo = false;
            iv_bofang.setVisibility(View.GONE);
            rl_no_free.setVisibility(View.VISIBLE);
        }else {
            isCanBo = true;
            rl_no_free.setVisibility(View.GONE);
            iv_bofang.setVisibility(View.VISIBLE);
        }

        // The image is scaled to screen width by 210 dp and center-cropped, so it fills the header
        // without distortion.
        Picasso.with(this).load(dzCourseInfo.cover)
                .resize(EnvironmentInfoManager.getScreenWidth(), UIUtils.dip2px(210))
                .centerCrop()
                .into(iv_face);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_share:
                Share.showForwardDialog(1,this, Share.initShareShufa(dzCourseInfo),null);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_free:
                // choosedClassId is null until a catalogue reply with at least one entry arrives;
                // until then the whole course id is sent instead of a chapter id.
                if (isCanBo){
                    //章节为空，去course。
                    if (dzCourseInfo.choosedClassId == null){
                        getBoFang(dzCourseInfo.id);
                    }else{
                        //课程通用
                        getBoFang(dzCourseInfo.choosedClassId.id);
                    }
                }
                break;
            case R.id.tv_go_to_buy:
                //登录了吗？
                if (UserManage.getInstance().isLogin){
                    Intent intent = new Intent(this,DZBuyListActivity.class);
                    startActivityForResult(intent, 16);
                }else{
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,REQUEST_CODE_LOGIN);
                }
                break;
        }
    }

    /**
     * StudentID is added only when a user is logged in, so a guest request carries CourseID alone.
     * The reply is handled under "v1/CourseConfig.CourseView".
     */
    public void getBoFang(String courseID){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CourseID",courseID);
            if (UserManage.getInstance().isLogin) {
                jsonObject.put("StudentID", WXHelper.getUserManage().getCurrentUser().userNum);
            }
            GetData.getInstance().getNetData("v1/CourseConfig.CourseView", jsonObject.toString(), true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * EventBus calls methods with this name on the main thread. Registration happens only between
     * onResume and onPause, so replies that arrive while paused are not delivered here.
     */
    public void onEventMainThread(NetBackData netData) {

        if (netData.methName.equals("v1/CourseConfig.GetCatalogueList")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if(netData.isClear)
                        dzCourseInfo.getCourseList().clear();

                    // Replaces the course list with the reply's list. When the list is non-empty,
                    // its first entry becomes the chapter that the play tap requests.
                    ArrayList<DZCourseInfo> dZCourseInfos = (ArrayList<DZCourseInfo>)netData.data;

                    dzCourseInfo.setCourseList(dZCourseInfos);
                    if (dzCourseInfo.getCourseList() != null && !dzCourseInfo.getCourseList().isEmpty())
                        dzCourseInfo.choosedClassId = dzCourseInfo.getCourseList().get(0);

                    // If the catalogue page has not been created yet, only dzCourseInfo is updated
                    // and setOk is not called.
                    if (listFragment!=null)
                        listFragment.setOk(dzCourseInfo);

                    break;
                default:
                    if (listFragment!=null)
                        listFragment.setFail();
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }
            return;
        }else if (netData.methName.equals("v1/CourseConfig.CourseView")){
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    try {
                        // The reply data is a JSON string, and its "videoid" field is passed to
                        // Play; a missing field throws JSONException, which is only printed, so
                        // the player does not open.
                        JSONObject jsonObject = new JSONObject((String)netData.data);
                        // Play reports back through this handler. Only message 200 opens the Play
                        // activity, with request code 200, whose result codes 100 and 101 are read
                        // in onActivityResult.
                        final Handler handler = new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what){
                                    case 200:
                                        Intent i = new Intent(DZCourseDetailActivity.this, Play.class);
                                        startActivityForResult(i, 200);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        // Uses the current user's number even when getBoFang sent no StudentID.
                        Play.getplayurl(WXHelper.getUserManage().getCurrentUser().userNum,jsonObject.getString("videoid"),"1",this,handler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    CommonUtil.showToast(this,"初始化失败");
                    break;
            }

            return;
        }



    }



    /**
     * 设置下拉刷新的布局
     */
    private void initPtr() {
        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width header sized to its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
        header.setPtrFrameLayout(ptr_myfollow_one);

        ptr_myfollow_one.disableWhenHorizontalMove(true);
        // The spinner stays at least 1000 ms and the header takes 1500 ms to close, even when a
        // refresh finishes at once.
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        ptr_myfollow_one.addPtrUIHandler(header);
        // The frame asks this activity, through checkCanDoRefresh and onRefreshBegin, whether to
        // refresh and what to do when it starts.
        ptr_myfollow_one.setPtrHandler(this);
    }

    /**
     * On page 2, the comment fragment's own isCanRefresh decides. Every other page, or a comment
     * fragment not yet created, blocks the pull.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        //只有评价页可以下拉刷新
        if(vp_dynamic.getCurrentItem() ==2&&commentFragment != null)
            return commentFragment.isCanRefresh();
        else
            return false;
    }

    /**
     * Starts the comment reload only on page 2; on other pages checkCanDoRefresh already returns
     * false, so this should not be reached.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(vp_dynamic.getCurrentItem() ==2&&commentFragment != null)
            commentFragment.setRefresh();
    }

    /**
     * Creates each page once and caches it in the activity fields, so network replies and refresh
     * callbacks can reach the live fragment.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0 to 2; getCount limits the pager to those
            // three.
            BaseOneFragment fragment = null;
            switch (position) {
                case 0:
                    if (introductionFragment == null){
                        introductionFragment = new DZCourseDetailIntroductionFragment();
                        //为每个fragment都准备bundle。
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("dz_course",dzCourseInfo);
                        bundle1.putInt("BUNDLE_INDEX",0);
                        introductionFragment.setArguments(bundle1);
                    }
                    fragment = introductionFragment;
                    break;
                case 1:
                    if (listFragment == null){
                        listFragment = new  DZCourseDetailListFragment();
                        //为每个fragment都准备bundle。
                        Bundle bundle2= new Bundle();
                        bundle2.putParcelable("dz_course",dzCourseInfo);
                        listFragment.setArguments(bundle2);
                    }
                    fragment = listFragment;
                    break;
                case 2:
                    if (commentFragment == null){
                        commentFragment = new  DZCourseDetailCommentFragment();
                        // The comment fragment gets the activity's refresh frame so it can control
                        // the frame itself.
                        commentFragment.setRefreshView(ptr_myfollow_one);
                        //为每个fragment都准备bundle。
                        Bundle bundle3= new Bundle();
                        bundle3.putParcelable("dz_course",dzCourseInfo);
                        commentFragment.setArguments(bundle3);
                    }
                    fragment = commentFragment;
                    break;
            }
            return fragment;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager returns restored pages without calling getItem, so the
            // cached fields are taken from whatever instance the pager hands back.
            Object item = super.instantiateItem(container, position);
            if (item instanceof DZCourseDetailIntroductionFragment) {
                introductionFragment = (DZCourseDetailIntroductionFragment) item;
            } else if (item instanceof DZCourseDetailListFragment) {
                listFragment = (DZCourseDetailListFragment) item;
            } else if (item instanceof DZCourseDetailCommentFragment) {
                commentFragment = (DZCourseDetailCommentFragment) item;
                // The refresh frame is set again because a restored comment fragment never passes
                // through getItem.
                commentFragment.setRefreshView(ptr_myfollow_one);
            }
            return item;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Titles follow the page order used in getItem; any other position gets an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String t1 = "";//详情
            String t2 = "";//目录
            String t3 = "";//评价
            if (position == 0){
                t1 = "详情";
                return t1;
            }else if (position ==1){
                t2 = "目录";
                return t2;
            }else if (position == 2){
                t3 = "评价";
                return t3;
            }
            return "";
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These two request codes are forwarded to the Tencent SDK with the application's shared
        // UI listener.
        if(requestCode == 10103 ||

                requestCode == 10104)
            Tencent.onActivityResultData(requestCode,resultCode,data,WXHelper.getInstance().getWxApplication().getIUiListener());

        // A completed purchase ends this screen and reports RESULT_OK to whoever opened it.
        if (requestCode == 16 && resultCode ==RESULT_OK){
            //已经购买
            setResult(RESULT_OK);
            finish();
        }

        // Result code 100 from the player started with request code 200 shows a "playback
        // finished" toast.
        if(requestCode ==200  && resultCode ==100){//正常播完
           TispToastFactory.getToast(this, "播放完成").show();
       }else if(requestCode ==200 && resultCode ==101){//播完销毁。
           MyUtil.getPreference(this, Global.VIDEOID);//将要更新的videoid
           data.getIntExtra("video_length", -1);//更新的播放的长度
       }

        // After a successful login the screen closes with RESULT_OK instead of staying open with
        // the old state.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode ==RESULT_OK){
            //已经登陆
            setResult(RESULT_OK);
            finish();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so each resume registers exactly once.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }
}
