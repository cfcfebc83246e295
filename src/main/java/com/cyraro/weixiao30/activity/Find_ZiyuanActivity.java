/*
 * Shows a resource-browsing screen with three title tabs. Its content area, R.id.ziyuan_content,
 * is filled by one of five fragments through FragmentManager replace transactions. initView reads
 * the filter values and the chosen tab from the launching Intent, builds an argument Bundle of
 * kemu, nianji and leixing, and commits the starting fragment. onClick then swaps fragments and
 * recolours the tab labels and underline images on each tap; the third tab opens a popup, built
 * once in initPopuWindow1, whose entries choose among three more fragments. The toolbar's 筛选 text
 * forwards the current filters to ShaiXuanActivity and finishes this activity.
 */
package com.cyraro.weixiao30.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.view.fragment.DownFragment;
import com.cyraro.weixiao30.view.fragment.ShoucangFragment;
import com.cyraro.weixiao30.view.fragment.TuiJianFragment;
import com.cyraro.weixiao30.view.fragment.WodeFragment;
import com.cyraro.weixiao30.view.fragment.XiaoNeiFragment;

@SuppressLint("NewApi")
public class Find_ZiyuanActivity extends  BaseOneActivity implements OnClickListener{

	/**
	 * Label and underline image pairs for the three tabs. The selected tab gets font_d01414 text
	 * and the find_zuo drawable, the others font_acabab and heng_two, and every tab case in
	 * onClick sets all six views so only one tab looks selected.
	 */
	private  TextView   find_ziyuan_remen;
	private  ImageView  img_ziyuan_remen;
	
	private  TextView   find_ziyuan_zuixin;
	private  ImageView  img_ziyuan_zuixin;
	
	private  TextView   find_ziyuan_wode;
	private  ImageView  img_ziyuan_wode;
	/**
	 * Clickable container of the third tab. ziyuan_xiala is its arrow image: it is set to
	 * faxian_jiantou_xia while the popup is shown and to faxian_jiantou_shang once the popup
	 * closes or an entry is picked.
	 */
	private  LinearLayout            layout;
	private  ImageView               ziyuan_xiala;
	
	/**
	 * Created on the first tap of the third tab and reused afterwards; contentView1 is its
	 * inflated layout.
	 */
	private PopupWindow popuWindow1;
	private View contentView1;
	
	/**
	 * Popup views, looked up only when the popup is first built, so they stay null until then. The
	 * find_my_* and pop_mian click cases can only fire from inside that popup, so those cases
	 * always find these fields set.
	 */
	private  LinearLayout            ziyuan_shangchuan;
	private  LinearLayout            ziyuan_xiazai;
	private  LinearLayout            ziyuan_shoucang;
	private  LinearLayout            ziyuan_pop;
	
	/**
	 * Per-entry icons: the picked entry shows its *_hou drawable, the other two their *_qian
	 * drawable.
	 */
	private  ImageView  img_ziyuan_shangchuan;
	private  ImageView  img_ziyuan_xiazia;
	private  ImageView  img_ziyuan_shoucang;
	
	/**
	 * Per-entry markers: the picked entry's marker is made visible and the other two invisible.
	 */
	private  ImageView  xian_shangchuan;
	private  ImageView  xian_xiazai;
	private  ImageView  xian_shoucang;
	
	/**
	 * One instance of each fragment is created in initView and kept for the activity's life.
	 * isAdded() on the field therefore tells whether that fragment already sits in the container,
	 * and a repeat tap skips the transaction.
	 */
	private   XiaoNeiFragment xFragment;
	private   TuiJianFragment tFragment;
	private   WodeFragment  wFragment;
	private   DownFragment  dFragment;
	private   ShoucangFragment  sFragment;
	
	/**
	 * Reassigned to a fresh transaction before every replace, because a committed
	 * FragmentTransaction cannot be committed again.
	 */
	private  FragmentManager manager;
	private  FragmentTransaction transaction;
	
	//筛选按钮的功能
	private   TextView  bt_complete;
	
	/**
	 * Filter values from the Intent extras xueduan, kemu, class and leixing; each is null when its
	 * extra is absent. xueduan is only printed and forwarded to ShaiXuanActivity.
	 */
	private   String  xueduan;
	private   String  kemu;
	private   String  nianji;
	private   String  leixing;
	
