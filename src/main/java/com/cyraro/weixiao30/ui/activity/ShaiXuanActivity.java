/*
 * Lets the user pick a school stage, one subject and one grade within that stage, and one resource
 * type, then reopens Find_ZiyuanActivity with those choices as extras and closes itself. onCreate
 * inflates the layout and initView binds every option button to the single onClick. onClick keeps
 * one subject field and one grade field per stage, plus a type field shared by all stages, and
 * repaints the tapped row so only the chosen button looks selected. Nothing is sent until
 * btn_shaixuan is tapped, and only after a stage tab has been tapped. Back and the toolbar home
 * action instead reopen the list with the filter values that arrived in the launching intent.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.find.Find_ZiyuanActivity;

/**
 * One activity is the click listener for every option button and for the confirm button, so all
 * selection state lives in this instance's fields. Adding an option takes three things: a view id
 * in the layout, a tv() lookup in initView, and a case in onClick that writes a field and repaints
 * its row.
 */
public class ShaiXuanActivity extends BaseOneActivity implements View.OnClickListener{
	// 筛选菜单
	private TextView shaixuan_xiaoxue, shaixuan_chuzhong, shaixuan_gaozhong,
			shaixuan_youjiao;
	// 学段字段,学生年级,学校类型
	private String xueduan = "";
	/**
	 * Subject and grade for the gaozhong stage. The subject starts at C1, which is also what the
	 * gaozhong_yuwen case writes. The grade starts empty, which is what gaoquanbu writes.
	 * Confirming under 高中 without touching either row therefore sends kemu C1 and an empty class.
	 */
	private String gaozhong_kemu = "C1", gao_class = "";
	/**
	 * Grade for the chuzhong stage. Empty is what chuquanbu writes; qinianji, banianji and
	 * jiunianji write 8, 9 and 10. The field is read only by the 初中 branch of the confirm case.
	 */
	private String chu_class = "";
	/**
	 * Subject for the chuzhong stage. It defaults to B1, the value the chuzhong_yuwen case writes.
	 * It is kept apart from the other stages' subjects, so switching stage tabs never resets it.
	 */
	private String chuzhong_kemu ="B1";
	/**
	 * Subject and grade for the xiaoxue stage. A1 matches the xiaoxue_yuwen case and the empty
	 * grade matches xiaoquanbu, so these are what a 小学 confirm sends if neither row was touched.
	 */
	private String xiaoxue_kemu ="A1",xiaoxue_nianji="";
	/**
	 * Subject and grade for the youjiao stage. Z1 is the code of the youjiao_yuyan case and the
	 * empty grade is what youquanbu writes. Both are read only by the 幼教 confirm branch.
	 */
	private String youjiao_kemu="Z1",youjiao_nianji="";
	/**
	 * Second panel of three of the stages, each toggled together with that stage's ...xueke panel.
	 * Every stage case sets all eight panels, so exactly one pair is visible after any stage tap.
	 */
	private LinearLayout layout_xiaoxue,layout_chuzhong,layout_youxiao;
	//小学
	private LinearLayout layout_xiaoxuexueke;
	/**
	 * Subject buttons of the xiaoxue panel. Their cases write A-prefixed codes into xiaoxue_kemu,
	 * and each of those cases repaints all ten buttons.
	 */
	private TextView x_yingyu,x_shuxue,x_xinxi,x_yuwen, x_meishu,x_yinyue,x_tiyu,x_shijian,x_kexue,x_sipin;
	/**
	 * Two of the six youjiao grade buttons. They are declared here beside the xiaoxue subjects but
	 * are repainted only by the youjiao grade cases, together with the other w_ fields.
	 */
	private TextView w_xiao,w_da;
	// 初中
	private LinearLayout layout_chuzhongxueke;
	/**
	 * Subject buttons of the chuzhong panel. Each chuzhong case sets all sixteen backgrounds and
	 * all sixteen text colours, so exactly one of them shows the selected look afterwards.
	 */
	private TextView c_yingyu, c_shuxue, c_dili, c_wuli, c_yuwen, c_huaxue,
			c_shengwu, c_lishi, c_meishu, c_xinxi, c_zhengzhi, c_kexue,
			c_yinyue, c_wenzong, c_lizong, c_tiyu;
	// 高中
	private LinearLayout layout_gaozhongxueke,layou_gaozhong;
	/**
	 * Subject buttons of the gaozhong panel. Each gaozhong case repaints all fifteen, and the row
	 * has no kexue button, unlike the chuzhong row.
	 */
	private TextView l_yingyu, l_shuxue, l_dili, l_wuli, l_yuwen, l_huaxue,
			l_shengwu, l_lishi, l_meishu, l_xinxi, l_zhengzhi, l_wenzong,
			l_lizong, l_tiyu, l_yinyue;
	//幼教
	private LinearLayout layout_youjiaoxueke;
	/**
	 * Subject buttons of the youjiao panel. There are eight of them, and their codes run Z1 to Z5
	 * and then Z7 to Z9, with no Z6.
	 */
	private TextView y_jiankang,y_kexue,y_meishu,y_shehui,y_shuxue,y_tiyu,y_yinyue,y_yuyan;
	/**
	 * The filter the list screen was showing when it opened this one, read from the new_ extras.
	 * Only onBackPressed and onMyClickHome send these back, and they never reflect taps made on
	 * this screen. Each is null if its extra was absent.
	 */
	private String n_kemu, n_nianji, n_xueduan, n_leixing;
	// 年级按钮
	private TextView chu_all, chu_seven, chu_eight, chu_nine;
	/**
	 * High-school grade row. class_all writes an empty gao_class, and class_one, class_tow and
	 * class_three write 13, 14 and 15.
	 */
	private TextView class_all, class_one, class_tow, class_three;
	/**
	 * Primary grade row. sm_all clears xiaoxue_nianji, and sm_one through sm_six write the strings
	 * 1 to 6.
	 */
	private TextView sm_one, sm_tow, sm_three, sm_four, sm_five, sm_six,sm_all;
	// 类型按钮
	private TextView t_sucai,t_fuxi,t_quanbu,t_xiti,t_kejian,t_xuean,t_yanshuogao,t_jiaoan;
	// 幼教年级
	private TextView w_xueqian,w_all,w_zhong,w_xiaoxiao;
	/**
	 * Confirm button. It is looked up with findViewById instead of tv() and gets this listener on
	 * its own line; its case is the only one that leaves the screen.
	 */
	private Button btn_queding;
	/**
	 * Value of the t_xuanze extra. It is passed on untouched as type_xuanze on every path back to
	 * Find_ZiyuanActivity, whether by confirm, back or home.
	 */
	private String t_frag;
	/**
	 * Never reassigned in this class, so it is always 1. It is put as s_flag only by the confirm
	 * branches; back and home leave it out of their bundles.
	 */
	private int s_flag = 1;
	/**
	 * Resource type, shared by all four stages, so a type picked under one stage still applies
	 * after switching to another. Empty is what leixing_quanbu writes.
	 */
	private String leixing = "";
	/**
	 * The content view has to be inflated before initView runs. Every lookup there calls
	 * findViewById, and tv() uses its result at once, so on an empty window the first lookup would
	 * fail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaixuan);
		// toolbar is not declared in this class, so it comes from BaseOneActivity; only its title
		// text is set here.
		toolbar.setTitle("资源筛选");
		initView();
	}

    /**
     * Binds the stage, subject, grade and type buttons to this screen's onClick, and reads the
     * tab and the filter the list screen was showing (sent back unchanged by back and home).
     */
    private void initView() {
        // Stage tabs. Each tv() call finds the view and also registers this activity as its
        // listener, so an id missing from the layout shows up here as an exception, not as a
        // button that silently does nothing.
        shaixuan_gaozhong = tv(R.id.xueduan_gaozhong);
        shaixuan_chuzhong = tv(R.id.xueduan_chuzhong);
        shaixuan_xiaoxue = tv(R.id.xueduan_xiaoxue);
        shaixuan_youjiao = tv(R.id.xueduan_youjiao);
        // The fifteen gaozhong subject buttons, one for each l_ field that every gaozhong case
        // repaints.
        l_yuwen = tv(R.id.gaozhong_yuwen);
        l_shuxue = tv(R.id.gaozhong_shuxue);
        l_yingyu = tv(R.id.gaozhong_yingyu);
        l_wuli = tv(R.id.gaozhong_wuli);
        l_huaxue = tv(R.id.gaozhong_huaxue);
        l_shengwu = tv(R.id.gaozhong_shengwu);
        l_dili = tv(R.id.gaozhong_dili);
        l_zhengzhi = tv(R.id.gaozhong_zhengzhi);
        l_lishi = tv(R.id.gaozhong_lishi);
        l_xinxi = tv(R.id.gaozhong_xinxi);
        l_wenzong = tv(R.id.gaozhong_wenzong);
        l_lizong = tv(R.id.gaozhong_lizong);
        l_yinyue = tv(R.id.gaozhong_yinyue);
        l_meishu = tv(R.id.gaozhong_meishu);
        l_tiyu = tv(R.id.gaozhong_tiyu);
        // The sixteen chuzhong subject buttons. Compared with the gaozhong row, c_kexue is the
        // extra button.
        c_yuwen = tv(R.id.chuzhong_yuwen);
        c_shuxue = tv(R.id.chuzhong_shuxue);
        c_yingyu = tv(R.id.chuzhong_yingyu);
        c_wuli = tv(R.id.chuzhong_wuli);
        c_huaxue = tv(R.id.chuzhong_huaxue);
        c_shengwu = tv(R.id.chuzhong_shengwu);
        c_dili = tv(R.id.chuzhong_dili);
        c_zhengzhi = tv(R.id.chuzhong_zhengzhi);
        c_lishi = tv(R.id.chuzhong_lishi);
        c_kexue = tv(R.id.chuzhong_kexue);
        c_xinxi = tv(R.id.chuzhong_xinxi);
        c_wenzong = tv(R.id.chuzhong_wenzong);
        c_lizong = tv(R.id.chuzhong_lizong);
        c_yinyue = tv(R.id.chuzhong_yinyue);
        c_meishu = tv(R.id.chuzhong_meishu);
        c_tiyu = tv(R.id.chuzhong_tiyu);
        // The eight youjiao subject buttons, bound in the order yuyan, shuxue, jiankang, kexue,
        // shehui, meishu, yinyue, tiyu.
        y_yuyan = tv(R.id.youjiao_yuyan);
        y_shuxue = tv(R.id.youjiao_shuxue);
        y_jiankang = tv(R.id.youjiao_jiankang);
        y_kexue = tv(R.id.youjiao_kexue);
        y_shehui = tv(R.id.youjiao_shehui);
        y_meishu = tv(R.id.youjiao_meishu);
        y_yinyue = tv(R.id.youjiao_yinyue);
        y_tiyu = tv(R.id.youjiao_tiyu);
        // The ten xiaoxue subject buttons. Their codes are A1, A2, A3, AA, AB, A4, A5, AE, AF and
        // AG, as set in onClick.
        x_yuwen = tv(R.id.xiaoxue_yuwen);
        x_shuxue = tv(R.id.xiaoxue_shuxue);
        x_yingyu = tv(R.id.xiaoxue_yingyu);
        x_kexue = tv(R.id.xiaoxue_kexue);
        x_xinxi = tv(R.id.xiaoxue_xinxi);
        x_sipin = tv(R.id.xiaoxue_sipin);
        x_shijian = tv(R.id.xiaoxue_shijian);
        x_yinyue = tv(R.id.xiaoxue_yinyue);
        x_meishu = tv(R.id.xiaoxue_meishu);
        x_tiyu = tv(R.id.xiaoxue_tiyu);
        // Grade rows for gaozhong, chuzhong and xiaoxue. Each row's ...quanbu button writes an
        // empty grade, and the other buttons write fixed number strings.
        class_all = tv(R.id.gaoquanbu);
        class_one = tv(R.id.gaoyi);
        class_tow = tv(R.id.gaoer);
        class_three = tv(R.id.gaosan);
        chu_all = tv(R.id.chuquanbu);
        chu_seven = tv(R.id.qinianji);
        chu_eight = tv(R.id.banianji);
        chu_nine = tv(R.id.jiunianji);
        sm_all = tv(R.id.xiaoquanbu);
        sm_one = tv(R.id.yinianji);
        sm_tow = tv(R.id.ernianji);
        sm_three = tv(R.id.sannianji);
        sm_four = tv(R.id.sinianji);
        sm_five = tv(R.id.wunianji);
        sm_six = tv(R.id.liunianji);
        // Youjiao grade row, bound in the order all, xueqian, da, zhong, xiao, xiaoxiao. Their
        // cases write empty, 74, 73, 72, 71 and 70 in that order.
        w_all = tv(R.id.youquanbu);
        w_xueqian = tv(R.id.xueqianban);
        w_da = tv(R.id.daban);
        w_zhong = tv(R.id.zhongban);
        w_xiao = tv(R.id.xiaoban);
        w_xiaoxiao = tv(R.id.xiaoxiaoban);
        // Type row. For quanbu, kejian, fuxi, jiaoan, xuean, xiti, yanshuogao and sucai, the cases
        // write empty, 1, 2, 3, 5, 6, 7 and 4 into leixing.
        t_quanbu = tv(R.id.leixing_quanbu);
        t_kejian = tv(R.id.leixing_kejian);
        t_fuxi = tv(R.id.leixing_fuxi);
        t_jiaoan = tv(R.id.leixing_jiaoan);
        t_xuean = tv(R.id.leixing_xuean);
        t_xiti = tv(R.id.leixing_xiti);
        t_yanshuogao = tv(R.id.leixing_yanshuogao);
        t_sucai = tv(R.id.leixing_sucai);
        // The eight stage panels are only looked up and not given a listener. The stage cases show
        // and hide them, and clicks on the panels themselves have no case in onClick.
        layout_gaozhongxueke = (LinearLayout) findViewById(R.id.layout_gaozhongxueke);
        layou_gaozhong = (LinearLayout) findViewById(R.id.layou_gaozhong);
        layout_chuzhongxueke = (LinearLayout) findViewById(R.id.layout_chuzhongxueke);
        layout_chuzhong = (LinearLayout) findViewById(R.id.layout_chuzhong);
        layout_xiaoxuexueke = (LinearLayout) findViewById(R.id.layout_xiaoxuexueke);
        layout_xiaoxue = (LinearLayout) findViewById(R.id.layout_xiaoxue);
        layout_youjiaoxueke = (LinearLayout) findViewById(R.id.layout_youjiaoxueke);
        layout_youxiao = (LinearLayout) findViewById(R.id.layout_youxiao);
        // The confirm button is bound by hand because it is not fetched through tv(). Without this
        // listener its case in onClick would never run.
        btn_queding = (Button) findViewById(R.id.btn_shaixuan);
        btn_queding.setOnClickListener(this);
        // Incoming extras. getStringExtra returns null for any key the caller did not put. Those
        // nulls are stored as they are and later put unchanged into the outgoing bundles.
        Intent intent = getIntent();
        // t_xuanze is the only incoming value that a confirm also forwards. The four new_ values
        // are used only when leaving without confirming.
        t_frag = intent.getStringExtra("t_xuanze");
        n_xueduan = intent.getStringExtra("new_xueduan");
        n_kemu = intent.getStringExtra("new_kemu");
        n_nianji = intent.getStringExtra("new_nianji");
        n_leixing = intent.getStringExtra("new_leixing");
    }

