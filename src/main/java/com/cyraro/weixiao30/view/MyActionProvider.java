/*
 * Action provider whose action view is the menu_icon ImageView from a layout that is inflated once
 * in the constructor. Every onCreateActionView call returns that same view instance.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyraro.weixiao30.R;

public class MyActionProvider extends ActionProvider {
	private Context mContext;
	private View view ;

	/**
	 * Creates a new instance.
	 * 
	 * @param context
	 *            Context for accessing resources.
	 */
	public MyActionProvider(Context context) {
		super(context);
		mContext= context;
		view = LayoutInflater.from(mContext).inflate(R.layout.menu_details_share, null);
	}

	@Override
	public View onCreateActionView() {
		// Returns the child view, not the inflated root.
		return (ImageView)view.findViewById(R.id.menu_icon);
	}

}
