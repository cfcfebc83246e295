/*
 * Shows the detail of one notice, whose ID arrives in the launching intent. initview builds a
 * header view, then GongGXQ sends a ReadNoties request through GetData. The reply comes back as a
 * NetBackData event to onEventMainThread, which fills the header, splits the content into
 * ArticleData pieces and only then attaches MyAdapter. Events reach this screen only between
 * onResume and onPause, which register and unregister it with EventBus. The toolbar "状态" button
 * opens FaSongZTActivity with the read and unread values passed through unchanged.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.ui.university.help.EventManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

//公告详情
public class GongGaoXQActivity extends BaseOneActivity {

	private String xiangqing_yikan;
	private String xiangqing_weikan;
	private String g_id;
	private View view;
	private TextView xq_title;
	private TextView xq_name;
	private ListView lv_article_details;
	private ArticleData ad;
	private String ggxq_id;
	private TextView bt_complete;
	private TextView xq_school;
	private TextView xq_time;
	private School school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.i();
		Intent i = getIntent();
		// The extras are read before setContentView and initview, so g_id, ggxq_id and the two
		// counts are set before any later step uses them.
		xiangqing_yikan = i.getStringExtra("yikan");
		xiangqing_weikan = i.getStringExtra("weikan");
		g_id = i.getStringExtra("Gg_id");
		ggxq_id = i.getStringExtra("school_type");
		setContentView(R.layout.gonggaoxiangqing);
		toolbar.setTitle("公告详情");
		initview();
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// ggxq_id comes from the "school_type" extra, so that extra must be present or equals
		// throws; the status button is added for every value except "scholl_gg_id".
		if (!ggxq_id.equals("scholl_gg_id")) {
			bt_complete = (TextView) LayoutInflater.from(this).inflate(
					R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);

			bt_complete.setText("状态");
			toolbar.addView(bt_complete, lp);
			bt_complete.setTextColor(Color.WHITE);
			bt_complete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent();
					i.putExtra("gg_id", g_id);
					i.putExtra("one", "one_yikan");
					i.putExtra("yikan", xiangqing_yikan);
					i.putExtra("weikan", xiangqing_weikan);
					i.setClass(GongGaoXQActivity.this, FaSongZTActivity.class);
					startActivity(i);
				}
			});
		}
	}

	private void initview() {
		// Inflated with no parent because it becomes the ListView header, not a child of the
		// activity layout.
		view = LayoutInflater.from(this).inflate(
				R.layout.item_school_article_detail, null);
		xq_title = (TextView) view.findViewById(R.id.wzz_title);
		xq_name = (TextView) view.findViewById(R.id.wzz_name);
		xq_school = (TextView) view.findViewById(R.id.wzz_school);
		xq_time = (TextView) view.findViewById(R.id.wzz_time);
		xq_school = (TextView) view.findViewById(R.id.wzz_school);
		lv_article_details = (ListView) findViewById(R.id.lv_article_details);
		// The request is only sent here; the header fields are filled later, when the reply event
		// arrives.
		GongGXQ();
		initActivitySetUp();
	}

	private void initActivitySetUp() {
		ad = new ArticleData();
		myAdapter = new MyAdapter();
		// The header is added here, before onEventMainThread calls setAdapter, because older
		// ListView versions reject addHeaderView once an adapter is set.
		lv_article_details.addHeaderView(view);
	}

	private void GongGXQ() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The server is asked for the notice whose ID is g_id, the "Gg_id" extra.
			jsonObject.put("ID", g_id);
			GetData.getInstance().getNetData("v1/UnitNoties.ReadNoties",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 处理请求返回的数据
	public void onEventMainThread(NetBackData netData) {
		// Every NetBackData event reaches this method, so replies to other requests are filtered
		// out by method name.
		if (netData.methName.equals("v1/UnitNoties.ReadNoties")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				school = (School) netData.data;
				xq_title.setText(school.title);
				xq_school.setText(school.FullName);
				xq_name.setText(school.UserName);
				// AddTime is treated as epoch milliseconds, so a non-numeric value throws
				// NumberFormatException; for example 86400000 prints as 1970-01-02 in a UTC time
				// zone, since SimpleDateFormat uses the device zone.
				Long t = Long.valueOf(school.AddTime);
				Date date = new Date(t);
				SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
				String a = formate.format(date);
				xq_time.setText(a);

				// getArticleData receives ad only after its html is set; the adapter then reads
				// ad.first and ad.getHtmlList().
				ad.html = school.Content;
				FormateStringUtils.getArticleData(ad);
				lv_article_details.setAdapter(myAdapter);
				// The read state of this notice is reported through EventManager once its detail
				// has loaded.
				EventManager.getInstance().refreshGongGao(g_id);
				KLog.e("刷新已读未读数量");
				break;
			case 16:
				KLog.i("错误信息：" + netData.errorText);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	MyAdapter myAdapter;

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			for (int i = 0; i < ad.getHtmlList().size(); i++) {
				System.out.println("" + ad.getHtmlList().get(i).content);
				System.out.println("" + ad.getHtmlList().get(i).path);
			}
			// One extra row is counted for ad.first; for example, three pieces give four rows,
			// where row 0 is ad.first and row 3 is piece 2.
			return ad.getHtmlList().size() + 1;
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 and pieces of type 0 use the text layout; any other type uses the image
			// layout. Because getViewTypeCount returns 2 for these two values, a recycled
			// convertView always has the matching layout.
			if (position == 0) {
				return 0;
			} else {
				int type = ad.getHtmlList().get(position - 1).type;
				if (type == 0) {
					return 0;
				}
			}
			return 1;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);

			switch (type) {
			case 0:
				if (convertView == null) {
					convertView = LayoutInflater.from(GongGaoXQActivity.this)
							.inflate(R.layout.item_article_text, null);
				}
				TextView tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

				if (position == 0) {
					tv_content.setText(FormateStringUtils.formateString(
							ad.first, null));
					// A recycled text row may still hold the copy listener from another row, so it
					// is cleared for row 0.
					tv_content.setOnLongClickListener(null);
				} else {
					int index = position - 1;
					tv_content.setText(FormateStringUtils.formateString(
							ad.getHtmlList().get(index).content, null));
					tv_content
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View arg0) {
									// A long press copies the formatted text of this piece, not
									// its raw markup.
									ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
									copy.setText(FormateStringUtils
											.formateString(ad.getHtmlList()
													.get(position - 1).content,
													null));
									CommonUtil.showToast(
											GongGaoXQActivity.this, "复制成功");
									return true;
								}
							});
				}

				break;
			case 1:
				if (convertView == null) {
					convertView = LayoutInflater.from(GongGaoXQActivity.this)
							.inflate(R.layout.item_article_image, null);
					// Explicit list layout params are set because the row was inflated without a
					// parent, so its layout attributes are ignored.
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							AbsListView.LayoutParams.WRAP_CONTENT);
					convertView.setLayoutParams(layoutParams);

				}
				ImageView iv_content = (ImageView) convertView
						.findViewById(R.id.iv_content);

				// Size and scale are set on every bind, so recycled and new image rows look the
				// same.
				iv_content.setMinimumHeight(UIUtils.dip2px(200));
				iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv_content.setMinimumWidth(UIUtils.dip2px(200));

				String select = ad.getHtmlList().get(position - 1).path;
				String url = AllRules
						.getDynamicSingleImagePath(GongGaoXQActivity.this,
								select);
				Picasso.with(GongGaoXQActivity.this).load(url).into(iv_content);
				iv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ScanPicActivity reads its pictures from static ScanData, so the single
						// path and page 0 must be set before it starts.
						ScanPicActivity.ScanData.currentPage = 0;
						ArrayList<String> al = new ArrayList<String>();
						al.add(ad.getHtmlList().get(position - 1).path);
						ScanPicActivity.ScanData.setAllPath(al);
						Intent intent = new Intent(GongGaoXQActivity.this,
								ScanPicActivity.class);
						startActivity(intent);
					}
				});
				break;

			}
			return convertView;
		}
	}
}