    /**
     * Finds a view by id, casts it to TextView and makes this activity its click listener,
     * returning the view for the caller's field. If the id is not in the inflated layout,
     * findViewById returns null and setOnClickListener throws. If the view is not a TextView, the
     * cast throws.
     */
    private TextView tv(int id) {
        TextView v = (TextView) findViewById(id);
        v.setOnClickListener(this);
        return v;
    }



    /**
     * Single dispatch point for every bound view, keyed by view id. Each option case writes one
     * state field and repaints its own row: the tapped button gets near_hou with font_d01414, and
     * its siblings get near_qian with font_333333. No option case touches another row, and only
     * btn_shaixuan leaves the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Gaozhong tab. It sets xueduan to 高中, highlights this tab against the other three, and
        // shows only the two gaozhong panels. Picks made earlier in gaozhong are kept: tapping
        // gaozhong, then chuzhong, then gaozhong again still confirms with the first gaozhong
        // subject and grade.
        case R.id.xueduan_gaozhong:
            xueduan = "高中";
            shaixuan_gaozhong.setBackgroundResource(R.drawable.near_hou);
            shaixuan_chuzhong.setBackgroundResource(R.drawable.near_qian);
            shaixuan_xiaoxue.setBackgroundResource(R.drawable.near_qian);
            shaixuan_youjiao.setBackgroundResource(R.drawable.near_qian);
            // All eight panels are set in every stage case, so the visible pair never depends on
            // which stage was shown before. Which panels show before the first stage tap depends
            // only on the layout file.
            layout_gaozhongxueke.setVisibility(View.VISIBLE);
            layou_gaozhong.setVisibility(View.VISIBLE);
            layout_chuzhongxueke.setVisibility(View.GONE);
            layout_chuzhong.setVisibility(View.GONE);
            layout_xiaoxuexueke.setVisibility(View.GONE);
            layout_xiaoxue.setVisibility(View.GONE);
            layout_youjiaoxueke.setVisibility(View.GONE);
            layout_youxiao.setVisibility(View.GONE);
            // Text colour follows the same rule as the background: font_d01414 for the tapped tab
            // and font_333333 for the rest. The stage row keeps the same highlight look as the
            // option rows.
            shaixuan_gaozhong.setTextColor(getResources().getColor(R.color.font_d01414));
            shaixuan_chuzhong.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_xiaoxue.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_youjiao.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // Chuzhong tab. Only layout_chuzhongxueke and layout_chuzhong stay visible, and a confirm
        // after this reads chuzhong_kemu and chu_class. The gaozhong, xiaoxue and youjiao fields
        // keep their values but are not sent.
        case R.id.xueduan_chuzhong:
           xueduan = "初中";
            shaixuan_gaozhong.setBackgroundResource(R.drawable.near_qian);
            shaixuan_chuzhong.setBackgroundResource(R.drawable.near_hou);
            shaixuan_xiaoxue.setBackgroundResource(R.drawable.near_qian);
            shaixuan_youjiao.setBackgroundResource(R.drawable.near_qian);
            layout_gaozhongxueke.setVisibility(View.GONE);
            layou_gaozhong.setVisibility(View.GONE);
            layout_chuzhongxueke.setVisibility(View.VISIBLE);
            layout_chuzhong.setVisibility(View.VISIBLE);
            layout_xiaoxuexueke.setVisibility(View.GONE);
            layout_xiaoxue.setVisibility(View.GONE);
            layout_youjiaoxueke.setVisibility(View.GONE);
            layout_youxiao.setVisibility(View.GONE);
            shaixuan_chuzhong.setTextColor(getResources().getColor(R.color.font_d01414));
            shaixuan_gaozhong.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_xiaoxue.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_youjiao.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // Xiaoxue tab. xueduan becomes 小学, so a confirm reads xiaoxue_kemu and xiaoxue_nianji, for
        // example A1 and an empty class if neither row was touched.
        case R.id.xueduan_xiaoxue:
            xueduan = "小学";
            shaixuan_gaozhong.setBackgroundResource(R.drawable.near_qian);
            shaixuan_chuzhong.setBackgroundResource(R.drawable.near_qian);
            shaixuan_xiaoxue.setBackgroundResource(R.drawable.near_hou);
            shaixuan_youjiao.setBackgroundResource(R.drawable.near_qian);
            layout_gaozhongxueke.setVisibility(View.GONE);
            layou_gaozhong.setVisibility(View.GONE);
            layout_chuzhongxueke.setVisibility(View.GONE);
            layout_chuzhong.setVisibility(View.GONE);
            layout_xiaoxuexueke.setVisibility(View.VISIBLE);
            layout_xiaoxue.setVisibility(View.VISIBLE);
            layout_youjiaoxueke.setVisibility(View.GONE);
            layout_youxiao.setVisibility(View.GONE);
            shaixuan_xiaoxue.setTextColor(getResources().getColor(R.color.font_d01414));
            shaixuan_gaozhong.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_chuzhong.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_youjiao.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // Youjiao tab. A confirm after this reads youjiao_kemu and youjiao_nianji; with no other
        // taps that is Z1 and an empty class.
        case R.id.xueduan_youjiao:
            xueduan = "幼教";
            shaixuan_gaozhong.setBackgroundResource(R.drawable.near_qian);
            shaixuan_chuzhong.setBackgroundResource(R.drawable.near_qian);
            shaixuan_xiaoxue.setBackgroundResource(R.drawable.near_qian);
            shaixuan_youjiao.setBackgroundResource(R.drawable.near_hou);
            layout_gaozhongxueke.setVisibility(View.GONE);
            layou_gaozhong.setVisibility(View.GONE);
            layout_chuzhongxueke.setVisibility(View.GONE);
            layout_chuzhong.setVisibility(View.GONE);
            layout_xiaoxuexueke.setVisibility(View.GONE);
            layout_xiaoxue.setVisibility(View.GONE);
            layout_youjiaoxueke.setVisibility(View.VISIBLE);
            layout_youxiao.setVisibility(View.VISIBLE);
            shaixuan_youjiao.setTextColor(getResources().getColor(R.color.font_d01414));
            shaixuan_gaozhong.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_chuzhong.setTextColor(getResources().getColor(R.color.font_333333));
            shaixuan_xiaoxue.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_yuwen restores C1, the field's starting value. All fifteen backgrounds are set
        // first and then all fifteen colours, with the tapped button the only one given the
        // highlight values. Leaving a sibling out would let two buttons look chosen at once.
        case R.id.gaozhong_yuwen:
            gaozhong_kemu = "C1";
            l_yuwen.setBackgroundResource(R.drawable.near_hou);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_yuwen.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_shuxue writes C2. For example, tapping gaozhong, then this button, then gaoer,
        // and confirming sends xueduan 高中, kemu C2 and class 14 to the list.
        case R.id.gaozhong_shuxue:
            gaozhong_kemu = "C2";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_hou);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setTextColor(getResources().getColor(R.color.font_d01414));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_yingyu writes C3. The value reaches the list only through the 高中 confirm
        // branch, and it is kept if the user switches to another stage and comes back.
        case R.id.gaozhong_yingyu:
            gaozhong_kemu = "C3";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_hou);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_wuli writes C4. It repaints the whole gaozhong row, so whichever button was
        // highlighted before loses its highlight, not just the default yuwen button.
        case R.id.gaozhong_wuli:
            gaozhong_kemu = "C4";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_hou);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_huaxue writes C5. Tapping it twice in a row just rewrites the same code and the
        // same colours, so repeated taps change nothing.
        case R.id.gaozhong_huaxue:
            gaozhong_kemu = "C5";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_hou);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_shengwu writes C6. No two gaozhong cases write the same code, so each l_ button
        // gives a distinct kemu.
        case R.id.gaozhong_shengwu:
            gaozhong_kemu = "C6";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_hou);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_dili writes C7. A subject tap never changes xueduan, so if a different stage
        // tab is the last one tapped, the confirm sends that stage's subject, not this one.
        case R.id.gaozhong_dili:
            gaozhong_kemu = "C7";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_hou);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_zhengzhi writes C8. Like every subject case it leaves gao_class and leixing
        // alone, so grade and type picks survive a change of subject.
        case R.id.gaozhong_zhengzhi:
            gaozhong_kemu = "C8";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_hou);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_lishi writes C9, the last digit-suffixed code in this row. The later cases use
        // the letters B to G, and no gaozhong case writes CA.
        case R.id.gaozhong_lishi:
            gaozhong_kemu = "C9";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_hou);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_xinxi writes CB, the same second character as chuzhong_xinxi (BB) and
        // xiaoxue_xinxi (AB). Example: with gaozhong, gaosan and leixing_xiti tapped, a confirm
        // sends kemu CB, class 15 and leixing 6.
        case R.id.gaozhong_xinxi:
            gaozhong_kemu = "CB";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_hou);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_wenzong writes CC. Afterwards l_wenzong is the only l_ button with font_d01414,
        // since every other l_ colour in this case is font_333333.
        case R.id.gaozhong_wenzong:
            gaozhong_kemu = "CC";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_hou);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_lizong writes CD, matching the D of chuzhong_lizong's BD. The grade row is
        // independent, so class stays whatever gaoquanbu, gaoyi, gaoer or gaosan last set.
        case R.id.gaozhong_lizong:
            gaozhong_kemu = "CD";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_hou);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_yinyue writes CE. Yinyue ends in E in all three stages that have it in these
        // rows: AE, BE and CE.
        case R.id.gaozhong_yinyue:
            gaozhong_kemu = "CE";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_hou);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_meishu writes CF, like AF and BF for the meishu buttons of xiaoxue and
        // chuzhong.
        case R.id.gaozhong_meishu:
            gaozhong_kemu = "CF";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_hou);
            l_tiyu.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaozhong_tiyu writes CG, the last code in the gaozhong row. It is the only case here
        // that gives l_tiyu the highlight, and the other fourteen buttons are reset.
        case R.id.gaozhong_tiyu:
            gaozhong_kemu = "CG";
            l_yuwen.setBackgroundResource(R.drawable.near_qian);
            l_shuxue.setBackgroundResource(R.drawable.near_qian);
            l_yingyu.setBackgroundResource(R.drawable.near_qian);
            l_wuli.setBackgroundResource(R.drawable.near_qian);
            l_huaxue.setBackgroundResource(R.drawable.near_qian);
            l_shengwu.setBackgroundResource(R.drawable.near_qian);
            l_dili.setBackgroundResource(R.drawable.near_qian);
            l_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            l_lishi.setBackgroundResource(R.drawable.near_qian);
            l_xinxi.setBackgroundResource(R.drawable.near_qian);
            l_wenzong.setBackgroundResource(R.drawable.near_qian);
            l_lizong.setBackgroundResource(R.drawable.near_qian);
            l_yinyue.setBackgroundResource(R.drawable.near_qian);
            l_meishu.setBackgroundResource(R.drawable.near_qian);
            l_tiyu.setBackgroundResource(R.drawable.near_hou);
            l_tiyu.setTextColor(getResources().getColor(R.color.font_d01414));
            l_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            l_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            l_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            l_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            l_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            l_dili.setTextColor(getResources().getColor(R.color.font_333333));
            l_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            l_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            l_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            l_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            l_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            l_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            l_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_yuwen restores B1, chuzhong_kemu's starting value. All sixteen c_ backgrounds
        // and colours are rewritten, including c_kexue, which has no gaozhong counterpart.
        case R.id.chuzhong_yuwen:
            chuzhong_kemu = "B1";
            c_yuwen.setBackgroundResource(R.drawable.near_hou);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_yuwen.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_shuxue writes B2. Example: tapping chuzhong, this button and banianji, then
        // confirming, sends xueduan 初中, kemu B2, class 9 and the current leixing.
        case R.id.chuzhong_shuxue:
            chuzhong_kemu = "B2";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_hou);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setTextColor(getResources().getColor(R.color.font_d01414));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_yingyu writes B3. The value stays in chuzhong_kemu if the user leaves this
        // stage, and it is used again as soon as the chuzhong tab is tapped before confirming.
        case R.id.chuzhong_yingyu:
            chuzhong_kemu = "B3";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_hou);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_wuli writes B4. The gaozhong_wuli case writes C4 into a different field, so the
        // two rows can hold different subjects at the same time.
        case R.id.chuzhong_wuli:
            chuzhong_kemu = "B4";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_hou);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_huaxue writes B5. Only c_huaxue gets near_hou here; the fifteen other c_
        // buttons get near_qian whatever they showed before.
        case R.id.chuzhong_huaxue:
            chuzhong_kemu = "B5";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_hou);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_shengwu writes B6. A subject tap does not change which panels are visible; that
        // is decided only by the four stage cases.
        case R.id.chuzhong_shengwu:
            chuzhong_kemu = "B6";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_hou);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_dili writes B7. chu_class is not touched, so a grade chosen earlier, for
        // example 10 from jiunianji, still goes with this subject.
        case R.id.chuzhong_dili:
            chuzhong_kemu = "B7";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_hou);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_zhengzhi writes B8, with the same second character as gaozhong_zhengzhi's C8.
        case R.id.chuzhong_zhengzhi:
            chuzhong_kemu = "B8";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_hou);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_lishi writes B9, the last digit code of this row. From here on the codes use
        // letters, starting with BA.
        case R.id.chuzhong_lishi:
            chuzhong_kemu = "B9";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_hou);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_kexue writes BA. This row is the only one with a kexue button among the two
        // secondary stages; xiaoxue_kexue writes AA into its own field.
        case R.id.chuzhong_kexue:
            chuzhong_kemu = "BA";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_hou);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_xinxi writes BB. Example: a confirm under 初中 after this and qinianji sends kemu
        // BB and class 8.
        case R.id.chuzhong_xinxi:
            chuzhong_kemu = "BB";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_hou);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_wenzong writes BC. The colour calls list c_yuwen in a different position from
        // the background calls, but each of the sixteen buttons still gets exactly one colour.
        case R.id.chuzhong_wenzong:
            chuzhong_kemu = "BC";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_hou);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_lizong writes BD. The type row is separate, so leixing stays at the last type
        // tapped, or empty if none was.
        case R.id.chuzhong_lizong:
            chuzhong_kemu = "BD";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_hou);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_yinyue writes BE. Other stages' subject fields are untouched; for example
        // xiaoxue_kemu keeps its A-code.
        case R.id.chuzhong_yinyue:
            chuzhong_kemu = "BE";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_hou);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_meishu writes BF. After this case c_meishu is the only c_ button drawn with
        // near_hou and font_d01414.
        case R.id.chuzhong_meishu:
            chuzhong_kemu = "BF";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_hou);
            c_tiyu.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            c_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuzhong_tiyu writes BG, the last code of the chuzhong row, and resets the fifteen other
        // buttons to the plain look.
        case R.id.chuzhong_tiyu:
            chuzhong_kemu = "BG";
            c_yuwen.setBackgroundResource(R.drawable.near_qian);
            c_shuxue.setBackgroundResource(R.drawable.near_qian);
            c_yingyu.setBackgroundResource(R.drawable.near_qian);
            c_wuli.setBackgroundResource(R.drawable.near_qian);
            c_huaxue.setBackgroundResource(R.drawable.near_qian);
            c_shengwu.setBackgroundResource(R.drawable.near_qian);
            c_dili.setBackgroundResource(R.drawable.near_qian);
            c_zhengzhi.setBackgroundResource(R.drawable.near_qian);
            c_lishi.setBackgroundResource(R.drawable.near_qian);
            c_kexue.setBackgroundResource(R.drawable.near_qian);
            c_xinxi.setBackgroundResource(R.drawable.near_qian);
            c_wenzong.setBackgroundResource(R.drawable.near_qian);
            c_lizong.setBackgroundResource(R.drawable.near_qian);
            c_yinyue.setBackgroundResource(R.drawable.near_qian);
            c_meishu.setBackgroundResource(R.drawable.near_qian);
            c_tiyu.setBackgroundResource(R.drawable.near_hou);
            c_tiyu.setTextColor(getResources().getColor(R.color.font_d01414));
            c_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            c_wuli.setTextColor(getResources().getColor(R.color.font_333333));
            c_huaxue.setTextColor(getResources().getColor(R.color.font_333333));
            c_shengwu.setTextColor(getResources().getColor(R.color.font_333333));
            c_dili.setTextColor(getResources().getColor(R.color.font_333333));
            c_zhengzhi.setTextColor(getResources().getColor(R.color.font_333333));
            c_lishi.setTextColor(getResources().getColor(R.color.font_333333));
            c_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            c_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            c_wenzong.setTextColor(getResources().getColor(R.color.font_333333));
            c_lizong.setTextColor(getResources().getColor(R.color.font_333333));
            c_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            c_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            c_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_yuyan restores Z1, youjiao_kemu's starting value. The youjiao row has eight
        // buttons, so each of its cases sets eight backgrounds and eight colours.
        case R.id.youjiao_yuyan:
            youjiao_kemu = "Z1";
            y_yuyan.setBackgroundResource(R.drawable.near_hou);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_yuyan.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_shuxue writes Z2. Example: tapping youjiao, this button and zhongban, then
        // confirming, sends xueduan 幼教, kemu Z2 and class 72.
        case R.id.youjiao_shuxue:
            youjiao_kemu = "Z2";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_hou);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setTextColor(getResources().getColor(R.color.font_d01414));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_jiankang writes Z3. Its code is read only by the 幼教 confirm branch, whichever
        // panel was on screen when it was tapped.
        case R.id.youjiao_jiankang:
            youjiao_kemu = "Z3";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_hou);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_kexue writes Z4 into youjiao_kemu, so chuzhong_kexue's BA and xiaoxue_kexue's AA
        // are left alone.
        case R.id.youjiao_kexue:
            youjiao_kemu = "Z4";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_hou);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_shehui writes Z5, the last code before the gap: the next case writes Z7 and no
        // youjiao case writes Z6.
        case R.id.youjiao_shehui:
            youjiao_kemu = "Z5";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_hou);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_meishu writes Z7. Only y_meishu ends up with near_hou and font_d01414.
        case R.id.youjiao_meishu:
            youjiao_kemu = "Z7";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_hou);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_yinyue writes Z8. The youjiao grade and the shared leixing keep their earlier
        // values.
        case R.id.youjiao_yinyue:
            youjiao_kemu = "Z8";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_hou);
            y_tiyu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            y_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youjiao_tiyu writes Z9, the highest youjiao code, and resets the seven other y_ buttons
        // to near_qian and font_333333.
        case R.id.youjiao_tiyu:
            youjiao_kemu = "Z9";
            y_yuyan.setBackgroundResource(R.drawable.near_qian);
            y_shuxue.setBackgroundResource(R.drawable.near_qian);
            y_jiankang.setBackgroundResource(R.drawable.near_qian);
            y_kexue.setBackgroundResource(R.drawable.near_qian);
            y_shehui.setBackgroundResource(R.drawable.near_qian);
            y_meishu.setBackgroundResource(R.drawable.near_qian);
            y_yinyue.setBackgroundResource(R.drawable.near_qian);
            y_tiyu.setBackgroundResource(R.drawable.near_hou);
            y_tiyu.setTextColor(getResources().getColor(R.color.font_d01414));
            y_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            y_jiankang.setTextColor(getResources().getColor(R.color.font_333333));
            y_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            y_shehui.setTextColor(getResources().getColor(R.color.font_333333));
            y_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            y_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            y_yuyan.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_yuwen restores A1, xiaoxue_kemu's starting value. Each xiaoxue case sets ten
        // backgrounds and ten colours, one for every x_ button bound in initView.
        case R.id.xiaoxue_yuwen:
            xiaoxue_kemu = "A1";
            x_yuwen.setBackgroundResource(R.drawable.near_hou);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_yuwen.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_shuxue writes A2. Example: tapping xiaoxue, this button and sannianji, then
        // confirming, sends xueduan 小学, kemu A2 and class 3.
        case R.id.xiaoxue_shuxue:
            xiaoxue_kemu = "A2";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_hou);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setTextColor(getResources().getColor(R.color.font_d01414));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_yingyu writes A3, the same second character as B3 and C3 in the secondary rows.
        case R.id.xiaoxue_yingyu:
            xiaoxue_kemu = "A3";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_hou);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_kexue writes AA, not a digit code. The xiaoxue codes mix digits and letters: A1,
        // A2, A3, AA, AB, A4, A5, AE, AF, AG.
        case R.id.xiaoxue_kexue:
            xiaoxue_kemu = "AA";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_hou);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_xinxi writes AB, like BB and CB for the xinxi buttons of the other two school
        // stages.
        case R.id.xiaoxue_xinxi:
            xiaoxue_kemu = "AB";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_hou);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_sipin writes A4. A4 here and the wuli codes B4 and C4 end in the same digit, but
        // each sits in its own field and is sent only under its own stage.
        case R.id.xiaoxue_sipin:
            xiaoxue_kemu = "A4";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_hou);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_shijian writes A5. Only x_shijian gets the highlight values; the nine other x_
        // buttons are reset.
        case R.id.xiaoxue_shijian:
            xiaoxue_kemu = "A5";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_hou);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_yinyue writes AE. The grade chosen in the sm_ row is kept, so the subject can be
        // changed without picking the grade again.
        case R.id.xiaoxue_yinyue:
            xiaoxue_kemu = "AE";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_hou);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_meishu writes AF. The colour calls reset x_yuwen near the end instead of first,
        // but all ten buttons are still covered.
        case R.id.xiaoxue_meishu:
            xiaoxue_kemu = "AF";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_hou);
            x_tiyu.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            x_tiyu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxue_tiyu writes AG, the last code of the xiaoxue row.
        case R.id.xiaoxue_tiyu:
            xiaoxue_kemu = "AG";
            x_yuwen.setBackgroundResource(R.drawable.near_qian);
            x_shuxue.setBackgroundResource(R.drawable.near_qian);
            x_yingyu.setBackgroundResource(R.drawable.near_qian);
            x_kexue.setBackgroundResource(R.drawable.near_qian);
            x_xinxi.setBackgroundResource(R.drawable.near_qian);
            x_sipin.setBackgroundResource(R.drawable.near_qian);
            x_shijian.setBackgroundResource(R.drawable.near_qian);
            x_yinyue.setBackgroundResource(R.drawable.near_qian);
            x_meishu.setBackgroundResource(R.drawable.near_qian);
            x_tiyu.setBackgroundResource(R.drawable.near_hou);
            x_tiyu.setTextColor(getResources().getColor(R.color.font_d01414));
            x_shuxue.setTextColor(getResources().getColor(R.color.font_333333));
            x_yingyu.setTextColor(getResources().getColor(R.color.font_333333));
            x_kexue.setTextColor(getResources().getColor(R.color.font_333333));
            x_xinxi.setTextColor(getResources().getColor(R.color.font_333333));
            x_sipin.setTextColor(getResources().getColor(R.color.font_333333));
            x_shijian.setTextColor(getResources().getColor(R.color.font_333333));
            x_yinyue.setTextColor(getResources().getColor(R.color.font_333333));
            x_meishu.setTextColor(getResources().getColor(R.color.font_333333));
            x_yuwen.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaoquanbu sets gao_class back to empty, its starting value, so a confirm under 高中 sends
        // an empty class. The four class_ buttons are repainted with this one highlighted.
        case R.id.gaoquanbu:
            gao_class = "";
            class_all.setBackgroundResource(R.drawable.near_hou);
            class_one.setBackgroundResource(R.drawable.near_qian);
            class_tow.setBackgroundResource(R.drawable.near_qian);
            class_three.setBackgroundResource(R.drawable.near_qian);
            class_all.setTextColor(getResources().getColor(R.color.font_d01414));
            class_one.setTextColor(getResources().getColor(R.color.font_333333));
            class_tow.setTextColor(getResources().getColor(R.color.font_333333));
            class_three.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaoyi writes 13 into gao_class; gaoer and gaosan continue the sequence with 14 and 15.
        case R.id.gaoyi:
            gao_class = "13";
            class_all.setBackgroundResource(R.drawable.near_qian);
            class_one.setBackgroundResource(R.drawable.near_hou);
            class_tow.setBackgroundResource(R.drawable.near_qian);
            class_three.setBackgroundResource(R.drawable.near_qian);
            class_one.setTextColor(getResources().getColor(R.color.font_d01414));
            class_tow.setTextColor(getResources().getColor(R.color.font_333333));
            class_three.setTextColor(getResources().getColor(R.color.font_333333));
            class_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaoer writes 14. Example: gaozhong, gaozhong_wuli and this button give kemu C4 and class
        // 14 on confirm.
        case R.id.gaoer:
            gao_class = "14";
            class_all.setBackgroundResource(R.drawable.near_qian);
            class_one.setBackgroundResource(R.drawable.near_qian);
            class_tow.setBackgroundResource(R.drawable.near_hou);
            class_three.setBackgroundResource(R.drawable.near_qian);
            class_tow.setTextColor(getResources().getColor(R.color.font_d01414));
            class_one.setTextColor(getResources().getColor(R.color.font_333333));
            class_three.setTextColor(getResources().getColor(R.color.font_333333));
            class_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // gaosan writes 15, the last high-school grade value. Only class_three gets the highlight
        // values.
        case R.id.gaosan:
            gao_class = "15";
            class_all.setBackgroundResource(R.drawable.near_qian);
            class_one.setBackgroundResource(R.drawable.near_qian);
            class_tow.setBackgroundResource(R.drawable.near_qian);
            class_three.setBackgroundResource(R.drawable.near_hou);
            class_three.setTextColor(getResources().getColor(R.color.font_d01414));
            class_one.setTextColor(getResources().getColor(R.color.font_333333));
            class_tow.setTextColor(getResources().getColor(R.color.font_333333));
            class_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // chuquanbu clears chu_class to empty, the value the field starts with. A chuzhong confirm
        // then sends an empty class.
        case R.id.chuquanbu:
            chu_class = "";
            chu_all.setBackgroundResource(R.drawable.near_hou);
            chu_seven.setBackgroundResource(R.drawable.near_qian);
            chu_eight.setBackgroundResource(R.drawable.near_qian);
            chu_nine.setBackgroundResource(R.drawable.near_qian);
            chu_all.setTextColor(getResources().getColor(R.color.font_d01414));
            chu_seven.setTextColor(getResources().getColor(R.color.font_333333));
            chu_eight.setTextColor(getResources().getColor(R.color.font_333333));
            chu_nine.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // qinianji writes 8. The chuzhong grade values are 8, 9 and 10, not 7 to 9.
        case R.id.qinianji:
            chu_class = "8";
            chu_all.setBackgroundResource(R.drawable.near_qian);
            chu_seven.setBackgroundResource(R.drawable.near_hou);
            chu_eight.setBackgroundResource(R.drawable.near_qian);
            chu_nine.setBackgroundResource(R.drawable.near_qian);
            chu_seven.setTextColor(getResources().getColor(R.color.font_d01414));
            chu_eight.setTextColor(getResources().getColor(R.color.font_333333));
            chu_nine.setTextColor(getResources().getColor(R.color.font_333333));
            chu_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // banianji writes 9. Subject and type picks are not affected.
        case R.id.banianji:
            chu_class = "9";
            chu_all.setBackgroundResource(R.drawable.near_qian);
            chu_seven.setBackgroundResource(R.drawable.near_qian);
            chu_eight.setBackgroundResource(R.drawable.near_hou);
            chu_nine.setBackgroundResource(R.drawable.near_qian);
            chu_eight.setTextColor(getResources().getColor(R.color.font_d01414));
            chu_seven.setTextColor(getResources().getColor(R.color.font_333333));
            chu_nine.setTextColor(getResources().getColor(R.color.font_333333));
            chu_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // jiunianji writes 10, the last chuzhong grade value.
        case R.id.jiunianji:
            chu_class = "10";
            chu_all.setBackgroundResource(R.drawable.near_qian);
            chu_seven.setBackgroundResource(R.drawable.near_qian);
            chu_eight.setBackgroundResource(R.drawable.near_qian);
            chu_nine.setBackgroundResource(R.drawable.near_hou);
            chu_nine.setTextColor(getResources().getColor(R.color.font_d01414));
            chu_eight.setTextColor(getResources().getColor(R.color.font_333333));
            chu_seven.setTextColor(getResources().getColor(R.color.font_333333));
            chu_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoquanbu clears xiaoxue_nianji to empty. All seven sm_ buttons are repainted, with
        // sm_all highlighted.
        case R.id.xiaoquanbu:
            xiaoxue_nianji = "";
            sm_all.setBackgroundResource(R.drawable.near_hou);
            sm_one.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setBackgroundResource(R.drawable.near_qian);
            sm_three.setBackgroundResource(R.drawable.near_qian);
            sm_four.setBackgroundResource(R.drawable.near_qian);
            sm_five.setBackgroundResource(R.drawable.near_qian);
            sm_six.setBackgroundResource(R.drawable.near_qian);
            sm_all.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_one.setTextColor(getResources().getColor(R.color.font_333333));
            sm_tow.setTextColor(getResources().getColor(R.color.font_333333));
            sm_three.setTextColor(getResources().getColor(R.color.font_333333));
            sm_four.setTextColor(getResources().getColor(R.color.font_333333));
            sm_five.setTextColor(getResources().getColor(R.color.font_333333));
            sm_six.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // yinianji writes 1. Each of the six numbered buttons writes its own single digit, 1 to 6
        // in order.
        case R.id.yinianji:
            xiaoxue_nianji = "1";
            sm_all.setBackgroundResource(R.drawable.near_qian);
            sm_one.setBackgroundResource(R.drawable.near_hou);
            sm_tow.setBackgroundResource(R.drawable.near_qian);
            sm_three.setBackgroundResource(R.drawable.near_qian);
            sm_four.setBackgroundResource(R.drawable.near_qian);
            sm_five.setBackgroundResource(R.drawable.near_qian);
            sm_six.setBackgroundResource(R.drawable.near_qian);
            sm_one.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_tow.setTextColor(getResources().getColor(R.color.font_333333));
            sm_three.setTextColor(getResources().getColor(R.color.font_333333));
            sm_four.setTextColor(getResources().getColor(R.color.font_333333));
            sm_five.setTextColor(getResources().getColor(R.color.font_333333));
            sm_six.setTextColor(getResources().getColor(R.color.font_333333));
            sm_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // ernianji writes 2. Example: xiaoxue, xiaoxue_xinxi and this button send kemu AB and
        // class 2 on confirm.
        case R.id.ernianji:
            xiaoxue_nianji = "2";
            sm_all.setBackgroundResource(R.drawable.near_qian);
            sm_one.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setBackgroundResource(R.drawable.near_hou);
            sm_three.setBackgroundResource(R.drawable.near_qian);
            sm_four.setBackgroundResource(R.drawable.near_qian);
            sm_five.setBackgroundResource(R.drawable.near_qian);
            sm_six.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_one.setTextColor(getResources().getColor(R.color.font_333333));
            sm_three.setTextColor(getResources().getColor(R.color.font_333333));
            sm_four.setTextColor(getResources().getColor(R.color.font_333333));
            sm_five.setTextColor(getResources().getColor(R.color.font_333333));
            sm_six.setTextColor(getResources().getColor(R.color.font_333333));
            sm_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // sannianji writes 3 and highlights only sm_three.
        case R.id.sannianji:
            xiaoxue_nianji = "3";
            sm_all.setBackgroundResource(R.drawable.near_qian);
            sm_one.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setBackgroundResource(R.drawable.near_qian);
            sm_three.setBackgroundResource(R.drawable.near_hou);
            sm_four.setBackgroundResource(R.drawable.near_qian);
            sm_five.setBackgroundResource(R.drawable.near_qian);
            sm_six.setBackgroundResource(R.drawable.near_qian);
            sm_three.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_tow.setTextColor(getResources().getColor(R.color.font_333333));
            sm_one.setTextColor(getResources().getColor(R.color.font_333333));
            sm_four.setTextColor(getResources().getColor(R.color.font_333333));
            sm_five.setTextColor(getResources().getColor(R.color.font_333333));
            sm_six.setTextColor(getResources().getColor(R.color.font_333333));
            sm_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // sinianji writes 4. xiaoxue_kemu is not touched, so the subject stays as last set.
        case R.id.sinianji:
            xiaoxue_nianji = "4";
            sm_all.setBackgroundResource(R.drawable.near_qian);
            sm_one.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setBackgroundResource(R.drawable.near_qian);
            sm_three.setBackgroundResource(R.drawable.near_qian);
            sm_four.setBackgroundResource(R.drawable.near_hou);
            sm_five.setBackgroundResource(R.drawable.near_qian);
            sm_six.setBackgroundResource(R.drawable.near_qian);
            sm_four.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_tow.setTextColor(getResources().getColor(R.color.font_333333));
            sm_three.setTextColor(getResources().getColor(R.color.font_333333));
            sm_one.setTextColor(getResources().getColor(R.color.font_333333));
            sm_five.setTextColor(getResources().getColor(R.color.font_333333));
            sm_six.setTextColor(getResources().getColor(R.color.font_333333));
            sm_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // wunianji writes 5, and the six other sm_ buttons go back to near_qian and font_333333.
        case R.id.wunianji:
            xiaoxue_nianji = "5";
            sm_all.setBackgroundResource(R.drawable.near_qian);
            sm_one.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setBackgroundResource(R.drawable.near_qian);
            sm_three.setBackgroundResource(R.drawable.near_qian);
            sm_four.setBackgroundResource(R.drawable.near_qian);
            sm_five.setBackgroundResource(R.drawable.near_hou);
            sm_six.setBackgroundResource(R.drawable.near_qian);
            sm_five.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_tow.setTextColor(getResources().getColor(R.color.font_333333));
            sm_three.setTextColor(getResources().getColor(R.color.font_333333));
            sm_four.setTextColor(getResources().getColor(R.color.font_333333));
            sm_one.setTextColor(getResources().getColor(R.color.font_333333));
            sm_six.setTextColor(getResources().getColor(R.color.font_333333));
            sm_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // liunianji writes 6, the highest xiaoxue grade value.
        case R.id.liunianji:
            xiaoxue_nianji = "6";
            sm_all.setBackgroundResource(R.drawable.near_qian);
            sm_one.setBackgroundResource(R.drawable.near_qian);
            sm_tow.setBackgroundResource(R.drawable.near_qian);
            sm_three.setBackgroundResource(R.drawable.near_qian);
            sm_four.setBackgroundResource(R.drawable.near_qian);
            sm_five.setBackgroundResource(R.drawable.near_qian);
            sm_six.setBackgroundResource(R.drawable.near_hou);
            sm_six.setTextColor(getResources().getColor(R.color.font_d01414));
            sm_tow.setTextColor(getResources().getColor(R.color.font_333333));
            sm_three.setTextColor(getResources().getColor(R.color.font_333333));
            sm_four.setTextColor(getResources().getColor(R.color.font_333333));
            sm_five.setTextColor(getResources().getColor(R.color.font_333333));
            sm_one.setTextColor(getResources().getColor(R.color.font_333333));
            sm_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // youquanbu clears youjiao_nianji to empty, its starting value, and highlights w_all among
        // the six w_ buttons.
        case R.id.youquanbu:
            youjiao_nianji = "";
            w_all.setBackgroundResource(R.drawable.near_hou);
            w_xueqian.setBackgroundResource(R.drawable.near_qian);
            w_da.setBackgroundResource(R.drawable.near_qian);
            w_zhong.setBackgroundResource(R.drawable.near_qian);
            w_xiao.setBackgroundResource(R.drawable.near_qian);
            w_xiaoxiao.setBackgroundResource(R.drawable.near_qian);
            w_all.setTextColor(getResources().getColor(R.color.font_d01414));
            w_xueqian.setTextColor(getResources().getColor(R.color.font_333333));
            w_da.setTextColor(getResources().getColor(R.color.font_333333));
            w_zhong.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiaoxiao.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xueqianban writes 74. The youjiao grade values run downward along the row: 74, 73, 72,
        // 71, 70.
        case R.id.xueqianban:
            youjiao_nianji = "74";
            w_all.setBackgroundResource(R.drawable.near_qian);
            w_xueqian.setBackgroundResource(R.drawable.near_hou);
            w_da.setBackgroundResource(R.drawable.near_qian);
            w_zhong.setBackgroundResource(R.drawable.near_qian);
            w_xiao.setBackgroundResource(R.drawable.near_qian);
            w_xiaoxiao.setBackgroundResource(R.drawable.near_qian);
            w_xueqian.setTextColor(getResources().getColor(R.color.font_d01414));
            w_da.setTextColor(getResources().getColor(R.color.font_333333));
            w_zhong.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiaoxiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // daban writes 73. Example: youjiao, youjiao_yinyue and this button send kemu Z8 and class
        // 73 on confirm.
        case R.id.daban:
            youjiao_nianji = "73";
            w_all.setBackgroundResource(R.drawable.near_qian);
            w_xueqian.setBackgroundResource(R.drawable.near_qian);
            w_da.setBackgroundResource(R.drawable.near_hou);
            w_zhong.setBackgroundResource(R.drawable.near_qian);
            w_xiao.setBackgroundResource(R.drawable.near_qian);
            w_xiaoxiao.setBackgroundResource(R.drawable.near_qian);
            w_da.setTextColor(getResources().getColor(R.color.font_d01414));
            w_xueqian.setTextColor(getResources().getColor(R.color.font_333333));
            w_zhong.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiaoxiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // zhongban writes 72 and highlights only w_zhong.
        case R.id.zhongban:
            youjiao_nianji = "72";
            w_all.setBackgroundResource(R.drawable.near_qian);
            w_xueqian.setBackgroundResource(R.drawable.near_qian);
            w_da.setBackgroundResource(R.drawable.near_qian);
            w_zhong.setBackgroundResource(R.drawable.near_hou);
            w_xiao.setBackgroundResource(R.drawable.near_qian);
            w_xiaoxiao.setBackgroundResource(R.drawable.near_qian);
            w_zhong.setTextColor(getResources().getColor(R.color.font_d01414));
            w_da.setTextColor(getResources().getColor(R.color.font_333333));
            w_xueqian.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiaoxiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoban writes 71. w_xiao is declared with the xiaoxue fields but belongs to this row.
        case R.id.xiaoban:
            youjiao_nianji = "71";
            w_all.setBackgroundResource(R.drawable.near_qian);
            w_xueqian.setBackgroundResource(R.drawable.near_qian);
            w_da.setBackgroundResource(R.drawable.near_qian);
            w_zhong.setBackgroundResource(R.drawable.near_qian);
            w_xiao.setBackgroundResource(R.drawable.near_hou);
            w_xiaoxiao.setBackgroundResource(R.drawable.near_qian);
            w_xiao.setTextColor(getResources().getColor(R.color.font_d01414));
            w_da.setTextColor(getResources().getColor(R.color.font_333333));
            w_zhong.setTextColor(getResources().getColor(R.color.font_333333));
            w_xueqian.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiaoxiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // xiaoxiaoban writes 70, the lowest youjiao grade value.
        case R.id.xiaoxiaoban:
            youjiao_nianji = "70";
            w_all.setBackgroundResource(R.drawable.near_qian);
            w_xueqian.setBackgroundResource(R.drawable.near_qian);
            w_da.setBackgroundResource(R.drawable.near_qian);
            w_zhong.setBackgroundResource(R.drawable.near_qian);
            w_xiao.setBackgroundResource(R.drawable.near_qian);
            w_xiaoxiao.setBackgroundResource(R.drawable.near_hou);
            w_xiaoxiao.setTextColor(getResources().getColor(R.color.font_d01414));
            w_da.setTextColor(getResources().getColor(R.color.font_333333));
            w_zhong.setTextColor(getResources().getColor(R.color.font_333333));
            w_xiao.setTextColor(getResources().getColor(R.color.font_333333));
            w_xueqian.setTextColor(getResources().getColor(R.color.font_333333));
            w_all.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_quanbu clears leixing to empty. Because leixing is shared, this affects
        // whichever stage is confirmed next.
        case R.id.leixing_quanbu:
            leixing = "";
            t_quanbu.setBackgroundResource(R.drawable.near_hou);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_quanbu.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_kejian writes 1. Every confirm branch sends leixing, so this value goes out
        // under any stage.
        case R.id.leixing_kejian:
            leixing = "1";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_hou);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setTextColor(getResources().getColor(R.color.font_d01414));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_fuxi writes 2, and the seven other t_ buttons are reset to the plain look.
        case R.id.leixing_fuxi:
            leixing = "2";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_hou);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_jiaoan writes 3. The next value in the sequence, 4, belongs to leixing_sucai,
        // not to the following case.
        case R.id.leixing_jiaoan:
            leixing = "3";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_hou);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_xuean writes 5. The type values are not in button order: sucai, handled last,
        // writes 4.
        case R.id.leixing_xuean:
            leixing = "5";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_hou);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_xiti writes 6. Example: gaozhong with gaozhong_xinxi and this type sends kemu CB
        // and leixing 6.
        case R.id.leixing_xiti:
            leixing = "6";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_hou);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_yanshuogao writes 7, the highest type value.
        case R.id.leixing_yanshuogao:
            leixing = "7";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_hou);
            t_sucai.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            t_sucai.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // leixing_sucai writes 4, filling the gap between jiaoan's 3 and xuean's 5.
        case R.id.leixing_sucai:
            leixing = "4";
            t_quanbu.setBackgroundResource(R.drawable.near_qian);
            t_kejian.setBackgroundResource(R.drawable.near_qian);
            t_fuxi.setBackgroundResource(R.drawable.near_qian);
            t_jiaoan.setBackgroundResource(R.drawable.near_qian);
            t_xuean.setBackgroundResource(R.drawable.near_qian);
            t_xiti.setBackgroundResource(R.drawable.near_qian);
            t_yanshuogao.setBackgroundResource(R.drawable.near_qian);
            t_sucai.setBackgroundResource(R.drawable.near_hou);
            t_sucai.setTextColor(getResources().getColor(R.color.font_d01414));
            t_kejian.setTextColor(getResources().getColor(R.color.font_333333));
            t_fuxi.setTextColor(getResources().getColor(R.color.font_333333));
            t_jiaoan.setTextColor(getResources().getColor(R.color.font_333333));
            t_xuean.setTextColor(getResources().getColor(R.color.font_333333));
            t_xiti.setTextColor(getResources().getColor(R.color.font_333333));
            t_yanshuogao.setTextColor(getResources().getColor(R.color.font_333333));
            t_quanbu.setTextColor(getResources().getColor(R.color.font_333333));
            break;
        // Confirm. The branch is chosen by xueduan, and each branch forwards that stage's own
        // subject and grade with the shared leixing, t_frag as type_xuanze and s_flag. While
        // xueduan is still the initial empty string, no branch matches and the tap does nothing.
        case R.id.btn_shaixuan:
            System.out.println("====================devuser3" + leixing);
            // Strings are compared by identity. xueduan is only ever assigned from these same
            // literals in the stage cases, and Java interns equal string literals, so a stage set
            // by a tab compares equal here.
            if (xueduan == "高中") {
                // An explicit intent to Find_ZiyuanActivity, with every value carried in one
                // Bundle under the keys that back and home also use, except s_flag.
                Intent i = new Intent();
                i.setClass(this, Find_ZiyuanActivity.class);
                Bundle bl = new Bundle();
                // t_frag is passed through even when it is null; Bundle.putString accepts null
                // values.
                bl.putString("type_xuanze", t_frag);
                bl.putString("xueduan", xueduan);
                // The gaozhong branch sends gaozhong_kemu and gao_class under the generic keys
                // kemu and class, so the list screen gets the same key names whatever the stage.
                bl.putString("kemu", gaozhong_kemu);
                bl.putString("class", gao_class);
                bl.putString("leixing", leixing);
                // s_flag is put only on this confirm path; the back and home bundles never contain
                // it.
                bl.putInt("s_flag", s_flag);
                i.putExtras(bl);
                // Starts a new list screen and then finishes this one, so back from the list does
                // not return to this filter screen.
                startActivity(i);
                finish();
            } else if (xueduan == "初中") {
                Intent i = new Intent();
                i.setClass(this, Find_ZiyuanActivity.class);
                Bundle bl = new Bundle();
                System.out.println("-----------------------12414---"+chuzhong_kemu);
                bl.putString("type_xuanze", t_frag);
                bl.putString("xueduan", xueduan);
                bl.putString("kemu", chuzhong_kemu);
                bl.putString("class", chu_class);
                bl.putString("leixing", leixing);
                bl.putInt("s_flag", s_flag);
                i.putExtras(bl);
                startActivity(i);
                finish();
            } else if (xueduan == "小学") {
                Intent i = new Intent();
                i.setClass(this, Find_ZiyuanActivity.class);
                Bundle bl = new Bundle();
                bl.putString("type_xuanze", t_frag);
                bl.putString("xueduan", xueduan);
                bl.putString("kemu", xiaoxue_kemu);
                bl.putString("class", xiaoxue_nianji);
                bl.putString("leixing", leixing);
                bl.putInt("s_flag", s_flag);
                i.putExtras(bl);
                startActivity(i);
                finish();
            } else if (xueduan == "幼教") {
                Intent i = new Intent();
                i.setClass(this, Find_ZiyuanActivity.class);
                Bundle bl = new Bundle();
                bl.putString("type_xuanze", t_frag);
                bl.putString("xueduan", xueduan);
                bl.putString("kemu", youjiao_kemu);
                bl.putString("class", youjiao_nianji);
                bl.putString("leixing", leixing);
                bl.putInt("s_flag", s_flag);
                i.putExtras(bl);
                startActivity(i);
                finish();
            }
            // The break also covers the case where xueduan matched none of the four stages, in
            // which case nothing was sent and the screen stays open.
            break;
        default:
            break;
        }
    }
    
    /**
     * Back does not simply close this screen. It reopens Find_ZiyuanActivity with the filter it
     * came from: t_frag and the four n_ values. Taps made here are dropped, and no s_flag is put.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.setClass(this, Find_ZiyuanActivity.class);
        Bundle bl = new Bundle();
        bl.putString("type_xuanze", t_frag);
        // The values sent are the n_ ones read in initView. If the caller left out a new_ extra,
        // the matching key here carries null.
        bl.putString("xueduan", n_xueduan);
        bl.putString("kemu", n_kemu);
        bl.putString("class", n_nianji);
        bl.putString("leixing", n_leixing);
        i.putExtras(bl);
        startActivity(i);
        // The replacement list screen is started before this one finishes, so the user lands on a
        // list showing the incoming filter.
        finish();
        // The base class's back handling still runs, after finish() has already been called.
        super.onBackPressed();
    }

    /**
     * Toolbar home action. It reopens the list with t_frag and the n_ values exactly as back does,
     * then returns whatever BaseOneActivity's onMyClickHome returns.
     */
    @Override
    public boolean onMyClickHome() {
        Intent i = new Intent();
        i.setClass(this, Find_ZiyuanActivity.class);
        Bundle bl = new Bundle();
        // The bundle keys match those of onBackPressed and of the confirm branches (type_xuanze,
        // xueduan, kemu, class, leixing), so the list screen reads the same keys on every path.
        bl.putString("type_xuanze", t_frag);
        bl.putString("xueduan", n_xueduan);
        bl.putString("kemu", n_kemu);
        bl.putString("class", n_nianji);
        bl.putString("leixing", n_leixing);
        i.putExtras(bl);
        startActivity(i);
        finish();
        // The result comes from the base class; nothing in this method changes it.
        return super.onMyClickHome();
    }
}
