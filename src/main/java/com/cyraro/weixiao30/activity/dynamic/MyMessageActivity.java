/*
 * Shows three message rows, for comments, mentions and likes, each with a count, a hint text and
 * an arrow, and opens a separate list activity when a row is tapped. onCreate only inflates views
 * and wires the clicks; the counts are read from the application's Status in onResume, so they
 * refresh each time the screen comes back to the foreground. setStatus feeds each count through
 * setVisibleHint, which picks which of the row's three views to show.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.manage.WXHelper;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseOneActivity implements View.OnClickListener {
    private ImageView iv_zan_jiantou, iv_pinglun_jiantou, iv_at_jiantou;
    private LinearLayout layout_my_zan, layout_my_aita, layout_my_pinglun;
    private TextView tv_at_num, tv_zan_num, tv_pinglun_num, tv_at_hint, tv_zan_hint, tv_pinglun_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    /*
       用来设置消息数字和小箭头的可见.
       at,赞,评论 消息个数不为0的话,个数可见,箭头不可见.
       如果个数是-1,个数不可见,箭头不可见,提示文字可见
       如果个数是0 个数不可见,显示箭头
     */
    private void setStatus(Status status) {
        setVisibleHint(status.commentCount, tv_pinglun_num, tv_pinglun_hint, iv_pinglun_jiantou);
        // The mention row shows the sum of comment mentions and feed mentions, e.g. 2 and 3
        // display as 5.
        setVisibleHint(status.atCommentCount + status.atFeedCount, tv_at_num, tv_at_hint, iv_at_jiantou);
        setVisibleHint(status.diggCount, tv_zan_num, tv_zan_hint, iv_zan_jiantou);
    }

    /**
     * 刷新消息个数
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so counts cleared while viewing a list screen show up when
        // returning here; the counts are also printed to standard output.
        setStatus(WXHelper.wxApplication.getAllStatus());
        System.out.println(WXHelper.wxApplication.getAllStatus().atCommentCount);
        System.out.println(WXHelper.wxApplication.getAllStatus().atFeedCount);
        System.out.println(WXHelper.wxApplication.getAllStatus().diggCount);
        System.out.println(WXHelper.wxApplication.getAllStatus().commentCount);

    }

    /**
     * 各个组件初始化
     */
    private void initview() {
        setContentView(R.layout.message_all);
        toolbar.setTitle("我的消息");
        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);
        tv_pinglun_hint = (TextView) findViewById(R.id.tv_pinglun_hint);
        tv_at_num = (TextView) findViewById(R.id.tv_at_num);
        tv_at_hint = (TextView) findViewById(R.id.tv_at_hint);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        tv_zan_hint = (TextView) findViewById(R.id.tv_zan_hint);
        iv_at_jiantou = (ImageView) findViewById(R.id.iv_at_jiantou);
        iv_zan_jiantou = (ImageView) findViewById(R.id.iv_zan_jiantou);
        iv_pinglun_jiantou = (ImageView) findViewById(R.id.iv_pinglun_jiantou);
        layout_my_aita = (LinearLayout) findViewById(R.id.layout_my_aita);
        layout_my_zan = (LinearLayout) findViewById(R.id.layout_my_zan);
        layout_my_pinglun = (LinearLayout) findViewById(R.id.layout_my_pinglun);
        // All three rows share this activity's onClick, which tells them apart by view id.
        layout_my_aita.setOnClickListener(this);
        layout_my_zan.setOnClickListener(this);
        layout_my_pinglun.setOnClickListener(this);
    }

    /**
     * 监听和事件处理
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row opens its own list screen; the counts here change only on the next onResume.
        switch (v.getId()) {
            case R.id.layout_my_pinglun://评论
                intent = new Intent(MyMessageActivity.this, PinglunActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_aita://通知me
                intent = new Intent(MyMessageActivity.this, AtActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_zan://赞me
                intent = new Intent(MyMessageActivity.this, ToMeDiggActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*
       用来设置消息数字和小箭头的可见.
       at,赞,评论 消息个数不为0的话,个数可见,箭头不可见.
       如果个数是-1,个数不可见,箭头不可见,提示文字可见
       如果个数是0 个数不可见,显示箭头
     */
    public void setVisibleHint(int num, TextView hint_num, TextView hint, ImageView jian_tou) {
        // Three states: 0 shows only the arrow, -1 shows only the hint text, and any other value
        // shows only the count, capped in text so 42 reads "42" and 150 reads "99+".
        if (0 == num) {
            jian_tou.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            hint_num.setVisibility(View.GONE);
        } else if (num == -1) {
            jian_tou.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            hint_num.setVisibility(View.GONE);
        } else {
            jian_tou.setVisibility(View.GONE);
            hint.setVisibility(View.GONE);
            hint_num.setVisibility(View.VISIBLE);
            if (num <= 99) {
                hint_num.setText(num + "");
            } else if (num > 99) {
                hint_num.setText("99+");
            }
        }
    }
}
