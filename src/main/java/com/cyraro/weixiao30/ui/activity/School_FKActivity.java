/*
 * Shows the visitors of one school in four tabs ("all" plus three more) and swaps a matching
 * fragment into one container when a tab header is tapped. The school id arrives as the
 * "other_school_id" intent extra and is passed unchanged to every fragment under the argument key
 * "school_id". onCreate inflates the layout, titles the toolbar and calls initview, which wires
 * the four headers and shows the "all" fragment. onClick then recolors the headers, moves the
 * indicator image and replaces the container's fragment. The four fragment instances are created
 * once in initview and reused on every later tap.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Sfk_AllFragment;
import com.cyraro.weixiao30.ui.fragment.Sfk_ParmentFragment;
import com.cyraro.weixiao30.ui.fragment.Sfk_StudentFragment;
import com.cyraro.weixiao30.ui.fragment.Sfk_TeacherFragment;

public class School_FKActivity extends BaseOneActivity implements View.OnClickListener{

    /**
     * Tab headers. Each has this activity as its click listener, and onClick tells them apart by
     * view id.
     */
    private TextView sfk_all;
    private TextView sfk_laoshi;
    private TextView sfk_xuesheng;
    private TextView sfk_jiazhang;
    /**
     * Indicator images under the headers. After any header tap, onClick leaves exactly one of the
     * four VISIBLE and the rest GONE.
     */
    private ImageView school_fangke_all;
    private ImageView school_fangke_teacher;
    private ImageView school_fangke_student;
    private ImageView school_fangke_parment;

    /**
     * One fragment per tab, built in initview and kept in these fields, so isAdded can tell
     * whether a tab is already in the container.
     */
    private Sfk_AllFragment sallFragment;
    private Sfk_TeacherFragment stFragment;
    private Sfk_StudentFragment sstFragment;
    private Sfk_ParmentFragment spFragment;
    /**
     * Reassigned before each commit, because a FragmentTransaction can be committed only once and
     * every tab switch needs a fresh one.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Read from the intent in initview. It is null when the extra is absent, and the fragments
     * then get a null "school_id" argument.
     */
    private String school_fangke_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initview. Without it findViewById returns null and the
        // setOnClickListener calls would throw.
        setContentView(R.layout.school_fangke);
        // toolbar is inherited from BaseOneActivity.
        toolbar.setTitle("网校访客");
        initview();
    }

    private void initview(){

        school_fangke_id = getIntent().getStringExtra("other_school_id");

        sfk_all = (TextView) findViewById(R.id.sfk_all);
        sfk_all.setOnClickListener(this);
        sfk_laoshi = (TextView) findViewById(R.id.sfk_laoshi);
        sfk_laoshi.setOnClickListener(this);
        sfk_xuesheng = (TextView) findViewById(R.id.sfk_xuesheng);
        sfk_xuesheng.setOnClickListener(this);
        sfk_jiazhang = (TextView) findViewById(R.id.sfk_jiazhang);
        sfk_jiazhang.setOnClickListener(this);

        school_fangke_all = (ImageView) findViewById(R.id.school_fangke_all);
        school_fangke_teacher = (ImageView) findViewById(R.id.school_fangke_teacher);
        school_fangke_student = (ImageView) findViewById(R.id.school_fangke_student);
        school_fangke_parment = (ImageView) findViewById(R.id.school_fangke_parment);

        manager = getFragmentManager();
        transaction = manager.beginTransaction();
        // All four fragments are created here, but only the first is shown now. The others wait in
        // their fields until their tab is tapped.
        sallFragment = new Sfk_AllFragment();
        stFragment = new Sfk_TeacherFragment();
        sstFragment = new Sfk_StudentFragment();
        spFragment = new Sfk_ParmentFragment();
        // A freshly constructed fragment is not yet added, so this branch runs every time initview
        // runs and puts the "all" fragment into the container.
        if(!sallFragment.isAdded()){
            manager = getFragmentManager();
            transaction = manager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("school_id", school_fangke_id);
            sallFragment.setArguments(bundle);
            // replace removes whatever fragment is in school_fangke_content, so only one tab's
            // fragment is present at a time. Every tab commits under the same tag "2".
            transaction.replace(R.id.school_fangke_content, sallFragment, "2");
            transaction.commit();

        }

    }

    @Override
    public void onClick(View v) {
        // Each case does the same three steps for its tab: it colors the tapped header font_d01414
        // and the other three font_acabab, shows only its indicator, then swaps its fragment in.
        switch (v.getId()){
            case R.id.sfk_all:
                sfk_all.setTextColor(getResources().getColor(R.color.font_d01414));
                sfk_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
                school_fangke_all.setVisibility(View.VISIBLE);
                school_fangke_teacher.setVisibility(View.GONE);
                school_fangke_student.setVisibility(View.GONE);
                school_fangke_parment.setVisibility(View.GONE);
                // If the tab's fragment is already in the container, the tap only reapplies colors
                // and indicator. For example, tapping "all" right after opening leaves the
                // fragment untouched.
                if(!sallFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    // A new Bundle carrying the same school id is attached each time the fragment
                    // is put back.
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fangke_id);
                    sallFragment.setArguments(bundle);
                    transaction.replace(R.id.school_fangke_content, sallFragment, "2");
                    transaction.commit();
                }
                break;
            case R.id.sfk_laoshi:
                sfk_all.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
                sfk_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
                school_fangke_all.setVisibility(View.GONE);
                school_fangke_teacher.setVisibility(View.VISIBLE);
                school_fangke_student.setVisibility(View.GONE);
                school_fangke_parment.setVisibility(View.GONE);
                // Worked case: from "all", stFragment is not added, so replace takes sallFragment
                // out of the container and adds stFragment. Tapping "all" later finds sallFragment
                // not added and re-adds it the same way.
                if(!stFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fangke_id);
                    stFragment.setArguments(bundle);
                    transaction.replace(R.id.school_fangke_content, stFragment, "2");
                    transaction.commit();
                }
                break;
            case R.id.sfk_xuesheng:
                sfk_all.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_xuesheng.setTextColor(getResources().getColor(R.color.font_d01414));
                sfk_jiazhang.setTextColor(getResources().getColor(R.color.font_acabab));
                school_fangke_all.setVisibility(View.GONE);
                school_fangke_teacher.setVisibility(View.GONE);
                school_fangke_student.setVisibility(View.VISIBLE);
                school_fangke_parment.setVisibility(View.GONE);
                if(!sstFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fangke_id);
                    sstFragment.setArguments(bundle);
                    transaction.replace(R.id.school_fangke_content, sstFragment, "2");
                    transaction.commit();
                }
                break;
            case R.id.sfk_jiazhang:
                sfk_all.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_laoshi.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_xuesheng.setTextColor(getResources().getColor(R.color.font_acabab));
                sfk_jiazhang.setTextColor(getResources().getColor(R.color.font_d01414));
                school_fangke_all.setVisibility(View.GONE);
                school_fangke_teacher.setVisibility(View.GONE);
                school_fangke_student.setVisibility(View.GONE);
                school_fangke_parment.setVisibility(View.VISIBLE);
                if(!spFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school_fangke_id);
                    spFragment.setArguments(bundle);
                    transaction.replace(R.id.school_fangke_content, spFragment, "2");
                    transaction.commit();
                }
                break;
        }
    }
}
