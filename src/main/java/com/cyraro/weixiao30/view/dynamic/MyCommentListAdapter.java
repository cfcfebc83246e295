/*
 * Adapter that shows a feed item's comments, one row per Comment: avatar, author name, school,
 * time and text. Rows are reused through a ViewHolder2 kept in the view tag, and every getView
 * call binds them again from comments.get(position). The name and the text are spannable. The
 * text's click listener skips the comment-item callback once for any span in the text whose
 * isClick flag is set, clearing that flag, so a tap on a link is not also taken as a tap on the
 * whole comment.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;

class MyCommentListAdapter extends BaseAdapter{
	private DynamicConfig  config;
	/**
	 * Held by reference and read on every getCount and getView call, so the rows follow the
	 * caller's list once the adapter is notified of a change.
	 */
	private List<Comment> comments;
	public MyCommentListAdapter(DynamicConfig config, List<Comment> comments) {
		this.config=config;
		this.comments = comments;
	}
	@Override
	public int getCount() {
		return comments.size();
	}
	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; rows reach their data through position
		// directly.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder;
		// Only a new row inflates the layout, looks up views and attaches the touch listener and
		// link handling. A reused row gets all of these back from its tag.
		if (convertView == null) {
			viewHolder=new ViewHolder2();
			convertView = LayoutInflater.from(config.activity).inflate(R.layout.dynamic_details_comments, null);
			viewHolder.iv_comment_image = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_comment_image);
			viewHolder.iv_comment_image.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					config.dynamicEvent.imageOnTouchListener(v,event);
					return false;
				}
			});
			viewHolder.tv_name =(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_name.setClickable(true);											//设定TextView可以触发点击事件
			// LinkMovementMethod sends a tap on a ClickableSpan inside the text to that span's
			// onClick.
			viewHolder.tv_name.setMovementMethod(LinkMovementMethod.getInstance());//设定TextView为可点击状态
			viewHolder.tv_school =(TextView) convertView.findViewById(R.id.tv_school);
			viewHolder.tv_time =(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_comment_content =(TextView) convertView.findViewById(R.id.tv_comment_content);
			viewHolder.tv_comment_content.setClickable(true);			//设定TextView可以触发点击事件
			viewHolder.tv_comment_content.setMovementMethod(LinkMovementMethod.getInstance());//设定TextView为可点击状态
			convertView.setTag(viewHolder);
		}
		viewHolder=(ViewHolder2) convertView.getTag();
		//评论人的头像点击事件
		viewHolder.iv_comment_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config.dynamicEvent.headImageClick(config,comments.get(position).user.userNum);
			}
		});
		//为图片设置网络地址
		Picasso.with(config.activity).load(AllRules.getHeadImageNetPath(comments.get(position).user.userNum, 100)).into(viewHolder.iv_comment_image);
		
		//姓名点击事件！！！
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		FormateStringUtils.NoLineClickSpan noLineClickSpan =new FormateStringUtils.NoLineClickSpan() {
			@Override
			public void onClick(View widget) {
				// Marks this span as having handled the tap before opening the author's home page.
				isClick = true;
				Intent jumpIntent = new Intent(config.activity, PeopleHomeActivity.class);
				jumpIntent.putExtra("username", comments.get(position).user.userNum);
				config.activity.startActivity(jumpIntent);
			}
		};
		SpannableString spannableString=new SpannableString(comments.get(position).user.username);
		// The span covers the whole username, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps it
		// from spreading over text inserted at either end.
		spannableString.setSpan(noLineClickSpan, 0, comments.get(position).user.username.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(spannableString);
		viewHolder.tv_name.setText(ssb);
		// The school name is read through user.unit.unitName.
		viewHolder.tv_school.setText(comments.get(position).user.unit.unitName);
		viewHolder.tv_time.setText(AllRules.getDynamicTime(comments.get(position).addTime));
		
		setListComment(position,viewHolder);//设置评论文本点击事件！！！
		return convertView;
	}
	
	
	
	/**
	 * 给评论文本设置点击事件
	 */
	private void setListComment(final int position,ViewHolder2 viewHolder ) {
		
		final String content = comments.get(position).content;
		final String username = comments.get(position).user.username;
		final String userNum = comments.get(position).user.userNum;

		final SpannableStringBuilder ssb = new SpannableStringBuilder();
		List<User> atUser = comments.get(position).getAtUser();
		// Maps each @-mentioned user's number to their name for formateString. If a number appears
		// twice, the last name wins.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (int h = 0; h < atUser.size(); h++) {
			hashMap.put(atUser.get(h).userNum, atUser.get(h).username);
		}
		ssb.append(FormateStringUtils.formateString(content, hashMap));
		viewHolder.tv_comment_content.setText(ssb);
		viewHolder.tv_comment_content.setClickable(true);
		//评论的被点击
		viewHolder.tv_comment_content
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv_content = (TextView) v;
						// Spans are taken from ssb, the builder captured when this row was bound,
						// across the length of the text now shown.
						FormateStringUtils.NoLineClickSpan[] spans = ssb.getSpans(0, tv_content
								.getText().length(), FormateStringUtils.NoLineClickSpan.class);
						for (int j = 0; j < spans.length; j++) {
							// The first span with isClick set means a link already took this tap.
							// The flag is reset so the next plain tap is not swallowed, and the
							// comment-item callback is skipped.
							if (spans[j].isClick) {
								spans[j].isClick = false;
								return;
							}
						}
						// No span claimed the tap, so it counts as a tap on the whole comment at
						// this position.
						config.dynamicEvent.clickCommentItem(v,config, position);
					}
				});
	}
	
	class ViewHolder2 {
		SelectableRoundedImageView iv_comment_image;
		TextView tv_name;
		TextView tv_school;
		TextView tv_time;
		TextView tv_comment_content;
	}
}
