/*
 * Shows a school's fans in four tabs ("all" plus three more), keeping one fragment per tab and
 * swapping them in a single container as headers are tapped. initview reads the school id from the
 * "other_school_id" intent extra, wires the headers and puts the "all" fragment in place. onClick
 * recolors the headers, moves the indicator image and switches fragments. Instead of replace, each
 * switch adds the chosen fragment and removes the other three in one transaction. The first
 * display also clears any fragment already sitting in the container. Every fragment gets the id as
 * its "school_id" argument.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Sfans_ParmentFragment;
import com.cyraro.weixiao30.ui.fragment.Sfans_StudentFragment;
import com.cyraro.weixiao30.ui.fragment.Sfans_TeacherFragment;
import com.cyraro.weixiao30.ui.fragment.Sfans_allFragment;

public class School_FansActivity extends BaseOneActivity implements View.OnClickListener{

    /**
     * Headers whose clicks all arrive at onClick, which dispatches on view id.
     */
    private TextView sfans_all;
    private TextView sfans_laoshi;
    private TextView sfans_xuesheng;
    private TextView sfans_jiazhang;

    /**
     * Indicator images. Exactly one is VISIBLE after any header tap.
     */
    private ImageView school_fans_all;
    private ImageView school_fans_teacher;
    private ImageView school_fans_student;
    private ImageView school_fans_parmnet;

    /**
     * Created once in initview and reused, so isAdded shows whether that tab is currently in the
     * container.
     */
    private Sfans_allFragment sfaFragment;
    private Sfans_TeacherFragment sftFragment;
    private Sfans_StudentFragment sfsFragment;
    private Sfans_ParmentFragment sfpFragment;
    /**
     * Both are reassigned before every commit, because a FragmentTransaction can be committed only
     * once.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Null if the intent lacks the extra. It is then passed on to the fragments as a null
     * argument.
     */
    private String school_fans_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initview so the findViewById lookups find the header and image views.
        setContentView(R.layout.school_fans);
        toolbar.setTitle("粉丝");

        initview();
    }

    private void initview(){
        school_fans_id = getIntent().getStringExtra("other_school_id");
        sfans_all = (TextView) findViewById(R.id.sfans_all);
        sfans_all.setOnClickListener(this);
        sfans_laoshi = (TextView) findViewById(R.id.sfans_laoshi);
        sfans_laoshi.setOnClickListener(this);
        sfans_xuesheng = (TextView) findViewById(R.id.sfans_xuesheng);
        sfans_xuesheng.setOnClickListener(this);
        sfans_jiazhang = (TextView) findViewById(R.id.sfans_jiazhang);
        sfans_jiazhang.setOnClickListener(this);

        school_fans_all = (ImageView) findViewById(R.id.school_fans_all);
        school_fans_teacher = (ImageView) findViewById(R.id.school_fans_teacher);
        school_fans_student = (ImageView) findViewById(R.id.school_fans_student);
        school_fans_parmnet = (ImageView) findViewById(R.id.school_fans_parmnet);

        manager = getFragmentManager();
        transaction = manager.beginTransaction();
        sfaFragment = new Sfans_allFragment();
        sftFragment = new Sfans_TeacherFragment();
        sfsFragment = new Sfans_StudentFragment();
        sfpFragment = new Sfans_ParmentFragment();
        // A just-constructed fragment is never added, so this block always runs on initview.
        if(!sfaFragment.isAdded()){
            manager = getFragmentManager();
            transaction = manager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("school_id", school_fans_id);
            sfaFragment.setArguments(bundle);
            // When the activity is recreated, the FragmentManager can bring back the fragment that
            // was in the container. Removing it first keeps it from staying under the new one,
            // because add, unlike replace, leaves existing fragments in place.
            Fragment restored = manager.findFragmentById(R.id.school_sfangans_content);
            if (restored != null) transaction.remove(restored);
            transaction.add(R.id.school_sfangans_content, sfaFragment, "2");
            // The other three are removed in the same transaction so that only sfaFragment remains
            // in the container after commit.
            transaction.remove(sftFragment);
            transaction.remove(sfsFragment);
            transaction.remove(sfpFragment);
            transaction.commit();
        }

    }

    @Override
    public void onClick(View v) {
        // Every case colors the tapped header font_d01414 and the rest font_acabab and shows only
        // its indicator. Then, if its fragment is not already added, it adds that fragment and
        // removes the other three.
        switch (v.getId()){
            case R.id.sfans_all:
                sfans_all.setTextColor(getResources().getColor(R.color.font_d01414));
                sfans_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
                school_fans_all.setVisibility(View.VISIBLE);
                school_fans_teacher.setVisibility(View.GONE);
                school_fans_student.setVisibility(View.GONE);
                school_fans_parmnet.setVisibility(View.GONE);
                // Tapping the tab already shown skips the transaction entirely, so its fragment
                // stays as it is. Only colors and indicators are reapplied.
                if(!sfaFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fans_id);
                    sfaFragment.setArguments(bundle);
                    // This path does not look up the container's current fragment as initview
                    // does. It depends on the three removes below to take out whichever tab
                    // fragment was showing.
                    transaction.add(R.id.school_sfangans_content, sfaFragment, "2");
                    transaction.remove(sftFragment);
                    transaction.remove(sfsFragment);
                    transaction.remove(sfpFragment);
                    transaction.commit();
                }
                break;
            case R.id.sfans_laoshi:
                sfans_all.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
                sfans_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
                school_fans_all.setVisibility(View.GONE);
                school_fans_teacher.setVisibility(View.VISIBLE);
                school_fans_student.setVisibility(View.GONE);
                school_fans_parmnet.setVisibility(View.GONE);
                // Worked case: from "all", sftFragment is not added, so one commit adds
                // sftFragment under tag "2" and removes sfaFragment along with the other two.
                if(!sftFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    // A fresh Bundle with the same id is attached each time the fragment is added
                    // again.
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fans_id);
                    sftFragment.setArguments(bundle);
                    transaction.add(R.id.school_sfangans_content, sftFragment, "2");
                    transaction.remove(sfaFragment);
                    transaction.remove(sfsFragment);
                    transaction.remove(sfpFragment);
                    transaction.commit();
                }
                break;
            case R.id.sfans_xuesheng:
                sfans_all.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_xuesheng.setTextColor(getResources().getColor(R.color.font_d01414));
                sfans_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
                school_fans_all.setVisibility(View.GONE);
                school_fans_teacher.setVisibility(View.GONE);
                school_fans_student.setVisibility(View.VISIBLE);
                school_fans_parmnet.setVisibility(View.GONE);
                if(!sfsFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fans_id);
                    sfsFragment.setArguments(bundle);
                    transaction.add(R.id.school_sfangans_content, sfsFragment, "2");
                    transaction.remove(sfaFragment);
                    transaction.remove(sftFragment);
                    transaction.remove(sfpFragment);
                    transaction.commit();
                }
                break;
            case R.id.sfans_jiazhang:
                sfans_all.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
                sfans_jiazhang.setTextColor(getResources().getColor(R.color.font_d01414));
                school_fans_all.setVisibility(View.GONE);
                school_fans_teacher.setVisibility(View.GONE);
                school_fans_student.setVisibility(View.GONE);
                school_fans_parmnet.setVisibility(View.VISIBLE);
                if(!sfpFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fans_id);
                    sfpFragment.setArguments(bundle);
                    transaction.add(R.id.school_sfangans_content, sfpFragment, "2");
                    transaction.remove(sfaFragment);
                    transaction.remove(sftFragment);
                    transaction.remove(sfsFragment);
                    transaction.commit();
                }
                break;
        }
    }
}
