/*
 * Shared handling for taps on a dynamic item. Each method takes the tapped item's DynamicConfig
 * and then opens another screen, shows a dialog, or checks the network state and sends a request
 * through GetData. Data for the target screens is passed through static fields on those
 * activities, set before they start. Comment, comment-item and delete actions and all
 * network-result callbacks are left abstract for subclasses. The reply fields are filled by
 * whoever opens the comment box and are read later by sendComment, so they must be set before it
 * runs.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Collection;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.JuBaoActivity;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.dynamic.ArticleDetails;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;
import com.cyraro.weixiao30.ui.dynamic.DynamicDiggUserActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.ui.UIEffectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理由DynamicConfig传过来的事件
 */
public abstract class DynamicEventBase implements InterfaceDynamicEvent {

	// 点击评论按钮时，用于记录当前评论的动态和评论类型
	public Dynamic replyDynamic;
	/**
	 * Selects the reply form in sendComment. Types 0 and 3 send the text unchanged, while 1 and 2
	 * rewrite it for replyCommentUser. Types 3 and 2 also pass replyComments along, and any other
	 * value sends nothing.
	 */
	public int replyType;
	public User replyCommentUser;
	public ArrayList<Comment> replyComments;

	// 头像点击事件
	@Override
	public void headImageClick(DynamicConfig config, String userNum) {
		// Always passes false for is_follow, unlike clickUserName, which passes the author's real
		// follow flag.
		Intent jumpIntent = new Intent(config.activity, OthersActivity.class);
		jumpIntent.putExtra("usernumb", userNum);
		jumpIntent.putExtra("is_follow", false);

		config.activity.startActivity(jumpIntent);
	}

	// 用户名点击事件
	@Override
	public void clickUserName(DynamicConfig config) {
		Intent jumpIntent = new Intent(config.activity, OthersActivity.class);
		jumpIntent.putExtra("usernumb", config.dynamic.user.userNum);
		jumpIntent.putExtra("is_follow", config.dynamic.user.isFollowCurrentUser);

		config.activity.startActivity(jumpIntent);
	}

	// 关注底纹图片被点击
	@Override
	public void clickHaveFocus(DynamicConfig config) {
		showAboutDynamicUserDialog(config);
	}

	/**
	 * Scans the current user's collections in order, comparing dynamic IDs with equals. It returns
	 * true on the first match and false when there is no match or the list is empty.
	 */
	private boolean isCollection(DynamicConfig config) {
		ArrayList<Collection> collections = WXHelper.getUserManage()
				.getCurrentUser().getCollections();
		boolean n = false;
		for (int i = 0; i < collections.size(); i++) {
			if (collections.get(i).dynamic.ID.equals(config.dynamic.ID)) {
				n = true;
				break;
			}
		}

		return n;
	}

