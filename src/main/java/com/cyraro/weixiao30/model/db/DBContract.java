/*
 * Defines the local database schema as string constants. Each nested class names one table's
 * columns and its table name, and gives a content URI formed by appending that name to
 * AUTHORITY_URI. The CREATE_* statements are built by concatenating those column constants, so
 * renaming a constant changes the created column and every query that uses the constant at the
 * same time. User, unit, dynamic, digg and comment rows use TEXT primary keys that the writer
 * supplies. Image and task rows use SQLite AUTOINCREMENT integer keys. The *_CODE values number
 * the seven tables from 1 to 7. Lists such as follows, fans or photo paths are kept as JSON text
 * in TEXT columns.
 */
package com.cyraro.weixiao30.model.db;

import android.net.Uri;

/**
 * 用来规范创建数据库表的类
 */
public class DBContract {

	/**
	 * ContentProvider 的authority部分
	 */
	public static final String AUTHORITY = "com.example.wangxiaao.db.provider";
	/**
	 * ContentProvider 的Uri
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	/** 数据库版本号 */
	public static final int DATA_BASE_VERSION = 1;

	/** 数据库名称前缀 */
	public static final String DATA_BASE_NAME_PREFIX = "wx_";

	/** 创建用户表sql */
	public static final String CREATE_USER_TABLE = "CREATE TABLE "
			+ DBContract.User.TABLE_NAME + " (" + DBContract.User._USERNUM
			+ " TEXT PRIMARY KEY , " + DBContract.User._PHONE + " TEXT, "
			+ DBContract.User._PASSWORD + " TEXT, " + DBContract.User._REG_TIME
			+ " TEXT, " + DBContract.User._USERNAME + " TEXT, "
			+ DBContract.User._USER_TYPE + " INTEGER, "
			+ DBContract.User._UNIT_ID + " TEXT, " + DBContract.User._EMAIL
			+ " TEXT, " + DBContract.User._FOLLOWS_JSON + " TEXT, "
			+ DBContract.User._FOLLOW_COUNT + " INTEGER, "
			+ DBContract.User._FANS_JSON + " TEXT, "
			+ DBContract.User._FANS_COUNT + " INTEGER, "
			+ DBContract.User._NEAR_USERS_JSON + " TEXT, "
			+ DBContract.User._NEAR_UNIT_JSON + " TEXT, "
			+ DBContract.User._LOCATION_NAME + " TEXT, "
			+ DBContract.User._LOCATION_LAT + " TEXT, "
			+ DBContract.User._LOCATION_LNG + " TEXT, "
			+ DBContract.User._DISTANCE + " TEXT, "
			+ DBContract.User._REALNAME_STATE + " INTEGER, "
			+ DBContract.User._EXPERIENCE + " INTEGER, "
			+ DBContract.User._ISREGISTERALL + " INTEGER, "
			+ DBContract.User._IS_CURRENT_USER_FANS + " INTEGER, "
			+ DBContract.User._IS_FOLLOW_CURRENT_USER + " INTEGER, "
			+ DBContract.User._ZAN_COUNT + " INTEGER, "
			+ DBContract.User._COMMENT_COUNT + " INTEGER, "
			+ DBContract.User._DYNAMIC_COUNT + " INTEGER, "
			+ DBContract.User._GRADE + " INTEGER, " + DBContract.User._ISV
			+ " INTEGER, " + DBContract.User._GENDER + " INTEGER, "
			+ DBContract.User._BIRTHDAY + " TEXT, " + DBContract.User._CITY
			+ " TEXT, " + DBContract.User._HEAD_IMAGE_NET_PATH + " TEXT, "
			+ DBContract.User._HEAD_IMAGE_NATIVE_PATH + " TEXT, "
			+ DBContract.User._DYNAMICS_ID_JSON + " TEXT, "
			+ DBContract.User._GROUP_ID_JSON + " TEXT, "
			+ DBContract.User._SUBJECT + " TEXT, " + DBContract.User._JOB
			+ " TEXT); ";

	/**创建单位表sq */
	public static final String CREATE_UNIT_TABLE = "CREATE TABLE "
			+ DBContract.Unit.TABLE_NAME + " (" + DBContract.Unit._UNIT_ID
			+ " TEXT PRIMARY KEY , " + DBContract.Unit._UNIT_TYPE + " TEXT, "
			+ DBContract.Unit._UNIT_NAME + " TEXT, "
			+ DBContract.Unit._DOMAIN_NAME + " TEXT, "
			+ DBContract.Unit._USERNUM_JSON + " TEXT, "
			+ DBContract.Unit._LOCATION_LAT + " TEXT, "
			+ DBContract.Unit._LOCATION_LNG + " TEXT, "
			+ DBContract.Unit._DISTANCE + " INTEGER);";

