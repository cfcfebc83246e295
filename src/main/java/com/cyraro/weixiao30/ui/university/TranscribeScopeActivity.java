/*
 * Lets the user choose who may listen to a recording, in one of two modes. In mode 1 the choice is
 * kept in chirographys, and in mode 0 it is kept in xiaoneiChirographys. Each list holds the
 * string codes "10", "20", "30" and "40", and each code drives one check icon in its panel.
 * initData reads the saved mode and list from the TranscribeHelper singleton, fills an empty list
 * with defaults and paints the icons. Row taps toggle codes in the visible mode's list. The
 * confirm button writes that list and the mode back to TranscribeHelper and refuses to save an
 * empty selection. The isOnlyShow extra turns the toggles into no-ops.
 */
package com.cyraro.weixiao30.ui.university;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.university.help.TranscribeHelper;
import com.cyraro.weixiao30.view.TitleBar;

import java.util.ArrayList;

/**
 * 录制高级设置中的播放范围
 */
public class TranscribeScopeActivity extends UnivBaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key; when it is true, taps on role rows leave both selections unchanged.
     */
    public static final String INTENT_IS_ONLY_SHOW = "isOnlyShow";
    private RelativeLayout rl_allpeople_xiaozhang;
    private ImageView iv_allpeople_xiaozhang;
    private RelativeLayout rl_allpeople_zhanzhang;
    private RelativeLayout rl_allpeople_jiaoshi;
    private ImageView iv_allpeople_jiaoshi;
    private RelativeLayout rl_allpeople_jiazhang;
    private ImageView iv_allpeople_jiazhang;
    private RelativeLayout rl_allpeople_xuesheng;
    private ImageView iv_allpeople_xuesheng;
    private RelativeLayout rl_xiaonei_xiaozhang;
    private ImageView iv_xiaonei_xiaozhang;
    private RelativeLayout rl_xiaonei_jiaoshi;
    private ImageView iv_xiaonei_jiaoshi;
    private RelativeLayout rl_xiaonei_jiazhang;
    private ImageView iv_xiaonei_jiazhang;
    private RelativeLayout rl_xiaonei_xuesheng;
    private ImageView iv_xiaonei_xuesheng;

    private RelativeLayout rl_all_people;
    private ImageView iv_all_peolpe;
    private RelativeLayout rl_xiaonei;
    private ImageView iv_xiaonei;

    private LinearLayout ll_allpeople;
    private LinearLayout ll_xiaonei;

    private TitleBar titleBar;

    /**
     * Codes chosen in mode 1 (the allpeople panel), with no duplicates because each add is guarded
     * by contains.
     */
    private ArrayList<String> chirographys = new ArrayList<String>();
    private TranscribeHelper transcribeHelper;
    /**
     * Codes chosen in mode 0 (the xiaonei panel), kept under the same no-duplicate rule.
     */
    private ArrayList<String> xiaoneiChirographys = new ArrayList<String>();
    private boolean isOnlyShow = false;
    /**
     * Current mode, where 1 means allpeople and 0 means xiaonei. It defaults to 1 until initData
     * reads the saved mode, and finishThis saves it.
     */
    private int type = 1;

    @Override public int getLayoutResID()
    {
        return R.layout.activity_tran_scope;
    }

    @Override public void initView()
    {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("收听范围").setRightText("确定", new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finishThis();
            }
        });
        rl_allpeople_xiaozhang = (RelativeLayout) findViewById(R.id.rl_allpeople_xiaozhang);
        rl_allpeople_zhanzhang = (RelativeLayout) findViewById(R.id.rl_allpeople_zhanzhang);
        rl_allpeople_jiaoshi = (RelativeLayout) findViewById(R.id.rl_allpeople_jiaoshi);
        rl_allpeople_jiazhang = (RelativeLayout) findViewById(R.id.rl_allpeople_jiazhang);
        rl_allpeople_xuesheng = (RelativeLayout) findViewById(R.id.rl_allpeople_xuesheng);
        rl_xiaonei_xiaozhang = (RelativeLayout) findViewById(R.id.rl_xiaonei_xiaozhang);
        rl_xiaonei_jiaoshi = (RelativeLayout) findViewById(R.id.rl_xiaonei_jiaoshi);
        rl_xiaonei_jiazhang = (RelativeLayout) findViewById(R.id.rl_xiaonei_jiazhang);
        rl_xiaonei_xuesheng = (RelativeLayout) findViewById(R.id.rl_xiaonei_xuesheng);
        rl_xiaonei = (RelativeLayout) findViewById(R.id.rl_xiaonei);
        rl_all_people = (RelativeLayout) findViewById(R.id.rl_all_people);


        ll_allpeople = (LinearLayout) findViewById(R.id.ll_allpeople);
        ll_xiaonei = (LinearLayout) findViewById(R.id.ll_xiaonei);

        iv_allpeople_xiaozhang = (ImageView) findViewById(R.id.iv_allpeople_xiaozhang);
        iv_allpeople_jiaoshi = (ImageView) findViewById(R.id.iv_allpeople_jiaoshi);
        iv_allpeople_jiazhang = (ImageView) findViewById(R.id.iv_allpeople_jiazhang);
        iv_allpeople_xuesheng = (ImageView) findViewById(R.id.iv_allpeople_xuesheng);
        iv_xiaonei_xiaozhang = (ImageView) findViewById(R.id.iv_xiaonei_xiaozhang);
        iv_xiaonei_jiaoshi = (ImageView) findViewById(R.id.iv_xiaonei_jiaoshi);
        iv_xiaonei_jiazhang = (ImageView) findViewById(R.id.iv_xiaonei_jiazhang);
        iv_xiaonei_xuesheng = (ImageView) findViewById(R.id.iv_xiaonei_xuesheng);
        iv_all_peolpe = (ImageView) findViewById(R.id.iv_all_peolpe);
        iv_xiaonei = (ImageView) findViewById(R.id.iv_xiaonei);
        // When univType is 3, the rows for codes 30 and 20 are shown in both panels; when it is 2
        // they are hidden; any other value leaves the layout's own visibility.
        if (UnivMainActivity.univType == 3)
        {
            rl_allpeople_jiazhang.setVisibility(View.VISIBLE);
            rl_allpeople_xuesheng.setVisibility(View.VISIBLE);
            rl_xiaonei_jiazhang.setVisibility(View.VISIBLE);
            rl_xiaonei_xuesheng.setVisibility(View.VISIBLE);
        }
        else
        {
            if (UnivMainActivity.univType == 2)
            {
                rl_allpeople_jiazhang.setVisibility(View.GONE);
                rl_allpeople_xuesheng.setVisibility(View.GONE);
                rl_xiaonei_jiazhang.setVisibility(View.GONE);
                rl_xiaonei_xuesheng.setVisibility(View.GONE);
            }
        }

    }

    @Override public void initData()
    {
        transcribeHelper = TranscribeHelper.getInstance();
        type = transcribeHelper.getTranScopeType();
        // Only the saved mode's list is loaded from the helper; the other list starts empty and
        // receives defaults below.
        if (type == 1)
        {
            chirographys = transcribeHelper.getTranScopeList();
            // Panels are swapped only if the wanted one is hidden, so the layout's initial
            // visibility decides which one is shown otherwise.
            if (ll_allpeople.getVisibility() == View.GONE)
            {
                ll_allpeople.setVisibility(View.VISIBLE);
                iv_all_peolpe.setVisibility(View.VISIBLE);
                ll_xiaonei.setVisibility(View.GONE);
                iv_xiaonei.setVisibility(View.GONE);
            }
        }
        else if(type == 0){
            xiaoneiChirographys = transcribeHelper.getTranScopeList();
            if (ll_xiaonei.getVisibility()==View.GONE){
                ll_xiaonei.setVisibility(View.VISIBLE);
                iv_xiaonei.setVisibility(View.VISIBLE);
                ll_allpeople.setVisibility(View.GONE);
                iv_all_peolpe.setVisibility(View.GONE);
            }
        }
        // Defaults apply to an empty list: "10" and "40" always, plus "20" and "30" when univType
        // is 3. For example, with univType 2 the list becomes ["10", "40"]. Both lists get
        // defaults whatever the mode, so switching mode on screen shows a preselected set.
        if (chirographys.size() == 0)
        {
            chirographys.add("10");
            chirographys.add("40");
            if (UnivMainActivity.univType == 3)
            {
                chirographys.add("20");
                chirographys.add("30");
            }
        }
        refreshView();
        if (xiaoneiChirographys.size() == 0)
        {
            xiaoneiChirographys.add("10");
            xiaoneiChirographys.add("40");
            if (UnivMainActivity.univType == 3)
            {
                xiaoneiChirographys.add("20");
                xiaoneiChirographys.add("30");
            }
        }
        refreshXiaoneiView();
        // Read after the defaults and icons are set, so view-only mode still shows them; only
        // later taps are blocked.
        isOnlyShow = getIntent().getBooleanExtra(INTENT_IS_ONLY_SHOW, false);

        if (chirographys.contains("40"))
        {
            iv_allpeople_xiaozhang.setImageResource(R.drawable.check_24_active);
        }
        if (chirographys.contains("10"))
        {
            iv_allpeople_jiaoshi.setImageResource(R.drawable.check_24_active);
        }
        if (chirographys.contains("30"))
        {
            iv_allpeople_jiazhang.setImageResource(R.drawable.check_24_active);
        }
        if (chirographys.contains("20"))
        {
            iv_allpeople_xuesheng.setImageResource(R.drawable.check_24_active);
        }

    }

    @Override public void initListener()
    {
        rl_allpeople_xiaozhang.setOnClickListener(this);
        rl_allpeople_zhanzhang.setOnClickListener(this);
        rl_allpeople_jiaoshi.setOnClickListener(this);
        rl_allpeople_jiazhang.setOnClickListener(this);
        rl_allpeople_xuesheng.setOnClickListener(this);
        rl_xiaonei_xiaozhang.setOnClickListener(this);
        rl_xiaonei_jiaoshi.setOnClickListener(this);
        rl_xiaonei_jiazhang.setOnClickListener(this);
        rl_xiaonei_xuesheng.setOnClickListener(this);
        rl_xiaonei.setOnClickListener(this);
        rl_all_people.setOnClickListener(this);
    }

    /**
     * Toggles one code in the mode 1 list: it is added if absent and removed if present. For
     * example, tapping "40" with ["10", "40"] leaves ["10"]. The icons are then repainted from the
     * list.
     */
    private void refreshView(String type)
    {
        if (!isOnlyShow)
        {
            if (!chirographys.contains(type))
            { //增加选中状态的图标
                chirographys.add(type);
            }
            else
            {// 减少被选中的状态的图表
                chirographys.remove(type);
            }
            refreshView();
        }
    }

    /**
     * Repaints all four mode 1 icons from the list, so each icon is active exactly when its code
     * is present.
     */
    private void refreshView()
    {
        if (chirographys.contains("10"))
        {
            iv_allpeople_jiaoshi.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_allpeople_jiaoshi.setImageResource(R.drawable.check_24_disabled);
        }
        if (chirographys.contains("20"))
        {
            iv_allpeople_xuesheng.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_allpeople_xuesheng.setImageResource(R.drawable.check_24_disabled);
        }
        if (chirographys.contains("30"))
        {
            iv_allpeople_jiazhang.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_allpeople_jiazhang.setImageResource(R.drawable.check_24_disabled);
        }
        if (chirographys.contains("40"))
        {
            iv_allpeople_xiaozhang.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_allpeople_xiaozhang.setImageResource(R.drawable.check_24_disabled);
        }
    }

    /**
     * Same toggle as refreshView(String), applied to the mode 0 list and its icons.
     */
    private void refreshXiaoneiView(String type)
    {
        if (!isOnlyShow)
        {
            if (!xiaoneiChirographys.contains(type))
            { //增加选中状态的图标
                xiaoneiChirographys.add(type);
            }
            else
            {// 减少被选中的状态的图表
                xiaoneiChirographys.remove(type);
            }
            refreshXiaoneiView();
        }
    }

    /**
     * Repaints the four mode 0 icons, each active exactly when its code is in xiaoneiChirographys.
     */
    private void refreshXiaoneiView()
    {
        if (xiaoneiChirographys.contains("10"))
        {
            iv_xiaonei_jiaoshi.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_xiaonei_jiaoshi.setImageResource(R.drawable.check_24_disabled);
        }
        if (xiaoneiChirographys.contains("20"))
        {
            iv_xiaonei_xuesheng.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_xiaonei_xuesheng.setImageResource(R.drawable.check_24_disabled);
        }
        if (xiaoneiChirographys.contains("30"))
        {
            iv_xiaonei_jiazhang.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_xiaonei_jiazhang.setImageResource(R.drawable.check_24_disabled);
        }
        if (xiaoneiChirographys.contains("40"))
        {
            iv_xiaonei_xiaozhang.setImageResource(R.drawable.check_24_active);
        }
        else
        {
            iv_xiaonei_xiaozhang.setImageResource(R.drawable.check_24_disabled);
        }
    }

    /**
     * Only the list of the current mode is checked and saved; the other mode's choices are
     * dropped. An empty list shows a toast and keeps the screen open without saving anything.
     */
    private void finishThis()
    {
        if(type == 1){
        if (chirographys.size() == 0)
        {
            Toast.makeText(this, "收听范围不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        transcribeHelper.setTranScopeList(chirographys);
        }
        else{
            if(xiaoneiChirographys.size() == 0){
                Toast.makeText(this,"收听范围不可为空",Toast.LENGTH_SHORT).show();
                return;
            }
            transcribeHelper.setTranScopeList(xiaoneiChirographys);
        }
        // The mode is stored only after a non-empty list has been stored, so an early return saves
        // neither.
        transcribeHelper.setTranScopeType(type);
        finish();
    }



    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_all_people:
                // Switching mode only swaps panels and sets type; the selections in both lists are
                // kept.
                if(ll_allpeople.getVisibility()==View.GONE){
                    type =1;
                    ll_allpeople.setVisibility(View.VISIBLE);
                    iv_all_peolpe.setVisibility(View.VISIBLE);
                    ll_xiaonei.setVisibility(View.GONE);
                    iv_xiaonei.setVisibility(View.GONE);
                }
                break;
            // Each role row toggles a fixed code: xiaozhang is "40", jiaoshi is "10", jiazhang is
            // "30" and xuesheng is "20". The same mapping is used for the xiaonei rows below.
            case R.id.rl_allpeople_xiaozhang:
                refreshView("40");
                break;
            case R.id.rl_allpeople_jiaoshi:
                refreshView("10");
                break;
            case R.id.rl_allpeople_jiazhang:
                refreshView("30");
                break;
            case R.id.rl_allpeople_xuesheng:
                refreshView("20");
                break;
            case R.id.rl_xiaonei:
                if(ll_xiaonei.getVisibility()==View.GONE){
                    type =0;
                    ll_xiaonei.setVisibility(View.VISIBLE);
                    iv_xiaonei.setVisibility(View.VISIBLE);
                    ll_allpeople.setVisibility(View.GONE);
                    iv_all_peolpe.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_xiaonei_xiaozhang:
                refreshXiaoneiView("40");
                break;
            case R.id.rl_xiaonei_jiaoshi:
                refreshXiaoneiView("10");
                break;
            case R.id.rl_xiaonei_jiazhang:
                refreshXiaoneiView("30");
                break;
            case R.id.rl_xiaonei_xuesheng:
                refreshXiaoneiView("20");
                break;
            default:
                break;
        }
    }
}
