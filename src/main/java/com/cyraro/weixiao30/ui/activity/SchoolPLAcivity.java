/*
 * Shows a comment-management screen with four tabs (wenzhang, tupian, shipin, ziyuan), each tied
 * to its own fragment placed in the pl_content container. intview builds the views and the four
 * fragments once, then shows the wenzhang tab as the starting selection. onClick handles tab taps:
 * it adds the tapped tab's fragment only if it is not already added, turns that tab's label
 * font_d01414 and the others font_acabab, and makes only that tab's indicator image visible. The
 * toolbar also gets a "设置" text button that opens PLSZActivity. The back key and the toolbar home
 * item both set RESULT_OK before finishing.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.fragment.ShiPinFragment;
import com.cyraro.weixiao30.ui.fragment.TuPianFragment;
import com.cyraro.weixiao30.ui.fragment.WenZhangFragment;
import com.cyraro.weixiao30.ui.fragment.ZiYuanFragment;

public class SchoolPLAcivity extends BaseOneActivity implements View.OnClickListener  {
	
	/**
	 * Inflated in addViewToToolbar and started as GONE; no code in this class makes it visible
	 * again, so its click handler runs only if some other code shows it.
	 */
	private TextView bt_complete;
	/**
	 * Tab labels; the selected one is colored font_d01414 and the rest font_acabab.
	 */
	private TextView pl_wenzhang,pl_tupian,pl_shipin,pl_ziyuan;
	/**
	 * Indicator images under the tabs; after intview or any tab click, exactly one of the four is
	 * VISIBLE.
	 */
	private ImageView school_pinglun_tupian, school_wenzhang_pinglun, school_pinglun_shpin, school_pinglun_ziyuan;
	/**
	 * The four fragments are created once in intview and reused, so isAdded() reports whether that
	 * same instance has been added before.
	 */
	private WenZhangFragment wFragment;
	private TuPianFragment tFragment;
	private ShiPinFragment sFragment;
	private ZiYuanFragment zFragment;
	/**
	 * Reassigned before each add, so only the latest transaction is held here.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before intview, because every findViewById there depends on it.
		setContentView(R.layout.schoolpinglun);
		// toolbar is the field inherited from BaseOneActivity.
		toolbar.setTitle("评论管理");		  // 设置标题
		this.intview();
	}

	@Override
	protected void addViewToToolbar() {
		// The base setup runs first, then the settings button is appended to the toolbar's right
		// side.
		super.addViewToToolbar();
		// Inflated with no parent, so its layout comes entirely from lp when it is added to the
		// toolbar.
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("设置");
		bt_complete.setVisibility(View.GONE);
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(SchoolPLAcivity.this, PLSZActivity.class);
				startActivity(i);
			}
		});
		
	}
	/**
	 * Looks up all tab views, wires the four labels to onClick, creates the fragments and selects
	 * the wenzhang tab. Because wFragment was just created on the line above, isAdded() is false
	 * here, so the block below runs on every call.
	 */
	private void intview() {
		pl_wenzhang=(TextView) findViewById(R.id.pl_wenzhang); 
		pl_wenzhang.setOnClickListener(this);
		pl_tupian=(TextView) findViewById(R.id.pl_tupian); 
		pl_tupian.setOnClickListener(this);
		pl_shipin=(TextView) findViewById(R.id.pl_shipin); 
		pl_shipin.setOnClickListener(this);
		pl_ziyuan=(TextView) findViewById(R.id.pl_ziyuan); 
		pl_ziyuan.setOnClickListener(this);
		school_pinglun_tupian=(ImageView) findViewById(R.id.school_pinglun_tupian);
		school_wenzhang_pinglun=(ImageView) findViewById(R.id.school_wenzhang_pinglun);
		school_pinglun_shpin=(ImageView) findViewById(R.id.school_pinglun_shpin);
		school_pinglun_ziyuan=(ImageView) findViewById(R.id.school_pinglun_ziyuan);
		manager=getFragmentManager();
		// This transaction is replaced inside the block below before anything is queued on it.
		transaction=manager.beginTransaction();
		wFragment=new WenZhangFragment();
		tFragment=new TuPianFragment();
		sFragment=new ShiPinFragment();
		zFragment=new ZiYuanFragment();
		if (!wFragment.isAdded()) {
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			transaction.add(R.id.pl_content, wFragment, "2");
			transaction.commit();
			transaction.remove(tFragment);
			transaction.remove(sFragment);
			transaction.remove(zFragment);
			pl_wenzhang.setTextColor(getResources().getColor(R.color.font_d01414));
			pl_tupian.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_shipin.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_ziyuan.setTextColor(getResources().getColor(R.color.font_acabab));
			school_wenzhang_pinglun.setVisibility(View.VISIBLE);
			school_pinglun_tupian.setVisibility(View.GONE);
			school_pinglun_shpin.setVisibility(View.GONE);
			school_pinglun_ziyuan.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pl_wenzhang:
			if (!wFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.pl_content, wFragment, "2");
				transaction.commit();
				transaction.remove(tFragment);
				transaction.remove(sFragment);
				transaction.remove(zFragment);
			}
			pl_wenzhang.setTextColor(getResources().getColor(R.color.font_d01414));
			pl_tupian.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_shipin.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_ziyuan.setTextColor(getResources().getColor(R.color.font_acabab));
			school_wenzhang_pinglun.setVisibility(View.VISIBLE);
			school_pinglun_tupian.setVisibility(View.GONE);
			school_pinglun_shpin.setVisibility(View.GONE);
			school_pinglun_ziyuan.setVisibility(View.GONE);
			break;
		case R.id.pl_tupian:
			if (!tFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.pl_content, tFragment, "2");
				transaction.commit();
				transaction.remove(wFragment);
				transaction.remove(sFragment);
				transaction.remove(zFragment);
			}
			pl_wenzhang.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_tupian.setTextColor(getResources().getColor(R.color.font_d01414));
			pl_shipin.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_ziyuan.setTextColor(getResources().getColor(R.color.font_acabab));
			school_wenzhang_pinglun.setVisibility(View.GONE);
			school_pinglun_tupian.setVisibility(View.VISIBLE);
			school_pinglun_shpin.setVisibility(View.GONE);
			school_pinglun_ziyuan.setVisibility(View.GONE);
			break;
		case R.id.pl_shipin:
			if (!sFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.pl_content, sFragment, "2");
				transaction.commit();
				transaction.remove(wFragment);
				transaction.remove(tFragment);
				transaction.remove(zFragment);
			}
			pl_wenzhang.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_tupian.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_shipin.setTextColor(getResources().getColor(R.color.font_d01414));
			pl_ziyuan.setTextColor(getResources().getColor(R.color.font_acabab));
			school_wenzhang_pinglun.setVisibility(View.GONE);
			school_pinglun_tupian.setVisibility(View.GONE);
			school_pinglun_shpin.setVisibility(View.VISIBLE);
			school_pinglun_ziyuan.setVisibility(View.GONE);
			break;
		case R.id.pl_ziyuan:
			if (!zFragment.isAdded()) {
				manager = getFragmentManager();
				transaction = manager.beginTransaction();
				transaction.add(R.id.pl_content, zFragment, "2");
				transaction.commit();
				transaction.remove(wFragment);
				transaction.remove(sFragment);
				transaction.remove(tFragment);
			}
			pl_wenzhang.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_tupian.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_shipin.setTextColor(getResources().getColor(R.color.font_acabab));
			pl_ziyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			school_wenzhang_pinglun.setVisibility(View.GONE);
			school_pinglun_tupian.setVisibility(View.GONE);
			school_pinglun_shpin.setVisibility(View.GONE);
			school_pinglun_ziyuan.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_OK);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: 
			this.setResult(RESULT_OK);
			this.finish();
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
}