	private   String  my_ziyuan;
	/**
	 * Read from the s_flag extra. The value 0, which is also the default when the extra is
	 * missing, makes the tab handlers put fixed or user-derived codes into kemu instead of the
	 * kemu extra.
	 */
	private   int     t_flag=0;
	/**
	 * Tab marker: "one" selects tFragment and "tow" selects xFragment. initView replaces the
	 * initial "one" with the type_xuanze extra, which is null when that extra is missing.
	 */
	private   String  type_xuanze="one";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingpinziyuan);
		toolbar.setTitle("网校资源");
		initView();
	}
	
	/**
	 * Adds the 筛选 text at the toolbar's right edge, sized through getLpToolbarRight(45, 35), and
	 * routes its taps to onClick.
	 */
	@Override
	protected void addViewToToolbar() {
	    super.addViewToToolbar();
	    bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
	    Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
	    bt_complete.setText("筛选");
	    toolbar.addView(bt_complete, lp);
	    bt_complete.setTextColor(Color.WHITE);
	    bt_complete.setOnClickListener(this);
	}
	/**
	 * Must run after setContentView, since every findViewById here resolves against the
	 * jingpinziyuan layout. It both wires the tab views and commits the first fragment.
	 */
	private void initView(){
		//-----三个标题的控件
		find_ziyuan_remen=(TextView) this.findViewById(R.id.ziyuan_remen);
		img_ziyuan_remen=(ImageView)this.findViewById(R.id.img_remen);
		find_ziyuan_remen.setOnClickListener(this);
		img_ziyuan_remen.setBackgroundResource(R.drawable.find_zuo);
		
		find_ziyuan_zuixin=(TextView) this.findViewById(R.id.ziyuan_zuixin);
		img_ziyuan_zuixin=(ImageView)this.findViewById(R.id.img_zuixin);
		find_ziyuan_zuixin.setOnClickListener(this);
		
		find_ziyuan_wode=(TextView) this.findViewById(R.id.ziyuan_wode);
		img_ziyuan_wode=(ImageView)this.findViewById(R.id.img_wode);
		layout=(LinearLayout)this.findViewById(R.id.ziyuan_layout);
		layout.setOnClickListener(this);
		ziyuan_xiala=(ImageView)this.findViewById(R.id.zixuan_xialai);
		
		
		Intent  intent=this.getIntent();
		xueduan=intent.getStringExtra("xueduan");
		kemu=intent.getStringExtra("kemu");
		nianji=intent.getStringExtra("class");
		leixing=intent.getStringExtra("leixing");
		// Passing t_flag as the default keeps 0 when s_flag is absent.
		t_flag=intent.getIntExtra("s_flag",t_flag);
		type_xuanze=intent.getStringExtra("type_xuanze");//控制  用户点击了那个按钮
		
		xFragment=new XiaoNeiFragment();
		tFragment=new TuiJianFragment();
		wFragment=new WodeFragment();
		dFragment=new DownFragment();
		sFragment=new ShoucangFragment();
		
		System.out.println("=============================testuser1"+xueduan);
		System.out.println("====================testuser2"+leixing);
		
		// A type_xuanze of null or of the literal string "null" counts as no choice and takes the
		// else branch, which picks kemu from the current user.
		if(type_xuanze!=null&&!type_xuanze.equals("null")){
			// "tow" opens xFragment on the second tab and "one" opens tFragment on the first, both
			// with the Intent's kemu, nianji and leixing unchanged. Any other value commits no
			// fragment, leaving only the first underline drawable set earlier in this method.
			if(type_xuanze!=null&&!type_xuanze.equals("null")&&type_xuanze.equals("tow")){
				manager=this.getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle  bundle1=new Bundle();
				bundle1.putString("kemu", kemu);
				bundle1.putString("nianji", nianji);
				bundle1.putString("leixing", leixing);
				xFragment.setArguments(bundle1);
				transaction.replace(R.id.ziyuan_content, xFragment, "2");
				transaction.commit();
				find_ziyuan_remen.setTextColor(getResources().getColor(R.color.font_acabab));
				find_ziyuan_zuixin.setTextColor(getResources().getColor(R.color.font_d01414));
				find_ziyuan_wode.setTextColor(getResources().getColor(R.color.font_acabab));
				img_ziyuan_remen.setBackgroundResource(R.color.heng_two);
				img_ziyuan_zuixin.setBackgroundResource(R.drawable.find_zuo);
				img_ziyuan_wode.setBackgroundResource(R.color.heng_two);
				
			}else if(type_xuanze!=null&&!type_xuanze.equals("null")&&type_xuanze.equals("one")){
				manager=this.getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle  bundle1=new Bundle();
				bundle1.putString("kemu", kemu);
				bundle1.putString("nianji", nianji);
				bundle1.putString("leixing", leixing);
				tFragment.setArguments(bundle1);
				transaction.replace(R.id.ziyuan_content, tFragment, "2");
				transaction.commit();
				find_ziyuan_remen.setTextColor(getResources().getColor(R.color.font_d01414));
				find_ziyuan_zuixin.setTextColor(getResources().getColor(R.color.font_acabab));
				find_ziyuan_wode.setTextColor(getResources().getColor(R.color.font_acabab));
				img_ziyuan_remen.setBackgroundResource(R.drawable.find_zuo);
				img_ziyuan_zuixin.setBackgroundResource(R.color.heng_two);
				img_ziyuan_wode.setBackgroundResource(R.color.heng_two);
			}
		}else{
			// tFragment was just created, so it is not yet added and this block runs; it commits
			// tFragment with arguments derived from the current user.
			if(!tFragment.isAdded()){
				manager=this.getFragmentManager();
				transaction=manager.beginTransaction();
				Bundle  bundle1=new Bundle();
	
				// userType 10 takes the user's subject as kemu, falling back to "C1" when subject
				// is null or the string "null"; nianji and leixing come from the Intent.
				if(WXHelper.getUserManage().getCurrentUser().userType==10){//判断老师
					if(WXHelper.getUserManage().getCurrentUser().subject==null||WXHelper.getUserManage().getCurrentUser().subject.equals("null")){
						bundle1.putString("kemu", "C1");
						bundle1.putString("nianji", nianji);
						bundle1.putString("leixing", leixing);
					}else{
						bundle1.putString("kemu", WXHelper.getUserManage().getCurrentUser().subject);
						bundle1.putString("nianji", nianji);
						bundle1.putString("leixing", leixing);
					}
					System.out.println("----------------------------------------------------"+222);
				}else if(WXHelper.getUserManage().getCurrentUser().userType==20||WXHelper.getUserManage().getCurrentUser().userType==30){
					System.out.println("----------------------------------------------------"+333);
					// For userType 20 or 30, kemu follows the user's grade, and nianji becomes
					// that grade as text: 13–15 give "C1", 8–10 give "B1", 1–6 give "A1", and
					// 70–74 give "Z1". For example, grade 9 puts kemu "B1" and nianji "9". Any
					// other grade, such as 7 or 11, puts no key, so the fragment receives an empty
					// Bundle.
					if(WXHelper.getUserManage().getCurrentUser().grade==15||WXHelper.getUserManage().getCurrentUser().grade==14||WXHelper.getUserManage().getCurrentUser().grade==13){
						bundle1.putString("kemu", "C1");
						bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade+"");
						bundle1.putString("leixing", leixing);
					}else if(WXHelper.getUserManage().getCurrentUser().grade==8||WXHelper.getUserManage().getCurrentUser().grade==9||WXHelper.getUserManage().getCurrentUser().grade==10){
						bundle1.putString("kemu", "B1");
						bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade+"");
						bundle1.putString("leixing", leixing);
					}
					else if(WXHelper.getUserManage().getCurrentUser().grade==1||WXHelper.getUserManage().getCurrentUser().grade==2||WXHelper.getUserManage().getCurrentUser().grade==3||WXHelper.getUserManage().getCurrentUser().grade==4||WXHelper.getUserManage().getCurrentUser().grade==5||WXHelper.getUserManage().getCurrentUser().grade==6){
						bundle1.putString("kemu", "A1");
						bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade+"");
						bundle1.putString("leixing", leixing);
					}else if(WXHelper.getUserManage().getCurrentUser().grade==71||WXHelper.getUserManage().getCurrentUser().grade==72||WXHelper.getUserManage().getCurrentUser().grade==73||WXHelper.getUserManage().getCurrentUser().grade==74||WXHelper.getUserManage().getCurrentUser().grade==70){
						bundle1.putString("kemu", "Z1");
						bundle1.putString("nianji", WXHelper.getUserManage().getCurrentUser().grade+"");
						bundle1.putString("leixing", leixing);
					}
				}else{
					System.out.println("----------------------------------------------------"+111);
					// Any other userType falls back to kemu "C1" with the Intent's nianji and
					// leixing.
					bundle1.putString("kemu", "C1");
					bundle1.putString("nianji", nianji);
					bundle1.putString("leixing", leixing);
				}
				tFragment.setArguments(bundle1);
				transaction.replace(R.id.ziyuan_content, tFragment, "2");
				transaction.commit();
				find_ziyuan_remen.setTextColor(getResources().getColor(R.color.font_d01414));
				find_ziyuan_zuixin.setTextColor(getResources().getColor(R.color.font_acabab));
				find_ziyuan_wode.setTextColor(getResources().getColor(R.color.font_acabab));
				img_ziyuan_remen.setBackgroundResource(R.drawable.find_zuo);
				img_ziyuan_zuixin.setBackgroundResource(R.color.heng_two);
				img_ziyuan_wode.setBackgroundResource(R.color.heng_two);
			}
		}
		
	}

	
	
	
	/**
	 * Handles the three tabs, the popup's entries and backdrop, and the toolbar button. Every
	 * branch keys on the clicked view's id, so the popup views share this one listener with the
	 * activity's own views.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ziyuan_remen:
				 find_ziyuan_remen.setTextColor(getResources().getColor(R.color.font_d01414));
			     find_ziyuan_zuixin.setTextColor(getResources().getColor(R.color.font_acabab));
			     find_ziyuan_wode.setTextColor(getResources().getColor(R.color.font_acabab));
			     img_ziyuan_remen.setBackgroundResource(R.drawable.find_zuo);
			     img_ziyuan_zuixin.setBackgroundResource(R.color.heng_two);
			     img_ziyuan_wode.setBackgroundResource(R.color.heng_two);
			     // The marker recorded here is what the toolbar case later forwards as t_xuanze.
			     type_xuanze="one";
			     // When tFragment is already shown, the guard skips the transaction. Otherwise the
			     // replace removes whichever fragment occupied ziyuan_content, and kemu is "C1"
			     // when t_flag is 0 or the Intent's kemu otherwise.
			     if(!tFragment.isAdded()){
			    	manager=getFragmentManager();
			    	transaction=manager.beginTransaction();
			    	Bundle  bundle=new Bundle();
			    	if(t_flag==0){
			    		bundle.putString("kemu", "C1");
			    	}else{
			    		bundle.putString("kemu", kemu);
			    	}
			    	bundle.putString("nianji", nianji);
					bundle.putString("leixing", leixing);
					tFragment.setArguments(bundle);
					transaction.replace(R.id.ziyuan_content, tFragment, "leftFragment");
					transaction.commit();
			     }
			     
				break;
			case R.id.ziyuan_zuixin:
				find_ziyuan_remen.setTextColor(getResources().getColor(R.color.font_acabab));
				find_ziyuan_zuixin.setTextColor(getResources().getColor(R.color.font_d01414));
				find_ziyuan_wode.setTextColor(getResources().getColor(R.color.font_acabab));
				img_ziyuan_remen.setBackgroundResource(R.color.heng_two);
				img_ziyuan_zuixin.setBackgroundResource(R.drawable.find_zuo);
				img_ziyuan_wode.setBackgroundResource(R.color.heng_two);
				// Second tab records "tow" and shows xFragment.
				type_xuanze="tow";
				if(!xFragment.isAdded()){
			    	manager=getFragmentManager();
			    	transaction=manager.beginTransaction();
			    	Bundle  bundle1=new Bundle();
			    	// With t_flag 0, kemu is derived from the current user: userType 10 passes
			    	// subject as it is, even when null. Any other userType goes by grade: 13–15
			    	// give "C1", 8–10 give "B1", 1–6 give "A1", and every other grade, 70–74
			    	// included, falls to "Z1". For example, userType 20 with grade 3 gets "A1".
			    	// Unlike initView, nianji stays the Intent's value here.
			    	if(t_flag==0){
						if(WXHelper.getUserManage().getCurrentUser().userType==10){//判断老师
						bundle1.putString("kemu", WXHelper.getUserManage().getCurrentUser().subject);
					}else if(WXHelper.getUserManage().getCurrentUser().grade==15||WXHelper.getUserManage().getCurrentUser().grade==14||WXHelper.getUserManage().getCurrentUser().grade==13){
						bundle1.putString("kemu", "C1");
					}else if(WXHelper.getUserManage().getCurrentUser().grade==8||WXHelper.getUserManage().getCurrentUser().grade==9||WXHelper.getUserManage().getCurrentUser().grade==10){
						bundle1.putString("kemu", "B1");
					}
					else if(WXHelper.getUserManage().getCurrentUser().grade==1||WXHelper.getUserManage().getCurrentUser().grade==2||WXHelper.getUserManage().getCurrentUser().grade==3||WXHelper.getUserManage().getCurrentUser().grade==4||WXHelper.getUserManage().getCurrentUser().grade==5||WXHelper.getUserManage().getCurrentUser().grade==6){
						bundle1.putString("kemu", "A1");
					}else{
						bundle1.putString("kemu", "Z1");
					}
					}else{
						bundle1.putString("kemu", kemu);
					}
					bundle1.putString("nianji", nianji);
					bundle1.putString("leixing", leixing);
					xFragment.setArguments(bundle1);
					transaction.replace(R.id.ziyuan_content, xFragment, "leftFragment");
					transaction.commit();
			     }
				break;
			// Third tab only recolours the tabs and opens the popup; the fragment changes only
			// when an entry inside the popup is tapped.
			case R.id.ziyuan_layout:
				find_ziyuan_remen.setTextColor(getResources().getColor(R.color.font_acabab));
			    find_ziyuan_zuixin.setTextColor(getResources().getColor(R.color.font_acabab));
			    find_ziyuan_wode.setTextColor(getResources().getColor(R.color.font_d01414));
			    img_ziyuan_remen.setBackgroundResource(R.color.heng_two);
			    img_ziyuan_zuixin.setBackgroundResource(R.color.heng_two);
			    img_ziyuan_wode.setBackgroundResource(R.drawable.find_zuo);
			    this.initPopuWindow1(v);
			    ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_xia);
				break;
			// Tapping the popup's backdrop closes it, and the dismiss listener then restores the
			// window alpha and the arrow.
			case R.id.pop_mian:popuWindow1.dismiss();break;
			// Each entry closes the popup, flips the arrow, and shows only its own marker and
			// highlighted icon. It then replaces the content with wFragment, dFragment or
			// sFragment unless that fragment is already added. None of these three fragments
			// receives arguments.
			case R.id.find_my_shangchuan:
				popuWindow1.dismiss();
				ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
				// 0 is the value of View.VISIBLE.
				xian_shangchuan.setVisibility(0);
				xian_xiazai.setVisibility(View.INVISIBLE);
				xian_shoucang.setVisibility(View.INVISIBLE);
				img_ziyuan_shangchuan.setBackgroundResource(R.drawable.shangchuan_hou);
				img_ziyuan_xiazia.setBackgroundResource(R.drawable.xiazai_qian);
				img_ziyuan_shoucang.setBackgroundResource(R.drawable.shoucang_qian);
				
				if(!wFragment.isAdded()){
					manager=this.getFragmentManager();
					transaction=manager.beginTransaction();
					transaction.replace(R.id.ziyuan_content, this.wFragment, "3");
					transaction.commit();
				}
				break;
			case R.id.find_my_xiazai:
				popuWindow1.dismiss();
				ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
				xian_shangchuan.setVisibility(View.INVISIBLE);
				xian_xiazai.setVisibility(0);
				xian_shoucang.setVisibility(View.INVISIBLE);
				img_ziyuan_shangchuan.setBackgroundResource(R.drawable.shangchuan_qian);
				img_ziyuan_xiazia.setBackgroundResource(R.drawable.xiazai_hou);
				img_ziyuan_shoucang.setBackgroundResource(R.drawable.shoucang_qian);
				if(!dFragment.isAdded()){
					manager=this.getFragmentManager();
					transaction=manager.beginTransaction();
					transaction.replace(R.id.ziyuan_content, this.dFragment, "3");
					transaction.commit();
				}
				break;
			case R.id.find_my_shoucang:
				popuWindow1.dismiss();
				ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
				xian_shangchuan.setVisibility(View.INVISIBLE);
				xian_xiazai.setVisibility(View.INVISIBLE);
				xian_shoucang.setVisibility(0);
				img_ziyuan_shangchuan.setBackgroundResource(R.drawable.shangchuan_qian);
				img_ziyuan_xiazia.setBackgroundResource(R.drawable.xiazai_qian);
				img_ziyuan_shoucang.setBackgroundResource(R.drawable.shoucang_hou);
				
				if(!sFragment.isAdded()){
					manager=this.getFragmentManager();
					transaction=manager.beginTransaction();
					transaction.replace(R.id.ziyuan_content, this.sFragment, "3");
					transaction.commit();
				}
				break;
			// Sends the current filters and tab marker to ShaiXuanActivity, then finishes this
			// activity; when no tab marker is set it sends "one".
			case R.id.tv_toolbar_textview:
				if(type_xuanze!=null&&!type_xuanze.equals("null")){
					Intent  i=new Intent();
					i.putExtra("new_xueduan", xueduan);
					// Concatenating with "" turns a null kemu into the string "null", while the
					// other extras stay null when missing.
					i.putExtra("new_kemu", kemu+"");
					i.putExtra("new_leixing", leixing);
					i.putExtra("new_nianji", nianji);
					i.putExtra("t_xuanze", type_xuanze);
					i.setClass(this,ShaiXuanActivity.class);
					startActivity(i);
					this.finish();
				}else{
					Intent  i=new Intent();
					i.putExtra("new_xueduan", xueduan);
					i.putExtra("new_kemu", kemu+"");
					i.putExtra("new_leixing", leixing);
					i.putExtra("new_nianji", nianji);
					i.putExtra("t_xuanze", "one");
					i.setClass(this,ShaiXuanActivity.class);
					startActivity(i);
					this.finish();
				}
				
				break;
		}
		
	}
	/**
	 * Builds the popup on the first call only and shows it on every call. parent is the tapped tab
	 * container; the popup fills the screen and is shown centred on that container's parent.
	 */
	private void initPopuWindow1(View parent){
		if(popuWindow1==null){
			contentView1=LayoutInflater.from(this).inflate(R.layout.popuwindow_wode, null);
			popuWindow1=new PopupWindow(contentView1,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			ziyuan_shangchuan=(LinearLayout)contentView1.findViewById(R.id.find_my_shangchuan);
			ziyuan_shangchuan.setOnClickListener(this);
			ziyuan_xiazai=(LinearLayout)contentView1.findViewById(R.id.find_my_xiazai);
			ziyuan_xiazai.setOnClickListener(this);
			ziyuan_shoucang=(LinearLayout)contentView1.findViewById(R.id.find_my_shoucang);
			ziyuan_shoucang.setOnClickListener(this);
			ziyuan_pop=(LinearLayout)contentView1.findViewById(R.id.pop_mian);
			ziyuan_pop.setOnClickListener(this);
			
			img_ziyuan_shangchuan=(ImageView)contentView1.findViewById(R.id.img_ziyuan_shangchuan);
			img_ziyuan_xiazia=(ImageView)contentView1.findViewById(R.id.img_ziyuan_xiazai);
			img_ziyuan_shoucang=(ImageView)contentView1.findViewById(R.id.img_ziyuan_shoucang);
			
			xian_shangchuan=(ImageView)contentView1.findViewById(R.id.pop_xuanze_shangchuan);
			xian_xiazai=(ImageView)contentView1.findViewById(R.id.pop_xuanze_xiazai);
			xian_shoucang=(ImageView)contentView1.findViewById(R.id.pop_xuanze_shoucang);
		}
		// Gives the popup a transparent background drawable (colour 0), which lets the
		// outside-touchable and focusable settings below close it on outside taps and the back
		// key.
		ColorDrawable cd=new ColorDrawable(0);
		popuWindow1.setBackgroundDrawable(cd);
		// Dims the activity window to 40% opacity while the popup is up; onDismiss sets it back to
		// 1.
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.4f;
		getWindow().setAttributes(lp);
		
		popuWindow1.setOutsideTouchable(true);
		popuWindow1.setFocusable(true);
		
		popuWindow1.showAtLocation((View)parent.getParent(), Gravity.CENTER, 0, 0);
		 popuWindow1.update();
		// Registered again on every show, replacing the previous listener. It runs however the
		// popup closes, whether by backdrop tap, entry tap or outside tap, so the window alpha and
		// the arrow are restored in every case.
		popuWindow1.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp=getWindow().getAttributes();
							lp.alpha=1f;
							getWindow().setAttributes(lp);
							ziyuan_xiala.setBackgroundResource(R.drawable.faxian_jiantou_shang);
							
						}
					});
		
	}
	
	
}
