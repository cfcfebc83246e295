/*
 * Static helpers used across the app's screens: they set the visibility of the badge views, turn
 * distances, timestamps, seconds and money strings into display text, build web and image URLs,
 * and create local image folders on demand. Most methods are pure string building, but the avatar
 * URL and the time formatters also read the clock. The avatar URL also reads the current user from
 * UserManage. Image sizes come from EnvironmentInfoManager, and folder paths come from WXSetting.
 */
package com.cyraro.weixiao30.global;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 规则常量类
 */
public class AllRules {

	/**
	 * Captured once when the class loads, so it stays fixed for the whole process;
	 * getHeadImageNetPath puts it in the avatar query so that each new process asks for a fresh
	 * image.
	 */
	public static long  loadTime = System.currentTimeMillis();
	/**
	 * Exactly one of the three views is visible: 0 shows the arrow, -1 shows the text hint, and
	 * any other value shows the number, capped so that 150 displays "99+".
	 */
	public static void setVisibleHint(int sum,TextView hint_num,TextView hint_text,ImageView hint_jiantou){
		if (sum==0) {
			hint_jiantou.setVisibility(View.VISIBLE);
			hint_text.setVisibility(View.GONE);
			hint_num.setVisibility(View.GONE);
		} else if(sum==-1){
			hint_jiantou.setVisibility(View.GONE);
			hint_text.setVisibility(View.VISIBLE);
			hint_num.setVisibility(View.GONE);
		}else {
			hint_jiantou.setVisibility(View.GONE);
			hint_text.setVisibility(View.GONE);
			hint_num.setVisibility(View.VISIBLE);
			if (sum <= 99) {
				hint_num.setText(sum + "");
			} else if (sum > 99) {
				hint_num.setText("99+");
			}
		}
	}

