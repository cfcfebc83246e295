package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * Resource filter screen titled 资源筛选. The class is itself a View.OnClickListener.
 */
public class ShaiXuanActivity extends BaseOneActivity implements View.OnClickListener{
	// 筛选菜单
	private TextView shaixuan_xiaoxue, shaixuan_chuzhong, shaixuan_gaozhong,
			shaixuan_youjiao;
	// 学段字段,学生年级,学校类型
	private String xueduan = "";
	/**
	 * Each subject field starts with a preset code (C1, B1, A1, Z1), while the matching grade
	 * field starts empty.
	 */
	private String gaozhong_kemu = "C1", gao_class = "";
	private String chu_class = "";
	private String chuzhong_kemu ="B1";
	private String xiaoxue_kemu ="A1",xiaoxue_nianji="";
	private String youjiao_kemu="Z1",youjiao_nianji="";
	private LinearLayout layout_xiaoxue,layout_chuzhong,layout_youxiao;
	//小学
	private LinearLayout layout_xiaoxuexueke;
	private TextView x_yingyu,x_shuxue,x_xinxi,x_yuwen, x_meishu,x_yinyue,x_tiyu,x_shijian,x_kexue,x_sipin;
	private TextView w_xiao,w_da;
	// 初中
	private LinearLayout layout_chuzhongxueke;
	private TextView c_yingyu, c_shuxue, c_dili, c_wuli, c_yuwen, c_huaxue,
			c_shengwu, c_lishi, c_meishu, c_xinxi, c_zhengzhi, c_kexue,
			c_yinyue, c_wenzong, c_lizong, c_tiyu;
	// 高中
	private LinearLayout layout_gaozhongxueke,layou_gaozhong;
	private TextView l_yingyu, l_shuxue, l_dili, l_wuli, l_yuwen, l_huaxue,
			l_shengwu, l_lishi, l_meishu, l_xinxi, l_zhengzhi, l_wenzong,
			l_lizong, l_tiyu, l_yinyue;
	//幼教
	private LinearLayout layout_youjiaoxueke;
	private TextView y_jiankang,y_kexue,y_meishu,y_shehui,y_shuxue,y_tiyu,y_yinyue,y_yuyan;
	private String n_kemu, n_nianji, n_xueduan, n_leixing;
	// 年级按钮
	private TextView chu_all, chu_seven, chu_eight, chu_nine;
	private TextView class_all, class_one, class_tow, class_three;
	private TextView sm_one, sm_tow, sm_three, sm_four, sm_five, sm_six,sm_all;
	// 类型按钮
	private TextView t_sucai,t_fuxi,t_quanbu,t_xiti,t_kejian,t_xuean,t_yanshuogao,t_jiaoan;
	// 幼教年级
	private TextView w_xueqian,w_all,w_zhong,w_xiaoxiao;
	private Button btn_queding;
	private String t_frag;
	/**
	 * s_flag starts at 1, not 0. leixing starts empty like the other selections.
	 */
	private int s_flag = 1;
	private String leixing = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base class setup runs before the layout is inflated and the inherited toolbar gets its
		// title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaixuan);
		toolbar.setTitle("资源筛选");
		// This runs only after setContentView, so any views initView looks up come from
		// R.layout.shaixuan.
		initView();
	}

}
