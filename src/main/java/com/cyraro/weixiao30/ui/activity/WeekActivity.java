/*
 * Shows a school ranking screen filtered along two axes: a school-level row (0, 10, 20, 30) and a
 * region-scope row (1 national to 4 county, per the field comments). Two int fields hold the
 * current choice on each axis. A tap on either row updates its field, recolors that row, and
 * rebuilds one fragment for the region scope, passing the school level as an argument. initView
 * sets up the views, the listeners and the first fragment, so it must run before any tap reaches
 * onClick. The content container holds one fragment at a time.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.Star_AllFragment;
import com.cyraro.weixiao30.ui.fragment.Star_CityFragment;
import com.cyraro.weixiao30.ui.fragment.Star_CountyFragment;
import com.cyraro.weixiao30.ui.fragment.Star_ProvnceFragment;

/**
 * Serves as the single click listener for all eight tab views; onClick tells them apart by view
 * id.
 */
public class WeekActivity extends BaseOneActivity implements View.OnClickListener {
	/**
	 * Text tabs of the school-level row; the selected one gets font_d01414 and the other three get
	 * font_acabab.
	 */
	private TextView text_quanbu;
	private TextView text_xiaoxue;
	private TextView text_chuzhong;
	private TextView text_gaozhong;
	/**
	 * Text tabs of the region row, colored the same way as the school-level row.
	 */
	private TextView text_quanguo;
	private TextView text_shengfen;
	private TextView text_dishi;
	private TextView text_quxian;
	/**
	 * Indicator images under the school-level tabs; each school-level tap makes exactly one of
	 * them visible. They get no click listener.
	 */
	private ImageView my_fp_all;
	private ImageView my_fp_laoshi;
	private ImageView my_fp_xuesheng;
	private ImageView my_fp_jiazhang;
	/**
	 * A committed transaction cannot be committed again, so transaction is replaced by a new
	 * manager.beginTransaction() before each remove or replace.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * One field per region scope, as chosen in onClick: allFragment for 1, pFragment for 2,
	 * cityFragment for 3, cFragment for 4. Each field is overwritten with a new instance whenever
	 * its scope is rebuilt, so it always refers to the latest instance.
	 */
	private Star_CountyFragment cFragment;
	private Star_CityFragment cityFragment;
	private Star_ProvnceFragment pFragment;
	private Star_AllFragment allFragment;

	private LinearLayout layout_all;
	private LinearLayout layout_quxiao;
	private LinearLayout layout_shenhe;
	private LinearLayout layout_shanchu;
	private TextView text_quxiao;
	private TextView text_shenhe;
	private TextView text_shanchu;
	private TextView text_all;

