/*
 * Shows a homework's submission details as two tabs, submitted and not submitted, each backed by a
 * fragment swapped into homework_submit_content. The submitted fragment is shown at start. Tapping
 * a tab header recolors both headers, shows only that tab's indicator image and replaces the
 * content with that tab's fragment unless it is already added. Both fragments are created once and
 * reused across switches.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class SubmitDetailActivity extends BaseOneActivity implements View.OnClickListener {

    private TextView homework_submit_ok,homework_submit_no;
    private ImageView img_homework_submit_ok,img_homework_submit_no;
    private FragmentManager manager;
    /**
     * A fresh transaction is begun for every switch, since a FragmentTransaction can be committed
     * only once.
     */
    private FragmentTransaction transaction;
    private Submit_OkFragment okFragment;
    private Submit_NoFragment noFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_detail);
        InitView();
    }
    private void InitView(){
        toolbar.setTitle("提交详情");
        homework_submit_ok = (TextView)findViewById(R.id.homework_submit_ok);
        homework_submit_ok.setOnClickListener(this);
        img_homework_submit_ok = (ImageView)findViewById(R.id.img_homework_submit_ok);
        homework_submit_no = (TextView)findViewById(R.id.homework_submit_no);
        homework_submit_no.setOnClickListener(this);
        img_homework_submit_no = (ImageView)findViewById(R.id.img_homework_submit_no);
        manager = getFragmentManager();
        transaction = manager.beginTransaction();
        okFragment = new Submit_OkFragment();
        noFragment = new Submit_NoFragment();
            // The fragment was just created, so isAdded is false here and the submitted tab is
            // always placed first.
            if(!okFragment.isAdded()){
                manager = getFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.homework_submit_content,okFragment);
                transaction.commit();
            }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.homework_submit_ok:
                // The selected header uses font_d01414 and the other font_acabab; onCreate sets no
                // colors or indicator visibility of its own.
                homework_submit_ok.setTextColor(getResources().getColor(R.color.font_d01414));
                homework_submit_no.setTextColor(getResources().getColor(R.color.font_acabab));
                img_homework_submit_ok.setVisibility(View.VISIBLE);
                img_homework_submit_no.setVisibility(View.GONE);
                // replace removes whichever fragment holds the container; the isAdded check skips
                // the transaction when this tab's fragment is already showing.
                if(!okFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.homework_submit_content,okFragment);
                    transaction.commit();
                }
                break;
            case R.id.homework_submit_no:
                homework_submit_no.setTextColor(getResources().getColor(R.color.font_d01414));
                homework_submit_ok.setTextColor(getResources().getColor(R.color.font_acabab));
                img_homework_submit_no.setVisibility(View.VISIBLE);
                img_homework_submit_ok.setVisibility(View.GONE);
                if(!noFragment.isAdded()){
                    manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.homework_submit_content,noFragment);
                    transaction.commit();
                }
                break;
        }
    }
}