	/** 创建动态表sql */
	public static final String CREATE_DYNAMIC_TABLE = "CREATE TABLE "
			+ DBContract.Dynamic.TABLE_NAME + " (" + DBContract.Dynamic._ID
			+ " TEXT PRIMARY KEY , " + DBContract.Dynamic._USERNUM
			+ " TEXT, " + DBContract.Dynamic._ADDTIME + " TEXT, "
			+ DBContract.Dynamic._PARENT_DYNAMIC_ID + " TEXT, "
			+ DBContract.Dynamic._PHOTO_NET_PATH_JSON + " TEXT, "
			+ DBContract.Dynamic._PHOTO_NATIVE_PATH_JSON + " TEXT, "
			+ DBContract.Dynamic._CONTENT + " TEXT, "
			+ DBContract.Dynamic._DIGG_JSON + " TEXT, "
			+ DBContract.Dynamic._COMMENT_JSON + " TEXT, "
			+ DBContract.Dynamic._LOCATION_NAME + " TEXT, "
			+ DBContract.Dynamic._LOCATION_LAT + " TEXT, "
			+ DBContract.Dynamic._LOCATION_LNG + " TEXT, "
			+ DBContract.Dynamic._PRIVACY + " INTEGER, " + DBContract.Dynamic._TYPE
			+ " INTEGER, " + DBContract.Dynamic._DIGG_COUNT + " INTEGER, "
			+ DBContract.Dynamic._FORWARD_COUNT + " INTEGER, " + DBContract.Dynamic._FROM_TYPE
			+ " TEXT, " + DBContract.Dynamic._HTML + " TEXT, " + DBContract.Dynamic._TOP_IMAGE_PATH
			+ " TEXT, " + DBContract.Dynamic._TITLE + " TEXT, " + DBContract.Dynamic._COMMENT_COUNT
			+ " INTEGER);";

	/** 创建评赞表sql */
	public static final String CREATE_DIGG_TABLE = "CREATE TABLE "
			+ DBContract.Digg.TABLE_NAME + " (" + DBContract.Digg._ID
			+ " TEXT PRIMARY KEY , " + DBContract.Digg._ADDTIME + " TEXT, "
			+ DBContract.Digg._DYNAMIC_ID + " TEXT, " + DBContract.Digg._USERNUM + " TEXT);";

	/** 创建评论表sql */
	public static final String CREATE_COMMENT_TABLE = "CREATE TABLE "
			+ DBContract.Comment.TABLE_NAME + " (" + DBContract.Comment._ID
			+ " TEXT PRIMARY KEY , " + DBContract.Comment._DYNAMIC_ID + " TEXT, "
			+ DBContract.Comment._CONTENT + " TEXT, " + DBContract.Comment._USERNUM + " TEXT, "
			+ DBContract.Comment._ADDTIME + " TEXT, " + DBContract.Comment._AT_USERNUM_JSON + " TEXT);";

	/** 创建图片表sql */
	public static final String CREATE_IMAGE_TABLE = "CREATE TABLE "
			+ DBContract.Image.TABLE_NAME + " (" + DBContract.Image._ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DBContract.Image._DYNAMIC_ID + " TEXT, "
			+ DBContract.Image._NET_PATH + " TEXT, " + DBContract.Image._NATIVE_PATH + " TEXT, "
			+ DBContract.Image._WIDTH + " INTEGER, " + DBContract.Image._HEIGHT + " INTEGER);";
	
	/** 创建任务表sql */
	public static final String CREATE_TASK_TABLE = "CREATE TABLE "
			+ DBContract.Task.TABLE_NAME + " (" + DBContract.Task._ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			DBContract.Task._IS_COMPLETE_PROFILE + " INTEGER, " +
			DBContract.Task._IS_BAND_PHONE + " INTEGER, " +
			DBContract.Task._IS_BEYOND_FIVE_DYNAMIC + " INTEGER, " +
			DBContract.Task._IS_BEYOND_FIVE_FANS + " INTEGER, " +
			DBContract.Task._IS_BAND_QQ + " INTEGER, " +
			DBContract.Task._IS_BAND_WEIXIN + " INTEGER, " +
			DBContract.Task._IS_BAND_SINA + " INTEGER);";

