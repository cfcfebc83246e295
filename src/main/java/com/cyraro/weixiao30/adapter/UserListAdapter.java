/*
 * Lists User rows, each with school, sex icon, name and head image, plus a follow icon whose
 * behaviour depends on the type passed in. With TYPE_CHOOSE_USER the icon is hidden. With
 * TYPE_SCAN_USER_INFO the icon reflects whether the current user follows this user and whether
 * they follow back. Tapping it either opens a dialog offering to cancel the follow or sends an
 * AddFollow request through GetData. This adapter neither changes the follow flags nor refreshes
 * rows after a request.
 */
package com.cyraro.weixiao30.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter{
	
	public static final int TYPE_CHOOSE_USER = 0x10;
	public static final int TYPE_SCAN_USER_INFO =0x20;
	/**
	 * Expected to be one of the two TYPE_ constants; any other value leaves the follow icon as
	 * inflation or recycling left it.
	 */
	private int type;
	
	/**
	 * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
	 */
	private ArrayList<User> data;
	private Activity activity;
	public UserListAdapter(Activity activity,ArrayList<User> data,int type) {
		this.activity = activity;
		this.data = data;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if( convertView == null){
			holder = new Holder();
			convertView = View.inflate(activity, R.layout.item_myfollow_list, null);
			holder.g_school = (TextView)convertView.findViewById(R.id.naer_userschool);
			holder.g_guanzhu = (ImageView)convertView.findViewById(R.id.gz_shifou);
			holder.g_name = (TextView)convertView.findViewById(R.id.gz_name);
			holder.g_sex = (ImageView)convertView.findViewById(R.id.gz_sex);
			holder.titleimg = (SelectableRoundedImageView)convertView.findViewById(R.id.gz_image);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		// Reads unit.unitName directly, so every user here needs a non-null unit.
		holder.g_school.setText(data.get(position).unit.unitName);
		int sex = data.get(position).sex;
		// Sex 0 picks R.drawable.nv, and any other value picks R.drawable.nan.
		if( sex == 0 ){
			holder.g_sex.setImageResource(R.drawable.nv);
		}else{
			holder.g_sex.setImageResource(R.drawable.nan);
		}
		holder.g_name.setText(data.get(position).username);
		Uri url = AllRules.getHeadImageNetPath(data.get(position).userNum, 100);
		Picasso.with(activity)
			.load(url)
			.into(holder.titleimg);
		
		if( type == TYPE_CHOOSE_USER){
			holder.g_guanzhu.setVisibility(View.GONE);
		}else if( type == TYPE_SCAN_USER_INFO){
			
			// Three icon states: both follow each other, only the current user follows, or the
			// current user does not follow.
			if( data.get(position).isCurrentUserFollow && data.get(position).isFollowCurrentUser){
				holder.g_guanzhu.setImageResource(R.drawable.each_other_follow);
			}else if( data.get(position).isCurrentUserFollow){
				holder.g_guanzhu.setImageResource(R.drawable.selector_is_guanzhu_one);
			}else if(!data.get(position).isCurrentUserFollow){
				holder.g_guanzhu.setImageResource(R.drawable.guanzhu);
			}
			
		}
		// A new listener is set on every bind so a recycled row acts on its current position. Any
		// user the current user follows opens the cancel dialog, whether or not they follow back.
		// Otherwise the AddFollow request is sent with the User object passed along.
		holder.g_guanzhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( data.get(position).isCurrentUserFollow && data.get(position).isFollowCurrentUser){
					showChooseFollow(data.get(position));
				}else if( data.get(position).isCurrentUserFollow){
					showChooseFollow(data.get(position));
				}else if(!data.get(position).isCurrentUserFollow){
					GetData.getInstance().getNetData("v1/Follow.AddFollow", GetRequestData.getAddFollowUser(data.get(position).userNum), false ,data.get(position));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Builds a dialog in the custom theme listing one option. Choosing index 0 sends the
	 * CancelFollow request for this user and then closes the dialog.
	 */
	private void showChooseFollow(final User user) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(activity).inflate(R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		ArrayList<String> listDialogData = new ArrayList<String>();
		listDialogData.add("取消关注"); // 0;
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(activity, listDialogData);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					GetData.getInstance().getNetData("v1/Follow.CancelFollow", GetRequestData.getCancelFollowUser(user.userNum), false ,user);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		dialog.show();
	}
	
	class Holder{
		ImageView g_guanzhu;
		TextView g_name,g_school;
		ImageView g_sex;
		SelectableRoundedImageView titleimg;
	}
	
}
