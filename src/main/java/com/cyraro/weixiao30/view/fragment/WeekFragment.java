/*
 * Shows a list of users returned by the "UserStar.List" request (TypeID 20) and lets the current
 * user follow or unfollow each of them. onCreateView builds the view once and sends the request.
 * Replies arrive later as NetBackData events, which reach onEventMainThread only while the
 * fragment is registered with EventBus, between onResume and onPause. The weekLoaded and weekRetry
 * flags make the list fill once, and send a fresh request on resume when a reply could have been
 * missed while paused. WeekAdapter draws each User row and starts follow or cancel requests, whose
 * replies come back through the same event handler.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.ui.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WeekFragment extends Fragment implements
		android.view.View.OnClickListener {
	/**
	 * Set from getActivity() in onCreate and used for inflating rows, toasts and dialogs, so it
	 * only holds a usable value while the fragment is attached.
	 */
	public Context context;
	private View viewLayout;
	private List<User> list;
	private int page = 1;
	/**
	 * Becomes true once the first successful list reply has been added, and stays true, which
	 * blocks both duplicate additions and further retries.
	 */
	private boolean weekLoaded;
	/**
	 * Set in onPause when no list has loaded yet, and cleared by onResume when it sends the
	 * request again.
	 */
	private boolean weekRetry;
	private ListView week_list;
	protected CustomDialog dialog;
	/**
	 * The inflated root is kept in this field across onCreateView calls, so the list, adapter and
	 * loaded rows survive when the fragment's view is requested again.
	 */
	private View view;
	private WeekAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds the view and sends the request; later calls reuse what was
		// built.
		if (view == null) {
			view = inflater.inflate(R.layout.weeko, null);
			week_list = (ListView) view.findViewById(R.id.week_list);
			// The list must exist before the adapter is attached, because the ListView may call
			// getCount, which reads list, as soon as setAdapter runs.
			list = new ArrayList<User>();
			adapter = new WeekAdapter();
			week_list.setAdapter(adapter);
			AddWeek();

		} else {
			// A reused view can still be attached to its old container; it is detached first,
			// because Android throws an IllegalStateException when a view that already has a
			// parent is added again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	private void AddWeek() {
		// Nothing is returned here: the reply is delivered later as a NetBackData event whose
		// methName is "UserStar.List".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TypeID", 20);
			GetData.getInstance().getNetData("UserStar.List",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * EventBus calls this on the main thread for each NetBackData posted while the fragment is
	 * registered. It dispatches by methName, treats statusCode 1 as success and ignores other
	 * method names.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UserStar.List")) {
			switch (netData.statusCode) {
			case 1:
				// Unchecked cast that assumes a successful list reply carries an ArrayList<User>.
				ArrayList<User> data = (ArrayList<User>) netData.data;
				// Only the first successful response is added, so a request repeated on resume
				// does not add its users twice.
				if (!weekLoaded) {
					weekLoaded = true;
					list.addAll(data);
					adapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}

		} else if (netData.methName.equals("Follow.AddFollow")) {
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();

				// This handler does not change the User flags, so after the redraw each icon
				// reflects isCurrentUserFollow and isFollowCurrentUser as they now stand in list.
				adapter.notifyDataSetChanged();

				break;

			default:
				// Any status other than 1 shows the same toast.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();

				break;
			}

		} else if (netData.methName.equals("Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();

				adapter.notifyDataSetChanged();

				break;

			default:
				// A failed cancel gives no feedback.
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Once unregistered, replies that arrive while paused are not delivered to this fragment
		// at all.
		EventBus.getDefault().unregister(this);
		if (!weekLoaded) {
			// A list reply arriving while paused is not received, so ask again on resume.
			weekRetry = true;
		}
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// The request is sent again at most once per pause during which no list had loaded.
		if (weekRetry && !weekLoaded) {
			weekRetry = false;
			AddWeek();
		}
		StatService.onResume(this);
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Reads the fragment's list directly, so any change to list must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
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
			// The row id is just the position, so ids are not stable if list is reordered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only new rows are inflated and given a ViewHolder; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.glist_item, null);
				holder.week_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.week_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.week_name = (TextView) convertView
						.findViewById(R.id.gz_name);
				holder.juse = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.gz_image);
				holder.img_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				convertView.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();

			// Unit names longer than 13 characters are cut to their first 13 plus "...". For
			// example, a 20-character name shows 13 characters followed by three dots. This
			// assumes unit and unitName are non-null.
			if (list.get(position).unit.unitName.length() > 13) {

				holder.week_school.setText(list.get(position).unit.unitName
						.substring(0, 13)+"...");
			} else {
				holder.week_school.setText(list.get(position).unit.unitName);

			}
			holder.week_name.setText(list.get(position).username);
			final String UserNum = list.get(position).userNum;
			// The current user's own row hides the follow control. Visibility is set in both
			// branches because a recycled row may carry the other state.
			String myuser = WXHelper.getUserManage().getCurrentUser().userNum;
			if (myuser.equals(UserNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			
			holder.juse.setVisibility(View.GONE);
			// Follow means the current user follows this row's user, and Fans means this user
			// follows the current user. The combinations below choose the icon and the click
			// action.
			holder.Follow = list.get(position).isCurrentUserFollow;
			holder.Fans = list.get(position).isFollowCurrentUser;

			if (!holder.Follow && !holder.Fans) {
				// Neither user follows the other: the add icon is shown, and a click sends
				// Follow.AddFollow with this row's User object passed along.
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.list_icon_add_default);
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance()
											.getNetData(
													"Follow.AddFollow",
													jsonObject.toString(),
													false, list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

			} else if (!holder.Follow && holder.Fans) {
				// Only the row's user follows the current user: a click follows back with the same
				// Follow.AddFollow request.
				holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);

				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance()
											.getNetData(
													"Follow.AddFollow",
													jsonObject.toString(),
													false, list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

			} else if (holder.Follow && holder.Fans) {
				// Mutual follow: a click first asks for confirmation, and only the neutral button
				// sends Follow.CancelFollow.
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.each_other_follow);
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								new AlertDialog.Builder(context)
										.setTitle("确定取消关注吗?")
										.setNeutralButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														JSONObject jsonObject = new JSONObject();
														try {
															jsonObject.put(
																	"UserNumb",
																	UserNum);
															GetData.getInstance()
																	.getNetData(
																			"Follow.CancelFollow",
																			jsonObject
																					.toString(),
																			false,
																			list.get(position));
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														// The negative button only closes the dialog, so no
														// request is sent.
														dialog.cancel();
													}
												}).show();

							}
						});
				// Assigns Follow and then tests it: here only the one-way follow case remains
			} else if ((holder.Follow = !holder.Fans)) {
				// Same confirm-then-cancel flow as the mutual case, but with the one-way icon.
				holder.img_guanzhu.setBackgroundResource(R.drawable.guanzhu);
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								new AlertDialog.Builder(context)
										.setTitle("确定取消关注吗?")
										.setNeutralButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														JSONObject jsonObject = new JSONObject();
														try {
															jsonObject.put(
																	"UserNumb",
																	UserNum);
															GetData.getInstance()
																	.getNetData(
																			"Follow.CancelFollow",
																			jsonObject
																					.toString(),
																			false,
																			list.get(position));
														} catch (JSONException e) {
															e.printStackTrace();
														}

													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.cancel();
													}
												}).show();

							}
						});

			}
			// The avatar URL is built from the user number with size 50. Picasso replaces any
			// earlier pending load into the same recycled ImageView.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(UserNum, 50))
					.into(holder.titleimg);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.other_space);
			// Tapping the row's other_space area opens PeopleHomeActivity, passing the user number
			// under "flag".
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					System.out.println(UserNum);
					i.putExtra("flag", UserNum);
					// The follow flag is read from list at click time rather than from the holder,
					// so it reflects the User object as it stands then.
					i.putExtra("is_follow", list.get(position).isCurrentUserFollow);
					i.setClass(getActivity(), PeopleHomeActivity.class);
					startActivity(i);
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's views. Follow and Fans are reassigned on each getView from the row's User.
	 */
	class ViewHolder {
		private TextView week_school;
		private ImageView week_guanzhu;
		private TextView week_name;
		private ImageView titleimg;
		private TextView juse;
		private ImageView img_guanzhu;
		private LinearLayout layout_guanzhu;
		boolean Follow;
		boolean Fans;
	}

}
