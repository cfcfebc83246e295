/*
 * Shows a two-row filter screen above one fragment container, and keeps exactly one list fragment
 * in R.id.school_star_content for the current pair of choices. One row of tabs picks a grade code
 * (0, 10, 20 or 30) and the other picks a region level (1 to 4). The activity is its own click
 * listener, and every click ends in the same two steps: it recolours the tapped row, then swaps
 * the container's fragment. The new fragment's class depends on the region level, and its
 * "school_type" argument carries the grade code. The two int fields are the only state shared
 * between clicks.
 */
package com.cyraro.weixiao30.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.view.fragment.Star_AllFragment;
import com.cyraro.weixiao30.view.fragment.Star_CityFragment;
import com.cyraro.weixiao30.view.fragment.Star_CountyFragment;
import com.cyraro.weixiao30.view.fragment.Star_ProvnceFragment;

/**
 * 微校之星
 */
public class WeekActivity extends BaseOneActivity implements View.OnClickListener {
	/**
	 * Kept from initView and re-read with getFragmentManager() before most transactions. Every
	 * transaction in this class is built from this manager.
	 */
	private FragmentManager manager;
	/**
	 * Holds the most recent transaction only. A FragmentTransaction can be committed once, so
	 * every remove or replace below first calls beginTransaction() and overwrites this field.
	 */
	private FragmentTransaction transaction;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_shenhe, layout_quxiao, layout_all;
	/**
	 * Underline images for the four grade tabs. The selected tab gets the find_zuo drawable and
	 * the other three get the heng_two colour.
	 */
	private ImageView img_quanbu, img_xiao, img_chu, img_gao;
	/**
	 * Grade tabs, bound to R.id.fp_all, fp_xiaoxue, fp_chuzhong and fp_gaozhong. Each one sets a
	 * different grade code in onClick.
	 */
	private TextView text_quanbu, text_xiaoxue, text_chuzhong, text_gaozhong;
	/**
	 * Only the last four of these (text_quanguo to text_quxian) are bound in initView. They form
	 * the region row, and each sets school_type to 1, 2, 3 or 4.
	 */
	private TextView text_all, text_shanchu, text_shenhe, text_quxiao,
			text_quanguo, text_shengfen, text_dishi, text_quxian;
	/**
	 * Changed only by the four grade cases of onClick, so it always holds 0, 10, 20 or 30. It is
	 * sent to every fragment under the key "school_type", even though the field named school_type
	 * means something else.
	 */
	private int school_type_id = 0;// 0为全部10为小学20为初中30为高中
	/**
	 * Changed only by the four region cases of onClick, so it always holds 1 to 4. It decides
	 * which of the four fragment classes is shown.
	 */
	private int school_type = 1; // 1全国，2省份，3地市，4区县
	/**
	 * All four fragment fields are filled in initView, so remove() in onClick never receives null.
	 * Each field is replaced by a fresh instance every time its class is shown again.
	 */
	private Star_AllFragment allFragment; // 全部
	private Star_ProvnceFragment pFragment;
	private Star_CountyFragment cFragment;
	private Star_CityFragment cityFragment;

