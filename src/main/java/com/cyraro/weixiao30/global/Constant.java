/*
 * Holds shared constants: network-state and server-result codes, string keys with their matching
 * int values, the activity lifecycle event names, the home-page entry titles and the Qiniu
 * transfer result codes. No code runs here; other classes compare against these values.
 */
package com.cyraro.weixiao30.global;

//全局常量
public class Constant {
	//网络状态码
	public static final int NET_STATE_NO_CONNECTION = 1;
	/**
	 * NET_STATE_* values 1 to 3 identify no connection, Wi‑Fi and mobile data; they are separate
	 * from the int codes in EnumCollect.netType.
	 */
	public static  final int NET_STATE_WIFI = 2;
	public static  final int NET_STATE_234G = 3;

	/**
	 * 1：成功
	 */
	public static final int NET_BACK_OK = 1;
	//用户更改状态码
	public static  final int USER_CHANGE = 2;

	//Notification 类别
	public final static String KEY_CLICK_NOTI_MSG_TYPE = "Update_message";
	/**
	 * The message-type value that goes with the KEY_CLICK_NOTI_MSG_TYPE key; it shares the number
	 * 16 with VALUE_COURSE_VIDEO_TYPE_SHU_FA, so the key, not the number, tells them apart.
	 */
	public final static int VALUE_CLICK_NOTI_MSG_TYPE_USER = 16;
	public final static String KEY_USER_NUM = "user_id";
	public final static String KEY_COURSE_VIDEO_URL = "course_video_url";
	public final static String KEY_COURSE_VIDEO_TYPE = "course_video_type";
	public final static int VALUE_COURSE_VIDEO_TYPE_SHU_FA = 16;
	public final static String KEY_PAY_INFO = "pay_info";
	public final static String KEY_COURSE = "course";
	public final static String KEY_DZ_COURSE = "dz_course";
	public final static String KEY_REFRESH_MY_COURESE = "refresh_my_course";
	public final static String KEY_DEPARTMENT = "department";
	public final static String REGISTER_ACTIVITY_TYPE="register_type";
	public final static String KEY_REFRESH_SCHOOL="refresh_school";

	/**
	 * Value paired with KEY_REFRESH_SCHOOL.
	 */
	public final static int VALUE_REFRESH_SCHOOL=17;

	// 1): onCreated在Activity 的onCreate的时候调用

	public final static String ON_CREATED="onCreated";
	// 2): onStarted在Activity 的onStart的时候调用
	public final static String ON_STARTED="onStarted";
	// 3): onResumed在Activity 的onResume的时候调用
	public final static String ON_RESUMED="onResumed";
	// 4): onPaused在Activity 的onPause的时候调用
	public final static String ON_PAUSED="onPaused";
	// 5): onStopped在Activity 的onStop的时候调用
	public final static String ON_STOPPED="onStopped";
	// 6): onDestroyed在Activity 的onDestory的时候调用
	public final static String ON_DESTROYED="onDestroyed";




	//本机学校ID
	public final static String DEFAULT_UNIT_ID = "00000000-0000-0000-0000-000000000000";

	/**
	 * Home-page entry titles; these exact Chinese strings are the values that callers match on, so
	 * changing the text changes which entries match.
	 */
	public static final String HOME_PAGE_DYNAMIC="微校动态";
	public static final String HOME_PAGE_PING_LUN_MANAGE="评论管理";
	public static final String HOME_PAGE_QUERY_SCORE="成绩查询";
	public static final String HOME_PAGE_HUI_YUAN_MANAGE="会员管理";
	public static final String HOME_PAGE_VIDEO_METTING="视频会议";
	public static final String HOME_PAGE_XING_ZHENG_XUE_YUAN="行政学院";
	public static final String HOME_PAGE_JIA_ZHANG_KE_TANG="家长学院";
	public static final String HOME_PAGE_WEI_ZHAN="官方微站";
	public static final String HOME_PAGE_SHU_FA_CLASS="书法课堂";
	//位置签到
	public static final String HOME_PAGE_KAO_QING_DA_KA="考勤打卡";
	public static final String HOME_PAGE_WANG_XIAO_DA_XUE="网校大学";
	public static final String HOME_PAGE_JING_PING_SOURCE="微校资源";
	public static final String HOME_PAGE_ARTICLE_MANAGE="文章管理";
	public static final String HOME_PAGE_WEI_XIAO_TONG_JI="微校统计";
	public static final String HOME_PAGE_WEI_XIAO_SOURCE="微校资料";
	public static final String HOME_PAGE_SHARE_WEI_ZHAN="分享微校";
	public static final String HOME_PAGE_NOTICE="通知公告";

	//七牛错误类型
	public static final int QINIU_UPLOAD_SUCCESS=0x10000010;
	/**
	 * Qiniu results use distinct hex codes, each 0x10 apart, so they do not collide with small
	 * codes like NET_BACK_OK.
	 */
	public static final int QINIU_UPLOAD_FAILURE=0x10000020;
	public static final int QINIU_DOWNLOAD_SUCCESS=0x10000030;
	public static final int QINIU_DOWNLOAD_FAILURE=0x10000040;
	public static final int QINIU_GET_UPLOAD_TOKEN_FAILURE=0x10000050;

}
