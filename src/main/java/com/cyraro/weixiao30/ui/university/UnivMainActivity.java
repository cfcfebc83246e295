/*
 * Hosts three switchable tabs (tutor lectures, expert recommendations and "my") for one of three
 * school kinds chosen by the univType intent extra. The title bar shows a record button only for
 * users flagged as tutors. initView reads the kind into the static univType, which
 * UnivMainMyFragment also reads, restores or builds the three tab fragments by tag and opens tab
 * 0. onClick changes currentTabIndex and redraws the selection through setTabSelection. The tutor
 * flag comes first from UnivPreferences and is refreshed when a JudgeTeacher result arrives over
 * EventBus, which is registered in initView and unregistered in onDestroy.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivPreferences;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 行政学院、网校大学、家长学院
 */
public class UnivMainActivity extends UnivBaseActivity implements View.OnClickListener{

    /**
     * Static, so it is shared by every instance and read directly by UnivMainMyFragment; the value
     * written by the activity that last ran initView wins. Its default of 2 matches the
     * intent-extra fallback in initView.
     */
    public static int univType=2;
    public static final String UNIV_TYPE="univType";
    public static final int UNIV_TYPE_XING_ZHENG_XUE_YUAN=1;
    public static final int UNIV_TYPE_WANG_XIAO_DA_XUE=2;
    public static final int UNIV_TYPE_JIA_ZHANG_KE_TANG=3;