	/**
	 * Builds a three-row dialog. Row 0 cancels or adds a collection depending on the current
	 * state, row 1 unfollows the author, and row 2 opens the report screen.
	 */
	private void showAboutDynamicUserDialog(final DynamicConfig config) {
		final Dialog dialog = new Dialog(config.activity,
				R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(config.activity).inflate(
				R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		ListView lv_dialog = (ListView) dialog_view
				.findViewById(R.id.lv_dialog);

		ArrayList<String> listDialogData = new ArrayList<String>();
		// Computed once when the dialog opens, so the click handler acts on the state the first
		// row shows.
		final boolean isCollection =  isCollection(config);
		if (isCollection) {
			listDialogData.add("取消收藏");
		} else {
			listDialogData.add("收藏");
		}
		listDialogData.add("取消关注");
		listDialogData.add("举报");
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(
				config.activity, listDialogData);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					if (isCollection) {
						// 取消收藏
						if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
							CommonUtil.showToast(config.activity, "当前没有网络");
							break;
						}
						// The cancel request passes the dynamic's ID as an extra argument; the add
						// request below does not.
						GetData.getInstance().getNetData(
								"v1/UserFeedCollection.CancelCollection",
								GetRequestData
										.getAddAndDeleteCollection(config.dynamic.ID),
								false, config.dynamic.ID);
					} else {
						if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
							CommonUtil.showToast(config.activity, "当前没有网络");
							break;
						}
						GetData.getInstance().getNetData(
								"v1/UserFeedCollection.AddCollection",
								GetRequestData
										.getAddAndDeleteCollection(config.dynamic.ID),
								false);
					}
					dialog.dismiss();
					break;
				case 1:
					if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
						CommonUtil.showToast(config.activity, "当前没有网络");
						break;
					}
					GetData.getInstance().getNetData("v1/Follow.CancelFollow",
							GetRequestData.getCancelFollowUser(config.dynamic.user.userNum),
							false, config.dynamic.user);
					dialog.dismiss();
					break;
				case 2:
					// 跳转到举报页面
					Intent jumpIntent = new Intent(config.activity, JuBaoActivity.class);
					jumpIntent.putExtra("dynamic_id", config.dynamic.ID);
					jumpIntent.putExtra("dynamic_user_name", config.dynamic.user.username);
					config.activity.startActivity(jumpIntent);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}

		});

		dialog.show();
	}

	// 关注用户
	@Override
	public void addFollow(DynamicConfig config) {
		// Sends the follow request with the author as an extra argument; with no connection it
		// only shows a toast.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(config.activity, "当前没有网络");
		} else
			GetData.getInstance().getNetData("v1/Follow.AddFollow",
					GetRequestData.getAddFollowUser(config.dynamic.user.userNum),
					false, config.dynamic.user);
	}

	// 图片按下时变暗，抬起时恢复
	@SuppressLint("NewApi")
	@Override
	public void imageOnTouchListener(View v, MotionEvent event) {
		ImageView iv = (ImageView) v;

		// Down and move darken the image, while up and cancel restore it; any other action leaves
		// it unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {

			UIEffectUtils.setImageBrightness(iv, false);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			UIEffectUtils.setImageBrightness(iv, true);
		}
	}

	// 赞按钮被点击
	@Override
	public void clickDiggButton(DynamicConfig config) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(config.activity, "当前没有网络");
        }else {
        	// Disabled before the request so a second tap cannot send another one; this method
        	// never re-enables it.
        	config.holder.ll_zan_click.setEnabled(false);	//网络返回之前不允许再次点击
            // The current digg flag chooses between removing and adding the digg, using the same
            // request string for the same ID.
            if (config.dynamic.isCurrentUserDigg) {
                GetData.getInstance().getNetData("v1/Digg.DeleteDigg",
                        GetRequestData.getAddDeleteDiggString(config.dynamic.ID),
                        false, config.dynamic);
            } else {
                GetData.getInstance().getNetData("v1/Digg.AddDigg",
                        GetRequestData.getAddDeleteDiggString(config.dynamic.ID),
                        false, config.dynamic);
            }
        }
	}

	// 评论按钮被点击
	@Override
	abstract public void clickCommentButton(View v, DynamicConfig config,ArrayList<Comment> comments);

	// 转发按钮被点击
	@Override
	public void clickForwardButton(DynamicConfig config) {
		// A logged-out user is sent to MiddleActivity with the login task code in a list extra;
		// otherwise the forward dialog is shown.
		if (!UserManage.getInstance().isLogin) { // 如果没有登录，跳转到登录界面
		Intent intent = new Intent(config.activity,
		MiddleActivity.class);
			ArrayList<Integer> al = new ArrayList<Integer>();
			al.add(MiddleActivity.TASK_CODE_LOGIN);
			intent.putExtra("taskCodes", al);
			config.activity.startActivity(intent);
		} else {
			Share.showForwardDialog(0, config.activity, Share.initShareDynamicInfo(config), config);
		}
	}

	// 父动态被点击
	@Override
	public void clickParentDynamic(DynamicConfig config) {

	}

	// 图片列表项被点击
	@Override
	public void scanPic(List<String> imagePaths, int position) {
		// 把所有的图片路径赋给ScanData类
		ScanPicActivity.ScanData.currentPage = position;
		// The paths and the start page are passed through static fields on ScanData, so they must
		// be set before the activity starts.
		ScanPicActivity.ScanData.setAllPath(imagePaths);
		
		// 跳转到扫描所有图片页
		Intent intent = new Intent(WXHelper.getInstance().getWxApplication(), ScanPicActivity.class);
		// Required because the activity is started from the application context rather than from
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WXHelper.getInstance().getWxApplication().startActivity(intent);
	}

	// 动态内容是文章样式
	@Override
	public void clickArticle(DynamicConfig config) {
		// The dynamic is passed through a static field; if it is null, a toast is shown instead of
		// opening the screen.
		ArticleDetails.ArticleDetailsData.dynamic = config.dynamic;
		if (ArticleDetails.ArticleDetailsData.dynamic != null) {
			Intent intent = new Intent(config.activity, ArticleDetails.class);
			config.activity.startActivity(intent);
		} else {
			CommonUtil.showToast(config.activity, "文章已被删除");
		}
	}

	// 父动态是文章样式
	@Override
	public void clickParentArticle(DynamicConfig config) {
		// Same as clickArticle but with the parent feed, so a dynamic without a parent leads to
		// the toast.
		ArticleDetails.ArticleDetailsData.dynamic = config.dynamic
				.getParentFeed();
		if (ArticleDetails.ArticleDetailsData.dynamic != null) {
			Intent intent = new Intent(config.activity, ArticleDetails.class);
			config.activity.startActivity(intent);
		} else {
			CommonUtil.showToast(config.activity, "文章已被删除");
		}
	}

	// 赞的更多按钮被点击
	@Override
	public void clickDiggMore(DynamicConfig config) {
		Intent intent = new Intent(config.activity,
				DynamicDiggUserActivity.class);
		intent.putExtra("feedID", config.dynamic.ID);
		config.activity.startActivity(intent);
	}

	// 评论的更多按钮被点击
	@Override
	public void clickCommentMore(DynamicConfig config) {
		Intent intent = new Intent(config.activity, DynamicDetailActivity.class);
		// The detail screen reads the dynamic and the source list type from static fields, and it
		// is started for a result with request code 999.
		DynamicDetailActivity.DynamicDetailData.mDynamic = config.dynamic;
		DynamicDetailActivity.DynamicDetailData.fromType = config.type;
		config.activity.startActivityForResult(intent, 999);
	}

	// 评论列表项被点击
	@Override
	abstract public void clickCommentItem(View v, DynamicConfig config,int position);
	

	// 添加评论回调
	@Override
	public abstract void backAddComment(NetBackData data);

	// 点赞的回调
	@Override
	public abstract void backAddDigg(NetBackData data);

	// 关注用户返回
	@Override
	public abstract void backAddFollow(NetBackData data);

	// 取消赞回调
	@Override
	public abstract void backDeleteDigg(NetBackData data);
	
	// 取消关注返回
	@Override
	public abstract void backDeleteFollow(NetBackData data);

	// 删除动态的回调
	@Override
	public abstract void backDeleteFeed(NetBackData data);

	// 删除动态
	@Override
	public abstract void deleteFeed(DynamicConfig config);
	
	
	/**
	 * 发送评论
	 * @param editText
	 */
	@Override
	public void sendComment(String editText) {
		// Checks the network once, then chooses the request form from replyType. replyDynamic must
		// be set, and replyCommentUser must also be set for types 1 and 2.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(WXHelper.getInstance().getWxApplication(), "当前没有网络");
        }else {

            if (replyType == 0) {  //对动态进行一级回复

                GetData.getInstance().getNetData("v1/FeedComment.AddUserFeedComment",
                        GetRequestData.getSendCommentString(replyDynamic.ID, editText),
                        false, replyDynamic);

            }else if (replyType == 3) {//对动态评论进行二级回复
                GetData.getInstance().getNetData("v1/FeedComment.AddUserFeedComment",
                        GetRequestData.getSendCommentString(replyDynamic.ID, editText),
                        false, replyDynamic, replyComments);

            }else if(replyType==1){ //一级回复的回复

                // FormateStringUtils.addReply rewrites the text with the target user's number
                // before it is sent.
                String addReply = FormateStringUtils.addReply(editText, replyCommentUser.userNum);
                GetData.getInstance().getNetData("v1/FeedComment.AddUserFeedComment",
                        GetRequestData.getSendCommentString(replyDynamic.ID, addReply),
                        false, replyDynamic);

            }else if(replyType==2){//二级回复的回复
                String addReply = FormateStringUtils.addReply(editText, replyCommentUser.userNum);
                GetData.getInstance().getNetData("v1/FeedComment.AddUserFeedComment",
                        GetRequestData.getSendCommentString(replyDynamic.ID, addReply),
                        false, replyDynamic,replyComments);
            }
        }
	}

	// 获取手机的状态栏高度
	protected int getStatusBarHeight(Activity activity) {
		int result = 0;
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
