/*
 * Static helpers that turn codes from app data into display text, and that build and read back
 * visibility options. Subject codes, grade numbers, wallet flow type numbers, tab positions,
 * Calendar weekdays and user type codes are each resolved by a table or if-chain rebuilt on every
 * call. The two visibility option lists are trees of GroupItem and ChildItem whose tag strings
 * hold decimal numbers. A caller's set of chosen tags is later folded into an int by
 * getPermissInt, getArticlePermissInt or getPermissSum, or into a comma-joined label by
 * getPermissString or getArticlePermissString. No state is kept between calls.
 */
package com.cyraro.weixiao30.utils.here;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GetValueFromKey {
	/**
	 * User types 20, 30, 40 and 50 skip the lookup and get ""; any other type looks the code up in
	 * a fresh table. The first character groups codes by stage (Z, A, B, C), so "B4" and "C4" both
	 * give 物理 here, while getStageSubgect tells them apart.
	 */
	public static String getSubgect(int userType, String subject) {
		String subjectDesc = "";
		if (userType == 20 || userType == 30 || userType == 40 || userType == 50) {
//			学生、家长、职工和客服
		} else {
			HashMap<String, String> schoolGradeMap = new HashMap<String, String>();
			//学科代码对应的名称
			schoolGradeMap.put("Z1", "语言");
			schoolGradeMap.put("Z2", "数学");
			schoolGradeMap.put("Z3", "健康");
			schoolGradeMap.put("Z4", "科学");
			schoolGradeMap.put("Z5", "社会");
			schoolGradeMap.put("Z7", "美术");
			schoolGradeMap.put("Z8", "音乐");
			schoolGradeMap.put("Z9", "体育");

			schoolGradeMap.put("A1", "语文");
			schoolGradeMap.put("A2", "数学");
			schoolGradeMap.put("A3", "英语");
			schoolGradeMap.put("AA", "科学");
			schoolGradeMap.put("AB", "信息");
			schoolGradeMap.put("A4", "思品");
			schoolGradeMap.put("A5", "实践");
			schoolGradeMap.put("AE", "音乐");
			schoolGradeMap.put("AF", "美术");
			schoolGradeMap.put("AG", "体育");

			schoolGradeMap.put("B1", "语文");
			schoolGradeMap.put("B2", "数学");
			schoolGradeMap.put("B3", "英语");
			schoolGradeMap.put("B4", "物理");
			schoolGradeMap.put("B5", "化学");
			schoolGradeMap.put("B6", "生物");
			schoolGradeMap.put("B7", "地理");
			schoolGradeMap.put("B8", "政治");
			schoolGradeMap.put("B9", "历史");
			schoolGradeMap.put("BA", "科学");
			schoolGradeMap.put("BB", "信息");
			schoolGradeMap.put("BC", "文综");
			schoolGradeMap.put("BD", "理综");
			schoolGradeMap.put("BE", "音乐");
			schoolGradeMap.put("BF", "美术");
			schoolGradeMap.put("BG", "体育");

			schoolGradeMap.put("C1", "语文");
			schoolGradeMap.put("C2", "数学");
			schoolGradeMap.put("C3", "英语");
			schoolGradeMap.put("C4", "物理");
			schoolGradeMap.put("C5", "化学");
			schoolGradeMap.put("C6", "生物");
			schoolGradeMap.put("C7", "地理");
			schoolGradeMap.put("C8", "政治");
			schoolGradeMap.put("C9", "历史");
			schoolGradeMap.put("CB", "信息");
			schoolGradeMap.put("CC", "文综");
			schoolGradeMap.put("CD", "理综");
			schoolGradeMap.put("CE", "音乐");
			schoolGradeMap.put("CF", "美术");
			schoolGradeMap.put("CG", "体育");

			// A code absent from the table, including a null subject (HashMap accepts null keys),
			// yields "" rather than null.
			subjectDesc = schoolGradeMap.get(subject) != null?schoolGradeMap.get(subject):"";
		}
		return subjectDesc;
	}
	/**
	 * Uses the same user type gate and exactly the same key set as getSubgect, so a code resolves
	 * in both or in neither; only the values differ by their stage prefix, e.g. "C4" gives 高中物理.
	 */
	public static String getStageSubgect(int userType, String subject) {
		String subjectDesc = "";
		if (userType == 20 || userType == 30 || userType == 40 || userType == 50) {
//			学生、家长、职工和客服
		} else {
			HashMap<String, String> schoolGradeMap = new HashMap<String, String>();
			//学段加学科的名称
			schoolGradeMap.put("Z1", "幼教语言");
			schoolGradeMap.put("Z2", "幼教数学");
			schoolGradeMap.put("Z3", "幼教健康");
			schoolGradeMap.put("Z4", "幼教科学");
			schoolGradeMap.put("Z5", "幼教社会");
			schoolGradeMap.put("Z7", "幼教美术");
			schoolGradeMap.put("Z8", "幼教音乐");
			schoolGradeMap.put("Z9", "幼教体育");

			schoolGradeMap.put("A1", "小学语文");
			schoolGradeMap.put("A2", "小学数学");
			schoolGradeMap.put("A3", "小学英语");
			schoolGradeMap.put("AA", "小学科学");
			schoolGradeMap.put("AB", "小学信息");
			schoolGradeMap.put("A4", "小学思品");
			schoolGradeMap.put("A5", "小学实践");
			schoolGradeMap.put("AE", "小学音乐");
			schoolGradeMap.put("AF", "小学美术");
			schoolGradeMap.put("AG", "小学体育");

			schoolGradeMap.put("B1", "初中语文");
			schoolGradeMap.put("B2", "初中数学");
			schoolGradeMap.put("B3", "初中英语");
			schoolGradeMap.put("B4", "初中物理");
			schoolGradeMap.put("B5", "初中化学");
			schoolGradeMap.put("B6", "初中生物");
			schoolGradeMap.put("B7", "初中地理");
			schoolGradeMap.put("B8", "初中政治");
			schoolGradeMap.put("B9", "初中历史");
			schoolGradeMap.put("BA", "初中科学");
			schoolGradeMap.put("BB", "初中信息");
			schoolGradeMap.put("BC", "初中文综");
			schoolGradeMap.put("BD", "初中理综");
			schoolGradeMap.put("BE", "初中音乐");
			schoolGradeMap.put("BF", "初中美术");
			schoolGradeMap.put("BG", "初中体育");

			schoolGradeMap.put("C1", "高中语文");
			schoolGradeMap.put("C2", "高中数学");
			schoolGradeMap.put("C3", "高中英语");
			schoolGradeMap.put("C4", "高中物理");
			schoolGradeMap.put("C5", "高中化学");
			schoolGradeMap.put("C6", "高中生物");
			schoolGradeMap.put("C7", "高中地理");
			schoolGradeMap.put("C8", "高中政治");
			schoolGradeMap.put("C9", "高中历史");
			schoolGradeMap.put("CB", "高中信息");
			schoolGradeMap.put("CC", "高中文综");
			schoolGradeMap.put("CD", "高中理综");
			schoolGradeMap.put("CE", "高中音乐");
			schoolGradeMap.put("CF", "高中美术");
			schoolGradeMap.put("CG", "高中体育");

			subjectDesc = schoolGradeMap.get(subject) != null?schoolGradeMap.get(subject):"";
		}
		return subjectDesc;
	}

	/**
	 * One selectable visibility option; tag is a decimal number kept as a string, and an empty
	 * items list means the option has no sub-options.
	 */
	public static class GroupItem {
		public String title;
		public String tag;
		public List<ChildItem> items = new ArrayList<ChildItem>();
	}
	public static class ChildItem {
		public String title;
		public String tag;
	}
	/**
	 * Returns three groups in display order: 255 (everyone), 0 (only self) and 36 (some people).
	 * The children of 36 carry the distinct bits 8, 2, 1 and 4, so any selection of them sums to
	 * at most 15. Choosing 36 with children 8 and 1 reads back through getPermissInt as 9.
	 */
	public static List<GroupItem> getPermissionsInfo(){
		List<GroupItem> splitList = new ArrayList<GroupItem>();
		GroupItem group = new GroupItem();
		group.title = "所有人可见";
		// The int is turned into the string "255"; tags must match the literal strings compared in
		// getPermissInt and getPermissString.
		group.tag = 255 + "";
		group.items = new ArrayList<ChildItem>();
		splitList.add(group);

		GroupItem group1 = new GroupItem();
		group1.title = "仅自己可见";
		group1.tag = 0 + "";
		group1.items = new ArrayList<ChildItem>();
		splitList.add(group1);

		GroupItem group2 = new GroupItem();
		group2.title = "部分人可见";
		group2.tag = 36 + "";
		group2.items = new ArrayList<ChildItem>();
		{
			ChildItem child1 = new ChildItem();
			child1.title = "本班级的人";
			child1.tag = 8 + "";
			group2.items.add(child1);

			ChildItem child3 = new ChildItem();
			child3.title = "关注我的人";
			child3.tag = 2 + "";
			group2.items.add(child3);

			ChildItem child4 = new ChildItem();
			child4.title = "我关注的人";
			child4.tag = 1 + "";
			group2.items.add(child4);

			ChildItem child2 = new ChildItem();
			child2.title = "本单位的人";
			child2.tag = 4 + "";
			group2.items.add(child2);
		}
		splitList.add(group2);

		return splitList;
	}
	/**
	 * A null or empty set gives 255. "255" wins over "0" when both are present; otherwise every
	 * entry except the group marker "36" is parsed and added. Example: {"36", "8", "1"} gives 0 +
	 * 8 + 1 = 9. A set holding only "36" gives 0, the same as only-self, and a non-numeric entry
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getPermissInt(HashSet<String> set){
		int permiss = 255;
		if(set != null && set.size() != 0){
			if(set.contains("255")){
				permiss = 255;
			}else if(set.contains("0")){
				permiss = 0;
			}else{
				permiss = 0;
				Iterator<String> iterator = set.iterator();
				while(iterator.hasNext()){
					String str = iterator.next();
//					排除“部分人可见”分组本身的标记值
					if(!str.equals("36")){
						permiss += Integer.valueOf(str);
					}
				}
			}
		}
		return permiss;
	}

	/**
	 * Adds every entry with no special cases, markers included, so {"36", "8"} gives 44. A null or
	 * empty set gives 0, not the 255 that getPermissInt returns.
	 */
	public static int getPermissSum(HashSet<String> set){
		int permiss = 0;
		if(set != null && set.size() != 0){
			Iterator<String> iterator = set.iterator();
			while(iterator.hasNext()){
				String str = iterator.next();
				permiss += Integer.valueOf(str);
			}
		}
		return permiss;
	}
	/**
	 * Same rules as getPermissInt, but the excluded marker is "61" instead of "36". Example:
	 * {"61", "4", "16"} gives 20.
	 */
	public static int getArticlePermissInt(HashSet<String> set){
		int permiss = 255;
		if(set != null && set.size() != 0){
			if(set.contains("255")){
				permiss = 255;
			}else if(set.contains("0")){
				permiss = 0;
			}else{
				permiss = 0;
				Iterator<String> iterator = set.iterator();
				while(iterator.hasNext()){
					String str = iterator.next();
//					排除“部分人可见”分组本身的标记值
					if(!str.equals("61")){
						permiss += Integer.valueOf(str);
					}
				}
			}
		}
		return permiss;
	}
	/**
	 * Appends a label plus a comma for each recognised tag, skipping others such as "36"; labels
	 * follow HashSet iteration order, not the option order. The set needs at least one recognised
	 * tag, because with an empty builder subSequence(0, -1) throws
	 * StringIndexOutOfBoundsException, and a null set throws NullPointerException.
	 */
	public static String getPermissString(HashSet<String> set){
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String str = iterator.next();
			if(str.equals("0")){
				builder.append("仅自己,");
			}else if(str.equals("255")){
				builder.append("所有人,");
			}else if(str.equals("8")){
				builder.append("本班级,");
			}else if(str.equals("4")){
				builder.append("本单位,");
			}else if(str.equals("2")){
				builder.append("关注我,");
			}else if(str.equals("1")){
				builder.append("我关注,");
			}
		}
		String result = builder.toString();
		// Drops the trailing comma: {"8", "1"} builds "本班级,我关注," and returns "本班级,我关注" (order may
		// vary).
		result = result.subSequence(0, result.length()-1).toString();
		return result;
	}
	/**
	 * Labels the tags from getSchoolArticlPermissionsInfo; "0" here reads as admins only rather
	 * than only self. The marker "61" is skipped, and the same at-least-one-recognised-tag
	 * requirement as getPermissString applies.
	 */
	public static String getArticlePermissString(HashSet<String> set){
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String str = iterator.next();
			if(str.equals("0")){
				builder.append("仅管理员,");
			}else if(str.equals("255")){
				builder.append("所有人,");
			}else if(str.equals("32")){
				builder.append("职工,");
			}else if(str.equals("16")){
				builder.append("家长,");
			}else if(str.equals("8")){
				builder.append("学生,");
			}else if(str.equals("4")){
				builder.append("教师,");
			}
		}
		String result = builder.toString();
		result = result.subSequence(0, result.length()-1).toString();
		return result;
	}
	/**
	 * Out-of-range positions give null here, while getSpaceTabnameFromPos and getCourseTabnameFromPos give
	 * "".
	 */
	public static String getTabnameFromPos(int position){
		if(position == 0){
			return "关注";
		}else if(position == 1){
			return "学校";
		}else if(position == 2){
			return "附近";
		}
		return null;
	}
	/**
	 * Positions 0 to 2 map to three labels; any other position gives "".
	 */
	public static String getSpaceTabnameFromPos(int position){
		if(position == 0){
			return "动态";
		}else if(position == 1){
			return "文章";
		}else if(position == 2){
			return "相册";
		}
		return "";
	}
	/**
	 * Positions 0 to 3 map to four labels; any other position gives "".
	 */
	public static String getCourseTabnameFromPos(int position){
		if(position == 0){
			return "课程列表";
		}else if(position == 1){
			return "课程简介";
		}else if(position == 2){
			return "导师简介";
		}else if(position == 3){
			return "观看学员";
		}
		return "";
	}
	/**
	 * Expects a Calendar.DAY_OF_WEEK value (SUNDAY is 1 through SATURDAY is 7) and returns the
	 * single weekday character; values outside that range give "".
	 */
	public static String getWeekInfo(int dayOfWeek){
		if(dayOfWeek == Calendar.SUNDAY){
			return "日";
		}else if(dayOfWeek == Calendar.MONDAY){
			return "一";
		}else if(dayOfWeek == Calendar.TUESDAY){
			return "二";
		}else if(dayOfWeek == Calendar.WEDNESDAY){
			return "三";
		}else if(dayOfWeek == Calendar.THURSDAY){
			return "四";
		}else if(dayOfWeek == Calendar.FRIDAY){
			return "五";
		}else if(dayOfWeek == Calendar.SATURDAY){
			return "六";
		}
		return "";
	}
