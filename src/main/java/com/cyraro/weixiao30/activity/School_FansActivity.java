/*
 * Hosts four tabbed fragment pages in R.id.school_sfangans_content and gives each one the id from
 * the intent extra "other_school_id" as the argument "school_id". initview binds the labels and
 * underline images, creates one instance of each fragment and shows sfaFragment. onClick repaints
 * the labels and underlines, then adds the tapped page if it is not already added. The four
 * fragment objects are kept in fields for the life of the activity, so each tab always reuses one
 * instance.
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
import com.cyraro.weixiao30.view.fragment.Sfans_ParmentFragment;
import com.cyraro.weixiao30.view.fragment.Sfans_StudentFragment;
import com.cyraro.weixiao30.view.fragment.Sfans_TeacherFragment;
import com.cyraro.weixiao30.view.fragment.Sfans_allFragment;

// 网校校友网校粉丝；
public class School_FansActivity extends BaseOneActivity implements
		View.OnClickListener {
	/**
	 * Tab labels routed to onClick; the selected one is painted font_d01414 and the others
	 * font_acabab.
	 */
	private TextView sfans_all, sfans_laoshi, sfans_xuesheng, sfans_jiazhang;

	/**
	 * Underline per label: the find_zuo drawable under the selected tab and the heng_two color
	 * under the rest.
	 */
	private ImageView img_sfans_all, img_sfans_laoshi, img_sfans_xuesheng,
			img_sfans_jiazhang;
	/**
	 * Reassigned before each use, so the field only ever refers to the transaction built most
	 * recently.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;

	/**
	 * Built once in initview; onClick checks and reuses these same instances.
	 */
	private Sfans_allFragment sfaFragment;
	private Sfans_TeacherFragment sftFragment;
	private Sfans_StudentFragment sfsFragment;
	private Sfans_ParmentFragment sfpFragment;
	/**
	 * Read from the intent in initview and copied into each page's arguments; it is null when the
	 * extra is missing.
	 */
	private String school_fans_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_fans);
		toolbar.setTitle("粉丝");

		// Runs after setContentView because every findViewById in initview depends on the
		// school_fans layout.
		initview();
	}

	private void initview() {
		school_fans_id = getIntent().getStringExtra("other_school_id");
		sfans_all = (TextView) findViewById(R.id.sfans_all);
		sfans_all.setOnClickListener(this);
		sfans_laoshi = (TextView) findViewById(R.id.sfans_laoshi);
		sfans_laoshi.setOnClickListener(this);
		sfans_xuesheng = (TextView) findViewById(R.id.sfans_xuesheng);
		sfans_xuesheng.setOnClickListener(this);
		sfans_jiazhang = (TextView) findViewById(R.id.sfans_jiazhang);
		sfans_jiazhang.setOnClickListener(this);

		img_sfans_all = (ImageView) findViewById(R.id.img_sfans_all);
		// Only the all underline is set at start; the label colors keep their layout values until
		// the first tap.
		img_sfans_all.setBackgroundResource(R.drawable.find_zuo);
		img_sfans_laoshi = (ImageView) findViewById(R.id.img_sfans_laoshi);
		img_sfans_xuesheng = (ImageView) findViewById(R.id.img_sfans_xuesheng);
		img_sfans_jiazhang = (ImageView) findViewById(R.id.img_sfans_jiazhang);

		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// All four pages exist from here on, even those whose tab is never opened.
		sfaFragment = new Sfans_allFragment();
		sftFragment = new Sfans_TeacherFragment();
		sfsFragment = new Sfans_StudentFragment();
		sfpFragment = new Sfans_ParmentFragment();

		// Always true for the fresh sfaFragment, so the all page is placed on every initview.
		if (!sfaFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			Bundle bundle1 = new Bundle();
			bundle1.putString("school_id", school_fans_id);
			sfaFragment.setArguments(bundle1);
			// At start, replace clears any fragment already in school_sfangans_content, such as
			// one restored with the saved state; the tabs use add, and all four tabs share the
			// tag "2".
			transaction.replace(R.id.school_sfangans_content, sfaFragment, "2");
			transaction.commit();
			transaction.remove(sftFragment);
			transaction.remove(sfsFragment);
			transaction.remove(sfpFragment);
		}

	}

	@Override
	public void onClick(View v) {
		// Every branch first repaints all four labels and underlines, so the styling follows the
		// tap even when no page changes.
		switch (v.getId()) {
		case R.id.sfans_all:
			sfans_all.setTextColor(getResources().getColor(R.color.font_d01414));
			sfans_laoshi.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfans_xuesheng.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfans_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_sfans_all.setBackgroundResource(R.drawable.find_zuo);
			img_sfans_laoshi.setBackgroundResource(R.color.heng_two);
			img_sfans_xuesheng.setBackgroundResource(R.color.heng_two);
			img_sfans_jiazhang.setBackgroundResource(R.color.heng_two);
			// Skipped while sfaFragment is already added, so tapping the current tab only restyles
			// it.
			if (!sfaFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fans_id);
				// The arguments are replaced with a new Bundle holding the same school id on each
				// pass through here.
				sfaFragment.setArguments(bundle1);
				// add inserts the page into the container but does not itself remove what is
				// already there.
				transaction.add(R.id.school_sfangans_content, sfaFragment, "2");
				transaction.commit();
				transaction.remove(sftFragment);
				transaction.remove(sfsFragment);
				transaction.remove(sfpFragment);
			}
			break;

		case R.id.sfans_laoshi:
			sfans_all.setTextColor(getResources().getColor(R.color.font_acabab));
			sfans_laoshi.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			sfans_xuesheng.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfans_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_sfans_laoshi.setBackgroundResource(R.drawable.find_zuo);
			img_sfans_all.setBackgroundResource(R.color.heng_two);
			img_sfans_xuesheng.setBackgroundResource(R.color.heng_two);
			img_sfans_jiazhang.setBackgroundResource(R.color.heng_two);
			// Same isAdded check and argument setup as the all case, here for sftFragment.
			if (!sftFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fans_id);
				sftFragment.setArguments(bundle1);
				transaction.add(R.id.school_sfangans_content, sftFragment, "2");
				transaction.commit();
				transaction.remove(sfaFragment);
				transaction.remove(sfsFragment);
				transaction.remove(sfpFragment);
			}
			break;
		case R.id.sfans_xuesheng:
			sfans_all.setTextColor(getResources().getColor(R.color.font_acabab));
			sfans_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			sfans_xuesheng
					.setTextColor(getResources().getColor(R.color.font_d01414));
			sfans_jiazhang.setTextColor(getResources().getColor(
					R.color.font_acabab));
			img_sfans_xuesheng.setBackgroundResource(R.drawable.find_zuo);
			img_sfans_laoshi.setBackgroundResource(R.color.heng_two);
			img_sfans_all.setBackgroundResource(R.color.heng_two);
			img_sfans_jiazhang.setBackgroundResource(R.color.heng_two);
			// Same pattern for sfsFragment, keyed to the sfans_xuesheng label.
			if (!sfsFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fans_id);
				sfsFragment.setArguments(bundle1);
				transaction.add(R.id.school_sfangans_content, sfsFragment, "2");
				transaction.commit();
				transaction.remove(sfaFragment);
				transaction.remove(sftFragment);
				transaction.remove(sfpFragment);
			}
			break;
		case R.id.sfans_jiazhang:
			sfans_all.setTextColor(getResources().getColor(R.color.font_acabab));
			sfans_laoshi.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			sfans_xuesheng.setTextColor(getResources().getColor(
					R.color.font_acabab));
			sfans_jiazhang.setTextColor(getResources().getColor(
					R.color.font_d01414));
			img_sfans_jiazhang.setBackgroundResource(R.drawable.find_zuo);
			img_sfans_xuesheng.setBackgroundResource(R.color.heng_two);
			img_sfans_all.setBackgroundResource(R.color.heng_two);
			img_sfans_laoshi.setBackgroundResource(R.color.heng_two);
			// Same pattern for sfpFragment, the page of the sfans_jiazhang label.
			if (!sfpFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				Bundle bundle1 = new Bundle();
				bundle1.putString("school_id", school_fans_id);
				sfpFragment.setArguments(bundle1);
				transaction.add(R.id.school_sfangans_content, sfpFragment, "2");
				transaction.commit();
				transaction.remove(sfaFragment);
				transaction.remove(sftFragment);
				transaction.remove(sfsFragment);
			}
			break;

		// Only the four labels carry this listener, so any other id does nothing.
		default:
			break;
		}
	}

}
