/*
 * Fills a list with rows that each show one user's comment on, or like of, a post (a Dynamic), all
 * built from one shared row layout. The type given to the constructor decides whether each element
 * of data is cast to Comment or to Digg. getView then runs a chain of set* helpers for the user
 * header, time, location and quoted post, and for comments also the like, comment and forward
 * bars. Row views are recycled through a ViewHolder kept in the view tag, so a widget can hold an
 * earlier row's value until a helper sets it again. Taps on the avatar, reply button, quoted post
 * and bars start other activities, and the like bar sends a network request through GetData.
 */
package com.cyraro.weixiao30.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishTwoActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * NewApi is suppressed for calls such as ImageView.setImageAlpha in imageOnTouchListener, which
 * lint flags below API 16.
 */
@SuppressLint("NewApi")
public class CommentListAdapter<T> extends BaseAdapter {
	/**
	 * Row kinds passed as the constructor's type: TYPE_COMMENT rows cast data elements to Comment,
	 * and TYPE_DIGG rows cast them to Digg.
	 */
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_DIGG = 1;
	/**
	 * Set only in the constructor, so all rows of one adapter take the same branch in getView; any
	 * other value leaves the row's widgets unfilled.
	 */
	private int type;
	/**
	 * Must be non-null, because getCount reads its size without a check. Its element class has to
	 * match type, or the cast in getView throws ClassCastException.
	 */
	private ArrayList<T> data;
	/**
	 * Used to inflate rows, load images with Picasso and start the activities that taps open.
	 */
	private Activity activity;