	/** user 匹配码 */
	public static final int USER_CODE = 1;

	/** unit 匹配码 */
	public static final int UNIT_CODE = 2;
	
	/** Dynamic 匹配码 */
	public static final int DYNAMIC_CODE = 3;

	/** digg 匹配码 */
	public static final int DIGG_CODE = 4;

	/** image 匹配码 */
	public static final int IMAGE_CODE = 5;

	/** comment 匹配码 */
	public static final int COMMENT_CODE = 6;

	/** task 匹配码 */
	public static final int TASK_CODE = 7;
	/**
	 * 创建动态表常量列
	 */
	public static class Dynamic {
		/**
		 * Primary key of the dynamic table, declared TEXT, so the writer supplies the id and
		 * SQLite does not generate one.
		 */
		public static final String _ID = "_id";
		/**
		 * User number of the author, the same kind of value as User._USERNUM, although the schema
		 * declares no foreign key between them.
		 */
		public static final String _USERNUM = "_usernum";
		/**
		 * Declared TEXT. DBHandler puts a Long here, and SQLite's TEXT affinity stores it as its
		 * decimal text.
		 */
		public static final String _ADDTIME = "_addtime";
		/** 类型 */
		public static final String _TYPE = "_type";
		/** 内容 */
		public static final String _CONTENT = "_content";
		/** 父动态id */
		public static final String _PARENT_DYNAMIC_ID = "_parent_dynamic_id";
		/** 网络图片路径 */
		public static final String _PHOTO_NET_PATH_JSON = "_photo_net_path";
		/** 本地图片路径 */
		public static final String _PHOTO_NATIVE_PATH_JSON = "_photo_native_path";
		/** 点赞tab */
		public static final String _DIGG_JSON = "_digg_ids";
		/** 评论tab */
		public static final String _COMMENT_JSON = "_comment_ids";
		/** 赞数量 */
		public static final String _DIGG_COUNT = "_digg_count";
		/** 评论数量 */
		public static final String _COMMENT_COUNT = "_comment_count";
		/** 转发个数 */
		public static final String _FORWARD_COUNT = "_forward_count";
		/** 隐私性 */
		public static final String _PRIVACY = "_privacy";
		/** 发表动态位置名称 */
		public static final String _LOCATION_NAME = "_loc_name";
		/** 纬度 */
		public static final String _LOCATION_LAT = "_loc_lat";
		/** 经度 */
		public static final String _LOCATION_LNG = "_loc_lng";
		/** 来源类型 */
		public static final String _FROM_TYPE = "_from_type";
		/** web网页内容 */
		public static final String _HTML = "_html";
		
		/**
		 * TEXT column created after _HTML in CREATE_DYNAMIC_TABLE; DBHandler fills it from
		 * dynamic.topImagePath.
		 */
		public static final String _TOP_IMAGE_PATH = "_top_image_path";
		
		/**
		 * TEXT column filled from dynamic.title. No NOT NULL constraint is declared, so null
		 * titles are accepted.
		 */
		public static final String _TITLE = "_title";
		
		/** Dynamic tavle Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,"dynamic");
		/** 表名 */
		public static final String TABLE_NAME = "dynamic";

	}

	/**
	 * 创建评论表常量列
	 */
	public static class Comment {
		/**
		 * TEXT primary key supplied by the writer. DBHandler collects these ids into
		 * Dynamic._COMMENT_JSON, so a dynamic lists its comments by this value.
		 */
		public static final String _ID = "_id";
		/**
		 * Holds a Dynamic._ID value for the dynamic the comment belongs to. No index is created on
		 * it, so finding the comments of one dynamic reads the whole table.
		 */
		public static final String _DYNAMIC_ID = "_dynamic_id";
		
		/**
		 * Comment text, declared TEXT with no length limit.
		 */
		public static final String _CONTENT = "_content";
		/**
		 * User number of the commenter, the same kind of value as User._USERNUM.
		 */
		public static final String _USERNUM = "_usernum";
		/**
		 * Declared TEXT like the other _ADDTIME columns, so ordering on it compares strings, not
		 * numbers.
		 */
		public static final String _ADDTIME = "_addtime";
		/** @用户JSON */
		public static final String _AT_USERNUM_JSON = "_at_usernum";
		
