/*
 * Plain holder: the caller fills its public fields and lazily created lists, and BiaoQingView
 * reads them while it is constructed. The four factories set only activity, rootView and the two
 * boolean flags, and differ from one another only in those flags.
 */
package com.cyraro.weixiao30.view.face;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Settings for a BiaoQingView: the root view and activity, which toolbar
 * items are visible and which edits the emoticon panel serves.
 */
public class BiaoQingViewConfig {
	
	/**
	 * Codes for getVisibleList. They are instance fields, so they are read through a config
	 * object, as BiaoQingView does.
	 */
	public final int BIAOQING = 1;
	public final int TOPIC = 2;
	public final int AT = 3;
	public final int SEND = 4;
	public final int EDIT = 5;
	public final int IMAGE = 6;
	public final int ARTICLE = 7;
	
	public View rootView;
	public Activity activity;
	public BiaoQingRootListener callback;
	private ArrayList<EditText> allEdit;
	private ArrayList<Integer> visibleView;
	private ArrayList<EditText> goneDaoHangEditList;
	public EditText firstEdit;
	public boolean isVisibleDaoHangFirst;
	/**
	 * When true, the row stays visible after the keyboard closes without a panel request.
	 */
	public boolean isVisibleDaoHangKeyboardHide;
	
	/**
	 * The list getters never return null; a setter given null makes the next get create an empty
	 * list.
	 */
	public ArrayList<Integer> getVisibleList(){
		if(visibleView == null){
			visibleView = new ArrayList<Integer>();
		}
		return visibleView;
	}
	
	public ArrayList<EditText> getGoneDaoHangEditList(){
		if(goneDaoHangEditList == null){
			goneDaoHangEditList = new ArrayList<EditText>();
		}
		return goneDaoHangEditList;
	}
	
	public void setGoneDaoHang(ArrayList<EditText> goneDaoHang){
		this.goneDaoHangEditList = goneDaoHang;
	}
	
	public ArrayList<EditText> getAllEdit(){
		if(allEdit == null){
			allEdit = new ArrayList<EditText>();
		}
		return allEdit;
	}
	
	public void setAllEdit(ArrayList<EditText> allEdit){
		this.allEdit = allEdit;
	}
	
	/**
	 * Factories leave callback, firstEdit and the lists unset. BiaoQingView calls callback without
	 * a null check on keyboard changes and clicks, so it must be set first.
	 */
	public static BiaoQingViewConfig getConfigOne(Activity activity , View rootView){
		BiaoQingViewConfig config = new BiaoQingViewConfig();
		config.isVisibleDaoHangFirst = false;
		config.isVisibleDaoHangKeyboardHide = false;
		config.activity = activity;
		config.rootView = rootView;
		return config;
	}
	
	public static BiaoQingViewConfig getConfigTwo(Activity activity , View rootView){
		BiaoQingViewConfig config = new BiaoQingViewConfig();
		config.isVisibleDaoHangFirst = true;
		config.isVisibleDaoHangKeyboardHide = true;
		config.activity = activity;
		config.rootView = rootView;
		return config;
	}
	
	public static BiaoQingViewConfig getConfigThree(Activity activity , View rootView){
		BiaoQingViewConfig config = new BiaoQingViewConfig();
		config.isVisibleDaoHangFirst = true;
		config.isVisibleDaoHangKeyboardHide = true;
		config.activity = activity;
		config.rootView = rootView;
		return config;
	}
	
	public static BiaoQingViewConfig getConfigFour(Activity activity , View rootView){
		BiaoQingViewConfig config = new BiaoQingViewConfig();
		config.isVisibleDaoHangFirst = false;
		config.isVisibleDaoHangKeyboardHide = true;
		config.activity = activity;
		config.rootView = rootView;
		return config;
	}
}