	/**
	 * Replaces only the list reference; the list redraws after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<T> data) {
		this.data = data;
	}

	public CommentListAdapter(ArrayList<T> data, Activity activity, int type) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// On the first use of a row view, each child is looked up once and kept in a ViewHolder
		// tag, so recycled views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_comment_list, null);
			ViewHolder holder = new ViewHolder();
			holder.ll_dynamic = (LinearLayout) convertView
					.findViewById(R.id.ll_dynamic);
			holder.ll_comments_click = (LinearLayout) convertView
					.findViewById(R.id.ll_comments_click);
			holder.ll_location = (RelativeLayout) convertView
					.findViewById(R.id.ll_location);
			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.iv_head_image = (ImageView) convertView
					.findViewById(R.id.iv_head_image);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tv_comment_view = (TextView) convertView
					.findViewById(R.id.tv_comment_view);
			holder.tv_user_school = (TextView) convertView
					.findViewById(R.id.tv_user_school);
			holder.iv_user_gender = (ImageView) convertView
					.findViewById(R.id.iv_user_gender);
			holder.bt_reply = (Button) convertView.findViewById(R.id.bt_reply);
			holder.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.tv_user_grade = (TextView) convertView
					.findViewById(R.id.tv_user_grade);
			holder.tv_user_type = (TextView) convertView
					.findViewById(R.id.tv_user_type);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_content1 = (TextView) convertView
					.findViewById(R.id.tv_content1);
			holder.tv_content2 = (TextView) convertView
					.findViewById(R.id.tv_content2);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_zan_click = (LinearLayout) convertView
					.findViewById(R.id.ll_zan_click);
			holder.ll_content_article = (LinearLayout) convertView
					.findViewById(R.id.ll_content_article);
			holder.iv_zan_view = (ImageView) convertView
					.findViewById(R.id.iv_zan_view);
			holder.tv_zan_view = (TextView) convertView
					.findViewById(R.id.tv_zan_view);
			holder.ll_share_click = (LinearLayout) convertView
					.findViewById(R.id.ll_share_click);
			holder.iv_share_view = (ImageView) convertView
					.findViewById(R.id.iv_share_view);
			holder.tv_share_view = (TextView) convertView
					.findViewById(R.id.tv_share_view);
			holder.iv_last = (ImageView) convertView
					.findViewById(R.id.iv_last);
			convertView.setTag(holder);
		}
		// This holds for both fresh and recycled views, because every inflated view gets its
		// holder before this line.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (type == TYPE_COMMENT) {
			Comment comment = (Comment) data.get(position);
			setHeadImage(holder, comment.user);
			setUserName(holder, comment.user);
			setGender(holder, comment.user);
			setUserGrade(holder, comment.user);
			setUserType(holder, comment.user);
			// The reply targets the commented post's ID and the commenter's user number.
			setReplyButton(holder, comment.dynamic.ID, comment.user.userNum);
			setSendTime(holder, comment.addTime);
			setLocation(holder, comment.dynamic);
			setUserSchool(holder, comment.user);
			setCommentContent(holder, comment.content, comment.getAtUser());
			setDyanmic(holder, comment.dynamic);
			setZanView(holder, comment.dynamic);
			setCommentView(holder, comment.dynamic);
			setForwardView(holder, comment.dynamic);
		} else if (type == TYPE_DIGG) {
			Digg digg = (Digg) data.get(position);
			setHeadImage(holder, digg.user);
			setUserName(holder, digg.user);
			setGender(holder, digg.user);
			setUserGrade(holder, digg.user);
			setUserType(holder, digg.user);
			// Digg rows have no reply button and no action bars, so these are hidden here instead
			// of filled.
			holder.bt_reply.setVisibility(View.GONE);
			setSendTime(holder, digg.addTime);
			setLocation(holder, digg.dynamic);
			setUserSchool(holder, digg.user);
			setDiggContent(holder);
			setDyanmic(holder, digg.dynamic);
			holder.ll_comments_click.setVisibility(View.GONE);
			holder.ll_share_click.setVisibility(View.GONE);
			holder.ll_zan_click.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shows the label 评论 when there are no comments and the count otherwise, so 3 comments give
	 * "3". A tap opens DynamicDetailActivity for this post with type 1, the same intent the quoted
	 * post and the forward bar send.
	 */
	private void setCommentView(ViewHolder holder, final Dynamic dynamic) {
		if (dynamic.commentCount == 0) {
			holder.tv_comment_view.setText("评论");
		} else {
			holder.tv_comment_view.setText("" + dynamic.commentCount);
		}
		holder.ll_comments_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent jumpIntent = new Intent(activity, DynamicDetailActivity.class);
				jumpIntent.putExtra("type", 1);
				jumpIntent.putExtra("feedID", dynamic.ID);
				activity.startActivity(jumpIntent);
			}
		});
	}

	/**
	 * The literal string "null" is handled like an empty name and hides the location row; any
	 * other name is shown.
	 */
	private void setLocation(ViewHolder holder, Dynamic dynamic) {
		if (TextUtils.isEmpty(dynamic.getLocation().locName)
				|| dynamic.getLocation().locName.equals("null")) {
			holder.ll_location.setVisibility(View.GONE);
		} else {
			holder.ll_location.setVisibility(View.VISIBLE);
			holder.tv_location.setText(dynamic.getLocation().locName);
		}

	}

	private void setUserType(ViewHolder holder, User user) {
		GetValueFromKey.textColorTint(holder.tv_user_type, user.userType);
	}

	/**
	 * The default avatar is set first, so a recycled row does not keep the previous user's picture
	 * while Picasso fetches this user's head image.
	 */
	private void setHeadImage(ViewHolder holder, final User user) {
		holder.iv_head_image.setImageResource(R.drawable.default_head_image);
		Uri url = AllRules.getHeadImageNetPath(user.userNum, 100);
		Picasso.with(activity).load(url).into(holder.iv_head_image);
		// The touch listener only dims the image while it is pressed. Returning false leaves the
		// event unconsumed, so the click listener below still fires and opens the user's page.
		holder.iv_head_image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imageOnTouchListener(v, event);
				return false;
			}
		});
		holder.iv_head_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				headImageClick(user.userNum);
			}
		});
	}

	private void setUserName(ViewHolder holder, User user) {
		holder.tv_user_name.setVisibility(View.VISIBLE);
		holder.tv_user_name.setText(user.username);
	}

	private void setUserSchool(ViewHolder holder, User user) {
		holder.tv_user_school.setVisibility(View.VISIBLE);
		holder.tv_user_school.setText(user.unit.unitName);
	}

	/**
	 * Joins the class name looked up from userType and grade with the subject text from
	 * GetValueFromKey, with no separator between them.
	 */
	private void setUserGrade(ViewHolder holder, User user) {
		holder.tv_user_grade.setText(GetValueFromKey.getClassName(
				user.userType, Integer.valueOf(user.grade))
				+ GetValueFromKey
						.getSubgect(user.userType, user.subject));
	}

	/**
	 * Values other than -1, 0 and 1 match no branch, so the icon keeps whatever a recycled row
	 * left.
	 */
	private void setGender(ViewHolder holder, User user) {
		// -1: unknown, 1: male, 0: female
		if (user.sex == -1) {
			holder.iv_user_gender.setVisibility(View.GONE);
		} else if (user.sex == 1) {
			holder.iv_user_gender.setVisibility(View.VISIBLE);
			holder.iv_user_gender.setImageResource(R.drawable.nan);
		} else if (user.sex == 0) {
			holder.iv_user_gender.setVisibility(View.VISIBLE);
			holder.iv_user_gender.setImageResource(R.drawable.nv);
		}
	}

	private void setSendTime(ViewHolder holder, long addTime) {
		holder.tv_time.setText(AllRules.getDynamicTime(addTime));
	}

	/**
	 * A tap opens PublishTwoActivity with type 1, the post ID as feedID and the commenter's number
	 * as usernum.
	 */
	private void setReplyButton(ViewHolder holder,final String feedID, final String userNum) {
		holder.bt_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent jumpIntent = new Intent(activity, PublishTwoActivity.class);
				jumpIntent.putExtra("type", 1);
				jumpIntent.putExtra("feedID", feedID);
				jumpIntent.putExtra("usernum", userNum);
				activity.startActivity(jumpIntent);
			}
		});
	}

	/**
	 * Builds a map from userNum to username out of the users mentioned in the comment plus the
	 * signed-in user, then has FormateStringUtils render the content with it. A later put for the
	 * same userNum replaces the earlier entry, so the signed-in user's entry wins.
	 */
	private void setCommentContent(ViewHolder holder, String content,
			List<User> users) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (int i = 0; i < users.size(); i++) {
			hashMap.put(users.get(i).userNum, users.get(i).username);
		}
		hashMap.put(UserManage.getInstance().getCurrentUser().userNum,
				UserManage.getInstance().getCurrentUser().username);
		// LinkMovementMethod makes clickable spans in the formatted text respond to taps, and
		// setClickable keeps the TextView taking touches.
		holder.tv_comment_content.setClickable(true);

		holder.tv_comment_content.setMovementMethod(LinkMovementMethod
				.getInstance());
		holder.tv_comment_content.setText(FormateStringUtils.formateString(
				content, hashMap));
	}

	private void setDiggContent(ViewHolder holder) {
		holder.tv_comment_content.setText("赞了这条动态");
	}

	/**
	 * Fills the quoted-post box. A non-empty parent ID means this post forwards another one, so
	 * the box describes both posts; otherwise it describes the post alone. The type picks the
	 * picture: type 1 uses the author's head image, type 2 the first photo, and type 4 uses
	 * topImagePath when it is present and the head image otherwise. Any other type leaves the box
	 * as the recycled row had it.
	 */
	private void setDyanmic(ViewHolder holder, final Dynamic dynamic) {
		if (!TextUtils.isEmpty(dynamic.getParentFeed().ID)) {
			// 回复的如果是转发中被删除的动态
			if (dynamic.getParentFeed().ID.equals("-1")) {
				Uri url = AllRules.getHeadImageNetPath(dynamic.user.userNum, 100);
				Picasso.with(activity).load(url).into(holder.iv_pic);
				holder.tv_content1.setText("@" + dynamic.user.username);
				holder.tv_content2.setText("原动态已删除");
			} else { // 普通转发中的评论
				Dynamic parentFeed = dynamic.getParentFeed();
				// For a forwarded post, the first line quotes the forwarding author and text and
				// the second line quotes the parent's author and text; the parent's type picks the
				// picture.
				if (parentFeed.type == 1) {
					Uri url = AllRules.getHeadImageNetPath(dynamic.user.userNum, 100);
					Picasso.with(activity).load(url).into(holder.iv_pic);
					holder.tv_content1.setText("@" + dynamic.user.username + ":"
							+ dynamic.content);
					holder.tv_content2.setText("@"
							+ dynamic.getParentFeed().user.username
							+ ":"
							+ FormateStringUtils.formateString(
									dynamic.getParentFeed().content, null));
				} else if (parentFeed.type == 2) {
					// Converts the parent's photo paths and shows the first one. A parent with
					// empty content gets the placeholder 分享图片 after its author's name.
					Picasso.with(activity)
							.load(AllRules.getDynamicTwoImagePath(activity,
									dynamic.getParentFeed().getPhotoNetPath()).get(0))
							.into(holder.iv_pic);
					holder.tv_content1.setText("@" + dynamic.user.username + ":"
							+ dynamic.content);					
					if (TextUtils.isEmpty(dynamic.getParentFeed().content)) {
						holder.tv_content2.setText("@"
								+ dynamic.getParentFeed().user.username
								+ ":分享图片");
					} else {
						holder.tv_content2.setText("@"
								+ dynamic.getParentFeed().user.username + ":"
								+ FormateStringUtils.formateString(
										dynamic.getParentFeed().content, null));
					}
				} else if (parentFeed.type == 4) {
					// When topImagePath is null, the thumbnail falls back to the forwarding
					// author's head image, not the parent author's.
					if (dynamic.getParentFeed().topImagePath != null) {
						Picasso.with(activity)
								.load(AllRules.getDynamicTwoImagePath(
										activity, dynamic.getParentFeed().topImagePath))
								.resize(UIUtils.dip2px(74),
										UIUtils.dip2px(74)).centerCrop()
								.into(holder.iv_pic);
					} else {
						Uri url = AllRules.getHeadImageNetPath(
								dynamic.user.userNum, 100);
						Picasso.with(activity).load(url)
								.resize(UIUtils.dip2px(74), UIUtils.dip2px(74)).centerCrop()
								.into(holder.iv_pic);
					}
					holder.tv_content1.setText("@" + dynamic.user.username + ":"
							+ FormateStringUtils.formateString(dynamic.content, null));
					holder.tv_content2.setText(""+dynamic.getParentFeed().title);
				}
			}
		} else {
			// For a post that is not forwarded, the first line is just @author and the second line
			// is the post's own content or title.
			if (dynamic.type == 1) {
				Uri url = AllRules.getHeadImageNetPath(dynamic.user.userNum, 100);
				Picasso.with(activity).load(url).into(holder.iv_pic);
				holder.tv_content1.setText("@" + dynamic.user.username);
				holder.tv_content2.setText("" + FormateStringUtils.formateString(dynamic.content, null));
			} else if (dynamic.type == 2) {
				// Takes the first photo path before converting it, and crops it to a 74dp square
				// like the other thumbnails.
				Picasso.with(activity).load(AllRules.getDynamicTwoImagePath(activity, dynamic.getPhotoNetPath().get(0)
						)).resize(UIUtils.dip2px(74),
						UIUtils.dip2px(74))
						.centerCrop().into(holder.iv_pic);
				holder.tv_content1.setText("@" + dynamic.user.username);
				if (!TextUtils.isEmpty(dynamic.content)) {
					holder.tv_content2.setText("" +  FormateStringUtils.formateString(dynamic.content, null));
				} else {
					holder.tv_content2.setText("分享图片");
				}
			} else if (dynamic.type == 4) {
				if (!TextUtils.isEmpty(dynamic.topImagePath)) {
					Picasso.with(activity)
							.load(AllRules.getDynamicTwoImagePath(activity,
									dynamic.topImagePath))
							.resize(UIUtils.dip2px(74),
									UIUtils.dip2px(74)).centerCrop()
							.into(holder.iv_pic);
				} else {
					Uri url = AllRules.getHeadImageNetPath(dynamic.user.userNum,
							100);
					// Only this load sets an error drawable, so it shows the default avatar when
					// the fetch fails.
					Picasso.with(activity).load(url)
							.resize(UIUtils.dip2px(74), UIUtils.dip2px(74))
							.centerCrop().error(R.drawable.default_head_image)
							.into(holder.iv_pic);
				}
				holder.tv_content1.setText("@" + dynamic.user.username);
				holder.tv_content2.setText("" + dynamic.title);
			}
		}
		// Tapping the quoted box opens the detail of this post, not of its parent.
		holder.ll_content_article.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent jumpIntent = new Intent(activity, DynamicDetailActivity.class);
				jumpIntent.putExtra("type", 1);
				jumpIntent.putExtra("feedID", dynamic.ID);
				activity.startActivity(jumpIntent);
			}
		});
	}

	/**
	 * Re-enabled on every bind because the click handler disables the bar while a like request is
	 * sent. The icon follows isCurrentUserDigg, and the label shows 赞 for 0 likes and the count
	 * otherwise.
	 */
	private void setZanView(final ViewHolder holder, final Dynamic dynamic) {
		holder.ll_zan_click.setEnabled(true);
		if (dynamic.isCurrentUserDigg) {
			holder.iv_zan_view.setImageResource(R.drawable.zan_click);
		} else {
			holder.iv_zan_view.setImageResource(R.drawable.zan);
		}
		if (dynamic.diggCount == 0) {
			holder.tv_zan_view.setText("赞");
		} else {
			holder.tv_zan_view.setText("" + dynamic.diggCount);
		}
		holder.ll_zan_click.setEnabled(true);
		holder.ll_zan_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// netState 1 means no network connection
				if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
					CommonUtil.showToast(activity, "当前没有网络");
				} else {
					// Disabling stops repeated taps from sending a second request; the bar becomes
					// tappable again the next time this row is bound.
					holder.ll_zan_click.setEnabled(false);
					// A post the current user already liked sends v1/Digg.DeleteDigg, and any
					// other post sends v1/Digg.AddDigg. Both use the same request string built
					// from the post ID, and the Dynamic is handed on to GetData.
					if (dynamic.isCurrentUserDigg) {
						GetData.getInstance()
								.getNetData(
										"v1/Digg.DeleteDigg",
										GetRequestData
												.getAddDeleteDiggString(dynamic.ID),
										false, dynamic);
					} else {
						GetData.getInstance()
								.getNetData(
										"v1/Digg.AddDigg",
										GetRequestData
												.getAddDeleteDiggString(dynamic.ID),
										false, dynamic);
					}
				}
			}
		});
	}

	/**
	 * Shows 转发 for 0 forwards and the count otherwise. A tap opens the post detail, not a separate
	 * forward screen.
	 */
	private void setForwardView(ViewHolder holder, final Dynamic dynamic) {
		if (dynamic.forwardCount == 0) {
			holder.tv_share_view.setText("转发");
		} else {
			holder.tv_share_view.setText("" + dynamic.forwardCount);
		}
		holder.ll_share_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent jumpIntent = new Intent(activity, DynamicDetailActivity.class);
				jumpIntent.putExtra("type", 1);
				jumpIntent.putExtra("feedID", dynamic.ID);
				activity.startActivity(jumpIntent);
			}
		});
	}

	/**
	 * Caches a row's child views; one is created for each inflated view and stored as its tag.
	 */
	class ViewHolder {
		LinearLayout ll_content_article;
		LinearLayout ll_item, ll_dynamic;
		RelativeLayout ll_location;
		ImageView iv_head_image, iv_user_gender, iv_pic, iv_zan_view,
				iv_share_view;
		TextView tv_user_name, tv_comment_view, tv_user_school, tv_user_grade,
				tv_user_type, tv_comment_content, tv_location, tv_time;
		TextView tv_zan_view, tv_share_view;
		Button bt_reply;
		TextView tv_content1, tv_content2;
		LinearLayout ll_comments_click, ll_share_click, ll_zan_click;
		ImageView iv_last;
	}
	
	/**
	 * Dims the image to alpha 150 out of 255 while the finger is down or moving, and restores full
	 * opacity on release or cancel; other actions change nothing.
	 */
	public void imageOnTouchListener(View v, MotionEvent event){
		ImageView iv = (ImageView) v;
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			iv.setImageAlpha(150);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			iv.setImageAlpha(255);
		}
	}
	
	/**
	 * Opens PeopleHomeActivity for the user, passing the user number under the extra key username.
	 */
	public void headImageClick(String userNum){
		Intent jumpIntent = new Intent(activity, PeopleHomeActivity.class);
		jumpIntent.putExtra("username", userNum);
		activity.startActivity(jumpIntent);
	}
}
