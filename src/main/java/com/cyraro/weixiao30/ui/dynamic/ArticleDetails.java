/*
 * Shows one article from a Dynamic that the caller places in the static ArticleDetailsData holder
 * before starting this screen. onCreate fills a list header with the cover image, title, author
 * with unit, and date, then requests the article body by the Dynamic's ID. The reply comes back as
 * a NetBackData event, which is handled only between onResume and onPause. On success the
 * Dynamic's html is copied into an ArticleData, split by FormateStringUtils, and shown through
 * MyAdapter as text and image rows.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: ArticleDetails
 * @Description: 文章详情
 */
public class ArticleDetails extends BaseOneActivity implements View.OnClickListener {

	private Intent activityIntent;

	private ImageView iv_top_image;
	private TextView tv_article_details;
	private TextView tv_user_details;
	private TextView tv_article_send_time;
	private ArticleData ad;
	private View view;
	private MyAdapter myAdapter;
	private ImageView iv_more;
	private ListView lv_article_details;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details);
		toolbar.setTitle("文章详情");

		// The header views live in this inflated layout, not in the activity layout, so they are
		// looked up on view rather than on the activity.
		view = LayoutInflater.from(this).inflate(R.layout.item_article_detail_head, null);

		lv_article_details = (ListView) findViewById(R.id.lv_article_details);
		tv_article_details = (TextView) view.findViewById(R.id.tv_article_details);
		tv_user_details = (TextView) view.findViewById(R.id.tv_user_details);
		tv_article_send_time = (TextView) view.findViewById(R.id.tv_article_send_time);
		iv_top_image = (ImageView) view.findViewById(R.id.iv_top_image);

		// Without a Dynamic there is nothing to show, so the screen closes before initActivityData
		// or initActivitySetUp can dereference the holder.
		if (ArticleDetailsData.dynamic == null) {
			finish();
			return;
		}
		initActivityData();
		initActivitySetUp();
	}

	/**
	 * The title and cover come from the Dynamic so the header can be filled at once; the body
	 * arrives later from the request started here.
	 */
	private void initActivityData() {
		ad = new ArticleData();
		ad.title = ArticleDetailsData.dynamic.title;
		ad.coverImagePath = ArticleDetailsData.dynamic.topImagePath;
		getArticleData(ArticleDetailsData.dynamic.ID);
		myAdapter = new MyAdapter();
		// The header is added here, before setAdapter runs in onEventMainThread, because older
		// ListView versions require headers to be added before the adapter is set.
		lv_article_details.addHeaderView(view);
	}

	/**
	 * A static holder that passes the Dynamic into this screen. onDestroy clears it when the screen
	 * finishes.
	 */
	public static class ArticleDetailsData {
		public static Dynamic dynamic;
	}

	private void getArticleData(String feedID) {
		// The request needs the current user's unit ID, and it passes the Dynamic whose html field
		// the success handler reads.
		GetData.getInstance().getNetData("v1/Article.GetArticleInfo",
				GetRequestData.getArticleDetail(feedID, WXHelper.getUserManage().getCurrentUser().unit.unitID), false,
				ArticleDetailsData.dynamic);
	}

	private void initActivitySetUp() {

		// With no cover path the image view is removed from the header instead of leaving an empty
		// slot.
		if (TextUtils.isEmpty(ad.coverImagePath)) {
			iv_top_image.setVisibility(View.GONE);
		} else
			Picasso.with(this).load(ad.coverImagePath).into(iv_top_image);
		tv_article_details.setText(ad.title);
		tv_user_details.setText(ArticleDetailsData.dynamic.user.username + "  "
				+ ArticleDetailsData.dynamic.user.unit.unitName);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// addTime is read as milliseconds since the epoch and shown as a date only, in the
		// device's default time zone.
		String format = sf.format(new Date(ArticleDetailsData.dynamic.addTime));
		tv_article_send_time.setText(format);
	}

	/**
	 * Only replies for the article-info method are handled; other NetBackData events on the bus
	 * are ignored here.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/Article.GetArticleInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ad.html = ArticleDetailsData.dynamic.html;
				// FormateStringUtils fills ad from ad.html, including ad.first and the entries
				// returned by getHtmlList, before the adapter is attached and reads them.
				FormateStringUtils.getArticleData(ad);
				lv_article_details.setAdapter(myAdapter);
				break;

			default:
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_null, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static holder means a later launch without a new Dynamic finishes instead
		// of showing stale data. A destroy for a configuration change keeps it for the new screen.
		if (isFinishing())
			ArticleDetailsData.dynamic=null;
		super.onDestroy();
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

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_more:

			break;
		}

	}

	/**
	 * Adapter position 0 is the first text block, ad.first, and positions from 1 up map to
	 * getHtmlList entries at index position - 1.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
		   for(int i=0;i<ad.getHtmlList().size();i++);
			// One row more than the list holds, for the ad.first row; for example, 3 entries give
			// 4 rows.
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
		public int getItemViewType(int position) {
			// Position 0 is always text, since it shows ad.first; an entry whose type is 0 is
			// text, and any other type is shown as an image.
			if (position == 0)
				return 0;
			if (ad.getHtmlList().get(position - 1).type == 0)
				return 0;
			else
				return 1;
		}

		@Override
		public int getViewTypeCount() {
			// This must match the two values getItemViewType returns, so a recycled convertView
			// always has the layout its type expects.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case 0:

				if (convertView == null)
					convertView = LayoutInflater.from(ArticleDetails.this).inflate(R.layout.item_article_text, null);
				TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				if (position == 0)
					tv_content.setText(FormateStringUtils.formateString(ad.first, null));
				else
					tv_content.setText(FormateStringUtils.formateString(ad.getHtmlList().get(position - 1).content,null));
				break;
			case 1:
				if (convertView == null)
					convertView = LayoutInflater.from(ArticleDetails.this).inflate(R.layout.item_article_image, null);
				ImageView iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
				// Image rows load the entry's path with Picasso into the recycled image view.
				Picasso.with(ArticleDetails.this).load(ad.getHtmlList().get(position - 1).path).into(iv_content);
				break;
			}
			return convertView;
		}
	}

}