		/** Comment tavle Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,
				"comment");
		/** 表名 */
		public static final String TABLE_NAME = "comment";

	}

	/**
	 * 创建点赞表常量列
	 */
	public static class Digg {
		/**
		 * TEXT primary key. The same column name _id is used by Dynamic, Comment, Image and Task,
		 * but each table keeps its own values.
		 */
		public static final String _ID = "_id";
		/**
		 * Dynamic being liked. Together with _USERNUM it records who liked what, while uniqueness
		 * is enforced only on _ID.
		 */
		public static final String _DYNAMIC_ID = "_dynamic_id";
		/**
		 * Number of the liking user. DBHandler stores these numbers, not digg ids, in
		 * Dynamic._DIGG_JSON.
		 */
		public static final String _USERNUM = "_usernum";
		/**
		 * Time of the like, stored in a TEXT column.
		 */
		public static final String _ADDTIME = "_addtime";
		
		/** Digg tavle Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,
				"digg");
		/** 表名 */
		public static final String TABLE_NAME = "digg";

	}
	
	/**
	 * 创建图片表常量列
	 */
	public static class Image {
		/** id */
		public static final String _ID = "_id";
		/** 网络路径 */
		public static final String _NET_PATH = "_net_path";
		/** 本地路径 */
		public static final String _NATIVE_PATH = "_native_path";
		/** 宽 */
		public static final String _WIDTH = "_width";
		/** 高 */
		public static final String _HEIGHT = "_height";
		/** 动态ID */
		public static final String _DYNAMIC_ID = "_dynamic_id";

		/** Image tavle Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,
				"image");
		/** 表名 */
		public static final String TABLE_NAME = "image";
	}

	/**
	 * 单位表常量列
	 */
	public static class Unit {
		/**
		 * TEXT primary key of the unit table; User._UNIT_ID uses the same column name _unit_id.
		 */
		public static final String _UNIT_ID = "_unit_id";
		/**
		 * Declared TEXT in CREATE_UNIT_TABLE, whereas User._USER_TYPE is INTEGER.
		 */
		public static final String _UNIT_TYPE = "_unit_type";
		/**
		 * Unit name, stored as TEXT.
		 */
		public static final String _UNIT_NAME = "_unit_name";
		/**
		 * TEXT column with no uniqueness constraint declared.
		 */
		public static final String _DOMAIN_NAME = "_domain_name";
		/** 人员集合JSON */
		public static final String _USERNUM_JSON = "_usernums";

		/**
		 * Stored as TEXT, so coordinates keep the writer's string form and must be parsed before
		 * any distance arithmetic.
		 */
		public static final String _LOCATION_LAT = "_location_lat";
		/**
		 * Longitude, stored as TEXT like _LOCATION_LAT.
		 */
		public static final String _LOCATION_LNG = "_location_lng";
		/**
		 * Created as INTEGER here, while User._DISTANCE, which has the same column name, is TEXT.
		 */
		public static final String _DISTANCE = "_distance";

		/** 单位Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,
				"unit");

		/** 单位表名 */
		public static final String TABLE_NAME = "unit";

	}

	/**
	 * 用户表常量列
	 */
	public static class User {
		/**
		 * TEXT primary key of the user table; Dynamic, Comment and Digg rows refer to users by
		 * this value.
		 */
		public static final String _USERNUM = "_usernum";
		/**
		 * Declared TEXT, so leading zeros and plus signs in phone numbers survive.
		 */
		public static final String _PHONE = "_phone";
		/**
		 * Password column, declared TEXT.
		 */
		public static final String _PASSWORD = "_password";
		/**
		 * Registration time, declared TEXT.
		 */
		public static final String _REG_TIME = "_reg_time";
		/**
		 * User name, declared TEXT.
		 */
		public static final String _USERNAME = "_username";
		/**
		 * Declared INTEGER in CREATE_USER_TABLE.
		 */
		public static final String _USER_TYPE = "_user_type";
		/**
		 * Shares the column name _unit_id with Unit._UNIT_ID.
		 */
		public static final String _UNIT_ID = "_unit_id";
		/**
		 * Email address, declared TEXT.
		 */
		public static final String _EMAIL = "_email";

