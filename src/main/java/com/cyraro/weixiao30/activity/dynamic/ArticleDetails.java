/*
 * Shows one article: it reads the post that the launching screen left in
 * ArticleDetailsData.dynamic, fills a list header with cover image, title, author, unit and send
 * date, then requests the article body through GetData. The reply comes back as a NetBackData
 * event in onEventMainThread. On success it copies the post's html into the ArticleData, runs
 * FormateStringUtils.getArticleData on it and only then attaches the adapter. MyAdapter shows
 * ad.first as row 0 and each getHtmlList entry after it as a text or image row. Events reach this
 * screen only while it is registered, between onResume and onPause.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.internal.widget.TintImageView;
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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.ArticleData;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleDetails extends BaseOneActivity implements View.OnClickListener
{
	private ListView lv_article_details;
	private Intent activityIntent;
	private TextView tv_article_details;
	private TextView tv_user_details;
	private TextView tv_article_send_time;
	private ImageView iv_top_image;
	private ArticleData ad;
	private MyAdapter myAdapter;
	private View view;
	private TintImageView shareView;
	private ImageView iv_more;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details);
		//工具条
		toolbar.setTitle("文章详情");
		
		// The header is inflated without a parent. It is added to the list in initActivityData,
		// before setAdapter runs in the network reply, which is the order older ListView versions
		// require.
		view=LayoutInflater.from(this).inflate(R.layout.item_article_detail_head, null);
		lv_article_details=(ListView)findViewById(R.id.lv_article_details);

		tv_article_details=(TextView) view.findViewById(R.id.tv_article_details);
		tv_user_details=(TextView) view.findViewById(R.id.tv_user_details);
		tv_article_send_time=(TextView) view.findViewById(R.id.tv_article_send_time);
		iv_top_image=(ImageView) view.findViewById(R.id.iv_top_image);
		
		
		// Returning right after finish keeps initActivityData from dereferencing a missing post.
		if(ArticleDetailsData.dynamic==null)
		{
			finish();
			return;
		}
		
		initActivityData();
		initActivitySetUp();
		
	}


	private void initActivityData()
	{
		ad=new ArticleData();
		ad.title=ArticleDetailsData.dynamic.title;
		ad.coverImagePath=ArticleDetailsData.dynamic.topImagePath;
		// The request goes out after ad exists, because the success handler writes into ad. The
		// post object itself is passed along, and the handler later reads its html field.
		getArticleData(ArticleDetailsData.dynamic.ID);
		
		myAdapter=new MyAdapter();
		
		lv_article_details.addHeaderView(view);

	}

	private void getArticleData(String feedID)
	{
		// This method name must match the string onEventMainThread compares, or the reply is
		// ignored.
		GetData.getInstance().getNetData("Article.GetArticleInfo", GetRequestData.getArticleDetail(feedID), false, ArticleDetailsData.dynamic);
	}
	
	private void initActivitySetUp()
	{
		//显示头部内容
		if(TextUtils.isEmpty(ad.coverImagePath))
		{
			iv_top_image.setVisibility(View.GONE);
		}
		else
		{
			Picasso.with(this).load(ad.coverImagePath).into(iv_top_image);
		}
		//文章标题
		tv_article_details.setText(ad.title);
		//发文作者
		tv_user_details.setText(ArticleDetailsData.dynamic.user.username+"  "+ArticleDetailsData.dynamic.user.unit.unitName);
		
		//发文时间
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		// addTime goes into Date(long), so it is read as epoch milliseconds and formatted in the
		// device time zone.
		String format = sf.format(new Date(ArticleDetailsData.dynamic.addTime));
		tv_article_send_time.setText(format);
	
	}
	
	public void onEventMainThread(NetBackData netData)
	{
		// Replies for other request names are ignored. Status 1 is success, and any other code
		// only shows errorText as a toast.
		if(netData.methName.equals("Article.GetArticleInfo"))
		{
			switch(netData.statusCode)
			{
			case 1:
				ad.html=ArticleDetailsData.dynamic.html;
				FormateStringUtils.getArticleData(ad);
				// The adapter is set only on success, so until then, or after a failure, the list
				// shows just the header.
				lv_article_details.setAdapter(myAdapter);
				
				break;
			default:
				CommonUtil.showToast(this,netData.errorText);
				break;
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_null, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId()==android.R.id.home)
		{
			// The home arrow closes the screen, and the item is still passed to super.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The static holder is cleared so a later launch cannot show this post again. Without it,
		// the null check in onCreate could not catch a missing post. A destroy for a configuration
		// change keeps it for the recreated screen.
		if(isFinishing())
		{
			ArticleDetailsData.dynamic=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with registering in onResume, so the screen is never registered
		// twice.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{

		}
	}

	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			for(int i=0;i<ad.getHtmlList().size();i++)
			{
			}
			
			// One extra row holds the lead text. For example, 3 parsed entries give 4 rows, and
			// positions 1 to 3 read list indexes 0 to 2.
			return ad.getHtmlList().size()+1;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled views are safe to reuse per type only because getViewTypeCount returns 2
			// and getItemViewType separates text from image.
			int type=getItemViewType(position);
			switch(type)
			{
			case 0:
				if (convertView == null)
				{
					convertView = LayoutInflater.from(ArticleDetails.this).inflate(R.layout.item_article_text, null);
				}
				TextView tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				if(position==0)
				{
					// Row 0 has no list entry; it shows the separate lead text ad.first.
					tv_content.setText(FormateStringUtils.formateString(ad.first, null));
				}
				else
				{
					tv_content.setText(FormateStringUtils.formateString(ad.getHtmlList().get(position-1).content, null));
				}
				
				break;
			case 1:
				if (convertView == null)
				{
					convertView = LayoutInflater.from(ArticleDetails.this).inflate(R.layout.item_article_image, null);
				}
				ImageView iv_content=(ImageView) convertView.findViewById(R.id.iv_content);
				// Image rows take the path of entry position-1, matching the offset used by
				// getItemViewType.
				Picasso.with(ArticleDetails.this).load(ad.getHtmlList().get(position-1).path).into(iv_content);
				break;
			default:
				break;
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}
		
		@Override
		public int getItemViewType(int position)
		{
			// Row 0 is always text, because it shows ad.first.
			if(position==0)
			{
				return 0;
			}
			//判断类型
			ArticleData.Data type=ad.getHtmlList().get(position-1);
			// Entry type 0 is text, and every other value is shown as an image.
			if(type.type==0)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
	}
	
	public static class ArticleDetailsData
	{
		/**
		 * Holds the post handed over by the launching screen. It is cleared in onDestroy when the
		 * screen finishes.
		 */
		public static Dynamic dynamic;
	}
	
}
