/*
 * Screen with three counter rows, pinglun, at and zan, filled from the shared MessageManager
 * status, each row opening its own detail screen. The counts are read again in onResume, so any
 * zeroing a detail screen does when it pauses shows up on return.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class MyMessageActivity extends BaseOneActivity implements View.OnClickListener{
    private TextView tv_pinglun_num;
    private TextView tv_at_num;
    private TextView tv_zan_num;
    private ImageView iv_pinglun_jiantou;
    private ImageView iv_at_jiantou;
    private ImageView iv_zan_jiantou;
    private LinearLayout layout_my_pinglun;
    private LinearLayout layout_my_aita;
    private LinearLayout layout_my_zan;
    private TextView tv_pinglun_hint;
    private TextView tv_at_hint;
    private TextView tv_zan_hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void setStatus(Status allStatus) {
        setVisibleHint(allStatus.commentCount, tv_pinglun_num, tv_pinglun_hint, iv_pinglun_jiantou);
        // The at row shows the sum of atCommentCount and atFeedCount, e.g. 2 and 3 show as 5.
        setVisibleHint(allStatus.atCommentCount + allStatus.atFeedCount, tv_at_num, tv_at_hint, iv_at_jiantou);
        setVisibleHint(allStatus.diggCount, tv_zan_num, tv_zan_hint, iv_zan_jiantou);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so counts stay current after
        // returning from a detail screen.
        setStatus(MessageManager.getInstance().getAllStatus());
    }

    private void initview() {
        setContentView(R.layout.message_all);
        toolbar.setTitle("我的消息");
        tv_pinglun_num= (TextView) findViewById(R.id.tv_pinglun_num);
        tv_pinglun_hint= (TextView) findViewById(R.id.tv_pinglun_hint);
        tv_at_num= (TextView) findViewById(R.id.tv_at_num);
        tv_at_hint= (TextView) findViewById(R.id.tv_at_hint);
        tv_zan_num= (TextView) findViewById(R.id.tv_zan_num);
        tv_zan_hint= (TextView) findViewById(R.id.tv_zan_hint);

        iv_at_jiantou= (ImageView) findViewById(R.id.iv_at_jiantou);
        iv_zan_jiantou= (ImageView) findViewById(R.id.iv_zan_jiantou);
        iv_pinglun_jiantou= (ImageView) findViewById(R.id.iv_pinglun_jiantou);
        layout_my_aita= (LinearLayout) findViewById(R.id.layout_my_aita);
        layout_my_zan= (LinearLayout) findViewById(R.id.layout_my_zan);
        layout_my_pinglun= (LinearLayout) findViewById(R.id.layout_my_pinglun);
        layout_my_aita.setOnClickListener(this);
        layout_my_zan.setOnClickListener(this);
        layout_my_pinglun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen; the pinglun row leads to PinglunActivity.
        switch (v.getId()){
            case R.id.layout_my_aita:
                Intent intent=new Intent(MyMessageActivity.this, AtActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_pinglun:
                Intent intent1=new Intent(MyMessageActivity.this, PinglunActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_my_zan:
                Intent intent2=new Intent(MyMessageActivity.this, ToMeDiggActivity.class);
                startActivity(intent2);
                break;
        }
    }
    /**
     * Shows one of three states per row: 0 shows only the jiantou image, -1 shows only the hint
     * text, and any other value shows the number, capped so 150 becomes "99+" while 42 stays "42".
     */
    public void setVisibleHint(int num, TextView hint_num, TextView hint, ImageView jian_tou){
        if(num==0){
            jian_tou.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            hint_num.setVisibility(View.GONE);
        }
        else if(num==-1){
            jian_tou.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            hint_num.setVisibility(View.GONE);
        }
        else {
            jian_tou.setVisibility(View.GONE);
            hint.setVisibility(View.GONE);
            hint_num.setVisibility(View.VISIBLE);
            if (num<=99) {
                hint_num.setText("" + num);
            }
            else if(num>99){
                hint_num.setText("99+");
            }
        }

    }

}
