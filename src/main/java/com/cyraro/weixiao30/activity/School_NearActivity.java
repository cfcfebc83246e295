/*
 * Hosts four tabbed fragment pages in R.id.school_near_content and passes each one the id from the
 * intent extra "other_school_id" as the argument "school_id". initview binds the labels and
 * underline images, creates one instance of each fragment and shows allFragment. Each onClick
 * branch uses replace to swap in its page when that page is not already added, then repaints the
 * labels and underlines. All pages go under the tag "2", and the fragment objects are reused for
 * the life of the activity.
 */
package com.cyraro.weixiao30.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.view.fragment.Near_AllFragment;
import com.cyraro.weixiao30.view.fragment.Near_ChuFragment;
import com.cyraro.weixiao30.view.fragment.Near_GaoFragment;
import com.cyraro.weixiao30.view.fragment.Near_XiaoFragment;

public class School_NearActivity extends BaseOneActivity implements
		View.OnClickListener {
	/**
	 * Tab labels; the tapped one is painted font_d01414 and the others font_acabab.
	 */
	private TextView text_all, text_gaozhong, text_chuzhong, text_xiaoxue;
	/**
	 * Underlines: the find_zuo drawable under the selected tab and the heng_two color under the
	 * others.
	 */
	private ImageView img_all, img_gaozhong, img_chuzhong, img_xiaoxue;
	private ListView near_list;
	/**
	 * Reassigned before each use, so the field holds only the last committed transaction.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;
	/**
	 * Created once in initview and reused, so their arguments are set again each time a page
	 * returns.
	 */
	private Near_AllFragment allFragment;
	private Near_GaoFragment gaoFragment;
	private Near_ChuFragment chuFragment;
	private Near_XiaoFragment xiaoFragment;

	/**
	 * Id from the "other_school_id" extra; it is null if the extra is missing, and then every page
	 * gets null.
	 */
	private String school_near_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_near);
		toolbar.setTitle("附近学校");
		// Called after setContentView so that its findViewById lookups resolve against the
		// school_near layout.
		initview();
	}

	private void initview() {
		school_near_id = getIntent().getStringExtra("other_school_id");
		text_all = (TextView) findViewById(R.id.near_all);
		text_all.setOnClickListener(this);
		text_gaozhong = (TextView) findViewById(R.id.near_gaozhong);
		text_gaozhong.setOnClickListener(this);
		text_chuzhong = (TextView) findViewById(R.id.near_chuzhong);
		text_chuzhong.setOnClickListener(this);
		text_xiaoxue = (TextView) findViewById(R.id.near_xiaoxue);
		text_xiaoxue.setOnClickListener(this);

		img_all = (ImageView) findViewById(R.id.near_img_all);
		img_gaozhong = (ImageView) findViewById(R.id.near_img_gao);
		img_chuzhong = (ImageView) findViewById(R.id.near_img_chu);
		img_xiaoxue = (ImageView) findViewById(R.id.near_img_xiao);
		// Marks the all underline to match the first page; the label colors are left to the layout
		// until a tap.
		img_all.setBackgroundResource(R.drawable.find_zuo);
		
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		allFragment = new Near_AllFragment();
		gaoFragment = new Near_GaoFragment();
		chuFragment = new Near_ChuFragment();
		xiaoFragment = new Near_XiaoFragment();
		// A new fragment is not yet added, so this always shows allFragment when initview runs.
		if (!allFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle1 = new Bundle();
			bundle1.putString("school_id", school_near_id);
			allFragment.setArguments(bundle1);
			// replace empties the container first, dropping any page restored with saved state.
			transaction.replace(R.id.school_near_content, allFragment, "2");
			transaction.commit();

		}

	}

	@Override
	public void onClick(View v) {
		// Each branch swaps the page before repainting, and the restyle runs whether or not the
		// page changed.
		switch (v.getId()) {
		case R.id.near_all:
			// False after another tab's replace has taken allFragment out and true while it is
			// showing, so a repeat tap only restyles.
			if (!allFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_near_id);
				// A new Bundle with the same school id replaces the arguments each time the page
				// comes back.
				allFragment.setArguments(bundle1);
				// replace removes the page of the previous tab, so that tab's isAdded check passes
				// again later.
				transaction.replace(R.id.school_near_content, allFragment, "2");
				transaction.commit();

			}
			text_all.setTextColor(getResources().getColor(R.color.font_d01414));
			text_gaozhong
					.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong
					.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue
					.setTextColor(getResources().getColor(R.color.font_acabab));
			img_all.setBackgroundResource(R.drawable.find_zuo);
			img_gaozhong.setBackgroundResource(R.color.heng_two);
			img_chuzhong.setBackgroundResource(R.color.heng_two);
			img_xiaoxue.setBackgroundResource(R.color.heng_two);
			break;

		case R.id.near_gaozhong:
			// Same steps as the all case, here for gaoFragment; chuFragment and xiaoFragment below
			// repeat them.
			if (!gaoFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_near_id);
				gaoFragment.setArguments(bundle1);
				transaction.replace(R.id.school_near_content, gaoFragment, "2");
				transaction.commit();

			}
			text_all.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong
					.setTextColor(getResources().getColor(R.color.font_d01414));
			text_chuzhong
					.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue
					.setTextColor(getResources().getColor(R.color.font_acabab));
			img_gaozhong.setBackgroundResource(R.drawable.find_zuo);
			img_all.setBackgroundResource(R.color.heng_two);
			img_chuzhong.setBackgroundResource(R.color.heng_two);
			img_xiaoxue.setBackgroundResource(R.color.heng_two);
			break;
		case R.id.near_chuzhong:
			if (!chuFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_near_id);
				chuFragment.setArguments(bundle1);
				transaction.replace(R.id.school_near_content, chuFragment, "2");
				transaction.commit();

			}
			text_all.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong
					.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong
					.setTextColor(getResources().getColor(R.color.font_d01414));
			text_xiaoxue
					.setTextColor(getResources().getColor(R.color.font_acabab));
			img_chuzhong.setBackgroundResource(R.drawable.find_zuo);
			img_all.setBackgroundResource(R.color.heng_two);
			img_gaozhong.setBackgroundResource(R.color.heng_two);
			img_xiaoxue.setBackgroundResource(R.color.heng_two);
			break;
		case R.id.near_xiaoxue:
			if (!xiaoFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_near_id);
				xiaoFragment.setArguments(bundle1);
				transaction.replace(R.id.school_near_content, xiaoFragment, "2");
				transaction.commit();

			}
			text_all.setTextColor(getResources().getColor(R.color.font_acabab));
			text_gaozhong
					.setTextColor(getResources().getColor(R.color.font_acabab));
			text_chuzhong
					.setTextColor(getResources().getColor(R.color.font_acabab));
			text_xiaoxue
					.setTextColor(getResources().getColor(R.color.font_d01414));
			img_xiaoxue.setBackgroundResource(R.drawable.find_zuo);
			img_all.setBackgroundResource(R.color.heng_two);
			img_gaozhong.setBackgroundResource(R.color.heng_two);
			img_chuzhong.setBackgroundResource(R.color.heng_two);
			break;

		// Only the four labels register this listener, so other ids are ignored.
		default:
			break;
		}
	}

}
