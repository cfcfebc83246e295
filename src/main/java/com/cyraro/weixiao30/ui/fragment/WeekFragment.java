/*
 * Shows a list of users fetched with one "v3/UserStar.List" request and lets the viewer follow or
 * unfollow each one. onCreateView builds the view, list and adapter once and sends the request.
 * Replies come back through EventBus to onEventMainThread, which fills the shared list and
 * refreshes WeekAdapter. Follow and unfollow requests are sent from row click listeners, and their
 * replies are matched by method name in the same handler. The fragment is subscribed only between
 * onResume and onPause, and weekLoaded and weekRetry together make a list request missed while
 * paused go out again on resume.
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
public class WeekFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set from getActivity in onCreate and used by the adapter to inflate rows and to build
	 * dialogs and toasts; it is null before onCreate runs.
	 */
	public Context context;
	private View view;
	private WeekAdapter adapter;
	private List<User> list;
	private ListView week_list;
	private int page = 1;
	/**
	 * Turns true on the first successful list reply, after which later list replies add no rows.
	 */
	private boolean weekLoaded;
	/**
	 * Set in onPause when no list has arrived yet, and cleared in onResume when the request is
	 * sent again.
	 */
	private boolean weekRetry;
	private View viewLayout;
	protected CustomDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the view is recreated, so it is first detached from its
		// old parent, because a View can have only one parent and adding it again would throw.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// Only the first call builds the list, adapter and request, so coming back to this
			// fragment neither fetches again nor duplicates rows.
			view = inflater.inflate(R.layout.weeko, null);
			week_list = (ListView) view.findViewById(R.id.week_list);
			list = new ArrayList<User>();
			adapter = new WeekAdapter();
			week_list.setAdapter(adapter);
			AddWeek();
		}
		return view;
	}
	
	private void AddWeek() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The request body is {"TypeID":20}; its reply is handled in onEventMainThread,
			// matched by this method name.
			jsonObject.put("TypeID", 20);
			GetData.getInstance().getNetData(
					"v3/UserStar.List", jsonObject.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * EventBus hands every NetBackData to this subscriber, so replies are told apart by methName.
	 * A statusCode of 1 is success. Only the first successful list reply is shown, so a request
	 * repeated on resume does not add its rows twice.
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData){
		if (netData.methName.equals("v3/UserStar.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// The cast relies on a successful list reply carrying an ArrayList of User.
				ArrayList<User> data = (ArrayList<User>) netData.data;
				if (!weekLoaded) {
					weekLoaded = true;
					list.addAll(data);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}else if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				// notifyDataSetChanged makes getView rebind every visible row from its User's
				// isCurrentUserFollow and isFollowCurrentUser fields.
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		}else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	class WeekAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The id is the position, so ids change whenever rows move in the list.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a holder is made only for a new view, and every field below is
			// set again on each bind so a reused row shows nothing of its previous user.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.glist_item, null);
				holder.week_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				// week_guanzhu and img_guanzhu look up the same view id, so both refer to one
				// ImageView.
				holder.week_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.week_name = (TextView) convertView
						.findViewById(R.id.gz_name);
				holder.juse = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
				holder.img_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Unit names longer than 13 characters are cut to their first 13 and given "..."; a
			// 20-character name shows 13 characters plus the dots, while a 13-character one is
			// shown whole.
			if (list.get(position).unit.unitName.length() > 13) {
				holder.week_school.setText(list.get(position).unit.unitName.substring(0, 13)+"...");
			}else{
				holder.week_school.setText(list.get(position).unit.unitName);
			}
			holder.week_name.setText(list.get(position).username);
			final String UserNum = list.get(position).userNum;
			String myuser = WXHelper.getUserManage().getCurrentUser().userNum;
			// The follow control is hidden on the viewer's own row, found by comparing this row's
			// user number with the current user's.
			if (myuser.equals(UserNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			holder.juse.setVisibility(View.GONE);
			// The branches below cover every pair of these two flags, and each sets a click
			// listener, which a recycled row needs so it does not keep its previous user's action.
			holder.Follow = list.get(position).isCurrentUserFollow;
			holder.Fans = list.get(position).isFollowCurrentUser;
			// With Follow false, a click sends v1/Follow.AddFollow with this row's user number as
			// UserNumb and passes the row's User with the request; the two Follow-false branches
			// differ only in icon.
			if (!holder.Follow && !holder.Fans) {
				holder.img_guanzhu.setBackgroundResource(R.drawable.list_icon_add_default);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("v1/Follow.AddFollow",
									jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else if(!holder.Follow && holder.Fans){
				holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("v1/Follow.AddFollow",
									jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else if (holder.Follow && holder.Fans) {
				holder.img_guanzhu.setBackgroundResource(R.drawable.each_other_follow);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder exitBuilder = new AlertDialog.Builder(context)
						.setTitle("确定取消关注吗?")
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb", UserNum);
											GetData.getInstance().getNetData("v1/Follow.CancelFollow",
													jsonObject.toString(), false, list.get(position));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}
								);
						exitBuilder.show();
					}
				});
			}else{
				// Reached only with Follow true and Fans false, so f is always true here and the
				// same confirm-then-cancel dialog as above is attached, with a different icon.
				boolean f;
				if (!holder.Fans) {
					f = true;
				}else{
					f = false;
				}
				holder.Follow = f;
				if (f) {
					holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
					holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							AlertDialog.Builder exitBuilder = new AlertDialog.Builder(context)
							.setTitle("确定取消关注吗?")
							.setNeutralButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											JSONObject jsonObject = new JSONObject();
											try {
												jsonObject.put("UserNumb", UserNum);
												GetData.getInstance().getNetData("v1/Follow.CancelFollow",
														jsonObject.toString(), false, list.get(position));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
									)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}
									);
							exitBuilder.show();
						}
					});
				}
			}
			// The avatar URL is built from the user number with size argument 50, and Picasso
			// replaces any earlier load into this recycled ImageView.
			Picasso.with(getActivity())
							.load(AllRules.getHeadImageNetPath(UserNum, 50))
							.into(holder.titleimg);
			final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.other_space);
			// Tapping the rest of the row opens PeopleHomeActivity; the extra named "username"
			// carries the user number, not the display name.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					System.out.println(UserNum);
					i.putExtra("username", UserNum);
					i.setClass(getActivity(), PeopleHomeActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder {
		private LinearLayout layout_guanzhu;
		private ImageView img_guanzhu;
		private ImageView week_guanzhu;// 本周之星是否关注
		private TextView juse;// 教员or学员
		private ImageView titleimg;
		private TextView week_name;// 本周之星姓名
		private TextView week_school;// 本周之星学校
		/**
		 * Copied from the row's User on each bind; together they choose the icon and click action
		 * in getView.
		 */
		boolean Follow;
		boolean Fans;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// While unregistered, no reply reaches this fragment, including follow and unfollow
		// results.
		EventBus.getDefault().unregister(this);
		if (!weekLoaded) {
			// A list reply arriving while paused is not received, so ask again on resume.
			weekRetry = true;
		}
		StatService.onPause(this);
	};
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// Only a list request marked as missed that still has no result is sent again, so resuming
		// does not repeat a completed fetch.
		if (weekRetry && !weekLoaded) {
			weekRetry = false;
			AddWeek();
		}
		StatService.onResume(this);
	};
	
}
