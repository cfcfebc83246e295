/*
 * Shows grade choices in four swipeable tabs, one GradeInfoFragment for each school stage: 幼教, 小学,
 * 初中 and 高中. Every page receives the shared grade list from LocalDataUtils and arguments holding
 * its stage name and the preselected grade id. The caller passes a user type (20 for the user's
 * own grade, 30 for a child's, 20 when absent), which here only chooses the toolbar title. The
 * adapter caches each fragment in a field, so each page is created once, and fragments that the
 * FragmentManager restores after a recreation get the list again in onCreate.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.here.LocalDataUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;

import java.util.ArrayList;

/**
 * 选择年级
 *
 */
public class ChooseGradeActivity extends BaseOneActivity {
    private ViewPager vp_dynamic;
    private ArrayList<LocalDataUtils.GradeInfo> gradeInfo;// 年级列表
    private MyAdapter myAdapter;// Viewpager的Adapter
    private SmartTabLayout stl_tab;
    /**
     * Read from KEY_USER_TYPE with 20 as the default; any value other than 20 or 30 leaves the
     * toolbar title unchanged.
     */
    private int userType;// 要获得的年级是用户自己还是用户孩子;
    public static final String KEY_USER_TYPE = "userType";
    /**
     * Null when the caller does not pass KEY_CHOOSED_GRADE_ID, in which case every fragment
     * receives null under that key.
     */
    private String choosed_grade_id;// 当前选中的gradeid
    public static final String KEY_CHOOSED_GRADE_ID = "choosed_grade_id";

    /**
     * One cached fragment per page, indexed 0 to 3 in stage order; getItem creates each only while
     * its field is null.
     */
    private GradeInfoFragment oneFragment, twoFragment, threeFragment, fourFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent activityIntent = getIntent();
        userType = activityIntent.getIntExtra(KEY_USER_TYPE, 20);
        choosed_grade_id = activityIntent.getStringExtra(KEY_CHOOSED_GRADE_ID);

        setContentView(R.layout.activity_choose_grade);

        if (userType == 20) {
            toolbar.setTitle("我的年级");
        } else if (userType == 30) {
            toolbar.setTitle("孩子年级");
        }

        stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);// viewPage的标题
        vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);// viewPager

        // A limit of 5 exceeds the four pages, so once created every page stays alive while the
        // pager exists.
        vp_dynamic.setOffscreenPageLimit(5);

        // 初始化view的显示数据,年级信息
        LocalDataUtils localDataUtils = LocalDataUtils.getInstance();
        // Loaded before both the restore loop and the adapter, so restored pages and new pages get
        // the same list.
        gradeInfo = localDataUtils.getGradeInfo();
        // Pages restored after a recreation are not built by getItem, so they get the data here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GradeInfoFragment) {
                ((GradeInfoFragment) fragment).setData(gradeInfo);
            }
        }

        // Set after gradeInfo is loaded, because getItem passes that list to each new fragment.
        myAdapter = new MyAdapter(getSupportFragmentManager());
        vp_dynamic.setAdapter(myAdapter);
        // Linked after the adapter is set, so the tabs take their titles from getPageTitle.
        stl_tab.setViewPager(vp_dynamic);
    }

    /**
     * viewPager的adapter
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The default branch returns null; getCount is 4, so only positions 0 to 3 are
            // requested.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (oneFragment == null) {
                        oneFragment = new GradeInfoFragment();
                        oneFragment.setData(gradeInfo);

                        Bundle bunble = new Bundle();
                        // The "type" argument is the stage name and matches getPageTitle for the
                        // same position; for example, position 0 gets "幼教" both as title and type.
                        bunble.putString("type", "幼教");
                        bunble.putString(KEY_CHOOSED_GRADE_ID,
                                choosed_grade_id);

                        oneFragment.setArguments(bunble);
                    }

                    fragment = oneFragment;
                    break;

                case 1:
                    if (twoFragment == null) {
                        twoFragment = new GradeInfoFragment();
                        twoFragment.setData(gradeInfo);

                        Bundle bunble = new Bundle();
                        bunble.putString("type", "小学");
                        bunble.putString(KEY_CHOOSED_GRADE_ID,
                                choosed_grade_id);
                        twoFragment.setArguments(bunble);
                    }

                    fragment = twoFragment;

                    break;

                case 2:
                    if (threeFragment == null) {
                        threeFragment = new GradeInfoFragment();
                        threeFragment.setData(gradeInfo);

                        Bundle bunble = new Bundle();
                        bunble.putString("type", "初中");
                        bunble.putString(KEY_CHOOSED_GRADE_ID,
                                choosed_grade_id);
                        threeFragment.setArguments(bunble);
                    }

                    fragment = threeFragment;
                    break;

                case 3:
                    if (fourFragment == null) {
                        fourFragment = new GradeInfoFragment();
                        fourFragment.setData(gradeInfo);
                        Bundle bunble = new Bundle();
                        bunble.putString("type", "高中");
                        bunble.putString(KEY_CHOOSED_GRADE_ID,
                                choosed_grade_id);
                        fourFragment.setArguments(bunble);
                    }

                    fragment = fourFragment;
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and in getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Stays empty only for a position outside 0 to 3.
            String str = "";
            if (position == 1) {
                str = "小学";
            } else if (position == 2) {
                str = "初中";
            } else if (position == 3) {
                str = "高中";
            } else if (position == 0) {
                str = "幼教";
            }
            return str;
        }
    }

    /**
     * Keys for the grade id and grade name extras of a result.
     */
    public static final String RESULT_GRADE_ID = "gradeID";
    public static final String RESULT_GRADE_NAME = "gradeName";
}