    /**
     * Indicator lines under the three tabs; clearSelection hides all of them and setTabSelection
     * makes only the selected one visible.
     */
    private ImageView mTabLineIv1,mTabLineIv2,mTabLineIv3;
    //委员学习讲课，专家推荐，我的界面
    private LinearLayout ll_univ_tutor,ll_univ_zhuanji,ll_univ_my;
    private TextView tv_univ_tutor,tv_univ_zhuanji;
    private TextView tv_univ_my;
    private TitleBar titleBar;
    //Fragment对象
    private UnivMainTutorFragment tutorFragment;
    private UnivMainZhuanJiFragment zhuanJiFragment;
    private UnivMainMyFragment myFragment;
    // 碎片管理器
    private FragmentManager fragmentManager;
    //当前的Tab的位置
    private int currentTabIndex = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_university;
    }

    @Override
    public void initView() {
        // Runs before every UnivPreferences.getInstance() call here, all of which come after this
        // line or in later callbacks.
        UnivPreferences.init(this);
        // Pairs with the unregister in onDestroy; while registered, posted NetBackData objects
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        // A missing extra falls back to UNIV_TYPE_WANG_XIAO_DA_XUE (2); storing it statically lets
        // the child fragment query the same per-type tutor flag.
        univType=getIntent().getIntExtra(UNIV_TYPE, UNIV_TYPE_WANG_XIAO_DA_XUE);
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        KLog.i("UnivPreferences.getInstance().isTutor()========>" + UnivPreferences.getInstance().isTutor(univType));
        // The cached per-type flag sets the initial title-bar state; the JudgeTeacher answer
        // handled in onEventMainThread can later flip it either way.
        if(UnivPreferences.getInstance().isTutor(univType)){
            titleBar.setRightText("录制", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(UnivMainActivity.this,TranscribeZhuanJIActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            titleBar.hideRight();
        }
        // A type other than 1, 2 or 3 matches no case and leaves the title untouched.
        switch (univType) {
            case UNIV_TYPE_XING_ZHENG_XUE_YUAN:
                titleBar.setTitle("行政学院");
                break;
            case UNIV_TYPE_WANG_XIAO_DA_XUE:
                titleBar.setTitle("网校大学");
                break;
            case UNIV_TYPE_JIA_ZHANG_KE_TANG:
                titleBar.setTitle("家长学院");
                break;
        }
        ll_univ_tutor= (LinearLayout) findViewById(R.id.ll_univ_tutor);
        ll_univ_zhuanji= (LinearLayout) findViewById(R.id.ll_univ_zhuanji);
        ll_univ_my= (LinearLayout) findViewById(R.id.ll_univ_my);

        tv_univ_tutor= (TextView) findViewById(R.id.tv_univ_tutor);
        tv_univ_zhuanji= (TextView) findViewById(R.id.tv_univ_zhuanji);
        tv_univ_my= (TextView) findViewById(R.id.tv_univ_my);
        mTabLineIv1= (ImageView) findViewById(R.id.id_tab_line_iv1);
        mTabLineIv2= (ImageView) findViewById(R.id.id_tab_line_iv2);
        mTabLineIv3= (ImageView) findViewById(R.id.id_tab_line_iv3);
        // All three tabs are restored or built here, so the null checks in setTabSelection only act
        // if a field is later cleared. currentTabIndex starts at 0, so the tutor tab opens first.
        fragmentManager = getSupportFragmentManager();
        // The tags "tutor", "zhuanji" and "my" must match the ones in setTabSelection's add calls;
        // otherwise a fragment restored by the manager would be missed and a second copy added to
        // univ_frame.
        tutorFragment = (UnivMainTutorFragment) fragmentManager.findFragmentByTag("tutor");
        if (tutorFragment == null) tutorFragment = new UnivMainTutorFragment();
        zhuanJiFragment = (UnivMainZhuanJiFragment) fragmentManager.findFragmentByTag("zhuanji");
        if (zhuanJiFragment == null) zhuanJiFragment = new UnivMainZhuanJiFragment();
        myFragment = (UnivMainMyFragment) fragmentManager.findFragmentByTag("my");
        if (myFragment == null) myFragment = new UnivMainMyFragment();
        setTabSelection(true);
    }
    /**
     * 根据currentTabIndex设置选中的tab页。
     *
     * @param rightNow true 使用commit提交，false 使用commitAllowingStateLoss提交
     */
    private void setTabSelection(boolean rightNow){
        // Order matters: every label is reset and every added fragment hidden before the selected
        // one is coloured and shown, so exactly one tab looks active. Example: tapping
        // ll_univ_zhuanji sets index 1, hides the tutor fragment, adds zhuanJiFragment under
        // "zhuanji" on first use and shows it.
        clearSelection();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        // An index outside 0 to 2 matches no case, so the transaction still commits but with every
        // tab hidden.
        switch (currentTabIndex) {
            case 0:
                tv_univ_tutor.setTextColor(getResources().getColor(R.color.hong_one));
                mTabLineIv1.setVisibility(View.VISIBLE);
                if (tutorFragment == null) {
                    tutorFragment = new UnivMainTutorFragment();
                }
                // A fragment is added only once; later selections only show it, so its view and
                // state survive while it is hidden.
                if (!tutorFragment.isAdded()) {
                    fragmentTransaction.add(R.id.univ_frame, tutorFragment, "tutor");
                }
                fragmentTransaction.show(tutorFragment);
                break;

            case 1:
                tv_univ_zhuanji.setTextColor(getResources().getColor(R.color.hong_one));
                mTabLineIv2.setVisibility(View.VISIBLE);
                if (zhuanJiFragment==null) {
                    zhuanJiFragment=new UnivMainZhuanJiFragment();
                }
                if (!zhuanJiFragment.isAdded()) {
                    fragmentTransaction.add(R.id.univ_frame, zhuanJiFragment, "zhuanji");
                }
                fragmentTransaction.show(zhuanJiFragment);
                break;

            case 2:
                tv_univ_my.setTextColor(getResources().getColor(R.color.hong_one));
                mTabLineIv3.setVisibility(View.VISIBLE);
                if (myFragment==null) {
                    myFragment=new UnivMainMyFragment();
                }
                if (!myFragment.isAdded()) {
                    fragmentTransaction.add(R.id.univ_frame, myFragment, "my");
                }
                fragmentTransaction.show(myFragment);
                break;
        }
        // commit() throws if the activity has already saved its state, while
        // commitAllowingStateLoss() goes ahead and the change may be lost on restore; every caller
        // here passes true.
        if (rightNow)
            fragmentTransaction.commit();
        else
            fragmentTransaction.commitAllowingStateLoss();

    }
    /**
     * 重置所有tab的文字颜色并隐藏指示线
     */
    private void clearSelection(){
        tv_univ_tutor.setTextColor(getResources().getColor(R.color.black_one));
        tv_univ_zhuanji.setTextColor(getResources().getColor(R.color.black_one));
        tv_univ_my.setTextColor(getResources().getColor(R.color.black_one));

        mTabLineIv1.setVisibility(View.INVISIBLE);
        mTabLineIv2.setVisibility(View.INVISIBLE);
        mTabLineIv3.setVisibility(View.INVISIBLE);
    }
    /**
     * 将所有的Fragment都置为隐藏状态
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The isAdded checks keep tabs that were never opened out of the transaction.
        if (tutorFragment != null&&tutorFragment.isAdded()) {
            transaction.hide(tutorFragment);
        }
        if (zhuanJiFragment != null&&zhuanJiFragment.isAdded()) {
            transaction.hide(zhuanJiFragment);
        }
        if (myFragment!=null&&myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void initData() {
        // Asks the server whether the user is a tutor; onEventMainThread acts on a NetBackData
        // whose methName names this JudgeTeacher call.
        UnivHttpManager.getInstance(this).JudgeTeacher();
    }
    @Override
    public void initListener() {
        // Uses views found in initView, so it must run after initView.
        ll_univ_tutor.setOnClickListener(this);
        ll_univ_zhuanji.setOnClickListener(this);
        ll_univ_my.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_univ_tutor:
            currentTabIndex=0;
            setTabSelection(true);
            break;
        case R.id.ll_univ_zhuanji:
            currentTabIndex=1;
            setTabSelection(true);
            break;
        case R.id.ll_univ_my:
            currentTabIndex=2;
            setTabSelection(true);
            break;
        }

    }



    /**
     * 接收EventBus发来的网络请求结果
     */
    public void onEventMainThread(NetBackData netData) {
        // EventBus hands every posted NetBackData to this method on the main thread, so the
        // method-name check filters out replies to other requests; any status other than
        // NET_BACK_OK leaves the cached flag unchanged.
        if (netData.methName.equals("v1/UnivCourseConfig.JudgeTeacher")) {//判断是否是导师
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                KLog.e("是否是导师"+netData.data);
                // The cast throws ClassCastException if data is not a String.
                String strJudget=(String) netData.data;
                KLog.e("是否是导师"+strJudget);
                // "0" means not a tutor; any other string, and also null, stores true and shows
                // the record button. The flag is saved per univType, so each school kind keeps its
                // own answer.
                if ("0".equals(strJudget)) {
                    UnivPreferences.getInstance().saveTutor(univType, false);
                    titleBar.hideRight();
                }else {
                    UnivPreferences.getInstance().saveTutor(univType, true);
                    // UnivMainMyFragment reads the flag only when its view is built, so its course
                    // tab does not follow this change until that view is created again.
                    titleBar.setRightText("录制", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(UnivMainActivity.this,TranscribeZhuanJIActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
            }
        }
    }
    //  注销EventBus
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity and
        // drops EventBus's reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
