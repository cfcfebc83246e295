/*
 * Shows a scrollable list of courses fetched from the "v1/ShuFaCollection.ListCourse" endpoint,
 * where tapping a row opens VideoListActivity with that course's fields. ViedoList checks the
 * shared network state and, if a request is possible, fires it through GetData; the reply comes
 * back as a NetBackData event on the main thread. onEventMainThread appends the rows to the shared
 * list, refreshes VideoAdapter and lets RemindLayoutManager switch between loading, settings,
 * retry and content views. Events are only received between onResume and onPause, when the
 * activity is registered on the default EventBus.
 */
package com.cyraro.weixiao30.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Video;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoActivity extends BaseOneActivity {
	private ListView video_list;
	private VideoAdapter adapter;
	/**
	 * Backing data for VideoAdapter, filled only by onEventMainThread; ViedoList also reads its
	 * size to choose between the settings view and a toast.
	 */
	private List<Video> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		toolbar.setTitle("书法课堂");
		initview();
	}

	/**
	 * Must run before ViedoList, because ViedoList and the event handler use list, adapter and the
	 * registered RemindLayoutManager views.
	 */
	private void initview() {
		video_list = (ListView) findViewById(R.id.video_list);
		list = new ArrayList<Video>();
		adapter = new VideoAdapter();
		video_list.setAdapter(adapter);
		// 设置加载、空数据、无网络和请求失败时的布局
		RemindLayoutManager.get(video_list)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(this,
								RemindLayoutManager.get(video_list).getRootView()))
				.setEmptyView(
						GetNullErrorLoadingView.getInstance(this)
								.setImageViewID(R.drawable.no_fans)
								.setHintString("没有网络连接")
								.buildView(
										RemindLayoutManager.get(video_list).getRootView()))
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(this,
								RemindLayoutManager.get(video_list).getRootView()))
				.setRetryView(GetNullErrorLoadingView
						.getInstance(this)
						.setHintString("请求失败")

						// 失败是可以设置按钮,也可以不设置显示一段文字
						.setButtonString("点击重试")
						.setButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The retry button repeats the full network check and request, not
								// just the request.
								ViedoList();
							}
						}).buildView(RemindLayoutManager.get(video_list).getRootView()))
		.register();
		// Initial load, issued once the placeholder views are registered.
		ViedoList();
	}

	private void ViedoList() {
		// 请求网络之前判断网络状态
		/**
		 * 如果没网络：如果有数据，显示提示信息；如果没有数据，显示无网络布局。
		 * 如果有网络，请求数据。
		 */

		int netWorkState = MyNetStateManager.getInstance().netState;
		// A state of 1 is handled as no connection. An empty list gets the settings view, while
		// existing rows stay visible with only a toast. In both cases no request is sent.
		if (netWorkState == 1) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(video_list).showSetting();
			} else {
				CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
			}
			return;
		}
		 JSONObject jsonObject = new JSONObject();
		try {
			// The result is not returned here. It arrives later as a NetBackData event whose
			// methName equals this same string, so the two literals must stay identical.
			GetData.getInstance().getNetData("v1/ShuFaCollection.ListCourse",
					jsonObject.toString(), false);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	class VideoAdapter extends BaseAdapter {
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
		public View getView(final int position, View view,
				ViewGroup arg2) {
			// A holder is created only when a new row is inflated. Recycled rows reuse the one
			// stored in the view's tag.
			ViewHodler holder = null;
			if (view == null) {
				holder = new ViewHodler();
				view = View
						.inflate(VideoActivity.this, R.layout.iteam_video, null);
				holder.v_con = (TextView) view.findViewById(R.id.vido_con);
				holder.v_name = (TextView) view.findViewById(R.id.vido_name);
				holder.v_img = (ImageView) view.findViewById(R.id.vido_img);
				holder.v_type = (TextView) view.findViewById(R.id.vido_type);
				holder.v_layout=(LinearLayout) view.findViewById(R.id.vido_layout);
				view.setTag(holder);

			}

			holder = (ViewHodler) view.getTag();
			holder.v_con.setText(list.get(position).title);
			holder.v_name.setText("授课导师:"+list.get(position).thname);
			holder.v_type.setText("课程分类:"+list.get(position).subect);

			String url = getDynamicTwoImagePath(list.get(position).thimg);
			Picasso.with(VideoActivity.this).load(url).into(holder.v_img);
			// Copied into finals so the click listener below can use them.
			final String v_id=list.get(position).id;
			final String v_teacher_style_id=list.get(position).thdesc;
			final String v_teacher_id=list.get(position).teachstyle;
			
			
			// The listener is replaced on every bind, so a recycled row always opens the course
			// now at its position.
			holder.v_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i=new Intent();
				     i.putExtra("video_id", v_id);
				     i.putExtra("ts_id", v_teacher_style_id);
				     i.putExtra("t_id", v_teacher_id);
				     i.putExtra("t_name", list.get(position).thname);
				     i.putExtra("t_img", list.get(position).thimg);
				     i.putExtra("t_fenlei", list.get(position).subect);
				     i.putExtra("t_title", list.get(position).title);
				     i.putExtra("t_subject", list.get(position).coueds);
    				 i.setClass(VideoActivity.this, VideoListActivity.class);
 					 startActivity(i);
				}
			});

			return view;
		}

		/**
		 * desc:获取指定尺寸的头像 参数：path:为原始图片地址 return ： 拼接后的URL
		 */
		public String getDynamicTwoImagePath(String path) {
			// Appends a resize query using 50dp converted to pixels. For example, if dip2px
			// returns 100, "a.jpg" becomes "a.jpg?imageView2/1/w/100/h/100". A null path becomes
			// "null" followed by the query.
			return new StringBuilder(String.valueOf(path)).append("?imageView2/1/w/")
					.append(UIUtils.dip2px(VideoActivity.this, 50)).append("/h/")
					.append(UIUtils.dip2px(VideoActivity.this, 50)).toString();
		}

	}

	class ViewHodler {
		private ImageView v_img;
		private TextView v_con;
		private TextView v_name;
		private TextView v_school;
		private TextView v_type;
		private LinearLayout v_layout;
		
	}

	/**
	 * Called on the main thread by EventBus for every NetBackData posted. Replies to other
	 * endpoints are ignored by the methName check.
	 */
	public void onEventMainThread(NetBackData data) {

		// 当直接返回的方法名和当前的方法名相同时才表示是当前的类需要的返回信息
		if (data.methName.equals("v1/ShuFaCollection.ListCourse")) {

			switch (data.statusCode) {

			case Constant.NET_BACK_OK:
				// 返回的数据封装在data里，强转回所定义的类型。

				ArrayList<Video> list_video1 = (ArrayList<Video>) data.data;
				list.addAll(list_video1);
				adapter.notifyDataSetChanged();

				RemindLayoutManager.get(video_list).showContent();
				break;
			default:
				// 页面布局管理器
				RemindLayoutManager.get(video_list).showRetry();
				break;

			}
		}

	}

	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume. Replies posted while paused are not delivered
		// to this activity.
		EventBus.getDefault().unregister(this);
	}

	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	};
}