		/** 关注列表josn */
		public static final String _FOLLOWS_JSON = "_follows";
		/**
		 * INTEGER column kept separate from _FOLLOWS_JSON. The database does not derive one from
		 * the other, so writers must update both.
		 */
		public static final String _FOLLOW_COUNT = "_follow_count";
		/** 粉丝列表的json */
		public static final String _FANS_JSON = "_fans";
		/**
		 * INTEGER column stored beside _FANS_JSON. Like the follow count, it is not computed from
		 * the JSON list.
		 */
		public static final String _FANS_COUNT = "_fans_count";

		/**
		 * JSON text of nearby users, stored in a TEXT column.
		 */
		public static final String _NEAR_USERS_JSON = "_near_users";
		/**
		 * JSON text of nearby units, stored in a TEXT column.
		 */
		public static final String _NEAR_UNIT_JSON = "_near_unit";

		/**
		 * Location name, declared TEXT.
		 */
		public static final String _LOCATION_NAME = "_location_name";
		/**
		 * Its stored column name is _loaction_lat, not _location_lat as in Unit, so SQL must use
		 * this constant rather than a copied literal.
		 */
		public static final String _LOCATION_LAT = "_loaction_lat";
		/**
		 * Longitude, declared TEXT; its column name matches Unit._LOCATION_LNG.
		 */
		public static final String _LOCATION_LNG = "_location_lng";
		/**
		 * Declared TEXT here, while Unit._DISTANCE, which has the same name, is INTEGER, so values
		 * read back differ in type between the two tables.
		 */
		public static final String _DISTANCE = "_distance";
		/** 实名认证状态 */
		public static final String _REALNAME_STATE = "_realname_state";
		/** 经验值 */
		public static final String _EXPERIENCE = "_experience";
		/** 是否完成注册所有步骤 */
		public static final String _ISREGISTERALL = "_is_register_all";
		/** 当前用户是否是他/她的粉丝 */
		public static final String _IS_CURRENT_USER_FANS = "_is_current_user_fans";
		/** 当前用户是否被他/她关注 */
		public static final String _IS_FOLLOW_CURRENT_USER = "_is_follow_current_user";
		/** 赞总数 */
		public static final String _ZAN_COUNT = "_zan_count";
		/** 评论总数 */
		public static final String _COMMENT_COUNT = "_comment_count";
		/** 动态总数 */
		public static final String _DYNAMIC_COUNT = "_dynamic_count";
		/** 用户等级 */
		public static final String _GRADE = "_grade";
		/** 用户是否实名认证 */
		public static final String _ISV = "_isv";
		/** 性别 */
		public static final String _GENDER = "_gender";
		/** 生日 */
		public static final String _BIRTHDAY = "_birthday";
		/** 城市 */
		public static final String _CITY = "_city";
		/** 头像路径 */
		public static final String _HEAD_IMAGE_NET_PATH = "_head_image_net_path";
		/** 本地头像路径 */
		public static final String _HEAD_IMAGE_NATIVE_PATH = "_head_image_native_path";
		/** 账户发表的动态id集合 josn */
		public static final String _DYNAMICS_ID_JSON = "_dynamic_ids";
		/** 群IDjson */
		public static final String _GROUP_ID_JSON = "_group_ids";
		/** 专业 */
		public static final String _SUBJECT = "_subject";
		/** 签名 */
		public static final String _SIGNATURE = "_signature";
		/** 职业 */
		public static final String _JOB = "_job";

		/** 用户Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,
				"user");
		/** 用户表名 */
		public static final String TABLE_NAME = "user";
	}
	
	/**
	 * 任务表
	 */
	public static class Task{
		/** ID*/
		public static final String _ID = "_id";
		/** 是否完善了资料*/
		public static final String _IS_COMPLETE_PROFILE = "_is_complete_profile";
		/** 是否绑定手机*/
		public static final String _IS_BAND_PHONE = "_is_band_phone";
		/** 是否超过5个动态*/
		public static final String _IS_BEYOND_FIVE_DYNAMIC = "_beyond_five_dynamic";
		/** 是否超过5个粉丝*/
		public static final String _IS_BEYOND_FIVE_FANS = "_beyond_five_fans";
		/** 是否绑定QQ*/
		public static final String _IS_BAND_QQ = "_is_band_qq";
		/** 是否绑定微信*/
		public static final String _IS_BAND_WEIXIN = "_is_band_weixin";
		/** 是否绑定微博*/
		public static final String _IS_BAND_SINA = "_is_band_sina";
		
		/** Task Uri */
		public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI,"task");
		
		/** Task表名*/
		public static final String TABLE_NAME = "task"; 
		
	}
}