	/**
	 * Sets the layout first, then titles the toolbar inherited from BaseOneActivity. initView
	 * comes last because its findViewById calls can only find views once the layout is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week);
		toolbar.setTitle("微校之星");

		// Binds the views and shows the starting list: region 1 with grade 0.
		initView();
	}

	/**
	 * Finds and wires the tabs, creates the four fragments, and commits the starting
	 * Star_AllFragment. It must run after setContentView, or findViewById returns null and the
	 * first setOnClickListener call fails.
	 */
	private void initView() {
		// All eight tabs share this activity as their listener, and onClick tells them apart by
		// view id.
		text_quanbu = (TextView) findViewById(R.id.fp_all);
		text_quanbu.setOnClickListener(this);
		text_xiaoxue = (TextView) findViewById(R.id.fp_xiaoxue);
		text_xiaoxue.setOnClickListener(this);
		text_chuzhong = (TextView) findViewById(R.id.fp_chuzhong);
		text_chuzhong.setOnClickListener(this);
		text_gaozhong = (TextView) findViewById(R.id.fp_gaozhong);
		text_gaozhong.setOnClickListener(this);

		// Only the first grade underline gets its drawable here. The layout supplies the initial
		// look of the other underlines and of all the tab text colours.
		img_quanbu = (ImageView) findViewById(R.id.img_all);
		img_xiao = (ImageView) findViewById(R.id.img_xiao);
		img_chu = (ImageView) findViewById(R.id.img_chu);
		img_gao = (ImageView) findViewById(R.id.img_gao);
		// 默认全部
		img_quanbu.setBackgroundResource(R.drawable.find_zuo);
		// 全国
		text_quanguo = (TextView) findViewById(R.id.text_quanguo);
		// The region tabs get click listeners only, so none of them is highlighted until the user
		// taps one.
		text_quanguo.setOnClickListener(this);
		text_shengfen = (TextView) findViewById(R.id.text_shengfen);
		text_shengfen.setOnClickListener(this);
		text_dishi = (TextView) findViewById(R.id.text_dishi);
		text_dishi.setOnClickListener(this);
		text_quxian = (TextView) findViewById(R.id.text_quxian);
		text_quxian.setOnClickListener(this);
		// The manager and transaction fetched here are fetched again inside the if block below
		// before being used.
		manager = this.getFragmentManager();
		transaction = manager.beginTransaction();
		// One instance of each class is created up front, so every branch of onClick has a
		// non-null fragment to pass to remove().
		allFragment = new Star_AllFragment();
		cFragment = new Star_CountyFragment();
		cityFragment = new Star_CityFragment();
		pFragment = new Star_ProvnceFragment();
		// allFragment was constructed just above and has not been added, so this check passes
		// every time the activity is created. The starting list is therefore always shown.
		if (!allFragment.isAdded()) {
			manager = this.getFragmentManager();
			transaction = manager.beginTransaction();
			// The bundle is built with school_type_id, which is still 0 at this point. The first
			// fragment therefore receives "school_type" = 0.
			Bundle bundle1 = new Bundle();
			bundle1.putInt("school_type", school_type_id);
			allFragment.setArguments(bundle1);
			// replace() clears whatever is in school_star_content and then adds this fragment
			// under tag "2". Every placement in this class uses the same tag.
			transaction.replace(R.id.school_star_content, allFragment, "2");
			transaction.commit();
		}
	}

