/*
 * Hosts four tabbed fragment pages that share one container, R.id.school_fangke_content, and hands
 * each one the id from the intent extra "other_school_id" as the argument "school_id". initview
 * binds the four labels and their underline images, creates one instance of each fragment and
 * shows sallFragment. onClick then restyles the labels and swaps the tapped page in. The fragment
 * objects live as long as the activity, so a tab always reuses the same instance, and every page
 * is placed under the tag "2".
 */
package com.cyraro.weixiao30.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.view.fragment.Sfk_AllFragment;
import com.cyraro.weixiao30.view.fragment.Sfk_ParmentFragment;
import com.cyraro.weixiao30.view.fragment.Sfk_StudentFragment;
import com.cyraro.weixiao30.view.fragment.Sfk_TeacherFragment;

// 网校校友网校访客；
public class School_FKActivity extends BaseOneActivity implements View.OnClickListener {

	/**
	 * Tab labels; onClick paints the tapped one font_d01414 and the other three font_acabab.
	 */
	private TextView sfk_all, sfk_laoshi, sfk_xuesheng, sfk_jiazhang;

	/**
	 * Underline under each label: the selected tab gets the find_zuo drawable and the rest get the
	 * heng_two color.
	 */
	private ImageView img_sall, img_slaoshi, img_sxuesheng, img_sjiazhang;
	/**
	 * Both are reassigned before every use, so the field keeps only the latest transaction, which
	 * is already committed.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;

	/**
	 * Created once in initview and reused on every tab switch, so each page gets its arguments set
	 * again whenever it comes back.
	 */
	private Sfk_AllFragment sallFragment;
	private Sfk_TeacherFragment stFragment;
	private Sfk_StudentFragment sstFragment;
	private Sfk_ParmentFragment spFragment;
	/**
	 * Copied from the intent in initview; it is null when the extra is absent, and that null is
	 * then what each page receives.
	 */
	private String school_fangke_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_fangke);
		toolbar.setTitle("网校访客");
		// Must follow setContentView, since initview finds its views in that layout.
		initview();
	}

	private void initview() {
		school_fangke_id = getIntent().getStringExtra("other_school_id");
		sfk_all = (TextView) findViewById(R.id.sfk_all);
		sfk_all.setOnClickListener(this);
		sfk_laoshi = (TextView) findViewById(R.id.sfk_laoshi);
		sfk_laoshi.setOnClickListener(this);
		sfk_xuesheng = (TextView) findViewById(R.id.sfk_xuesheng);
		sfk_xuesheng.setOnClickListener(this);
		sfk_jiazhang = (TextView) findViewById(R.id.sfk_jiazhang);
		sfk_jiazhang.setOnClickListener(this);

		img_sall = (ImageView) findViewById(R.id.img_sfk_all);
		img_slaoshi = (ImageView) findViewById(R.id.img_sfk_laoshi);
		img_sxuesheng = (ImageView) findViewById(R.id.img_sfk_xuesheng);
		img_sjiazhang = (ImageView) findViewById(R.id.img_sfk_jiazhang);
		// Marks the all tab at start to match the page shown below; the label colors stay as the
		// layout sets them.
		img_sall.setBackgroundResource(R.drawable.find_zuo);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		sallFragment = new Sfk_AllFragment();
		stFragment = new Sfk_TeacherFragment();
		sstFragment = new Sfk_StudentFragment();
		spFragment = new Sfk_ParmentFragment();
		// A just-created fragment is not yet added, so this branch runs on every initview.
		if (!sallFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle1 = new Bundle();
			bundle1.putString("school_id", school_fangke_id);
			sallFragment.setArguments(bundle1);
			// replace clears the container first, so a page restored from saved state does not
			// stay under the new one.
			transaction.replace(R.id.school_fangke_content, sallFragment, "2");
			transaction.commit();
		}

	}

	@Override
	public void onClick(View v) {
		// Each branch repaints all four labels and underlines before choosing a page, so the tab
		// styling changes even when the page does not.
		switch (v.getId()) {
		case R.id.sfk_all:
			sfk_all.setTextColor(getResources().getColor(R.color.font_d01414));
			sfk_laoshi.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			sfk_xuesheng.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfk_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_sall.setBackgroundResource(R.drawable.find_zuo);
			img_slaoshi.setBackgroundResource(R.color.heng_two);
			img_sxuesheng.setBackgroundResource(R.color.heng_two);
			img_sjiazhang.setBackgroundResource(R.color.heng_two);
			// This is false once a tap on another tab has replaced this page, so the page is put
			// back. A tap on the tab already shown skips this block and only restyles.
			if (!sallFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fangke_id);
				sallFragment.setArguments(bundle1);
				// replace takes the previous tab's page out of the container, which lets that
				// page's own isAdded check pass on a later tap.
				transaction.replace(R.id.school_fangke_content, sallFragment,
						"2");
				transaction.commit();

			}
			break;

		case R.id.sfk_laoshi:
			sfk_all.setTextColor(getResources().getColor(R.color.font_acabab));
			sfk_laoshi.setTextColor(getResources().getColor(R.color.font_d01414));
			sfk_xuesheng.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfk_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_slaoshi.setBackgroundResource(R.drawable.find_zuo);
			img_sall.setBackgroundResource(R.color.heng_two);
			img_sxuesheng.setBackgroundResource(R.color.heng_two);
			img_sjiazhang.setBackgroundResource(R.color.heng_two);
			// Same steps as the all case, applied to stFragment; sstFragment and spFragment follow
			// the same shape below.
			if (!stFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fangke_id);
				stFragment.setArguments(bundle1);
				transaction
						.replace(R.id.school_fangke_content, stFragment, "2");
				transaction.commit();

			}

			break;
		case R.id.sfk_xuesheng:
			sfk_all.setTextColor(getResources().getColor(R.color.font_acabab));
			sfk_laoshi.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			sfk_xuesheng
					.setTextColor(getResources().getColor(R.color.font_d01414));
			sfk_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_sxuesheng.setBackgroundResource(R.drawable.find_zuo);
			img_slaoshi.setBackgroundResource(R.color.heng_two);
			img_sall.setBackgroundResource(R.color.heng_two);
			img_sjiazhang.setBackgroundResource(R.color.heng_two);
			if (!sstFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fangke_id);
				sstFragment.setArguments(bundle1);
				transaction.replace(R.id.school_fangke_content, sstFragment,
						"2");
				transaction.commit();

			}
			break;
		case R.id.sfk_jiazhang:
			sfk_all.setTextColor(getResources().getColor(R.color.font_acabab));
			sfk_laoshi.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			sfk_xuesheng.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfk_jiazhang.setTextColor(getResources().getColor(
					R.color.font_d01414));
			img_sjiazhang.setBackgroundResource(R.drawable.find_zuo);
			img_sxuesheng.setBackgroundResource(R.color.heng_two);
			img_sall.setBackgroundResource(R.color.heng_two);
			img_slaoshi.setBackgroundResource(R.color.heng_two);
			if (!spFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fangke_id);
				spFragment.setArguments(bundle1);
				transaction.replace(R.id.school_fangke_content, spFragment,
						"2");
				transaction.commit();

			}
			break;

		// Only the four labels get this listener, so other ids fall through here.
		default:
			break;
		}
	}
}
