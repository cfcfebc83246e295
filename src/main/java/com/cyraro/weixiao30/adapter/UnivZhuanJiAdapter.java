/*
 * Binds UnivZhuanJi lecture items into item_univ_zhuanji rows and filters them by lecture name.
 * Each row shows the head image, user name, lecture name, time and three counts. The constructor
 * keeps the caller's list object as the displayed list and copies its items into copyZhuanJis, the
 * unfiltered source the filter reads. The filter's publishResults clears and refills the displayed
 * list, so filtering changes the list the caller passed in. When a search string is set, getView
 * hands each lecture name to setSearchText to colour the matching characters.
 */
package com.cyraro.weixiao30.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 大学老师专辑的适配器
 */
public class UnivZhuanJiAdapter extends BaseAdapter {

	/**
	 * Displayed rows: after the constructor or setData this is the caller's list object itself,
	 * not a copy.
	 */
	private List<UnivZhuanJi> list = new ArrayList<UnivZhuanJi>();
	/**
	 * Snapshot of the items given to the constructor; setData does not touch it, so the filter
	 * keeps searching those items.
	 */
	private List<UnivZhuanJi> copyZhuanJis = new ArrayList<UnivZhuanJi>();
	private Context mContext;
	private ConversationFilter conversationFilter;
	// 1 显示状态，其他显示专辑信息
	private int type = 0;
	private boolean notiyfyByFilter;
	/**
	 * Used only to highlight lecture names; an empty string shows them uncoloured.
	 */
	private String search ="";