	/**
	 * Handles both tab rows. A grade tab keeps the current region and switches to its own grade
	 * code. A region tab keeps the current grade and switches to its own fragment class. Either
	 * way the shown fragment is rebuilt from both fields. Ids not matched by a case do nothing.
	 */
	@Override
	public void onClick(View v) {
		// The four grade cases branch on school_type, and the four region cases branch on
		// school_type_id. Both fields only ever hold values that a branch matches, so every tab
		// click rebuilds the fragment.
		switch (v.getId()) {
		// 全部园所
		case R.id.fp_all:
			// Within each row the tapped tab gets font_d01414 and the other three get font_acabab.
			// The other row's colours are left as they are.
			text_quanbu.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_xiaoxue.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(
					R.color.font_acabab));
			// Moves the grade underline to the tapped tab and resets the other three to heng_two.
			img_quanbu.setBackgroundResource(R.drawable.find_zuo);
			img_xiao.setBackgroundResource(R.color.heng_two);
			img_chu.setBackgroundResource(R.color.heng_two);
			img_gao.setBackgroundResource(R.color.heng_two);
			// The new grade code must be stored before the branch runs, because the bundle below
			// reads this field.
			school_type_id = 0;
			// The region level picks the fragment class: 1 gives Star_AllFragment, 2
			// Star_ProvnceFragment, 3 Star_CityFragment and 4 Star_CountyFragment. The same
			// mapping is repeated in every grade case.
			if (school_type == 1) {
				// The remove runs in its own committed transaction. Commits from one manager run
				// in the order they were made, so it happens before the replace committed below.
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				// A new instance is needed because arguments can only be set on a fragment that
				// has not been added yet. Reusing the instance removed above would pass the old
				// one through setArguments.
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				// Here the key "school_type" carries 0, the grade code that was just set.
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				// The container now holds a fresh Star_AllFragment whose arguments carry grade 0.
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type == 2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type == 3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type == 4) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		// 小学园所
		case R.id.fp_xiaoxue:
			// Same steps as the fp_all case, but with grade code 10 and this tab highlighted.
			text_xiaoxue.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_xiao.setBackgroundResource(R.drawable.find_zuo);
			img_quanbu.setBackgroundResource(R.color.heng_two);
			img_chu.setBackgroundResource(R.color.heng_two);
			img_gao.setBackgroundResource(R.color.heng_two);
			// For example, with region 3 selected, this tap ends with a new Star_CityFragment
			// whose "school_type" is 10.
			school_type_id = 10;
			// Same region-to-class mapping as in the fp_all case.
			if (school_type == 1) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type == 2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type == 3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type == 4) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		// 初中园所
		case R.id.fp_chuzhong:
			// Same steps again, for grade code 20.
			text_chuzhong.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_xiaoxue.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_gaozhong.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_chu.setBackgroundResource(R.drawable.find_zuo);
			img_quanbu.setBackgroundResource(R.color.heng_two);
			img_xiao.setBackgroundResource(R.color.heng_two);
			img_gao.setBackgroundResource(R.color.heng_two);
			// The stored code 20 is also what any later region tap will send to its fragment.
			school_type_id = 20;
			// Same region-to-class mapping, now passing grade 20.
			if (school_type == 1) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type == 2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type == 3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type == 4) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		// Last grade case: grade code 30, with the fp_gaozhong tab and the img_gao underline
		// selected.
		case R.id.fp_gaozhong:
			text_gaozhong.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quanbu.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_chuzhong.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_xiaoxue.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_gao.setBackgroundResource(R.drawable.find_zuo);
			img_quanbu.setBackgroundResource(R.color.heng_two);
			img_chu.setBackgroundResource(R.color.heng_two);
			img_xiao.setBackgroundResource(R.color.heng_two);
			// Grade code 30 is the largest value this field can hold.
			school_type_id = 30;
			// Same region-to-class mapping, now passing grade 30.
			if (school_type == 1) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type == 2) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type == 3) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type == 4) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			break;
		// Region case for level 1. It recolours only the region row, and leaves the grade
		// underlines and the grade code unchanged.
		case R.id.text_quanguo:
			text_quanguo.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_shengfen.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(
					R.color.font_acabab));
			// 1全国2省份，3地市，4区县
			school_type = 1;
			// All four branches do the same thing, so only the stored grade code changes what the
			// fragment gets. A grade code outside 0, 10, 20 and 30 would leave the container
			// unchanged, but the grade cases set no other value.
			if (school_type_id == 0) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				// Region 1 always uses Star_AllFragment, whatever the grade.
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type_id == 10) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				// With grade code 10 stored, the new Star_AllFragment receives "school_type" = 10.
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type_id == 20) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			} else if (school_type_id == 30) {
				transaction = manager.beginTransaction();
				transaction.remove(allFragment);
				transaction.commit();
				allFragment = new Star_AllFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				allFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, allFragment, "2");
				transaction.commit();
			}
			break;
		// Region case for level 2: it highlights text_shengfen and shows a Star_ProvnceFragment.
		case R.id.text_shengfen:
			text_quanguo.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_dishi.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(
					R.color.font_acabab));
			// 1全国2省份，3地市，4区县
			school_type = 2;
			// Same four identical branches. Only the bundle value differs between them.
			if (school_type_id == 0) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				// For example, after fp_chuzhong then text_shengfen, school_type_id is 20, and
				// this builds a Star_ProvnceFragment with "school_type" = 20.
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type_id == 10) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type_id == 20) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			} else if (school_type_id == 30) {
				transaction = manager.beginTransaction();
				transaction.remove(pFragment);
				transaction.commit();
				pFragment = new Star_ProvnceFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				pFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, pFragment, "2");
				transaction.commit();
			}
			break;
		// Region case for level 3: it highlights text_dishi and shows a Star_CityFragment.
		case R.id.text_dishi:
			text_quanguo.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_dishi.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_quxian.setTextColor(getResources().getColor(
					R.color.font_acabab));
			// 1全国2省份，3地市，4区县
			school_type = 3;
			// The grade code is carried over from the last grade tap, or is 0 if no grade tab has
			// been tapped.
			if (school_type_id == 0) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				// Replaces cityFragment with a fresh instance so that setArguments is called on a
				// fragment that has not been added.
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type_id == 10) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type_id == 20) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			} else if (school_type_id == 30) {
				transaction = manager.beginTransaction();
				transaction.remove(cityFragment);
				transaction.commit();
				cityFragment = new Star_CityFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cityFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cityFragment, "2");
				transaction.commit();
			}
			break;
		// Region case for level 4: it highlights text_quxian and shows a Star_CountyFragment.
		case R.id.text_quxian:
			text_quanguo.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_shengfen.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_dishi.setTextColor(getResources().getColor(
					R.color.font_acabab));
			text_quxian.setTextColor(getResources().getColor(
					R.color.font_d01414));
			// 1全国2省份，3地市，4区县
			school_type = 4;
			// As in the other region cases, all four grade branches run the same
			// remove-then-replace sequence.
			if (school_type_id == 0) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			} else if (school_type_id == 10) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			} else if (school_type_id == 20) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			} else if (school_type_id == 30) {
				transaction = manager.beginTransaction();
				transaction.remove(cFragment);
				transaction.commit();
				cFragment = new Star_CountyFragment();
				manager = this.getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("school_type", school_type_id);
				cFragment.setArguments(bundle1);
				// After this commit the container holds a Star_CountyFragment under tag "2", with
				// the current grade code as its argument.
				transaction.replace(R.id.school_star_content, cFragment, "2");
				transaction.commit();
			}
			// Leaves the switch. No code runs after it, so each click performs exactly one case.
			break;
		}

	}

}
