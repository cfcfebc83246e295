/*
 * Shows a school ranking in one content container, filtered along two independent choices: a
 * school-level tab row and a region tab row. initView wires every tab to onClick and attaches the
 * all-region fragment with level 0. onClick keeps the two choices in school_type_id and
 * school_type. A level click rebuilds the current region's fragment with the new level, while a
 * region click attaches that region's stored fragment with the current level. Each fragment
 * receives the level under the Bundle key "school_type" and is placed by replace into
 * R.id.school_paihang_content with tag "2".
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
import com.cyraro.weixiao30.ui.fragment.PaiHang_AllFragment;
import com.cyraro.weixiao30.ui.fragment.PaiHang_CityFragment;
import com.cyraro.weixiao30.ui.fragment.PaiHang_CountyFragment;
import com.cyraro.weixiao30.ui.fragment.PaiHang_ProvinceFragment;

/**
 * The activity is its own click listener, so all eight tabs registered in initView are handled by
 * the single switch in onClick.
 */
public class Find_PaihangActivity extends BaseOneActivity implements View.OnClickListener{

	private TextView bt_complete;							//完成
	/**
	 * Current school level sent to the fragments: 0 after fp_all, 3 after fp_xiaoxue, 2 after
	 * fp_chuzhong, 1 after fp_gaozhong; it starts at 0 to match the fp_all default.
	 */
	private int school_type_id = 0;						        //学校类型
	/**
	 * Current region, which picks the fragment field: 1 is allFragment (text_quanguo), 2 is
	 * pFragment (text_shengfen), 3 is cityFragment (text_dishi), 4 is ctFragment (text_quxian);
	 * any other value makes a level click change only the tab styling.
	 */
	private int school_type = 1;							//地域类型
	/**
	 * Shared by initView and every onClick branch; transaction is overwritten by each
	 * beginTransaction, so it never refers to an earlier, already committed transaction when
	 * reused.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	/**
	 * Indicator images under the level tabs; each level branch in onClick makes exactly one of
	 * them VISIBLE and sets the other three to GONE.
	 */
	private ImageView my_paihang_xiaoxue,my_paihang_chuzhong,my_paihang_gaozhong,my_paihang_all;
	private TextView btn_school;
	private TextView text_quanbu,text_xiaoxue,text_chuzhong,text_gaozhong,text_quanguo,text_shengfen,text_dishi,text_quxian;//全部，小学，初中，高中，全国，省份，地市，区县
	/**
	 * One fragment field per region value; a level click replaces the field for the current region
	 * with a new instance, so later isAdded checks refer to that newest instance.
	 */
	private PaiHang_AllFragment allFragment;				//默认全部排行
	private PaiHang_ProvinceFragment pFragment;             //省份
	private PaiHang_CityFragment cityFragment;              //地市
	private PaiHang_CountyFragment ctFragment;              //区县
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_paihang);
		toolbar.setTitle("微校排行");
		// Must run after setContentView, since every findViewById call in initView looks up views
		// in the find_paihang layout.
		initView();
	}
	
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
	}
	
	/**
	 * 组建初始化
	 */
	private void initView(){
		
		// Each of the four level tabs and four region tabs gets this activity as its listener;
		// onClick tells them apart by view id.
		text_quanbu = (TextView) findViewById(R.id.fp_all);
		text_quanbu.setOnClickListener(this);					//全部
		text_xiaoxue = (TextView) findViewById(R.id.fp_xiaoxue);
		text_xiaoxue.setOnClickListener(this);					//小学
		text_chuzhong = (TextView) findViewById(R.id.fp_chuzhong);
		text_chuzhong.setOnClickListener(this);					//初中
		text_gaozhong = (TextView) findViewById(R.id.fp_gaozhong);
		text_gaozhong.setOnClickListener(this);					//高中
		// The indicator images get no listener; only the text tabs react to taps.
		my_paihang_all = (ImageView) findViewById(R.id.my_paihang_all);
		text_quanguo = (TextView) findViewById(R.id.text_quanguo);
		text_quanguo.setOnClickListener(this);					//全国
		text_shengfen = (TextView) findViewById(R.id.text_shengfen);
		text_shengfen.setOnClickListener(this);					//省份
		text_dishi = (TextView) findViewById(R.id.text_dishi);
		text_dishi.setOnClickListener(this);					//地市
		text_quxian = (TextView)findViewById(R.id.text_quxian);
		text_quxian.setOnClickListener(this);					//区县
		my_paihang_xiaoxue = (ImageView) findViewById(R.id.my_paihang_xiaoxue);
		my_paihang_chuzhong = (ImageView) findViewById(R.id.my_paihang_chuzhong);
		my_paihang_gaozhong = (ImageView) findViewById(R.id.my_paihang_gaozhong);
		
		//初始化Fragment(默认显示全国全部排行)
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// All four region fragments are created up front so the isAdded calls in onClick never run
		// on a null field.
		allFragment = new PaiHang_AllFragment();
		pFragment=new PaiHang_ProvinceFragment();
		cityFragment=new PaiHang_CityFragment();
		ctFragment=new PaiHang_CountyFragment();
		// The fragment was just constructed and so is not yet added, which makes this branch
		// attach the default all-region ranking with school_type_id 0.
		if (!allFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("school_type", school_type_id);
			allFragment.setArguments(bundle1);
			// replace removes whatever the container holds before adding; every fragment in this
			// class uses this container and tag "2".
			transaction.replace(R.id.school_paihang_content, allFragment, "2");
			transaction.commit();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fp_all:                                               //全部
			// The tapped tab gets color font_d01414 and the other three get font_acabab; every tab
			// branch below follows the same rule.
			text_quanbu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
			my_paihang_all.setVisibility(View.VISIBLE);
			my_paihang_xiaoxue.setVisibility(View.GONE);
			my_paihang_chuzhong.setVisibility(View.GONE);
			my_paihang_gaozhong.setVisibility(View.GONE);
			// Must be set before the Bundle below is built, because the Bundle reads this field.
			school_type_id = 0;
			// Only the fragment for the current region is rebuilt; the other region fields keep
			// their instances until their tab is tapped.
			if (school_type==1) {
				transaction = manager.beginTransaction();
				// The old instance is removed in its own committed transaction, then a new one is
				// built so the changed level can go in through setArguments before that fragment
				// is attached.
				transaction.remove(allFragment);
				transaction.commit();
				// Reassigning the field keeps the text_quanguo branch's isAdded check pointed at
				// the fragment now on screen.
				allFragment = new PaiHang_AllFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, allFragment,"2");
				transaction.commit();
			} else if (school_type==2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment=new PaiHang_ProvinceFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, pFragment,"2");
				transaction.commit();
			} else if (school_type==3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment=new PaiHang_CityFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, cityFragment,"2");
				transaction.commit();
			} else if (school_type==4) {
				transaction = manager.beginTransaction();
				transaction.remove(ctFragment);
				transaction.commit();
				ctFragment=new PaiHang_CountyFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				ctFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, ctFragment,"2");
				transaction.commit();
			}
			break;
		case R.id.fp_xiaoxue:                                            //小学
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
			my_paihang_all.setVisibility(View.GONE);
			my_paihang_xiaoxue.setVisibility(View.VISIBLE);
			my_paihang_chuzhong.setVisibility(View.GONE);
			my_paihang_gaozhong.setVisibility(View.GONE);
			// Example: from the default state (school_type 1), tapping this tab sets the level to
			// 3, so a new PaiHang_AllFragment receives school_type 3 and replaces the old one.
			school_type_id = 3;
			if (school_type==1) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new PaiHang_AllFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, allFragment,"2");
				transaction.commit();
			} else if (school_type==2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment=new PaiHang_ProvinceFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, pFragment,"2");
				transaction.commit();
			} else if (school_type==3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment=new PaiHang_CityFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, cityFragment,"2");
				transaction.commit();
			} else if (school_type==4) {
				transaction = manager.beginTransaction();
				transaction.remove(ctFragment);
				transaction.commit();
				ctFragment=new PaiHang_CountyFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				ctFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, ctFragment,"2");
				transaction.commit();
			}
			break;
		case R.id.fp_chuzhong:                                           //初中
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
			my_paihang_all.setVisibility(View.GONE);
			my_paihang_xiaoxue.setVisibility(View.GONE);
			my_paihang_chuzhong.setVisibility(View.VISIBLE);
			my_paihang_gaozhong.setVisibility(View.GONE);
			// Example: with school_type 2 after a text_shengfen tap, tapping this tab gives a new
			// PaiHang_ProvinceFragment with school_type 2.
			school_type_id = 2;
			if (school_type==1) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new PaiHang_AllFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, allFragment,"2");
				transaction.commit();
			} else if (school_type==2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment=new PaiHang_ProvinceFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, pFragment,"2");
				transaction.commit();
			} else if (school_type==3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment=new PaiHang_CityFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, cityFragment,"2");
				transaction.commit();
			} else if (school_type==4) {
				transaction = manager.beginTransaction();
				transaction.remove(ctFragment);
				transaction.commit();
				ctFragment=new PaiHang_CountyFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				ctFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, ctFragment,"2");
				transaction.commit();
			}
			break;
		case R.id.fp_gaozhong:                                            //高中
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
			my_paihang_all.setVisibility(View.GONE);
			my_paihang_xiaoxue.setVisibility(View.GONE);
			my_paihang_chuzhong.setVisibility(View.GONE);
			my_paihang_gaozhong.setVisibility(View.VISIBLE);
			// This tab maps to level 1, the value just above the fp_all default of 0.
			school_type_id = 1;
			if (school_type==1) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new PaiHang_AllFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, allFragment,"2");
				transaction.commit();
			} else if (school_type==2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment=new PaiHang_ProvinceFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, pFragment,"2");
				transaction.commit();
			} else if (school_type==3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment=new PaiHang_CityFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, cityFragment,"2");
				transaction.commit();
			} else if (school_type==4) {
				transaction = manager.beginTransaction();
				transaction.remove(ctFragment);
				transaction.commit();
				ctFragment=new PaiHang_CountyFragment();
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				ctFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, ctFragment,"2");
				transaction.commit();
			}
			break;
		case R.id.text_quanguo:
			// The region is stored before the isAdded check, so a later level click rebuilds
			// allFragment even when this tab was already active.
			school_type = 1;
			text_quanguo.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(R.color.font_acabab));
			// Tapping the region already on screen does nothing more, since its fragment is added;
			// otherwise the stored instance gets the current level. Example: level 2 then this tab
			// passes school_type 2 to allFragment.
			if (!allFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				// replace also detaches the region fragment that was showing; that fragment's
				// field keeps the instance for reuse if its tab is tapped later.
				transaction.replace(R.id.school_paihang_content, allFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.text_shengfen:
			school_type = 2;
			text_quanguo.setTextColor(getResources().getColor(R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_d01414));
			text_dishi.setTextColor(getResources().getColor(R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(R.color.font_acabab));
			// Same check as the national tab, using the province fragment field.
			if (!pFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, pFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.text_dishi:
			school_type = 3;
			text_quanguo.setTextColor(getResources().getColor(R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxian.setTextColor(getResources().getColor(R.color.font_acabab));
			// Same check, using the city fragment field.
			if (!cityFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, cityFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.text_quxian:
			school_type = 4;
			text_quanguo.setTextColor(getResources().getColor(R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(R.color.font_d01414));
			// Same check, using the county fragment field.
			if (!ctFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				ctFragment.setArguments(bundle1);
				transaction.replace(R.id.school_paihang_content, ctFragment, "2");
				transaction.commit();
			}
			break;
		// Only the eight tab ids are registered in initView, so any other view id leaves both
		// choices unchanged.
		default:
			break;
		}
	}

}
