/*
 * Builds ShareInfo records for many kinds of content (tutors, albums, courses, classes, articles,
 * feed posts and the school app) and sends them to WeChat or QQ. Each factory fills the same
 * fields: the share_log drawable and WXSetting.shareImagePath as default images, a link built from
 * the item's IDs, and a title and description, with content and defArticle mostly copied from
 * those two. showForwardDialog shows a bottom sheet holding a grid of target tiles. MyAdapter
 * gives each integer target code an icon, a label and a click handler, then closes the sheet after
 * acting. The handlers call weiXinShare, weiXinTimeLineShare, QQShare or QzoneShare, or open
 * PublishActivity for an in-app repost.
 */
package com.cyraro.weixiao30.utils.here;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.bean.UnivTutor;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.dynamic.PublishActivity;
import com.cyraro.weixiao30.ui.university.UnivMainActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有与微信，QQ分享相关的，均调用这里的方法
 * 
 */
public class Share {

	/**
	 * 
	 * <p>
	 * Description: 网校大学 讲师
	 * @param univTutor
	 * @param zhuanjiName
	 * @return
	 */
	public static ShareInfo univTutor(UnivTutor univTutor, String zhuanjiName){
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		// The user number and UnivMainActivity.univType are joined with no separator, so user
		// number "1001" with a univType of 2 gives ".../MobileTeacherShare/10012.shtml".
		shareInfo.url = "http://m.campus.sharehost." + "example/MobileTeacherShare/" + univTutor.getUserNumb() + UnivMainActivity.univType + ".shtml";
		shareInfo.title = univTutor.getUserName() + "网校大学公开课";
		shareInfo.content = shareInfo.title;
		// The album name passed in becomes the description, and defArticle copies it.
		shareInfo.description = zhuanjiName;
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}
	/**
	 * 
	 * <p>
	 * Description: 网校大学 专辑
	 * @param univZhuanJi
	 * @param CourseID
	 * @return
	 */
	public static ShareInfo univZhuanJi(UnivZhuanJi univZhuanJi, String CourseID){
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		// The link is keyed only by the CourseID argument; univZhuanJi supplies just the lecture
		// name and the user name.
		shareInfo.url = "http://m.campus.sharehost." + "example/MobileCourseShare/" + CourseID + ".shtml";
		shareInfo.title = univZhuanJi.getLectureName();
		shareInfo.content = shareInfo.title;
		shareInfo.description = univZhuanJi.getUserName() + "网校大学公开课";
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}
	
