/*
 * Fills the author header of a feed item (avatar, name, gender icon, send time, grade and subject,
 * user type) plus one action control, all from a DynamicConfig. setUserInfo is the public entry
 * point and does nothing unless config.type is one of seven list or detail types. The private
 * setters each skip a view the holder lacks. The action control depends on the list and the
 * author: a cancel button on the collection list, delete on the current user's own item, a
 * followed marker when the author is already followed, and a follow button otherwise. Clicks go to
 * config.dynamicEvent, except cancel, which confirms first and then sends its own request.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.DialogFactory;

public class FillUserInfoUI {
	private DynamicConfig config;
	/**
	 * Cached from config.dynamic.user in the constructor and used by the avatar and name setters.
	 * setGender, setUserGrade and setUserType read config.dynamic.user directly instead.
	 */
	private User user;

	public FillUserInfoUI(DynamicConfig config) {
		this.config = config;
		this.user = config.dynamic.user;
	}

	// 设置头像
	private void setHeadImage() {
		if (config.holder.iv_head_image != null) {
			config.holder.iv_head_image.setVisibility(View.VISIBLE);
			// The avatar is looked up by user number at size 100, and Picasso loads it into the
			// view asynchronously.
			Uri url = AllRules.getHeadImageNetPath(user.userNum, 100);
			Picasso.with(config.activity).load(url).into(config.holder.iv_head_image);
			config.holder.iv_head_image.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					config.dynamicEvent.imageOnTouchListener(v,event);
					// Returning false leaves the touch unconsumed, so the click listener below
					// still fires after the handler has seen the event.
					return false;
				}
			});
			config.holder.iv_head_image
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Passes the author number captured in the user field.
							config.dynamicEvent.headImageClick(config,user.userNum);
						}
					});

		}
	}

	private void setUserName() {

		if (config.holder.tv_user_name != null) {
			config.holder.tv_user_name.setVisibility(View.VISIBLE);
			config.holder.tv_user_name.setText(user.username);

			config.holder.tv_user_name
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							config.dynamicEvent.clickUserName(config);
						}

					});

		}
	}

	private void setGender() {
		if (config.holder.iv_user_gender != null) {

			config.holder.iv_user_gender.setVisibility(View.VISIBLE);
			int sex = config.dynamic.user.sex;
			// A sex value of -1 hides the icon, 1 shows nan and 0 shows nv. Any other value leaves
			// the view visible with whatever image it already had.
			if (sex == -1) {
				config.holder.iv_user_gender.setVisibility(View.GONE);
			} else if (sex == 1) {
				config.holder.iv_user_gender.setVisibility(View.VISIBLE);
				config.holder.iv_user_gender.setImageResource(R.drawable.nan);
			} else if (sex == 0) {
				config.holder.iv_user_gender.setVisibility(View.VISIBLE);
				config.holder.iv_user_gender.setImageResource(R.drawable.nv);
			}

		}
	}

	// 设置发送时间、
	private void setSendTime() {
		if (config.holder.tv_send_time != null) {
			config.holder.tv_send_time.setVisibility(View.VISIBLE);
			config.holder.tv_send_time.setText(AllRules
					.getDynamicTime(config.dynamic.addTime));
		}
	}

	// 删除按钮
	private void setMySelfButton() {
		if (config.holder.bt_delete != null) {
			if (config.type == DynamicConfig.DY_COLLECTION) {
			}
			// This method has no type check of its own. setUserInfo calls it only when the author
			// is the current user and the list is not the collection list.
			config.holder.bt_delete.setVisibility(View.VISIBLE);
			config.holder.bt_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					config.dynamicEvent.deleteFeed(config);
				}
			});
		}
	}

	private void setMyFollowButton() {

		if (config.holder.iv_focus_yes != null) {
			config.holder.iv_focus_yes.setVisibility(View.VISIBLE);
			config.holder.iv_focus_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					config.dynamicEvent.clickHaveFocus(config);
				}
			});
		}
	}

	private void setNoFollowButton() {
		if (config.holder.ll_about_focus != null) {
			config.holder.ll_about_focus.setVisibility(View.VISIBLE);
			config.holder.ll_about_focus
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The button hides itself as soon as addFollow returns, without
							// checking the result of the follow request.
							config.dynamicEvent.addFollow(config);
							config.holder.ll_about_focus
									.setVisibility(View.GONE);
						}
					});
		}
	}

	public void setUserInfo() {
		if (config.type == DynamicConfig.DY_NEAR_LIST
				|| config.type == DynamicConfig.DY_SCHOOL_LIST
				|| config.type == DynamicConfig.DY_FOLLOW_LIST
				|| config.type == DynamicConfig.DY_DETAIL
				|| config.type == DynamicConfig.DY_SEARCH_DIGEST
				|| config.type == DynamicConfig.DY_HOME
				|| config.type == DynamicConfig.DY_COLLECTION) {
			setHeadImage();
			setUserName();
			setFromType();
			setGender();
			setSendTime();
			setUserGrade();
			setUserType();
			// 取消收藏
			if (config.type == DynamicConfig.DY_COLLECTION) {
                // On the collection list the delete button is reused as a cancel button: its label
                // becomes 取消 and its click opens a confirm dialog instead of calling deleteFeed.
                config.holder.bt_delete.setVisibility(View.VISIBLE);
                config.holder.bt_delete.setText("取消");
				config.holder.bt_delete
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
					      	// Only the last listener argument does anything; confirming sends
					      	// CancelCollection for config.dynamic.ID.
					      	DialogFactory.
								        	getConfirmDialog(config.activity,
							  				config.activity.getString(R.string.info),
							  				"确定取消收藏?",
							  				config.activity.getString(R.string.cancel),
							  				config.activity.getString(R.string.ok),
							  				null, new View.OnClickListener(){

												@Override
												public void onClick(View arg0) {
													// The request is only sent here; nothing in this
													// click updates the row or handles a reply.
													GetData.getInstance().getNetData(
															"v1/UserFeedCollection.CancelCollection",
															GetRequestData.getAddAndDeleteCollection(config.dynamic.ID),
															false,
															config.dynamic.ID);
												
												}
							  						
							  				}).show();
				}
			});
		  }
			else if (WXHelper.getUserManage().getCurrentUser().userNum.equals(config.dynamic.user.userNum)) {
			// Reached when the signed-in user's number equals the author's, so the delete button
			// appears only on one's own items outside the collection list.
			setMySelfButton();
		  }
		  else if (config.dynamic.user.isCurrentUserFollow) {
					// The author is someone else whom the current user already follows.
					setMyFollowButton();
		  }
			else {
				// Any other author gets the follow button.
				setNoFollowButton();
			  }
	   }

   }
	 private void setUserType() {
		// Shown whenever the view exists; textColorTint receives the view and the author's
		// userType.
		if (config.holder.tv_user_type != null) {
			config.holder.tv_user_type.setVisibility(View.VISIBLE);
			GetValueFromKey.textColorTint(config.holder.tv_user_type,config.dynamic.user.userType);
		}
	}

	private void setUserGrade() {

		if (config.holder.tv_user_grade != null) {
			config.holder.tv_user_grade.setVisibility(View.VISIBLE);
			// Two lookups joined with no separator: the class name from userType and grade, then
			// the subject from userType and subject.
			config.holder.tv_user_grade.setText(GetValueFromKey
					.getClassName(config.dynamic.user.userType,
							config.dynamic.user.grade)
					+ GetValueFromKey.getSubgect(config.dynamic.user.userType, config.dynamic.user.subject));
		}

	}

	private void setFromType() {
		// Shown only on the follow list and only when fromType is non-empty; otherwise this method
		// leaves the view untouched.
		if (config.holder.tv_user_relation != null
				&& !TextUtils.isEmpty(config.dynamic.fromType)
				&& config.type == DynamicConfig.DY_FOLLOW_LIST) {
			config.holder.tv_user_relation.setVisibility(View.VISIBLE);
			config.holder.tv_user_relation.setText(config.dynamic.fromType);
		}

	}
}