	/**
	 * Read by the region-row branches and sent to the fragment under the key "school_type". The
	 * region field below it is read by the school-level branches to pick which fragment class to
	 * build. The defaults 0 and 1 match the fragment that initView shows first.
	 */
	private int school_type_id = 0; // 学校类型---------0-------是全部,10-------是小学
									// ,20------中学 ,30------高中
	private int school_type = 1; // 学校星级的排名
									// 1-------全国,2-------省份,3-------地市,4-------区县
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because its findViewById calls look up ids in
		// this layout.
		setContentView(R.layout.week);
		toolbar.setTitle("微校之星");
		// Builds the first fragment here, so the content area is filled before the user taps
		// anything.
		initView();

	}

	private void initView() {
		// Only the eight TextView tabs register this activity as listener; the four ImageViews are
		// looked up only so their visibility can change.
		text_quanbu = (TextView) findViewById(R.id.fp_all);
		text_quanbu.setOnClickListener(this);
		text_xiaoxue = (TextView) findViewById(R.id.fp_xiaoxue);
		text_xiaoxue.setOnClickListener(this);
		text_chuzhong = (TextView) findViewById(R.id.fp_chuzhong);
		text_chuzhong.setOnClickListener(this);
		text_gaozhong = (TextView) findViewById(R.id.fp_gaozhong);
		text_gaozhong.setOnClickListener(this);
		my_fp_all = (ImageView) findViewById(R.id.my_fp_all);
		text_quanguo = (TextView) findViewById(R.id.text_quanguo);
		text_quanguo.setOnClickListener(this);
		text_shengfen = (TextView) findViewById(R.id.text_shengfen);
		text_shengfen.setOnClickListener(this);
		text_dishi = (TextView) findViewById(R.id.text_dishi);
		text_dishi.setOnClickListener(this);
		text_quxian = (TextView) findViewById(R.id.text_quxian);
		text_quxian.setOnClickListener(this);
		my_fp_laoshi = (ImageView) findViewById(R.id.my_fp_laoshi);
		my_fp_xuesheng = (ImageView) findViewById(R.id.my_fp_xuesheng);
		my_fp_jiazhang = (ImageView) findViewById(R.id.my_fp_jiazhang);
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// All four fragments are created up front, so every branch in onClick has a non-null
		// instance to pass to remove(), even for a scope that has not been shown yet.
		allFragment = new Star_AllFragment();
		cFragment = new Star_CountyFragment();
		cityFragment = new Star_CityFragment();
		pFragment = new Star_ProvnceFragment();
		// A fragment that was just constructed is not yet added, so this block runs on every
		// initView call.
		if(!allFragment.isAdded()){
			manager = getFragmentManager();
		
			transaction = manager.beginTransaction();
			// The initial argument is school_type_id 0, the all-levels value, paired with the
			// default national scope 1 held in school_type.
			Bundle bundle1 = new Bundle();
			bundle1.putInt("school_type", school_type_id);
			allFragment.setArguments(bundle1);
			// replace() takes out whatever fragment is in school_star_content and puts allFragment
			// there. Every fragment placed in this container uses the tag "2".
			transaction.replace(R.id.school_star_content, allFragment, "2");
			// commit() schedules the change on the main thread instead of applying it at once.
			transaction.commit();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each case follows one pattern: recolor its own row, update one of the two int fields,
		// then rebuild the fragment picked by the other field. Ids other than the eight tabs fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.fp_all:
			// Red marks the selected level tab and the other three level tabs turn gray. The
			// region row keeps its colors.
			text_quanbu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
			// Only the indicator under the tapped tab is shown; the other three are set to GONE so
			// they take no space.
			my_fp_all.setVisibility(View.VISIBLE);
			my_fp_laoshi.setVisibility(View.GONE);
			my_fp_xuesheng.setVisibility(View.GONE);
			my_fp_jiazhang.setVisibility(View.GONE);
			// Must be assigned before the branches below, because each branch copies
			// school_type_id into the new fragment's bundle.
			school_type_id = 0;
			// The current region scope picks the fragment class. onClick only ever sets
			// school_type to 1 through 4, so exactly one of the four branches runs.
			if(school_type==1){
				// The current instance is removed and a fresh one is built. The new bundle is then
				// set on a fragment that has not been added, instead of on the one already on
				// screen.
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				// Example: with the region scope still at its default of 1, tapping this tab puts
				// a new Star_AllFragment in the container whose bundle holds school_type 0.
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type==2){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type==3){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type==4){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.fp_xiaoxue:
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
			my_fp_all.setVisibility(View.GONE);
			my_fp_laoshi.setVisibility(View.VISIBLE);
			my_fp_xuesheng.setVisibility(View.GONE);
			my_fp_jiazhang.setVisibility(View.GONE);
			// Example: if the text_dishi tab earlier set school_type to 3, the city branch below
			// builds a new Star_CityFragment whose bundle holds 10.
			school_type_id = 10;
			if(school_type==1){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type==2){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type==3){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type==4){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.fp_chuzhong:
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_acabab));
			my_fp_all.setVisibility(View.GONE);
			my_fp_laoshi.setVisibility(View.GONE);
			my_fp_xuesheng.setVisibility(View.VISIBLE);
			my_fp_jiazhang.setVisibility(View.GONE);
			// Example: if the text_quxian tab earlier set school_type to 4, the county branch
			// below builds a new Star_CountyFragment whose bundle holds 20.
			school_type_id = 20;
			if(school_type==1){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type==2){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type==3){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type==4){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.fp_gaozhong:
			text_gaozhong.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue.setTextColor(getResources().getColor(R.color.font_acabab));
			my_fp_all.setVisibility(View.GONE);
			my_fp_laoshi.setVisibility(View.GONE);
			my_fp_xuesheng.setVisibility(View.GONE);
			my_fp_jiazhang.setVisibility(View.VISIBLE);
			// Example: with the default scope 1, the first branch below builds a new
			// Star_AllFragment whose bundle holds 30.
			school_type_id = 30;
			if(school_type==1){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type==2){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type==3){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type==4){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.text_quanguo:
			// Region tabs recolor only their own row; the level tabs and the indicator images keep
			// their state.
			text_quanguo.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(R.color.font_acabab));
			// Stored before the rebuild, so that later school-level taps build this scope's
			// fragment.
			school_type = 1;
			// All four branches build the same Star_AllFragment, and school_type_id only changes
			// the value written into the bundle. A value other than 0, 10, 20 or 30 would skip the
			// rebuild, but onClick assigns only those four.
			if(school_type_id==0){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				// The key "school_type" carries the school level, not the region field that has
				// the same name.
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type_id==10){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type_id==20){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}else if(school_type_id==30){
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.text_shengfen:
			text_quanguo.setTextColor(getResources().getColor(R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_d01414));
			text_dishi.setTextColor(getResources().getColor(R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(R.color.font_acabab));
			// Example: after the fp_chuzhong tab set school_type_id to 20, tapping here replaces
			// the container with a new Star_ProvnceFragment whose bundle holds 20.
			school_type = 2;
			if(school_type_id==0){
				transaction = manager.beginTransaction();
				// pFragment may never have been added if the province scope was not shown before.
				// The remove is queued in its own transaction, ahead of the replace below.
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type_id==10){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type_id==20){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}else if(school_type_id==30){
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}
			
			break;
		case R.id.text_dishi:
			text_quanguo.setTextColor(getResources().getColor(R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxian.setTextColor(getResources().getColor(R.color.font_acabab));
			// Scope 3 makes later level taps rebuild Star_CityFragment, each time with the level
			// value that tap sets.
			school_type = 3;
			if(school_type_id==0){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type_id==10){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type_id==20){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}else if(school_type_id==30){
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}
			
			break;
		case R.id.text_quxian:
			text_quanguo.setTextColor(getResources().getColor(R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(R.color.font_d01414));
			// Scope 4 makes later level taps rebuild Star_CountyFragment, each time with the level
			// value that tap sets.
			school_type = 4;
			if(school_type_id==0){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				// Uses the same container and tag as every other branch, so this county fragment
				// takes the place of whichever fragment was shown before.
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}else if(school_type_id==10){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}else if(school_type_id==20){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}else if(school_type_id==30){
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = getFragmentManager();
			
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			
			
			// No code follows the switch, so a tap changes state only through the case that
			// matched its id.
			break;

		default:
			break;
		}

	}

	
}