	public UnivZhuanJiAdapter(Context mContext, List<UnivZhuanJi> list, int type) {
		super();
		this.list = list;
		this.copyZhuanJis.addAll(list);
		this.type = type;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Swaps only the displayed list and does not notify; the caller must call
	 * notifyDataSetChanged, and the filter source is unchanged.
	 */
	public void setData(List<UnivZhuanJi> list) {
		this.list = list;
	}
	
	public void setSearch(String search){
		this.search = search;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.item_univ_zhuanji,
					null);
			hodler.iv_zhuanji_photo = (ImageView) convertView
					.findViewById(R.id.iv_zhuanji_photo);
			hodler.tv_zhuanji_name = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_name);
			hodler.tv_zhuanji_specialname = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_specialname);
			hodler.tv_zhuanji_time = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_time);
			hodler.tv_zhuanji_like = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_like);
			hodler.tv_zhuanji_discuss = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_discuss);
			hodler.tv_zhuanji_listener = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_listener);
			hodler.tv_zhuanji_state = (TextView) convertView
					.findViewById(R.id.tv_zhuanji_state);
			hodler.ll_zhuanji_info = (LinearLayout) convertView
					.findViewById(R.id.ll_zhuanji_info);
			// Visibility is set only when a row is inflated; type never changes after
			// construction, so recycled rows keep the right layout. Type 1 shows the state text
			// and hides the counts row; any other value does the reverse.
			if (type == 1) {
				hodler.tv_zhuanji_state.setVisibility(View.VISIBLE);
				hodler.ll_zhuanji_info.setVisibility(View.GONE);
			} else {
				hodler.tv_zhuanji_state.setVisibility(View.GONE);
				hodler.ll_zhuanji_info.setVisibility(View.VISIBLE);
			}
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		if (!TextUtils.isEmpty(list.get(position).getUserNumb())) {
			// 读取头像
			Picasso.with(mContext)
					.load(AllRules.getHeadImageNetPath(list.get(position)
							.getUserNumb(), 100))
					.resize(DensityUtil.dp2px(mContext, 250),DensityUtil.dp2px(mContext, 250))
					.error(R.drawable.default_head_image)
					.into(hodler.iv_zhuanji_photo);
		} else {
			// Cancelling the request stops a pending load, started for this recycled ImageView by
			// an earlier row, from later replacing the default image.
			Picasso.with(mContext).cancelRequest(hodler.iv_zhuanji_photo);
			hodler.iv_zhuanji_photo.setImageResource(R.drawable.default_head_image);
		}
		
		if (!TextUtils.isEmpty(list.get(position).getUserName())) {
			// 读取昵称
			hodler.tv_zhuanji_name.setText(list.get(position).getUserName());
		} else {
			hodler.tv_zhuanji_name.setText("");
		}
		if (!TextUtils.isEmpty(list.get(position).getLectureName())) {
			// 读取课程名称
			if (TextUtils.isEmpty(search)) {
				hodler.tv_zhuanji_specialname.setText(list.get(position)
						.getLectureName());
			} else {
				//搜索关键字的处理
				setSearchText(hodler.tv_zhuanji_specialname, list
						.get(position).getLectureName());
			}
		}

		// If formatting createTime throws, the error is logged and this row's time text is not
		// set.
		try {
			// 读取时间
			hodler.tv_zhuanji_time.setText("时间："
					+ AllRules.getDynamicTime(list.get(position)
							.getCreateTime()));
		} catch (Exception e) {
			KLog.e(e.toString());
		}
		// If reading any of the counts throws, all three fields show "0".
		try {
			// 读取信息
			hodler.tv_zhuanji_like.setText(String.valueOf(list.get(position)
					.getPraiseNum()));
			hodler.tv_zhuanji_discuss.setText((String.valueOf(list
					.get(position).getCommentNum())));
			hodler.tv_zhuanji_listener
					.setText(String.valueOf(list.get(position)
							.getAudienceNum()));
		} catch (Exception e) {
			hodler.tv_zhuanji_like.setText("0");
			hodler.tv_zhuanji_discuss.setText("0");
			hodler.tv_zhuanji_listener.setText("0");
		}

		return convertView;
	}
	
	/**
	 * 提供搜索关键字的回显
	 * @param tv
	 * @param stringp
	 */
	private void setSearchText( TextView tv , String stringp ){
		// Rebuilds the text one character at a time. A character gets the fixed colour when the
		// search string contains it anywhere, whatever the order. For example, search "数学" on
		// "高等数学" colours the last two characters. Any exception ends the loop silently, leaving
		// the characters appended so far.
		try{
			tv.setText("");
	        
	        char[] strChar = stringp.toCharArray();
	        
	        for(int i = 0 ;i < strChar.length ;i++){
	        	
	        	String s = String.valueOf(strChar[i]);
	        	ForegroundColorSpan redSpan = new ForegroundColorSpan(-1092508);
	 	        SpannableString spannableChar = new SpannableString(s);
	 	       
	 	        if(search.contains(s))
	 	        	spannableChar.setSpan(redSpan, 0, 1,
	 	        		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        	tv.append(spannableChar);
	        }
		}catch( Exception e ){
			
		}
	}
	
	class ViewHodler {
		private ImageView iv_zhuanji_photo;
		private TextView tv_zhuanji_name;
		private TextView tv_zhuanji_specialname;
		private TextView tv_zhuanji_time;
		private TextView tv_zhuanji_like;
		private TextView tv_zhuanji_discuss;
		private TextView tv_zhuanji_listener;
		private TextView tv_zhuanji_state;
		private LinearLayout ll_zhuanji_info;
	}

	/**
	 * 按课程名称过滤专辑
	 */
	public Filter getFilter() {
		if (conversationFilter == null) {
			// Created once, over the same list object as copyZhuanJis.
			conversationFilter = new ConversationFilter(copyZhuanJis);
		}
		return conversationFilter;
	}

	/**
	 * As with any Android Filter, performFiltering runs on a worker thread and publishResults on
	 * the UI thread.
	 */
	private class ConversationFilter extends Filter {
		List<UnivZhuanJi> mOriginalValues = null;

		public ConversationFilter(List<UnivZhuanJi> mList) {
			mOriginalValues = mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<UnivZhuanJi>();
			}
			// A null or empty prefix returns the copyZhuanJis list itself, which brings back every
			// original item.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyZhuanJis;
				results.count = copyZhuanJis.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalValues.size();
				final ArrayList<UnivZhuanJi> newValues = new ArrayList<UnivZhuanJi>();

				// Matching is a case-sensitive substring test on the lecture name, and items with
				// empty names never match. For example, prefix "代数" keeps "线性代数" and drops "微积分".
				for (int i = 0; i < count; i++) {
					final UnivZhuanJi value = mOriginalValues.get(i);
					String specialName = value.getLectureName();
					if (TextUtils.isEmpty(specialName)) {
						continue;
					} else if (specialName.contains(prefixString)) {
						newValues.add(value);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Clearing first would also empty results.values if it were the displayed list. It is
			// always either copyZhuanJis or a newly built list, and both are separate objects.
			list.clear();
			list.addAll((List<UnivZhuanJi>) results.values);
			// When nothing matches, the adapter is invalidated rather than marked changed.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