	public static String getWXUserInfoUrl(String access_token,String openid){
		return "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ access_token + "&openid="+openid;
	}
	/**
	 * Distance is in the same unit as the thresholds (1000 → 1 km). For example, 3000 fails the
	 * first test and passes the second, giving "5公里以内"; anything above 50000 falls through to
	 * "100公里以内".
	 */
	public static String getDistance(double distance){
		return (distance<=1000.0)?"1公里以内"
				:(distance>1000.0&&distance<=5000)?"5公里以内"
				:(distance>5000&&distance<=10000)?"10公里以内"
				:(distance>10000&&distance<=20000)?"20公里以内"
				:(distance>20000&&distance<=50000)?"50公里以内"
				:"100公里以内";
	}
	public static String getDynamicUrl(String userNum,String dynamicId){
		return "http://t.30dao.cn/" + userNum + "/MFeedInfo.do?ID="
				+ dynamicId;
	}
	/**
	 * Buckets the age relative to now. For example, a difference of 90 000 ms gives 90000/60000 =
	 * 1 "分钟前", and 3 hours gives "3小时前". A future time gives a negative difference, which lands in
	 * "刚刚". Old items get a full date-time.
	 */
	public static String getDynamicTime(long datetime){
		long current = System.currentTimeMillis();
		long timediff=current-datetime;//时间差
		return (timediff<=60*1000)?"刚刚"
				:((timediff>60*1000)&&(timediff)<=60*60*1000)?((timediff)/(60*1000))+"分钟前"
				:((timediff>60*60*1000)&&(timediff)<=60*60*24*1000)?((timediff)/(60*60*1000))+"小时前"
				:((timediff>60*60*24*1000)&&(timediff)<2572000000L)?((timediff)/(60*60*24*1000))+"天前"
				:new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datetime);
	}
	
	private static Calendar getCalendar(long timeInMill){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMill);
		return cal;
	}
	/**
	 * Only dates in the same calendar year get relative labels, so a target on 31 Dec seen on 1
	 * Jan shows the full year-month-day rather than "昨天".
	 */
	public static String getMessageTime(long timeInMill){
		String message = "";
		if(timeInMill == 0){//时间错误传送默认值，什么都不显示
			return message;
		}
		Calendar nowTime = getCalendar(System.currentTimeMillis());//现在日历
		Calendar target = getCalendar(timeInMill);
		int nowyear = nowTime.get(Calendar.YEAR);
		int targetyear = target.get(Calendar.YEAR);
		if(nowyear == targetyear){//年份相同才显示今天昨天周几
			int nowDayofYear = nowTime.get(Calendar.DAY_OF_YEAR);//今年第几天
			int targetDayofYear = target.get(Calendar.DAY_OF_YEAR);//今年第几天
			int diffDay = nowDayofYear - targetDayofYear;
			if(diffDay == 0){//是今天
				message = new SimpleDateFormat("ahh:mm").format(target.getTime());
			}else{
				if(diffDay == 1){//是昨天
					message = "昨天";
				}else{
					int nowWeekofYear = nowTime.get(Calendar.WEEK_OF_YEAR);//现在是今年的第几周
					int targetWeekofYear = target.get(Calendar.WEEK_OF_YEAR);//目标时间是今年的第几周
					// A target two or more days back in the same week shows a weekday name; a
					// different week number, or seven or more days back, shows the month and day
					// instead.
					if(nowWeekofYear != targetWeekofYear || diffDay >= 7){//非本周直接显示月日和时分
						message = new SimpleDateFormat("MM月dd日 ahh:mm").format(target.getTime());
					}else{
						int weekdayTarget = target.get(Calendar.DAY_OF_WEEK);
						// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday);
						// GetValueFromKey maps that number to the weekday character.
						message = "周"+GetValueFromKey.getWeekInfo(weekdayTarget);
					}
				}
			}
		}else{//超过本年直接显示年月日
			message = new SimpleDateFormat("yyyy年MM月dd日").format(target.getTime());
		}
		return message;
	}


	//秒转换成x小时x分x秒
	public static String secondToHour(String times)
	{
		String timeStr ="";
		if(TextUtils.isEmpty(times))
		{
			return timeStr;
		}
		// Long.valueOf throws NumberFormatException on non-numeric text; that exception is not
		// caught here.
		long secondTime=Long.valueOf(times);
		if(secondTime>=60*60)
		{
			// For example, 3725 seconds gives 1小时, 125/60 = 2分, and (3725-3600)%60 = 5秒.
			timeStr=secondTime/3600+"小时"+(secondTime%3600)/60+"分"+(secondTime-3600)%60+"秒";
		}else if(secondTime<3600&&secondTime>=60)
		{
			timeStr=secondTime/60+"分"+(secondTime)%60+"秒";
		}else if(secondTime<60)
		{
			timeStr=secondTime+"秒";
		}
		return timeStr;

	}
	
	
	//动态图片存放地址
	public static String getDynamicImageFolder(){
		// The folder is created on first use, and the returned path ends in "/" so that callers
		// can append a file name directly.
		File file = new File(WXSetting.dynamicFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath()+"/";
	}
	
	//头像图片存放地址
	public static String getHeadImageFolder(){
		File file = new File(WXSetting.headFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath()+"/";
	}
	//班级头像存放地址
	public static String getClassHeadImageFolder(){
		File file = new File(WXSetting.classHeadFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath()+"/";
	}

	//文章封面图片
	public static String getArticleCoverImagePath(Activity mActivity,String path){
		return path+"?imageView2/1/h/"+UIUtils.dip2px(mActivity, 75);
	}

	//动态里单个图片地址
	public static String getDynamicSingleImagePath(Activity mActivity,String dynamicImagePath) {
		// Appends an imageView2 query with the width from EnvironmentInfoManager; the Activity
		// parameter is not used.
		String singleImagePath =  dynamicImagePath +
				"?imageView2/0/w/"+EnvironmentInfoManager.getHomeDynamicImageWidth1();
		return singleImagePath ;
	}
	//两张图片地址
	public static List<String> getDynamicTwoImagePath(Activity mActivity,List<String> dynamicImagePath) {
		int size = EnvironmentInfoManager.getHomeDynamicImageWidth2();
		List<String> imageListPath = new ArrayList<String>();
		// Reassigning the loop variable only changes the local copy; the caller's list is left as
		// it was, and a new list of suffixed URLs is returned.
		for (String singleImagePath : dynamicImagePath) {
			singleImagePath =  singleImagePath +
					"?imageView2/1/w/"+size+"/h/"+size;
			imageListPath.add(singleImagePath);
		}
		return imageListPath;
	}
	public static String getDynamicTwoImagePath(Activity mActivity,String dynamicImagePath) {
		int size = EnvironmentInfoManager.getHomeDynamicImageWidth2();
		String imageListPath = dynamicImagePath +
					"?imageView2/1/w/"+size+"/h/"+size;
		return imageListPath;
}
	//九张图片地址
	public static List<String> getDynamicNineImagePath(Activity mActivity,List<String> dynamicImagePath) {
		int size = EnvironmentInfoManager.getHomeDynamicImageWidth3();
		List<String> imageListPath = new ArrayList<String>();
		for (String singleImagePath : dynamicImagePath) {
			singleImagePath =  singleImagePath +
					"?imageView2/1/w/"+size+"/h/"+size;
			imageListPath.add(singleImagePath);
		}
		return imageListPath;
	}

	/**获取空间动态标签图片*/
	public static String getSpacePicList(String path,int param){
		String filePath = path +
				"?imageView2/1/w/"+param+"/h/"+param;
		return filePath;
	}

	// 转发动态的图片地址
	public static String getDynamicForwardPaht(String  path){
		String forwardPath = path + "?imageView2/1/w/60/h/60";
		return forwardPath;
	}
	/**
	 * 获取头像Uri地址 (通过网络)
	 * @param UserNum
	 * @param size  头像大小
	 * @return
	 */
	public static Uri getHeadImageNetPath(String UserNum,int size) {
		// Uses the local head-image file when no user number is given, or when the number is the
		// logged-in user's and a local path is set; otherwise it uses the network URL.
		Uri imageUri = null;
		if (TextUtils.isEmpty(UserNum)) {
			imageUri = Uri.parse("file://"+ UserManage.getInstance().currentUserHeadImage);
		}else{
			if (UserManage.getInstance().getCurrentUser() != null
					&& UserNum.equals(UserManage
					.getInstance().getCurrentUser().userNum) 
					&&(!TextUtils.isEmpty(UserManage
							.getInstance().currentUserHeadImage))){
				imageUri = Uri.parse("file://"+ UserManage.getInstance().currentUserHeadImage);
			}else{
				KLog.i("头像地址："+WXSetting.qiNiuFaceImagePath
						+ UserNum
						+ ".jpg-"
						+ size
						+ "?"+loadTime+(System
						.currentTimeMillis() / (43200 * 1000)));
				//43200*1000>>12小时更新头像
				imageUri =  Uri.parse(WXSetting.qiNiuFaceImagePath
						+ UserNum
						+ ".jpg-"
						+ size
						+ "?"+loadTime+(System
						.currentTimeMillis() / (43200 * 1000)));
			}
		}
		return imageUri;
	}
	public static  boolean isQianDao(){
		return false;
	}

	public static boolean checkPhoneNum(String phoneNUm){
		return true;
	}
	public static boolean checkEmail(String email){
		return true;
	}
	/**
	 * Pads the fraction to two digits: "12" becomes "12.00" and "12.5" becomes "12.50". Any
	 * exception, such as one from a null input, is ignored and the value is returned as it was.
	 */
	public static String getMoney(String monry){
		try {
			String[] s_monry = monry.split("\\.");
			if (s_monry.length == 1) {
				monry = monry + ".00";
			} else if (s_monry[1].length() == 0) {
				monry = monry + "00";
			} else if (s_monry[1].length() == 1) {
				monry = monry + "0";
			}
		} catch (Exception e) {
		}
		return monry;
	}

}
