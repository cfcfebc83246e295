/*
 * Shows a ranking screen filtered by two tab rows, school type (codes 0 to 3) and region level
 * (codes 1 to 4), where each combination gets its own list fragment. A click stores the new code,
 * recolors its tab row and calls showFragment, which hides the last fragment and shows or adds the
 * one for the current pair. Fragments are only hidden, never removed, so each pair's fragment is
 * kept in the fragment manager and reused. Both codes and the visible fragment's tag are saved and
 * restored across activity recreation.
 */
package com.cyraro.weixiao30.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 描述:微校排行榜
 */
public class WeiXiaoPaiHangActivity extends BaseOneActivity implements
        View.OnClickListener {

    /**
     * Region level code: 1 to 4 for the four region tabs, starting at 1.
     */
    private int level = 1;
    /**
     * School type code: 0 for all, 1 to 3 for the three school tabs.
     */
    private int UnitType = 0;
    private TextView tvAll;
    private TextView tvXiaoXue;
    private TextView tvChuZhong;
    private TextView tvGaoZhong;
    private TextView tvQuanGuo;
    private TextView tvShengFen;
    private TextView tvDiShi;
    private TextView tvQuXian;

    private FragmentManager manager;

    /**
     * Tag of the fragment last shown, so showFragment can find and hide it before showing the next
     * one; null until the first showFragment.
     */
    private String currentContentFragmentTag = null;

    private ImageView imgAll;
    private ImageView imgXiaoXue;
    private ImageView imgChuZhong;
    private ImageView imgGaoZhong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xiao_pai_hang);
        toolbar.setTitle("微校排行");
        // Restored before initView because initView already calls showFragment with these values.
        if (savedInstanceState != null) {
            level = savedInstanceState.getInt("level", level);
            UnitType = savedInstanceState.getInt("UnitType", UnitType);
            currentContentFragmentTag = savedInstanceState.getString("currentContentFragmentTag");
        }
        initView();
        // Re-applies both selections after recreation to recolor the tabs; each call runs
        // showFragment again, which finds the restored fragments by tag rather than adding
        // duplicates.
        if (savedInstanceState != null) {
            changeXueXiao(UnitType);
            changeLevel(level);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", level);
        outState.putInt("UnitType", UnitType);
        outState.putString("currentContentFragmentTag", currentContentFragmentTag);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
    }

    private void initView() {
        tvAll = (TextView) findViewById(R.id.fp_all);
        tvAll.setOnClickListener(this);
        tvXiaoXue = (TextView) findViewById(R.id.fp_xiaoxue);
        tvXiaoXue.setOnClickListener(this);
        tvChuZhong = (TextView) findViewById(R.id.fp_chuzhong);
        tvChuZhong.setOnClickListener(this);
        tvGaoZhong = (TextView) findViewById(R.id.fp_gaozhong);
        tvGaoZhong.setOnClickListener(this);

        imgAll = (ImageView) findViewById(R.id.my_paihang_all);
        tvQuanGuo = (TextView) findViewById(R.id.text_quanguo);
        tvQuanGuo.setOnClickListener(this);
        tvShengFen = (TextView) findViewById(R.id.text_shengfen);
        tvShengFen.setOnClickListener(this);
        tvDiShi = (TextView) findViewById(R.id.text_dishi);
        tvDiShi.setOnClickListener(this);
        tvQuXian = (TextView) findViewById(R.id.text_quxian);
        tvQuXian.setOnClickListener(this);

        imgXiaoXue = (ImageView) findViewById(R.id.my_paihang_xiaoxue);
        imgChuZhong = (ImageView) findViewById(R.id.my_paihang_chuzhong);
        imgGaoZhong = (ImageView) findViewById(R.id.my_paihang_gaozhong);
        // Must be set before showFragment runs below, since showFragment uses it.
        manager = getSupportFragmentManager();

        // Shows the fragment for the current pair; tab colors are only set by changeXueXiao and
        // changeLevel, which this path does not call.
        showFragment();
    }

    @Override
    public void onClick(View v) {
        // Note the school codes: all is 0, primary 1, middle 2, high 3; region codes run 1 to 4 in
        // tab order.
        switch (v.getId()) {
            case R.id.fp_all:
                changeXueXiao(0);
                break;
            case R.id.fp_gaozhong:
                changeXueXiao(3);
                break;
            case R.id.fp_chuzhong:
                changeXueXiao(2);
                break;
            case R.id.fp_xiaoxue:
                changeXueXiao(1);
                break;

            case R.id.text_quanguo:
                changeLevel(1);
                break;
            case R.id.text_shengfen:
                changeLevel(2);
                break;
            case R.id.text_dishi:
                changeLevel(3);
                break;
            case R.id.text_quxian:
                changeLevel(4);
                break;

            default:
                break;
        }
    }

    /**
     * Greys every school tab and hides every marker image, then highlights only the tab for type;
     * a code outside 0 to 3 leaves none highlighted but is still stored and used for the fragment
     * tag.
     */
    private void changeXueXiao(int type) {
        UnitType = type;
        tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvXiaoXue.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvChuZhong.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvGaoZhong.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        imgAll.setVisibility(View.GONE);
        imgXiaoXue.setVisibility(View.GONE);
        imgChuZhong.setVisibility(View.GONE);
        imgGaoZhong.setVisibility(View.GONE);
        switch (type) {
            case 0:
                tvAll.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                imgAll.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvXiaoXue.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                imgXiaoXue.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvChuZhong.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                imgChuZhong.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvGaoZhong.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                imgGaoZhong.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        showFragment();
    }

    /**
     * Same pattern as changeXueXiao for the region row, which has text colors only and no marker
     * images.
     */
    private void changeLevel(int tag) {
        level = tag;
        tvQuanGuo.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvShengFen.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvDiShi.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        tvQuXian.setTextColor(ContextCompat.getColor(this, R.color.font_acabab));
        switch (tag) {
            case 1:
                tvQuanGuo.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                break;
            case 2:
                tvShengFen.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                break;
            case 3:
                tvDiShi.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                break;
            case 4:
                tvQuXian.setTextColor(ContextCompat.getColor(this, R.color.font_d01414));
                break;
            default:
                break;
        }
        showFragment();
    }

    /**
     * The hide of the old fragment and the show or add of the new one go into one transaction.
     * Re-clicking the current tab hides and shows the same fragment.
     */
    private void showFragment() {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            if (currentContentFragmentTag != null) {
                Fragment visibleFragment = manager.findFragmentByTag(currentContentFragmentTag);
                if (visibleFragment != null) {
                    transaction.hide(visibleFragment);
                }
            }
            // Tag is the two codes joined as text, level first: level 4 with type 0 gives "40".
            // Both codes are single digits, so each pair gets its own tag.
            String fragmentTag = level + "" + UnitType;
            Fragment fragment = manager.findFragmentByTag(fragmentTag);
            // A fragment is created only when none with this tag is in the manager yet, so later
            // switches to a pair reuse its existing fragment.
            if (fragment == null) {
                fragment = WeiXiaoPaiHangFragment.getInstance(UnitType, level);
            }
            // Already added means it was hidden earlier and only needs showing; a new one is added
            // into the content container under its tag so the lookup above finds it next time.
            if (fragment != null && fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.school_paihang_content, fragment, fragmentTag);
            }
            transaction.commit();
            // Updated only after commit so the next call hides this fragment; if an exception
            // occurs before this line, the old tag is kept.
            currentContentFragmentTag = fragmentTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
