/*
 * Lists users returned by the "v3/UserStar.List" request, sent with TypeID 30, and lets the
 * current user follow or unfollow each one. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, so replies are handled even while it is paused. onEventMainThread
 * appends users to the list, or shows a toast with the follow result and redraws. MonthAdapter
 * binds each User to a row and picks the follow icon and click action from the isCurrentUserFollow
 * and isFollowCurrentUser flags. onResume and onPause also report to StatService.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.ui.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MonthFragment extends Fragment implements View.OnClickListener{
	private ListView month_list;
	private MonthAdapter adapter;
	/**
	 * list backs MonthAdapter and is only appended to, by successful UserStar.List replies; view
	 * is inflated once and reused.
	 */
	private List<User> list;	private View view;
	public Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is the hosting activity, captured here for row inflation, dialogs, toasts and
		// intents.
		context = this.getActivity();
		// Registering here instead of in onResume keeps replies arriving for the whole fragment
		// lifetime, ended by the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First creation inflates and sends the list request; later calls reuse the view,
		// detaching it from its old parent because a view can have only one.
		if(view == null){
			view = inflater.inflate(R.layout.month, null);	
			month_list = (ListView) view.findViewById(R.id.month_list);
			list = new ArrayList<User>();
			adapter = new MonthAdapter();
			month_list.setAdapter(adapter);
			// The request goes out only when the view is first built, so coming back to this
			// fragment keeps the rows already loaded.
			AddMonth();
		}else {
			ViewGroup parent = (ViewGroup)view.getParent();
			if(null != parent){
				parent.removeView(view);
			}
		}
		return view;
	}
	private void AddMonth(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("TypeID", 30);
			GetData.getInstance().getNetData("v3/UserStar.List", jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View arg0) {
		
	}
	class ViewHolder{
		private TextView month_school;
		private ImageView month_guanzhu;
		private TextView month_name;
		private TextView juse;
		private LinearLayout layout;
		private LinearLayout layout_guanzhu;
		private ImageView titleimg;
		private ImageView img_guanzhu;
		boolean Follow;
		boolean Fans;
	}
	class MonthAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			final String UserNum;
			// New rows are inflated and their views cached in a ViewHolder tag; recycled rows
			// reuse that holder.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.glist_item, null);
				holder.month_school = (TextView) convertView.findViewById(R.id.naer_userschool);
				holder.month_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
				holder.month_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.juse = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.other_space);
				holder.img_guanzhu= (ImageView) convertView.findViewById(R.id.gz_shifou);
				holder.layout_guanzhu = (LinearLayout)convertView.findViewById(R.id.layout_guanzhu);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Unit names longer than 13 characters are cut; a 20-character name shows its first 13
			// characters plus "...", 16 characters in all.
			if(list.get(position).unit.unitName.length()>13){
				holder.month_school.setText(list.get(position).unit.unitName.substring(0, 13) + "..."); 	
			}else {		
				holder.month_school.setText(list.get(position).unit.unitName); 	
			}
			holder.month_name.setText(list.get(position).username);
			// Kept in a final local so the click listeners created below can capture this row's
			// user number.
			UserNum = list.get(position).userNum;
			String myuser = WXHelper.getUserManage().getCurrentUser().userNum;			
			// The follow control is hidden on the current user's own row.
			if(myuser.equals(UserNum)){
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			
			// The avatar ImageView is looked up on every bind rather than once when the row is
			// inflated.
			holder.titleimg = (ImageView)convertView.findViewById(R.id.gz_image);
			
			// The two flags pick one of four cases: neither set shows the add icon and follows;
			// fan only shows the follow icon and follows; both set shows the mutual icon and asks
			// before unfollowing; follow only shows the follow icon and asks before unfollowing.
			holder.Follow = list.get(position).isCurrentUserFollow;
			holder.Fans = list.get(position).isFollowCurrentUser;
			if(!holder.Follow && !holder.Fans){	//没有关注也不是粉丝
				holder.img_guanzhu.setBackgroundResource(R.drawable.list_icon_add_default);
				// Listeners are replaced on every bind, so a recycled row never keeps the previous
				// user's action; the row's User object is passed along with the request.
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else if(!holder.Follow && holder.Fans){	//未关注 但是我的粉丝
				holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else if(holder.Follow && holder.Fans){			//互相关注。
				holder.img_guanzhu.setBackgroundResource(R.drawable.each_other_follow);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Unfollowing asks first: only the neutral button sends CancelFollow, and
						// the negative button just closes the dialog.
						new AlertDialog.Builder(context).  
						setTitle("确定取消关注吗?"). 
						setNeutralButton("确定", new DialogInterface.OnClickListener() {   
							@Override
							public void onClick(DialogInterface dialog, int which) {
								JSONObject jsonObject=new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false,list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {   
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
					}
				});
			}else if(holder.Follow || !holder.Fans){			//已关注 不是粉丝
				holder.Follow = !holder.Fans;
				if(holder.Follow){							//已关注
					holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
					holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new AlertDialog.Builder(context).  
							setTitle("确定取消关注吗?"). 
							setNeutralButton("确定", new DialogInterface.OnClickListener() {   
								@Override
								public void onClick(DialogInterface dialog, int which) {
									JSONObject jsonObject=new JSONObject();
									try {
										jsonObject.put("UserNumb", UserNum);
										GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false,list.get(position));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {   
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).show();
						}
					});
				}
			}
			// The role text is hidden on every row of this list.
			holder.juse.setVisibility(View.GONE);	
			
			// The avatar path comes from AllRules using the user number and 100.
			Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(UserNum, 100))
			.into(holder.titleimg);

			// Tapping the row opens PeopleHomeActivity, passing the user number under the extra
			// key "username".
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();			
					i.putExtra("username", UserNum);
					i.setClass(context, PeopleHomeActivity.class);
					startActivity(i);
				}
			});
			
			return convertView;
		}
		
	}
	public void onEventMainThread(NetBackData netData){
		// Replies are dispatched by method name, because every subscriber receives every
		// NetBackData.
		if(netData.methName.equals("v3/UserStar.List")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:		
				ArrayList<User> data = (ArrayList<User>) netData.data;
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;
			// A failed list reply is ignored and the current rows stay unchanged.
			default:
				break;
			}
		}else if(netData.methName.equals("v1/Follow.AddFollow")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:		
				// Success only shows a toast and redraws; this handler changes no User flags
				// itself, so rows show whatever the User objects now hold.
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();	
				adapter.notifyDataSetChanged();
				break;
			default:
				// Every non-success follow reply shows the duplicate-follow toast, whatever the
				// actual status was.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();	
				break;
			}
		}else if(netData.methName.equals("v1/Follow.CancelFollow")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:		
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();	
				adapter.notifyDataSetChanged();
				break;
			// A failed unfollow reply is silently ignored.
			default:
				break;
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Statistics pause and resume are paired, so they track only the resumed period.
		StatService.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		// Ends the subscription started in onCreate before the fragment is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	protected CustomDialog dialog;


}
