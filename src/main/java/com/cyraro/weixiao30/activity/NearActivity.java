/*
 * Shows four text tabs, each of which swaps one of four fragments into my_near_content. The
 * fragments are built once in onCreate and reused, and the first one is shown at start. A tap
 * recolors the labels so the chosen one uses font_d01414 and the rest font_acabab. It also gives
 * the chosen indicator find_zuo and the other three heng_two, then replaces the container's
 * fragment unless the chosen one is already attached.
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
import com.cyraro.weixiao30.view.fragment.Near_MallFragment;
import com.cyraro.weixiao30.view.fragment.Near_MparmentFragment;
import com.cyraro.weixiao30.view.fragment.Near_MstudentFragment;
import com.cyraro.weixiao30.view.fragment.Near_MteacherFragment;

public class NearActivity extends BaseOneActivity implements View.OnClickListener {

	private TextView n_all, n_laoshi, n_xuesheng, n_jiazhang;
	private ImageView img_all, img_xuesheng, img_laoshi, img_jiazhang;
	private Near_MallFragment maFragment;
	private Near_MstudentFragment msFragment;
	private Near_MteacherFragment mtFragment;
	private Near_MparmentFragment mpFragment;
	/**
	 * Both fields are reassigned on every switch, because a FragmentTransaction can be committed
	 * only once and each change needs a newly begun one.
	 */
	private FragmentTransaction transaction;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_people);
		toolbar.setTitle("附近的人");
		n_all = (TextView) findViewById(R.id.n_all);
		n_all.setOnClickListener(this);
		n_laoshi = (TextView) findViewById(R.id.n_laoshi);
		n_laoshi.setOnClickListener(this);
		n_xuesheng = (TextView) findViewById(R.id.n_xuesheng);
		n_xuesheng.setOnClickListener(this);
		n_jiazhang = (TextView) findViewById(R.id.n_jiazhang);
		n_jiazhang.setOnClickListener(this);

		img_all = (ImageView) findViewById(R.id.img_n_all);
		img_laoshi = (ImageView) findViewById(R.id.img_n_laoshi);
		img_xuesheng = (ImageView) findViewById(R.id.img_n_xuesheng);
		img_jiazhang = (ImageView) findViewById(R.id.img_n_jiazhang);

		// Only the first indicator is set at start, matching the fragment added below. onCreate
		// sets no label colors, so those come from the layout until the first tap.
		img_all.setBackgroundResource(R.drawable.find_zuo);
		manager = getFragmentManager();
		transaction = manager.beginTransaction();
		// These instances live as long as the activity, so returning to a tab reattaches the same
		// fragment object rather than a new one.
		maFragment = new Near_MallFragment();
		mtFragment = new Near_MteacherFragment();
		msFragment = new Near_MstudentFragment();
		mpFragment = new Near_MparmentFragment();
		if (!maFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			// replace removes whatever fragment the container holds and adds this one. All four
			// tabs use the same tag, "2".
			transaction.replace(R.id.my_near_content, maFragment, "2");
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Example: tapping n_xuesheng while n_all is showing recolors the labels and moves
		// find_zuo to img_xuesheng. Because msFragment is not attached, it then replaces
		// maFragment. Tapping n_xuesheng again finds msFragment added and only repeats the
		// styling.
		switch (v.getId()) {
		case R.id.n_all:
			n_all.setTextColor(getResources().getColor(R.color.font_d01414));
			n_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			n_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));

			img_all.setBackgroundResource(R.drawable.find_zuo);
			img_laoshi.setBackgroundResource(R.color.heng_two);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_jiazhang.setBackgroundResource(R.color.heng_two);

			// The fragment that an earlier replace removed reports isAdded as false, so switching
			// back reattaches the stored instance instead of skipping it.
			if (!maFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, maFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.n_laoshi:
			n_all.setTextColor(getResources().getColor(R.color.font_acabab));
			n_laoshi
					.setTextColor(getResources().getColor(R.color.font_d01414));
			n_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));
			img_laoshi.setBackgroundResource(R.drawable.find_zuo);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_all.setBackgroundResource(R.color.heng_two);
			img_jiazhang.setBackgroundResource(R.color.heng_two);

			if (!mtFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, mtFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.n_xuesheng:
			n_all.setTextColor(getResources().getColor(R.color.font_acabab));
			n_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			n_xuesheng.setTextColor(getResources().getColor(
					R.color.font_d01414));
			n_jiazhang
					.setTextColor(getResources().getColor(R.color.font_acabab));

			img_xuesheng.setBackgroundResource(R.drawable.find_zuo);
			img_jiazhang.setBackgroundResource(R.color.heng_two);
			img_all.setBackgroundResource(R.color.heng_two);
			img_laoshi.setBackgroundResource(R.color.heng_two);
			if (!msFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, msFragment, "2");
				transaction.commit();
			}
			break;
		case R.id.n_jiazhang:
			n_all.setTextColor(getResources().getColor(R.color.font_acabab));
			n_laoshi
					.setTextColor(getResources().getColor(R.color.font_acabab));
			n_xuesheng.setTextColor(getResources()
					.getColor(R.color.font_acabab));
			n_jiazhang.setTextColor(getResources().getColor(
					R.color.font_d01414));

			img_jiazhang.setBackgroundResource(R.drawable.find_zuo);
			img_xuesheng.setBackgroundResource(R.color.heng_two);
			img_all.setBackgroundResource(R.color.heng_two);
			img_laoshi.setBackgroundResource(R.color.heng_two);

			if (!mpFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.replace(R.id.my_near_content, mpFragment, "2");
				transaction.commit();
			}
			break;
		}

	}
}
