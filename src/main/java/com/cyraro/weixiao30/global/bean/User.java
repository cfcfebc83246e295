/*
 * Models a user profile and the lists loaded for it: nearby units and users, follows, fans,
 * dynamics, locations, privileges and collections, along with many counters and status flags. Each
 * of these nested values is created by its getter on first use and then reused, so getters never
 * return null, while reading the fields directly can give null. The unit is created at
 * construction. sessionId is static, so a single value is shared by every User in the process.
 */
package com.cyraro.weixiao30.global.bean;

import com.cyraro.weixiao30.view.fragment.FindFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable {
	/**
	 * This list is public but is also served by getNearUnit; code that reads the field directly
	 * must handle null.
	 */
	public List<Unit> nearUnit;
	public List<User> nearUser;
	public List<User> follow;
	public List<User> fans;
	public int error;
	public String userNum;// 前台显示的id
	public String password;
	public String headImageNetPath;
	public String headImageNativePath;
	public String signature;
	public String regTime;
	/**
	 * Created at construction, unlike the lists, so user.unit is non-null as soon as a User
	 * exists.
	 */
	public Unit unit = new Unit();
	public boolean isFollowCurrentUser;
	public boolean isCurrentUserFollow;
	public List<MyLocationInfo> location;
	public String phoneNum;
	public String message;
	public String username;
	/** 1 微型信息 2 系统通知 */
	public int userType;
	/** 0：普通用户，1:教师认证，2：官方认证,3:自由职业者--认证中,4:职位用户--认证中,5:职位用户 */
	public int UnitUserType;
	/**
	 * fansCount and followCount are independent of the sizes of the fans and follow lists.
	 * FollowCount is a separate field from followCount, because Java names are case-sensitive.
	 */
	public int fansCount;
	public int followCount;
	public int FollowCount;
	public String lastVisitorID;
	public double distance;
	public String checkID;
	public int sex;
	public String birthday;
	public String jobs;
	public String city;
	public String juese;
	public String subject;
	public String postName;
	public int experience;
	public int Level;
	public int Levels;// 等级
	public int grade;
	public int FeedCount;
	public String SchoolName;// 场景名称
	public String LevelName;// 等级名称
	public String email;
	public boolean isVUser;
	public ShuFaUser shuFaUser;
	public int fnum;
	public String result;
	public String Ver;
	public String areaID;
	public String province;
	public boolean isphone;
	public int messegeCount;
	
	public int num_zan;
	public int num_pinglun;
	
	/**
	 * Read through getPrivileges, which on first use returns a Privileges with every flag false.
	 */
	private Privileges privileges;
	private List<Dynamic> dynamics;
	private List<Group> group;
	/** 获取积分 */
	public int Point;
	/** 用户排名 */
	public int Rank;
	/** 返回值值为 0不能在获取微币 1 能领取 */
	public int SignInStatus;
	/** 本周积分 */
	public int SeasonPoint;
	/** 用户周排名 */
	public int SeasonRank;
	/** 是否有银币操作权限 0 没有 1 有 */
	public int Money;
	/** 返回值为1 表示 经验值增长 */
	public int set = 1;
	/** 登录天数累计 */
	public int LoginDayCount;
	/** 设置ID */
	public int ConfigTypeID;
	/** 登录赠送微币 0 不能登陆赠送 1 可以登录*/
	public int MobilePoint;
	/** 动态文章收藏 */
	public int collectionCount;
	/** 文章数 */
	public int ArticleCount;
	/** 图片数 */
	public int PhotoCount;
	/** 当前用户是否绝交 0is 1not */
	public int FriendStatus;
	/** 当前用户被此用户绝交 0 都没有 1 我绝交他 2他绝交我 */
	public int IsDefault;
	/** 生日赠送微币 */
	public int BirthdayStatus;
	/** 分享赠送微币状态 */
	public int ShareStatus;
	public int PersonalStatus;
	/** 获取微币状态 0 不可以   1可以 */
	public int FeedStatus;
	/** 实名认证状态 0 没实名认证  1实名认证*/
	public int realNameStatus;
	/** 是否补全个人资料 0 没有  1已经补全*/
	public boolean ProfileIsComplete;
	/** 是否绑定手机号 0 没有  1已经绑定*/
	public boolean MobileIsComplete;
	/** 是否微币已经获取 0 没有  1已经获取*/
	public boolean FeedIsComplete;
	/** 是否补全粉丝 0 没有  1已经补全*/
	public boolean FansIsComplete;
	/** 是否绑定QQ 0 没有  1已经绑定*/
	public boolean QQIsBind;
	/** 是否绑定新浪微博 0 没有  1已经绑定*/
	public boolean SinaIsBind;
	/** 是否绑定微信 0 没有  1已经绑定*/
	public boolean WeiXinIsBind;
	/** 是否绑定手机 0 没有  1已经绑定*/
	public boolean MobileIsBind;
	public boolean isRegisterAll;
	public boolean IsFans;
	/** 是否关注  0 没有  1已经关注*/
	public boolean IsFollow;
	public ArrayList<FindFragment.Item> items;
	
	
	
	public List<Dynamic> getDynamics() {
		if (dynamics == null) {
			dynamics = new ArrayList<Dynamic>();
		}
		return dynamics;
	}

	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this user. After setFollow(null),
	 * the next call makes a new empty list.
	 */
	public List<User> getFollow() {
		if (follow == null) {
			follow = new ArrayList<User>();
		}
		return follow;
	}

	public void setFollow(List<User> follow) {
		this.follow = follow;
	}

	public List<User> getFans() {
		if (fans == null) {
			fans = new ArrayList<User>();
		}
		return fans;
	}

	public void setFans(List<User> fans) {
		this.fans = fans;
	}

	public List<User> getNearUser() {
		if (nearUser == null) {
			nearUser = new ArrayList<User>();
		}
		return nearUser;
	}

	public void setNearUser(List<User> nearUser) {
		this.nearUser = nearUser;
	}

	
	public List<Unit> getNearUnit() {
		if (nearUnit == null) {
			nearUnit = new ArrayList<Unit>();
		}
		return nearUnit;
	}

	public void setNearUnit(List<Unit> nearUnit) {
		this.nearUnit = nearUnit;
	}

	public Privileges getPrivileges() {
		if (privileges == null) {
			privileges = new Privileges();
		}
		return privileges;
	}

	public void setPrivileges(Privileges privileges) {
		this.privileges = privileges;
	}

	public List<MyLocationInfo> getLocation() {
		if (location == null) {
			location = new ArrayList<MyLocationInfo>();
		}
		return location;
	}

	public void setLocation(List<MyLocationInfo> location) {
		this.location = location;
	}

	/**
	 * Static, so all instances share it, and Java serialization of a User does not write it.
	 */
	public static String sessionId = "";// 登录sessionID

	public long lastUpdateTime;

	public long signTime;
	
	/**
	 * Private, so it can be reached only through getCollections and setCollections; the getter
	 * creates an empty list on first use.
	 */
	private ArrayList<Collection> collections;
	
	public ArrayList<Collection> getCollections() {
		if (collections == null) {
			collections = new ArrayList<Collection>();
		}
		return collections;
	}

	public void setCollections(ArrayList<Collection> collections) {
		this.collections = collections;
	}

}
