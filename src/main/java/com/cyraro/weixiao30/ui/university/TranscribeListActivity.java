/*
 * Shows the recorded courses of the album held by the TranscribeHelper singleton, loading them
 * through UnivHttpManager and receiving the reply as an EventBus NetBackData event on the main
 * thread. initData fills the title view and runs a request against lv_course, so it relies on the
 * views that initView looks up. Tapping a row opens TranscribeActivity for that course, and the
 * start button opens it for a new course and reloads the list if it returns with refresh set.
 * Leaving while the list is empty asks for confirmation first, and the done button clears the
 * stack back to UnivMainActivity.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivCourseAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivCourse;
import com.cyraro.weixiao30.ui.university.help.TranscribeHelper;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制课程列表
 *
 */
public class TranscribeListActivity extends UnivBaseActivity implements View.OnClickListener
{
    /**
     * 跳转requestCode
     */
    public static final int REQUEST_CODE_TRANSCRIBE = 0x65;

    private ListView lv_course;
    private UnivCourseAdapter zhuanJiAdapter;
    /**
     * The single backing list, shared by reference with the adapter; the exit, back and reload
     * checks all read its size.
     */
    private List<UnivCourse> list = new ArrayList<UnivCourse>();
    private TranscribeHelper transcribeHelper;
    private Button btn_tran_start;
    private TextView tv_zhuanji_title;
    private TitleBar titleBar;
    /**
     * Sent with the request and compared with the first tag of each reply, so only replies to this
     * activity's request are handled.
     */
    private String tag = "TranscribeListActivity";

    @Override public int getLayoutResID()
    {
        return R.layout.activity_tran_list;
    }

    @Override public void initView()
    {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Paired with the unregister in onDestroy; EventBus keeps registered subscribers, so this
        // activity would otherwise stay referenced after it closes.
        EventBus.getDefault().register(this);
        titleBar.setTitle("录制列表").setRightText("完成", new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // With no courses, asks first and then goes to the main screen (type 2); otherwise
                // goes there directly.
                if (list.size() == 0)
                    exitActivity("您还没有录制课程", 2);
                else toUnivMain();
            }
        }).setLeftText(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // With no courses, asks before closing (type 1); otherwise closes at once.
                if (list.size() == 0)
                    exitActivity("您是否放弃录制课程", 1);
                else finish();
            }
        });
        btn_tran_start = (Button) findViewById(R.id.btn_tran_start);
        tv_zhuanji_title = (TextView) findViewById(R.id.tv_zhuanji_title);
        lv_course = (ListView) findViewById(R.id.lv_course);
        // The retry action on the remind layout simply reruns the request.
        UnivRemindLayoutManager.initRemindLayoutManager(this, lv_course, "您还没有录制专辑", new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                getNetData();

            }
        });
    }

    @Override public void initData()
    {
        transcribeHelper = TranscribeHelper.getInstance();
        String tranTitle = transcribeHelper.getTranTitle();
        if (!TextUtils.isEmpty(tranTitle))
        {
            tv_zhuanji_title.setText(tranTitle);
        }
        getNetData();

    }

    private void getNetData()
    {
        // A false return while no rows are listed shows the remind layout's setting view; if rows
        // are already listed, they stay on screen.
        boolean isNet = UnivHttpManager.getInstance(this).getLectureCourseInfo(transcribeHelper.getID(), tag);
        if (!isNet && list.size() <= 0)
        {
            RemindLayoutManager.get(lv_course).showSetting();
        }
    }

    private void setAdapter()
    {
        // The adapter is created once; later loads pass it the same list and notify it so the
        // ListView redraws.
        if (zhuanJiAdapter == null)
        {
            zhuanJiAdapter = new UnivCourseAdapter(this, list);
            lv_course.setAdapter(zhuanJiAdapter);
        }
        else
        {
            zhuanJiAdapter.setData(list);
            zhuanJiAdapter.notifyDataSetChanged();

        }

    }

    @Override public void initListener()
    {
        btn_tran_start.setOnClickListener(this);
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Intent intent = new Intent(TranscribeListActivity.this, TranscribeActivity.class);
                intent.putExtra("CourseId", list.get(i).getID());
                // A course is editable only while getCourseAudit() is 0 and it was created less
                // than 600 * 1000 ms (10 minutes) ago. For example, a course created 540000 ms ago
                // passes, and one created 600000 ms ago does not. getCreateTime must be in epoch
                // milliseconds for this comparison to hold.
                if (list.get(i).getCourseAudit() == 0 && System.currentTimeMillis() - list.get(i).getCreateTime() < 600 * 1000)
                {
                    intent.putExtra("canEdit", true);
                }
                else
                {
                    intent.putExtra("canEdit", false);
                }
                intent.putExtra("CourseTitle", list.get(i).getCourseName());
                startActivity(intent);
            }
        });
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_tran_start:
                Intent intent = new Intent(this, TranscribeActivity.class);
                intent.putExtra("canEdit", true);
                intent.putExtra("CourseId", "00000000-0000-0000-0000-000000000000");
                // Started for a result so that onActivityResult can reload the list after a new
                // course is recorded.
                startActivityForResult(intent, REQUEST_CODE_TRANSCRIBE);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(NetBackData netData)
    {
        // Both the method name and the first tag entry must match, so netData.tag must hold at
        // least one element.
        if (netData.methName.equals("v1/UnivCourseConfig.GetLectureCourseInfo") && tag.equals(netData.tag.get(0)))
        {
            switch (netData.statusCode)
            {
                case Constant.NET_BACK_OK:
                    RemindLayoutManager.get(lv_course).showContent();
                    List<UnivCourse> univZhuanJi = (List<UnivCourse>) netData.data;
                    // When isClear is set, the reply replaces the list; otherwise it is appended
                    // to the rows already held.
                    if (netData.isClear)
                    {
                        list.clear();
                    }
                    if (univZhuanJi != null)
                    {
                        list.addAll(univZhuanJi);
                    }
                    // Content is shown first and then switched to the empty view if nothing is
                    // left after merging.
                    if (list.size() == 0)
                    {
                        RemindLayoutManager.get(lv_course).showEmpty();
                    }
                    setAdapter();

                    break;
                default:
                    // Any status other than NET_BACK_OK shows the retry view, whose click calls
                    // getNetData again.
                    RemindLayoutManager.get(lv_course).showRetry();
                    break;
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, the returned Intent is expected to be non-null, because its refresh
        // extra is read directly.
        if (requestCode == REQUEST_CODE_TRANSCRIBE && resultCode == RESULT_OK)
        {
            boolean refresh = data.getBooleanExtra("refresh", false);
            if (refresh)
            {
                getNetData();
            }
        }

    }

    @Override public void onBackPressed()
    {
        // The back key follows the same rule as the left title button.
        if (list.size() == 0)
            exitActivity("您是否放弃录制课程", 1);
        else super.onBackPressed();
    }

    //录制退出的对话框
    private void exitActivity(String exit, final int type)
    {
        // type picks the action after the user confirms: 1 finishes, 2 goes to the main screen,
        // and any other value only closes the dialog. Cancel has no listener.
        DialogFactory.getConfirmDialog(this, getString(R.string.info), exit, getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                if (type == 1)
                {
                    finish();
                }
                else if (type == 2)
                {
                    toUnivMain();
                }
            }
        }).show();

    }

    @Override protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void toUnivMain()
    {
        Intent intent = new Intent(this, UnivMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing UnivMainActivity forward and closes the
        // activities above it, and this activity is finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        finish();
    }
}
