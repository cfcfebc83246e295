/*
 * Shows one of four visitor-list fragments in my_fangke_content, chosen by four tabs: all, laoshi,
 * xuesheng and jiazhang. initview reads the profile owner's number and the viewing mode from the
 * launching Intent, sets the title, and shows FK_AllFragment first. Each tab tap in onClick
 * recolours the four labels and underline images so only the tapped tab is highlighted. It then
 * swaps that tab's fragment into the container, passing the same user number as the "id" argument.
 * The four fragment instances are created once in initview and reused for every switch.
 */
package com.cyraro.weixiao30.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.view.fragment.FK_AllFragment;
import com.cyraro.weixiao30.view.fragment.FK_ParmentFragment;
import com.cyraro.weixiao30.view.fragment.FK_StudentFragment;
import com.cyraro.weixiao30.view.fragment.FK_TeacherFragment;

public class FangKeActivity extends BaseOneActivity implements OnClickListener {

	private TextView fk_all, fk_laoshi, fk_xuesheng, fk_jiazhang;
	private ImageView img_all, img_laoshi, img_xuesheng, img_jiazhang;

	/**
	 * usernum comes from the "other_id" extra and is handed to every fragment. usertype comes from
	 * "type_id" and is compared with "my" and "other" to choose the title.
	 */
	private String usernum, usertype;
	/**
	 * A new transaction is begun before each swap, because a FragmentTransaction can be committed
	 * only once.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;

	/**
	 * Kept for the activity's lifetime so each tab reuses the same instance. isAdded reports
	 * whether that instance is the one currently in the container.
	 */
	private FK_AllFragment fkAllFragment;
	private FK_TeacherFragment fkTeacherFragment;
	private FK_ParmentFragment fkParmentFragment;
	private FK_StudentFragment fkStudentFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangke);

		this.initview();
	}

	private void initview() {

		Intent i = this.getIntent();
		this.usernum = i.getStringExtra("other_id");
		this.usertype = i.getStringExtra("type_id");

		// The title is "访客列表" in "my" mode, or whenever the number matches the logged-in user,
		// even in "other" mode. For another user's number in "other" mode it is "他的访客". Any other
		// type value leaves the title unset by this code.
		if (this.usertype.equals("my")
				|| this.usernum
						.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
			this.toolbar.setTitle("访客列表");
		} else if (this.usertype.equals("other")) {
			this.toolbar.setTitle("他的访客");
		}

		this.fk_all = (TextView) this.findViewById(R.id.fk_all);
		this.fk_all.setOnClickListener(this);
		this.fk_laoshi = (TextView) this.findViewById(R.id.fk_laoshi);
		this.fk_laoshi.setOnClickListener(this);
		this.fk_xuesheng = (TextView) this.findViewById(R.id.fk_xuesheng);
		this.fk_xuesheng.setOnClickListener(this);
		this.fk_jiazhang = (TextView) this.findViewById(R.id.fk_jiazhang);
		this.fk_jiazhang.setOnClickListener(this);

		this.img_all = (ImageView) this.findViewById(R.id.img_fk_all);
		// At start only the all-tab underline is highlighted, matching the fragment shown below.
		this.img_all.setBackgroundResource(R.drawable.find_zuo);
		this.img_laoshi = (ImageView) this.findViewById(R.id.img_fk_laoshi);
		this.img_xuesheng = (ImageView) this.findViewById(R.id.img_fk_xuesheng);
		this.img_jiazhang = (ImageView) this.findViewById(R.id.img_fk_jiazhang);

		this.manager = this.getFragmentManager();
		this.transaction = this.manager.beginTransaction();
		this.fkAllFragment = new FK_AllFragment();
		this.fkTeacherFragment = new FK_TeacherFragment();
		this.fkParmentFragment = new FK_ParmentFragment();
		this.fkStudentFragment = new FK_StudentFragment();
		// A freshly created fragment is not yet added, so this branch always runs here and shows
		// the all-visitors list first. It uses the same steps as the fk_all case in onClick.
		if (!this.fkAllFragment.isAdded()) {
			this.manager = this.getFragmentManager();
			this.transaction = this.manager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("id", this.usernum);
			this.fkAllFragment.setArguments(bundle);
			// replace removes whatever fragment is in the container, so only one list is attached
			// at a time. Every tab uses the same tag, "2".
			this.transaction.replace(R.id.my_fangke_content,
					this.fkAllFragment, "2");
			this.transaction.commit();
		}

	}

	@Override
	public void onClick(final View v) {

		// Each case repeats three steps for its own tab. It gives the tapped label font_d01414 and
		// the others font_acabab, gives its underline find_zuo and the others heng_two, and then
		// swaps in its fragment.
		switch (v.getId()) {
		case R.id.fk_all:
			this.fk_all.setTextColor(this.getResources().getColor(
					R.color.font_d01414));
			this.fk_laoshi.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_xuesheng.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_jiazhang.setTextColor(this.getResources().getColor(
					R.color.font_acabab));

			this.img_all.setBackgroundResource(R.drawable.find_zuo);
			this.img_laoshi.setBackgroundResource(R.color.heng_two);
			this.img_xuesheng.setBackgroundResource(R.color.heng_two);
			this.img_jiazhang.setBackgroundResource(R.color.heng_two);

			// The swap is skipped when this fragment is already shown, so tapping the active tab
			// does not reload it.
			if (!this.fkAllFragment.isAdded()) {
				this.manager = this.getFragmentManager();
				this.transaction = this.manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", this.usernum);
				// Arguments are set again each time the fragment is swapped in; the value is
				// always the same usernum.
				this.fkAllFragment.setArguments(bundle);
				this.transaction.replace(R.id.my_fangke_content,
						this.fkAllFragment, "2");
				this.transaction.commit();
			}

			break;
		case R.id.fk_laoshi:
			this.fk_all.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_laoshi.setTextColor(this.getResources().getColor(
					R.color.font_d01414));
			this.fk_xuesheng.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_jiazhang.setTextColor(this.getResources().getColor(
					R.color.font_acabab));

			this.img_laoshi.setBackgroundResource(R.drawable.find_zuo);
			this.img_all.setBackgroundResource(R.color.heng_two);
			this.img_xuesheng.setBackgroundResource(R.color.heng_two);
			this.img_jiazhang.setBackgroundResource(R.color.heng_two);

			// The laoshi tab shows FK_TeacherFragment, using the same add-only-if-not-shown check
			// as the other tabs.
			if (!this.fkTeacherFragment.isAdded()) {
				this.manager = this.getFragmentManager();
				this.transaction = this.manager.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putString("id", this.usernum);
				this.fkTeacherFragment.setArguments(bundle);
				this.transaction.replace(R.id.my_fangke_content,
						this.fkTeacherFragment, "2");
				this.transaction.commit();
			}
			break;
		case R.id.fk_xuesheng:
			this.fk_all.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_laoshi.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_xuesheng.setTextColor(this.getResources().getColor(
					R.color.font_d01414));
			this.fk_jiazhang.setTextColor(this.getResources().getColor(
					R.color.font_acabab));

			this.img_xuesheng.setBackgroundResource(R.drawable.find_zuo);
			this.img_laoshi.setBackgroundResource(R.color.heng_two);
			this.img_all.setBackgroundResource(R.color.heng_two);
			this.img_jiazhang.setBackgroundResource(R.color.heng_two);

			// The xuesheng tab shows FK_StudentFragment.
			if (!this.fkStudentFragment.isAdded()) {
				this.manager = this.getFragmentManager();
				this.transaction = this.manager.beginTransaction();

				Bundle bundle = new Bundle();
				bundle.putString("id", this.usernum);
				this.fkStudentFragment.setArguments(bundle);
				this.transaction.replace(R.id.my_fangke_content,
						this.fkStudentFragment, "2");
				this.transaction.commit();
			}
			break;
		case R.id.fk_jiazhang:
			this.fk_all.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_laoshi.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_xuesheng.setTextColor(this.getResources().getColor(
					R.color.font_acabab));
			this.fk_jiazhang.setTextColor(this.getResources().getColor(
					R.color.font_d01414));

			this.img_jiazhang.setBackgroundResource(R.drawable.find_zuo);
			this.img_xuesheng.setBackgroundResource(R.color.heng_two);
			this.img_all.setBackgroundResource(R.color.heng_two);
			this.img_laoshi.setBackgroundResource(R.color.heng_two);

			// The jiazhang tab shows FK_ParmentFragment.
			if (!this.fkParmentFragment.isAdded()) {
				this.manager = this.getFragmentManager();
				this.transaction = this.manager.beginTransaction();

				Bundle bundle = new Bundle();
				bundle.putString("id", this.usernum);
				this.fkParmentFragment.setArguments(bundle);
				this.transaction.replace(R.id.my_fangke_content,
						this.fkParmentFragment, "2");
				this.transaction.commit();
			}
			break;

		}

	}

}