//	微币流水类型说明
	public static String getWalletFlowTypeDesc(int userType,String descNum){
		HashMap<Integer, String> cashFlowType = new HashMap<Integer, String>();
		cashFlowType.put(1, "历史累计");
		cashFlowType.put(2, "系统奖励");
		cashFlowType.put(3, "系统惩罚");
		cashFlowType.put(4, "邀请好友");
		cashFlowType.put(5, "成功举报");
		cashFlowType.put(6, "注册成功");
		cashFlowType.put(7, "任务奖励");
		cashFlowType.put(8, "每周之星");
		cashFlowType.put(10, "关注他人");
		cashFlowType.put(11, "被人关注");
		cashFlowType.put(40, "评论分享");
		cashFlowType.put(50, "每天登陆");
		cashFlowType.put(80, "发表微博");
		cashFlowType.put(90, "发表日志");
		cashFlowType.put(110, "上传照片");
		cashFlowType.put(120, "群组话题");
		cashFlowType.put(130, "空间留言");
		cashFlowType.put(140, "上传资源");
		cashFlowType.put(142, "历下载资源");
		cashFlowType.put(143, "上传资源被下载");
		cashFlowType.put(144, "资源纠错或举报");
		cashFlowType.put(145, "版本纠错");
		cashFlowType.put(150, "上传视频");
		cashFlowType.put(152, "观看视频");
		cashFlowType.put(153, "上传视频被观看");
		cashFlowType.put(154, "审核视频被观看");
		cashFlowType.put(160, "回答问题");
		cashFlowType.put(170, "赠送礼物");
		cashFlowType.put(180, "提问悬赏");
		cashFlowType.put(181, "追加提问悬赏");
		cashFlowType.put(190, "每日登录");
		cashFlowType.put(601, "支付宝");
		cashFlowType.put(602, "财付通");
		cashFlowType.put(603, "快钱");
		cashFlowType.put(604, "网银");
		cashFlowType.put(605, "手机");
		cashFlowType.put(608, "网校卡充值");
		cashFlowType.put(609, "流通卡充值");
		cashFlowType.put(701, "赠送积分");
		cashFlowType.put(702, "赠送网校币");
		cashFlowType.put(703, "个人余额购买服务");
		cashFlowType.put(801, "网校微课写评价");
		cashFlowType.put(802, "网校微课写笔记");
		cashFlowType.put(803, "网校微课学一节课");
		cashFlowType.put(804, "网校微课做一套测试");
		cashFlowType.put(805, "网校微课购买学习卡");
		// 键为整数, 需先把类型编号转换成整数再查找
		Integer descKey;
		try {
			// Integer.valueOf throws NumberFormatException for null, blank, spaced or non-numeric
			// text, so all of those end up with a null key.
			descKey = Integer.valueOf(descNum);
		} catch (NumberFormatException e) {
			descKey = null;
		}
		// HashMap.get(null) returns null here, so a failed parse falls into the "" branch.
		if(cashFlowType.get(descKey) != null){
			return cashFlowType.get(descKey);
		}else{
			return "";
		}
	}
	/**
	 * Types 40 and 50 always get "". Type 10 maps a grade number to its school stage; every other
	 * type, unknown ones included, maps it to the exact grade. Example: 9 gives 初中 for type 10 and
	 * 初二 otherwise. Numbers 7, 11 and 12 and a null classNum are absent from both tables and give
	 * "".
	 */
	public static String getClassName(int userType,Integer classNum){
		if(userType == 40 || userType == 50){
//			职工和客服
			return "";
		}
		HashMap<Integer, String> gradeMap = new HashMap<Integer, String>();
		if(userType == 10){
//			教师
			gradeMap.put(1, "小学");
			gradeMap.put(2, "小学");
			gradeMap.put(3, "小学");
			gradeMap.put(4, "小学");
			gradeMap.put(5, "小学");
			gradeMap.put(6, "小学");
			gradeMap.put(8, "初中");
			gradeMap.put(9, "初中");
			gradeMap.put(10, "初中");
			gradeMap.put(13, "高中");
			gradeMap.put(14, "高中");
			gradeMap.put(15, "高中");
			gradeMap.put(70, "幼教");
			gradeMap.put(71, "幼教");
			gradeMap.put(72, "幼教");
			gradeMap.put(73, "幼教");
			gradeMap.put(74, "幼教");
		}else{
//			学生和家长
			gradeMap.put(1, "一年级");
			gradeMap.put(2, "二年级");
			gradeMap.put(3, "三年级");
			gradeMap.put(4, "四年级");
			gradeMap.put(5, "五年级");
			gradeMap.put(6, "六年级");
			gradeMap.put(8, "初一");
			gradeMap.put(9, "初二");
			gradeMap.put(10, "初三");
			gradeMap.put(13, "高一");
			gradeMap.put(14, "高二");
			gradeMap.put(15, "高三");
			gradeMap.put(70, "小小班");
			gradeMap.put(71, "小班");
			gradeMap.put(72, "中班");
			gradeMap.put(73, "大班");
			gradeMap.put(74, "学前班");
		}
		return gradeMap.get(classNum) != null?gradeMap.get(classNum):"" ;
	}
	/**
	 * Sets the role label and an opaque ARGB colour (alpha byte ff). Types 40, 50 and any unknown
	 * type share the grey 0xff818591, and an unknown type also clears the text.
	 */
	public static void textColorTint(TextView tv , int userType){
		if(userType == 10){
			tv.setText("教师");
			tv.setTextColor(0xff4db631);
		}else if(userType == 20){
			tv.setText("学生");
			tv.setTextColor(0xfffd5e43);
		}else if(userType == 30){
			tv.setText("家长");
			tv.setTextColor(0xfffcae35);
		}else if(userType == 40){
			tv.setText("职工");
			tv.setTextColor(0xff818591);
		}else if(userType == 50){
			tv.setText("客服");
			tv.setTextColor(0xff818591);
		}else{
			tv.setText("");
			tv.setTextColor(0xff818591);
		}
	}
	/**
	 * Sets the same labels as textColorTint but leaves the text colour as it was.
	 */
	public static void setUserType(TextView tv , int userType){
		if(userType == 10){
			tv.setText("教师");
		}else if(userType == 20){
			tv.setText("学生");
		}else if(userType == 30){
			tv.setText("家长");
		}else if(userType == 40){
			tv.setText("职工");
		}else if(userType == 50){
			tv.setText("客服");
		}else{
			tv.setText("");
		}
	}
	/**
	 * The school-article counterpart of getPermissionsInfo, read back by getArticlePermissInt and
	 * getArticlePermissString. Child tags 4, 8, 16 and 32 are distinct bits, so any selection sums to at
	 * most 60.
	 */
	public static List<GroupItem> getSchoolArticlPermissionsInfo(){
		List<GroupItem> splitList = new ArrayList<GroupItem>();
		GroupItem group = new GroupItem();
		group.title = "所有人可见";
		group.tag = 255+"";
		group.items = new ArrayList<ChildItem>();
		splitList.add(group);
		
		GroupItem group1 = new GroupItem();
		group1.title = "仅管理员可见";
		group1.tag = 0 +"";
		group1.items = new ArrayList<ChildItem>();
		splitList.add(group1);
		
		GroupItem group2 = new GroupItem();
		group2.title = "部分人可见";
		// 61 marks the group itself and is dropped by getArticlePermissInt.
		group2.tag = 61 +"";
		group2.items = new ArrayList<ChildItem>();
		{
			ChildItem child1 = new ChildItem();
			child1.title = "教师";
			child1.tag = 4 + "";
			group2.items.add(child1);
			
			ChildItem child2 = new ChildItem();
			child2.title = "学生";
			child2.tag = 8 + "";
			group2.items.add(child2);

			ChildItem child3 = new ChildItem();
			child3.title = "家长";
			child3.tag = 16 + "";
			group2.items.add(child3);
			
			ChildItem child4 = new ChildItem();
			child4.title = "职工";
			child4.tag = 32 + "";
			group2.items.add(child4);
		}
		splitList.add(group2);
		
		return splitList;
	}
}