	/**
	 * Generic factory in which the caller supplies every value. It is the only factory here that
	 * sets imgUrl, which makes QQShare and QzoneShare use that remote image in place of icoPath.
	 */
	public static ShareInfo shanJianFenXiang(String url,String title,String description,String imgUrl) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		shareInfo.url = url;
		shareInfo.imgUrl = imgUrl;
		shareInfo.title = title;
		shareInfo.content = shareInfo.title;
		shareInfo.description = description;
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}
	
	/**
	 * 
	 * <p>
	 * Description: 分享官方微校
	 * @param activity
	 * @return
	 */
	public static ShareInfo initShareSchoolInfo(Activity activity) {

		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		// All the data comes from the current user's unit through UserManage, so the current user
		// and its unit must be non-null or these dereferences throw.
		shareInfo.url = "http://appconfig.sharehost." + "example/down.shtml?uid=" + UserManage.getInstance().getCurrentUser().unit.unitID;
		shareInfo.title = "重要通知：【" + UserManage.getInstance().getCurrentUser().unit.unitName + "】官方微校APP正式上线";
		shareInfo.content = shareInfo.title;
		shareInfo.description = "【" + UserManage.getInstance().getCurrentUser().unit.unitName + "】"
				+ "官方微校APP正式上线！新网校，新教育！移动教学从此开始，请本校师生及家长，尽快下载转发！";
		// Unlike the description, defArticle holds the slogan without the bracketed unit name in
		// front.
		shareInfo.defArticle = "官方微校APP正式上线！新网校，新教育！移动教学从此开始，请本校师生及家长，尽快下载转发！";

		return shareInfo;
	}

	/**
	 * This overload takes a CourseModel and links to course.html with the course ID as a query
	 * value under a fixed title; the DZCourseInfo overload below uses a different link form.
	 */
	public static ShareInfo initShareShufa(CourseModel courseModel) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		shareInfo.url = "http://m.sharehost." + "example/course.html?courseid=" + courseModel.ID;
		shareInfo.title = "书法辅导";
		shareInfo.content = shareInfo.title;
		shareInfo.description = courseModel.CourseName;
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}

	/**
	 * 
	 * <p>
	 * Description: 班级
	 * @param unitID
	 * @param classId
	 * @param className
	 * @param classDesc
	 * @return
	 */
	public static ShareInfo initShareClass(String unitID, String classId, String className, String classDesc) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		// Both IDs are appended as query values, giving "...classinfo.shtml?unitid=U&classID=C".
		shareInfo.url = "http://www.sharehost." + "example/html5/classinfo.shtml?unitid="
				+ unitID + "&classID=" + classId;
		// The title names the inviting current user, while content holds only the class name, so
		// here title and content differ.
		shareInfo.title = WXHelper.getUserManage().getCurrentUser().username + "邀请你加入" + className;
		shareInfo.content = className;
		shareInfo.description = classDesc;
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}

	/**
	 * 
	 * <p>
	 * Description: 文章分享
	 * @param unitAccount
	 * @param articleID
	 * @param title
	 * @param content
	 * @return
	 */
	public static ShareInfo initShareArticle(String unitAccount, String articleID, String title, String content) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		shareInfo.url = "http://m." + unitAccount + ".sharehost." + "example/#open/article/" + articleID;
		shareInfo.title = title;
		shareInfo.content = shareInfo.title;
		shareInfo.description = content;
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}

	public static ShareInfo initShareShufa(DZCourseInfo dzCourseInfo) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		// The course id is placed in the MobileVkShare path, and the course name and description
		// fill title and description.
		shareInfo.url = "http://m.campus.sharehost.example/MobileVkShare/" + dzCourseInfo.id + ".shtml";
		shareInfo.title = dzCourseInfo.name;
		shareInfo.content = shareInfo.title;
		shareInfo.description = dzCourseInfo.description;
		shareInfo.defArticle = shareInfo.description;
		return shareInfo;
	}

	/**
	 * 
	 * <p>
	 * Description: 分享微校动态
	 * @param config
	 * @return
	 */
	public static ShareInfo initShareDynamicInfo(DynamicConfig config) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.icoID = R.drawable.share_log;
		shareInfo.icoPath = WXSetting.shareImagePath;
		// The link comes from AllRules.getDynamicUrl, using the post author's user number and the
		// post ID.
		shareInfo.url = AllRules.getDynamicUrl(config.dynamic.user.userNum, config.dynamic.ID);
		shareInfo.title = config.dynamic.user.username + "的微校动态";
		shareInfo.content = shareInfo.title;
		// A non-empty parent ID marks a repost. The reposter's own text wins. Otherwise the
		// parent's type picks the text: type 1 uses its content, type 2 uses its content or "动态图片"
		// when that is empty, and type 4 uses its title. For example, a repost with no comment of
		// a type-2 parent with no text shares "动态图片". A parent type outside 1, 2 and 4 leaves the
		// description null.
		if (!TextUtils.isEmpty(config.dynamic.getParentFeed().ID)) {
			// 如果是转发的，转发者需要表明态度
			if (config.dynamic.content.length() > 0) {
				shareInfo.description = config.dynamic.content;
			} else {
				// 其次，转发的动态，先取父动态的类型作为分享的类型
				if (config.dynamic.getParentFeed().type == 1) {
					shareInfo.description = config.dynamic.getParentFeed().content;
				} else if (config.dynamic.getParentFeed().type == 2) {
					if (config.dynamic.getParentFeed().content.length() > 0) {
						shareInfo.description = config.dynamic.getParentFeed().content;
					} else {
						shareInfo.description = "动态图片";
					}
				} else if (config.dynamic.getParentFeed().type == 4) {
					shareInfo.description = config.dynamic.getParentFeed().title;
				}
			}
		} else {
			// An original post follows the same type rule on its own fields; a type other than 1,
			// 2 or 4 leaves the description null.
			if (config.dynamic.type == 1) {
				shareInfo.description = config.dynamic.content;
			} else if (config.dynamic.type == 2) {
				if (config.dynamic.content.length() > 0) {
					shareInfo.description = config.dynamic.content;
				} else {
					shareInfo.description = "动态图片";
				}
			} else if (config.dynamic.type == 4) {
				shareInfo.description = config.dynamic.title;
			}
		}

		// defArticle is always the post's own title, whichever branch set the description.
		shareInfo.defArticle = config.dynamic.title;
		return shareInfo;
	}

	/**
	 * 
	 * <p>
	 * Description: 统一的分享acitityDialog
	 * @param type 分享类型，0：动态，1：app
	 * @param shareInfo 类型为app且为空时，使用官方微校的分享信息
	 * @param config
	 */
	public static void showForwardDialog(int type, final Activity activity, ShareInfo shareInfo,
			final DynamicConfig config) {
		// 如果是APP分享
		if (type == 1 && shareInfo == null) {
			// The fallback to the school-app info applies only to type 1; for type 0 the caller's
			// shareInfo is passed on unchanged.
			shareInfo = initShareSchoolInfo(activity);
		}

		// 分享布局
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_two, null);
		// 分享平台
		GridView gv_item_share = (GridView) view.findViewById(R.id.gv_item_share);
		// 取消
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		// 构造平台集合
		List<Integer> al = new ArrayList<Integer>();

		// The order of the added codes sets the tile order. Type 0 puts the in-app repost tile
		// first, and only that tile reads config, so type 1 needs no config. Any other type leaves
		// the list empty and the grid shows no tiles; SINA_WEI_BO is never added here.
		if (type == 0) {
			// 微校动态
			al.add(MyAdapter.WEI_XIAO);
			al.add(MyAdapter.WEI_XIN_HAO_YOU);
			al.add(MyAdapter.WEI_XIN_PENG_YOU);
			al.add(MyAdapter.QQ_HAO_YOU);
			al.add(MyAdapter.QQ_KONG_JIAN);

		} else if (type == 1) {
			// 微信
			al.add(MyAdapter.WEI_XIN_HAO_YOU);
			al.add(MyAdapter.WEI_XIN_PENG_YOU);
			al.add(MyAdapter.QQ_HAO_YOU);
			al.add(MyAdapter.QQ_KONG_JIAN);
		}

		// The MaterialDialogSheet style, full width, wrap-content height and bottom gravity
		// together make the dialog act as a bottom sheet.
		final Dialog mBottomSheetDialog = new Dialog(activity, R.style.MaterialDialogSheet);
		mBottomSheetDialog.setContentView(view);
		mBottomSheetDialog.setCancelable(true);
		mBottomSheetDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
		mBottomSheetDialog.show();

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBottomSheetDialog.dismiss();
			}
		});

		// The adapter gets the dialog so that every tile can dismiss it once its action has
		// started.
		gv_item_share.setAdapter(new MyAdapter(al, activity, mBottomSheetDialog, shareInfo, config));
	}

	/**
	 * Adapter over target codes. Each getView call inflates a new item view and attaches a click
	 * handler chosen by comparing the code at that position with the constants below.
	 */
	static class MyAdapter extends BaseAdapter {
		public List<Integer> list;
		public Activity activity;
		private Dialog dialog;
		private ShareInfo shareInfo;
		private DynamicConfig config;
		/**
		 * The list holds Integer objects, and comparing them with these int constants unboxes
		 * them, so the tests compare values. The numbers only tell the tiles apart.
		 */
		public static final int WEI_XIAO = 1;
		public static final int WEI_XIN_HAO_YOU = 2;
		public static final int WEI_XIN_PENG_YOU = 3;
		public static final int QQ_HAO_YOU = 4;
		public static final int QQ_KONG_JIAN = 5;
		public static final int SINA_WEI_BO = 6;

		public MyAdapter(List<Integer> list, Activity activity, Dialog dialog, ShareInfo shareInfo,
				DynamicConfig config) {
			super();
			this.list = list;
			this.activity = activity;
			this.dialog = dialog;
			this.shareInfo = shareInfo;
			this.config = config;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(activity, R.layout.item_gv_share, null);
			ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

			// 微校动态
			if (list.get(position) == WEI_XIAO) {
				iv_content.setBackgroundResource(R.drawable.selector_login_weixiao);
				tv_content.setText("微校动态");

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Starts PublishActivity with config.activity, not the adapter's activity,
						// and passes type 3. The "@" title names the parent post's author when it
						// has one, and otherwise names this post's author.
						Intent jumpIntent = new Intent(config.activity, PublishActivity.class);
						jumpIntent.putExtra("type", 3);
						if (TextUtils.isEmpty(config.dynamic.getParentFeed().user.username)) {
							jumpIntent.putExtra("title", "@" + config.dynamic.user.username);
						} else {
							jumpIntent.putExtra("title", "@" + config.dynamic.getParentFeed().user.username);
						}
						jumpIntent.putExtra("content", config.dynamic.content);
						// For an original post the extra strings are empty and parentID is this
						// post's ID. For a repost, "string" carries ":" plus the reposter's text
						// together with their name and number, and parentID is the parent's ID, so
						// a repost of a repost still points at that parent.
						if (TextUtils.isEmpty(config.dynamic.getParentFeed().ID)) {
							jumpIntent.putExtra("string", "");
							jumpIntent.putExtra("username", "");
							jumpIntent.putExtra("usernum", "");
							jumpIntent.putExtra("parentID", config.dynamic.ID);
						} else {
							jumpIntent.putExtra("string", ":" + config.dynamic.content);
							jumpIntent.putExtra("username", config.dynamic.user.username);
							jumpIntent.putExtra("usernum", config.dynamic.user.userNum);
							jumpIntent.putExtra("parentID", config.dynamic.getParentFeed().ID);
						}
						// The image is chosen in this order: the post's top image, then its first
						// network photo, then the 50-size head image of the parent's author, or of
						// this post's author when the parent has no user number.
						if (!TextUtils.isEmpty(config.dynamic.topImagePath)) {
							jumpIntent.putExtra("image", config.dynamic.topImagePath);
						} else {
							if (config.dynamic.getPhotoNetPath().size() > 0) {
								jumpIntent.putExtra("image", config.dynamic.getPhotoNetPath().get(0));
							} else {
								if (TextUtils.isEmpty(config.dynamic.getParentFeed().user.userNum)) {
									jumpIntent.putExtra("image",
											AllRules.getHeadImageNetPath(config.dynamic.user.userNum, 50));
								} else {
									jumpIntent.putExtra("image", AllRules.getHeadImageNetPath(
											config.dynamic.getParentFeed().user.userNum, 50));
								}
							}
						}
						// The publish screen is started before the sheet is dismissed.
						config.activity.startActivity(jumpIntent);

						dialog.dismiss();
					}
				});
			} else if (list.get(position) == WEI_XIN_HAO_YOU) {
				// 微信好友
				iv_content.setBackgroundResource(R.drawable.selector_login_weixin);
				tv_content.setText("微信好友");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before sharing, each tile records a target id through
						// JSAPI.setCurrentTypeID. The ids are 1 for WeChat friends, 2 for the
						// timeline, 3 for QQ, 4 for Qzone and 5 for Weibo, each one less than the
						// tile's adapter constant.
						JSAPI.setCurrentTypeID(1);
						Share.weiXinShare(activity, shareInfo);
						dialog.dismiss();

					}
				});
			} else if (list.get(position) == WEI_XIN_PENG_YOU) {
				// 朋友圈
				iv_content.setBackgroundResource(R.drawable.selector_peng_you_quan);
				tv_content.setText("微信朋友圈");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSAPI.setCurrentTypeID(2);
						Share.weiXinTimeLineShare(activity, shareInfo);
						dialog.dismiss();

					}
				});
			} else if (list.get(position) == QQ_HAO_YOU) {
				iv_content.setBackgroundResource(R.drawable.selector_login_qq);

				tv_content.setText("QQ好友");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSAPI.setCurrentTypeID(3);
						Share.QQShare(activity, shareInfo);
						dialog.dismiss();
					}
				});
			} else if (list.get(position) == QQ_KONG_JIAN) {
				iv_content.setBackgroundResource(R.drawable.qq_kong_jian_selector);

				tv_content.setText("QQ空间");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSAPI.setCurrentTypeID(4);
						Share.QzoneShare(activity, shareInfo);
						dialog.dismiss();
					}
				});
			} else if (list.get(position) == SINA_WEI_BO) {
				iv_content.setBackgroundResource(R.drawable.selector_login_sina);

				tv_content.setText("新浪微博");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSAPI.setCurrentTypeID(5);
						dialog.dismiss();
					}
				});
			}

			return view;
		}

	}

	public static void weiXinShare(Activity activity, ShareInfo shareInfo) {
		// If WeChat is not installed, a toast is shown and nothing is sent.
		if (WXHelper.getInstance().getWxApplication().getWXAPI().isWXAppInstalled() == false) {
			CommonUtil.showToast(activity, "调起微信失败，请手动启动微信后重试");
			return;
		}
		weixinShare(activity, SendMessageToWX.Req.WXSceneSession, shareInfo);
	}

	public static void weiXinTimeLineShare(Activity activity, ShareInfo shareInfo) {
		if (WXHelper.getInstance().getWxApplication().getWXAPI().isWXAppInstalled() == false) {
			CommonUtil.showToast(activity, "微信响应失败，请手动打开微信后重试");
			return;
		}
		// Timeline sharing needs WeChat to be installed and timeline support to be reported; both
		// failures show the same toast.
		if (WXHelper.getInstance().getWxApplication().isSupportTimeLineShare() == false) {
			CommonUtil.showToast(activity, "微信响应失败，请手动打开微信后重试");
			return;
		}
		weixinShare(activity, SendMessageToWX.Req.WXSceneTimeline, shareInfo);
	}

	/**
	 * Wraps the link in a web-page message. The thumbnail comes from icoNativePath when that is
	 * set, and falls back to the icoID resource when the path is empty or the file fails to
	 * decode, so icoID must name a valid drawable.
	 */
	private static void weixinShare(Activity activity, int type, ShareInfo shareInfo) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareInfo.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareInfo.title;
		msg.description = shareInfo.description;
		Bitmap ico = null;
		if (TextUtils.isEmpty(shareInfo.icoNativePath)) {
			ico = BitmapFactory.decodeResource(activity.getResources(), shareInfo.icoID);
		} else {
			ico = BitmapFactory.decodeFile(shareInfo.icoNativePath);
			if (ico == null)
				ico = BitmapFactory.decodeResource(activity.getResources(), shareInfo.icoID);
		}
		msg.thumbData = BitmapUtils.bmpToByteArray(ico, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as text, labels this request as its transaction.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The scene comes from the caller: Session for a friend chat, Timeline for the timeline.
		req.scene = type;
		WXHelper.getInstance().getWxApplication().getWXAPI().sendReq(req);
	}

	public static void QQShare(Activity activity, final ShareInfo shareInfo) {

		Bundle params = new Bundle();
		// req_type 1 with title, summary and target link make up the QQ request. A remote imgUrl
		// is preferred over the local icoPath, and if both are empty no image key is added.
		params.putInt("req_type", 1);
		params.putString("title", shareInfo.title);
		params.putString("summary", shareInfo.description);
		params.putString("targetUrl", shareInfo.url);

		if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
			params.putString("imageUrl", shareInfo.imgUrl);
		} else if (!TextUtils.isEmpty(shareInfo.icoPath)) {
			params.putString("imageLocalUrl", shareInfo.icoPath);
		}
		params.putString("appName", "掌上校园");

		// The result of the share goes to the listener that the WX application object supplies.
		WXHelper.getInstance().getWxApplication().getTencent()
				.shareToQQ(activity, params, WXHelper.getInstance().getWxApplication().getIUiListener());
	}

	public static void QzoneShare(Activity activity, ShareInfo shareInfo) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareInfo.title);// 必填
		params.putString("summary", shareInfo.description);// 选填
		params.putString("targetUrl", shareInfo.url);// 必填

		// Qzone takes its images as a list. At most one entry is added, and an empty list is still
		// stored when both image fields are empty.
		ArrayList<String> al = new ArrayList<String>();
		if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
			al.add(shareInfo.imgUrl);
		} else if (!TextUtils.isEmpty(shareInfo.icoPath)) {
			al.add(shareInfo.icoPath);
		}
		params.putStringArrayList("imageUrl", al);
		WXHelper.getInstance().getWxApplication().getTencent()
				.shareToQzone(activity, params, WXHelper.getInstance().getWxApplication().getIUiListener());

	}

	/**
	 * Shared data passed from the factories to the senders. The WeChat path reads url, title,
	 * description, icoNativePath and icoID. The QQ and Qzone paths read title, description, url,
	 * imgUrl and icoPath.
	 */
	public static class ShareInfo {
		/**
		 * 分享的标题
		 */
		public String title;

		/**
		 * 描述
		 */
		public String description;

		/**
		 * 默认分享图片的路径
		 */
		public String icoPath;

		/**
		 * 本地图片路径
		 */
		public String icoNativePath;

		/**
		 * 默认图片的id
		 */
		public int icoID;

		/**
		 * 分享正文
		 */
		public String content;

		/**
		 * 描述文章
		 */
		public String defArticle;

		/**
		 * 分享的链接
		 */
		public String url;

		/**
		 * 分享的图片链接
		 */
		public String imgUrl;

	}

}
