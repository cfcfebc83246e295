/*
 * Shows who has read a notice and who has not, as two tabs. onCreate builds one fragment per tab,
 * each with the notice ID and its count taken from the extras, then selects the starting tab by
 * calling onClick with that tab's view. onClick colours the chosen tab, shows its image and puts
 * its fragment in R.id.fasong_content. The two fragment instances are kept and reused on every
 * switch.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.WeiChakanFragment;
import com.cyraro.weixiao30.ui.fragment.YiChakanFragment;

/**
 * 公告发送状态：已查看与未查看两个标签。
 * Extras: "gg_id" the notice, "yikan"/"weikan" the counts, "one" the tab shown first
 * ("one_yikan" or "tow_weikan").
 */
public class FaSongZTActivity extends BaseOneActivity implements View.OnClickListener {

	private TextView fs_yikan;
	private TextView fs_weikan;
	private ImageView fs_yikan_img;
	private ImageView fs_weikan_img;
	private YiChakanFragment yiFragment;
	private WeiChakanFragment weiFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fasongzt);
		toolbar.setTitle("发送状态");
		fs_yikan = (TextView) findViewById(R.id.fs_yikan);
		fs_weikan = (TextView) findViewById(R.id.fs_weikan);
		fs_yikan_img = (ImageView) findViewById(R.id.fs_yikan_img);
		fs_weikan_img = (ImageView) findViewById(R.id.fs_weikan_img);
		fs_yikan.setOnClickListener(this);
		fs_weikan.setOnClickListener(this);

		String g_id = getIntent().getStringExtra("gg_id");
		yiFragment = new YiChakanFragment();
		Bundle yi = new Bundle();
		// The counts arrive as strings, because GongGaoActivity puts them as "" + int.
		yi.putString("yikan_num", getIntent().getStringExtra("yikan"));
		yi.putString("gong_id", g_id);
		yiFragment.setArguments(yi);
		weiFragment = new WeiChakanFragment();
		Bundle wei = new Bundle();
		wei.putString("weikan_num", getIntent().getStringExtra("weikan"));
		wei.putString("gong_id", g_id);
		weiFragment.setArguments(wei);

		// Any value other than "tow_weikan", a missing extra included, opens the read tab.
		onClick("tow_weikan".equals(getIntent().getStringExtra("one")) ? fs_weikan : fs_yikan);
	}

	@Override
	public void onClick(View v) {
		// Any view other than fs_yikan selects the unread tab.
		boolean yi = v.getId() == R.id.fs_yikan;
		fs_yikan.setTextColor(getResources().getColor(yi ? R.color.font_d01414 : R.color.font_acabab));
		fs_weikan.setTextColor(getResources().getColor(yi ? R.color.font_acabab : R.color.font_d01414));
		fs_yikan_img.setVisibility(yi ? View.VISIBLE : View.GONE);
		fs_weikan_img.setVisibility(yi ? View.GONE : View.VISIBLE);
		Fragment show = yi ? yiFragment : weiFragment;
		// Tapping the tab already shown does nothing, so its fragment is not replaced or reloaded.
		if (!show.isAdded()) {
			getFragmentManager().beginTransaction()
					.replace(R.id.fasong_content, show).commit();
		}
	}
}
