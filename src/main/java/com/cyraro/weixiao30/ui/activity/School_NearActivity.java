/*
 * Lists schools near a given school in four tabs ("all" plus three more) and swaps one fragment
 * per tab into a shared container. initview reads the school id from the "other_school_id" intent
 * extra, makes this activity the click listener of the four headers and shows the "all" fragment.
 * onClick swaps the chosen fragment in with replace and updates header colors and indicator
 * images. The fragments are built once and reused, each receiving the id under the "school_id"
 * argument key.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Near_AllFragment;
import com.cyraro.weixiao30.ui.fragment.Near_ChuFragment;
import com.cyraro.weixiao30.ui.fragment.Near_GaoFragment;
import com.cyraro.weixiao30.ui.fragment.Near_XiaoFragment;

public class School_NearActivity extends BaseOneActivity  implements View.OnClickListener{

    /**
     * Tab headers, told apart in onClick by view id.
     */
    private TextView text_all;
    private TextView text_gaozhong;
    private TextView text_chuzhong;
    private TextView text_xiaoxue;
    /**
     * Indicator images. Each onClick case leaves exactly one of these VISIBLE and the rest GONE.
     */
    private ImageView school_near_all;
    private ImageView school_near_gaozhong;
    private ImageView school_near_chuzhong;
    private ImageView school_near_xiaoxue;
    private ListView near_list;

    /**
     * Reassigned before each commit, since a transaction can be committed only once.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Kept for the activity's life. isAdded on these decides whether a tap needs a transaction at
     * all.
     */
    private Near_AllFragment allFragment;
    private Near_GaoFragment gaoFragment;
    private Near_ChuFragment chuFragment;
    private Near_XiaoFragment xiaoFragment;

    /**
     * Null when the intent has no "other_school_id" extra. The fragments then receive a null
     * "school_id".
     */
    private String school_near_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initview so its findViewById lookups return the views rather
        // than null.
        setContentView(R.layout.school_near);
        toolbar.setTitle("附近学校");
        initview();
    }

    private void initview(){
        school_near_id = getIntent().getStringExtra("other_school_id");
        text_all = (TextView) findViewById(R.id.near_all);
        text_all.setOnClickListener(this);
        text_gaozhong = (TextView) findViewById(R.id.near_gaozhong);
        text_gaozhong.setOnClickListener(this);
        text_chuzhong = (TextView) findViewById(R.id.near_chuzhong);
        text_chuzhong.setOnClickListener(this);
        text_xiaoxue = (TextView) findViewById(R.id.near_xiaoxue);
        text_xiaoxue.setOnClickListener(this);

        school_near_all = (ImageView) findViewById(R.id.school_near_all);
        school_near_gaozhong = (ImageView) findViewById(R.id.school_near_gaozhong);
        school_near_chuzhong = (ImageView) findViewById(R.id.school_near_chuzhong);
        school_near_xiaoxue = (ImageView) findViewById(R.id.school_near_xiaoxue);

        manager = getFragmentManager();
        transaction = manager.beginTransaction();
        // All four fragments are built up front, but only allFragment goes into the container now.
        allFragment = new Near_AllFragment();
        gaoFragment = new Near_GaoFragment();
        chuFragment = new Near_ChuFragment();
        xiaoFragment = new Near_XiaoFragment();
        // A new instance is never added yet, so this branch runs on every initview.
        if(!allFragment.isAdded()){
            manager = getFragmentManager();
            transaction = manager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("school_id", school_near_id);
            allFragment.setArguments(bundle);
            // replace clears the container first, so only one tab fragment is present at a time.
            // Tag "2" is shared by every tab.
            transaction.replace(R.id.school_near_content, allFragment, "2");
            transaction.commit();
        }

    }

    @Override
    public void onClick(View v) {
        // Each case first swaps the fragment if needed, then colors the tapped header font_d01414
        // and the rest font_acabab and shows only its indicator. commit only schedules the swap,
        // so the recoloring runs before the fragment actually changes.
        switch (v.getId()){
            case R.id.near_all:
                // A tap on the tab already shown skips the transaction and only reapplies colors
                // and indicator.
                if(!allFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_near_id);
                    allFragment.setArguments(bundle);
                    transaction.replace(R.id.school_near_content, allFragment, "2");
                    transaction.commit();
                }
                text_all.setTextColor(getResources().getColor(R.color.font_d01414));
                text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
                text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
                text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));

                school_near_all.setVisibility(View.VISIBLE);
                school_near_gaozhong.setVisibility(View.GONE);
                school_near_chuzhong.setVisibility(View.GONE);
                school_near_xiaoxue.setVisibility(View.GONE);
                break;
            case R.id.near_gaozhong:
                // Worked case: from "all", gaoFragment is not added, so replace takes allFragment
                // out of school_near_content and puts gaoFragment in. A later "all" tap finds
                // allFragment not added and reverses this.
                if(!gaoFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_near_id);
                    // A fresh argument Bundle with the same id is attached each time the fragment
                    // is reinserted.
                    gaoFragment.setArguments(bundle);
                    transaction.replace(R.id.school_near_content, gaoFragment, "2");
                    transaction.commit();
                }
                text_all.setTextColor(getResources().getColor(R.color.font_acabab));
                text_gaozhong.setTextColor(getResources().getColor(R.color.font_d01414));
                text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
                text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));

                school_near_all.setVisibility(View.GONE);
                school_near_gaozhong.setVisibility(View.VISIBLE);
                school_near_chuzhong.setVisibility(View.GONE);
                school_near_xiaoxue.setVisibility(View.GONE);
                break;
            case R.id.near_chuzhong:
                if(!chuFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_near_id);
                    chuFragment.setArguments(bundle);
                    transaction.replace(R.id.school_near_content, chuFragment, "2");
                    transaction.commit();
                }
                text_all.setTextColor(getResources().getColor(R.color.font_acabab));
                text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
                text_chuzhong.setTextColor(getResources().getColor(R.color.font_d01414));
                text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
                school_near_all.setVisibility(View.GONE);
                school_near_gaozhong.setVisibility(View.GONE);
                school_near_chuzhong.setVisibility(View.VISIBLE);
                school_near_xiaoxue.setVisibility(View.GONE);
                break;
            case R.id.near_xiaoxue:
                if(!xiaoFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_near_id);
                    xiaoFragment.setArguments(bundle);
                    transaction.replace(R.id.school_near_content, xiaoFragment, "2");
                    transaction.commit();
                }
                text_all.setTextColor(getResources().getColor(R.color.font_acabab));
                text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
                text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
                text_xiaoxue.setTextColor(getResources().getColor(R.color.font_d01414));
                school_near_all.setVisibility(View.GONE);
                school_near_gaozhong.setVisibility(View.GONE);
                school_near_chuzhong.setVisibility(View.GONE);
                school_near_xiaoxue.setVisibility(View.VISIBLE);
                break;
        }
    }
}
