/*
 * Holds the schema for the app's local SQLite store and the content-provider addresses that reach
 * it. Each nested class names one table with its TABLE_NAME, its content URI (the authority URI
 * with the table name appended as a path segment) and its column names. The CREATE_* strings at
 * the bottom build the table definitions from those same constants. A column name is therefore
 * defined once and shared by the SQL and by code that fills ContentValues, as DBHandler does for
 * Dynamic. Columns whose constant ends in _JSON hold a JSON array serialized to TEXT.
 */
package com.cyraro.weixiao30.data.db;

import android.net.Uri;

public class DBContract {
    /**
     * Content-provider authority; AUTHORITY_URI and every table URI are built from it, so changing
     * it moves all of them.
     */
    public static final String AUTHORITY = "com.example.wangxiaao.db.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Database version as an integer; nothing in this class reads it.
     */
    public static final int DATA_BASE_VERSION = 1;

    /**
     * Only a prefix ending in an underscore; no complete database name is formed in this class.
     */
    public static final String DATA_BASE_NAME_PREFIX = "wx_";

    /**
     * Seven distinct codes, one for each nested table class from User to Task, numbered 1 to 7 in
     * the order the classes appear.
     */
    public static final int USER_CODE = 1;
    public static final int UNIT_CODE = 2;
    public static final int DYNAMIC_CODE = 3;
    public static final int DIGG_CODE = 4;
    public static final int IMAGE_CODE = 5;
    public static final int COMMENT_CODE = 6;
    public static final int TASK_CODE = 7;

    /**
     * Columns of the user table, keyed by _usernum. Follows, fans, nearby users and nearby units
     * are kept as JSON text, with INTEGER count columns beside the follow and fan lists.
     */
    public static class User {
        public static final String TABLE_NAME = "user";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String _USERNUM = "_usernum";
        public static final String _PHONE = "_phone";
        public static final String _PASSWORD = "_password";
        public static final String _REG_TIME = "_reg_time";
        public static final String _USERNAME = "_username";
        public static final String _USER_TYPE = "_user_type";
        public static final String _UNIT_ID = "_unit_id";
        public static final String _EMAIL = "_email";
        /**
         * This and the other _JSON columns are TEXT in CREATE_USER_TABLE, holding the string form
         * of a JSON array rather than a list type.
         */
        public static final String _FOLLOWS_JSON = "_follows";
        public static final String _FOLLOW_COUNT = "_follow_count";
        public static final String _FANS_JSON = "_fans";
        public static final String _FANS_COUNT = "_fans_count";
        public static final String _NEAR_USERS_JSON = "_near_users";
        public static final String _NEAR_UNIT_JSON = "_near_unit";
        public static final String _LOCATION_NAME = "_location_name";
        /**
         * Latitude and longitude are declared TEXT in the user table, so they come back as strings
         * and need parsing before any distance arithmetic.
         */
        public static final String _LOCATION_LAT = "_loaction_lat";
        public static final String _LOCATION_LNG = "_location_lng";
        public static final String _DISTANCE = "_distance";
        /**
         * Every column from _REALNAME_STATE through _GENDER is declared INTEGER in
         * CREATE_USER_TABLE.
         */
        public static final String _REALNAME_STATE = "_realname_state";
        public static final String _EXPERIENCE = "_experience";
        public static final String _ISREGISTERALL = "_is_register_all";
        public static final String _IS_CURRENT_USER_FANS = "_is_current_user_fans";
        public static final String _IS_FOLLOW_CURRENT_USER = "_is_follow_current_user";
        public static final String _ZAN_COUNT = "_zan_count";
        public static final String _COMMENT_COUNT = "_comment_count";
        public static final String _DYNAMIC_COUNT = "_dynamic_count";
        public static final String _GRADE = "_grade";
        public static final String _ISV = "_isv";
        public static final String _GENDER = "_gender";
        public static final String _BIRTHDAY = "_birthday";
        public static final String _SIGNATURE = "_signature";
        public static final String _CITY = "_city";
        public static final String _HEAD_IMAGE_NET_PATH = "_head_image_net_path";
        public static final String _HEAD_IMAGE_NATIVE_PATH = "_head_image_native_path";
        public static final String _DYNAMICS_ID_JSON = "_dynamic_ids";
        public static final String _GROUP_ID_JSON = "_group_ids";
        public static final String _SUBJECT = "_subject";
        public static final String _JOB = "_job";

    }

    /**
     * Columns of the unit table, keyed by _unit_id; _USERNUM_JSON holds a JSON array as text. Here
     * _DISTANCE is an INTEGER column, unlike the TEXT one in the user table.
     */
    public static class Unit {
        public static final String TABLE_NAME = "unit";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String _UNIT_ID = "_unit_id";
        public static final String _UNIT_TYPE = "_unit_type";
        public static final String _UNIT_NAME = "_unit_name";
        public static final String _DOMAIN_NAME = "_domain_name";
        public static final String _USERNUM_JSON = "_usernums";
        public static final String _LOCATION_LAT = "_location_lat";
        public static final String _LOCATION_LNG = "_location_lng";
        public static final String _DISTANCE = "_distance";
    }

    /**
     * Columns of the dynamic table, keyed by a caller-supplied TEXT id. _PARENT_DYNAMIC_ID holds
     * another row's _ID by value, and no foreign key is declared.
     */
    public static class Dynamic {
        public static final String TABLE_NAME = "dynamic";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String _ID = "_id";
        public static final String _USERNUM = "_usernum";
        public static final String _ADDTIME = "_addtime";
        public static final String _PARENT_DYNAMIC_ID = "_parent_dynamic_id";
        public static final String _PHOTO_NET_PATH_JSON = "_photo_net_path";
        public static final String _PHOTO_NATIVE_PATH_JSON = "_photo_native_path";
        public static final String _CONTENT = "_content";
        /**
         * _DIGG_JSON and _COMMENT_JSON store JSON arrays as text; DBHandler fills the first with
         * each digg's user number and the second with comment ids.
         */
        public static final String _DIGG_JSON = "_digg_ids";
        public static final String _COMMENT_JSON = "_comment_ids";
        public static final String _LOCATION_NAME = "_loc_name";
        public static final String _LOCATION_LAT = "_loc_lat";
        public static final String _LOCATION_LNG = "_loc_lng";
        public static final String _PRIVACY = "_privacy";
        public static final String _TYPE = "_type";
        public static final String _DIGG_COUNT = "_digg_count";
        public static final String _FORWARD_COUNT = "_forward_count";
        public static final String _COMMENT_COUNT = "_comment_count";
        public static final String _FROM_TYPE = "_from_type";
        public static final String _HTML = "_html";
        public static final String _TOP_IMAGE_PATH = "_top_image_path";
        public static final String _TITLE = "_title";
    }

    /**
     * Columns of the digg table; _DYNAMIC_ID and _USERNUM link a row to a dynamic and a user by
     * value only.
     */
    public static class Digg {
        public static final String TABLE_NAME = "digg";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String _ID = "_id";
        public static final String _ADDTIME = "_addtime";
        public static final String _DYNAMIC_ID = "_dynamic_id";
        public static final String _USERNUM = "_usernum";
    }

    /**
     * Image rows get their _ID from SQLite's AUTOINCREMENT, so inserts can leave it out; _WIDTH
     * and _HEIGHT are INTEGER columns.
     */
    public static class Image {
        public static final String TABLE_NAME = "image";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String _ID = "_id";
        public static final String _DYNAMIC_ID = "_dynamic_id";
        public static final String _NET_PATH = "_net_path";
        public static final String _NATIVE_PATH = "_native_path";
        public static final String _WIDTH = "_width";
        public static final String _HEIGHT = "_height";
    }

    /**
     * Comment rows use a TEXT primary key supplied by the caller; _AT_USERNUM_JSON holds a JSON
     * array as text.
     */
    public static class Comment {
        public static final String TABLE_NAME = "comment";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public static final String _ID = "_id";
        public static final String _DYNAMIC_ID = "_dynamic_id";
        public static final String _CONTENT = "_content";
        public static final String _USERNUM = "_usernum";
        public static final String _ADDTIME = "_addtime";
        public static final String _AT_USERNUM_JSON = "_at_usernum";
    }

    /**
     * Columns of the task table; each _IS_ constant names a flag column declared INTEGER, since
     * SQLite has no boolean type, and _ID is assigned by AUTOINCREMENT.
     */
    public static class Task {
        public static final String TABLE_NAME = "task";
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String _ID = "_id";
        public static final String _IS_COMPLETE_PROFILE = "_is_complete_profile";
        public static final String _IS_BAND_PHONE = "_is_band_phone";
        public static final String _IS_BEYOND_FIVE_DYNAMIC = "_beyond_five_dynamic";
        public static final String _IS_BEYOND_FIVE_FANS = "_beyond_five_fans";
        public static final String _IS_BAND_QQ = "_is_band_qq";
        public static final String _IS_BAND_WEIXIN = "_is_band_weixin";
        public static final String _IS_BAND_SINA = "_is_band_sina";
    }

    /**
     * Built by concatenation: each column fragment ends in ", " except the last, which is followed
     * by the closing ");". A new column must follow this comma pattern or the statement is invalid
     * SQL.
     */
    public static final String CREATE_USER_TABLE =
            "CREATE TABLE " + User.TABLE_NAME + " (" +
                    User._USERNUM + " TEXT PRIMARY KEY , " +
                    User._PHONE + " TEXT, " +
                    User._PASSWORD + " TEXT, " +
                    User._REG_TIME + " TEXT, " +
                    User._USERNAME + " TEXT, " +
                    User._USER_TYPE + " INTEGER, " +
                    User._UNIT_ID + " TEXT, " +
                    User._EMAIL + " TEXT, " +
                    User._FOLLOWS_JSON + " TEXT, " +
                    User._FOLLOW_COUNT + " INTEGER, " +
                    User._FANS_JSON + " TEXT, " +
                    User._FANS_COUNT + " INTEGER, " +
                    User._NEAR_USERS_JSON + " TEXT, " +
                    User._NEAR_UNIT_JSON + " TEXT, " +
                    User._LOCATION_NAME + " TEXT, " +
                    User._LOCATION_LAT + " TEXT, " +
                    User._LOCATION_LNG + " TEXT, " +
                    User._DISTANCE + " TEXT, " +
                    User._REALNAME_STATE + " INTEGER, " +
                    User._EXPERIENCE + " INTEGER, " +
                    User._ISREGISTERALL + " INTEGER, " +
                    User._IS_CURRENT_USER_FANS + " INTEGER, " +
                    User._IS_FOLLOW_CURRENT_USER + " INTEGER, " +
                    User._ZAN_COUNT + " INTEGER, " +
                    User._COMMENT_COUNT + " INTEGER, " +
                    User._DYNAMIC_COUNT + " INTEGER, " +
                    User._GRADE + " INTEGER, " +
                    User._ISV + " INTEGER, " +
                    User._GENDER + " INTEGER, " +
                    User._BIRTHDAY + " TEXT, " +
                    User._CITY + " TEXT, " +
                    User._HEAD_IMAGE_NET_PATH + " TEXT, " +
                    User._HEAD_IMAGE_NATIVE_PATH + " TEXT, " +
                    User._DYNAMICS_ID_JSON + " TEXT, " +
                    User._GROUP_ID_JSON + " TEXT, " +
                    User._SUBJECT + " TEXT, " +
                    User._JOB + " TEXT" +
                    "); ";

    /**
     * Unit table keyed by _unit_id; its column list matches the Unit constants one for one.
     */
    public static final String CREATE_UNIT_TABLE =
            "CREATE TABLE " + Unit.TABLE_NAME + " (" +
                    Unit._UNIT_ID + " TEXT PRIMARY KEY , " +
                    Unit._UNIT_TYPE + " TEXT, " +
                    Unit._UNIT_NAME + " TEXT, " +
                    Unit._DOMAIN_NAME + " TEXT, " +
                    Unit._USERNUM_JSON + " TEXT, " +
                    Unit._LOCATION_LAT + " TEXT, " +
                    Unit._LOCATION_LNG + " TEXT, " +
                    Unit._DISTANCE + " INTEGER" +
                    ");";

    /**
     * Column order here differs from the Dynamic constants (_COMMENT_COUNT comes last); inserts by
     * column name, as through ContentValues, are unaffected by the order.
     */
    public static final String CREATE_DYNAMIC_TABLE =
            "CREATE TABLE " + Dynamic.TABLE_NAME + " (" +
                    Dynamic._ID + " TEXT PRIMARY KEY , " +
                    Dynamic._USERNUM + " TEXT, " +
                    Dynamic._ADDTIME + " TEXT, " +
                    Dynamic._PARENT_DYNAMIC_ID + " TEXT, " +
                    Dynamic._PHOTO_NET_PATH_JSON + " TEXT, " +
                    Dynamic._PHOTO_NATIVE_PATH_JSON + " TEXT, " +
                    Dynamic._CONTENT + " TEXT, " +
                    Dynamic._DIGG_JSON + " TEXT, " +
                    Dynamic._COMMENT_JSON + " TEXT, " +
                    Dynamic._LOCATION_NAME + " TEXT, " +
                    Dynamic._LOCATION_LAT + " TEXT, " +
                    Dynamic._LOCATION_LNG + " TEXT, " +
                    Dynamic._PRIVACY + " INTEGER, " +
                    Dynamic._TYPE + " INTEGER, " +
                    Dynamic._DIGG_COUNT + " INTEGER, " +
                    Dynamic._FORWARD_COUNT + " INTEGER, " +
                    Dynamic._FROM_TYPE + " TEXT, " +
                    Dynamic._HTML + " TEXT, " +
                    Dynamic._TOP_IMAGE_PATH + " TEXT, " +
                    Dynamic._TITLE + " TEXT, " +
                    Dynamic._COMMENT_COUNT + " INTEGER" +
                    ");";

    /**
     * Digg table: four TEXT columns, with _ID as the primary key.
     */
    public static final String CREATE_DIGG_TABLE =
            "CREATE TABLE " + Digg.TABLE_NAME + " (" +
                    Digg._ID + " TEXT PRIMARY KEY , " +
                    Digg._ADDTIME + " TEXT, " +
                    Digg._DYNAMIC_ID + " TEXT, " +
                    Digg._USERNUM + " TEXT" +
                    ");";

    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT makes _ID an alias of the SQLite rowid, assigned
     * increasing values that are not reused after deletion.
     */
    public static final String CREATE_IMAGE_TABLE =
            "CREATE TABLE " + Image.TABLE_NAME + " (" +
                    Image._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Image._DYNAMIC_ID + " TEXT, " +
                    Image._NET_PATH + " TEXT, " +
                    Image._NATIVE_PATH + " TEXT, " +
                    Image._WIDTH + " INTEGER, " +
                    Image._HEIGHT + " INTEGER" +
                    ");";

    /**
     * Comment table; each column of the Comment class appears once, all as TEXT.
     */
    public static final String CREATE_COMMENT_TABLE =
            "CREATE TABLE " + Comment.TABLE_NAME + " (" +
                    Comment._ID + " TEXT PRIMARY KEY , " +
                    Comment._DYNAMIC_ID + " TEXT, " +
                    Comment._CONTENT + " TEXT, " +
                    Comment._USERNUM + " TEXT, " +
                    Comment._ADDTIME + " TEXT, " +
                    Comment._AT_USERNUM_JSON + " TEXT" +
                    ");";

    /**
     * Task table: an auto-assigned id plus seven INTEGER flag columns, one for each flag constant
     * in Task.
     */
    public static final String CREATE_TASK_TABLE =
            "CREATE TABLE " + Task.TABLE_NAME + " (" +
                    Task._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Task._IS_COMPLETE_PROFILE + " INTEGER, " +
                    Task._IS_BAND_PHONE + " INTEGER, " +
                    Task._IS_BEYOND_FIVE_DYNAMIC + " INTEGER, " +
                    Task._IS_BEYOND_FIVE_FANS + " INTEGER, " +
                    Task._IS_BAND_QQ + " INTEGER, " +
                    Task._IS_BAND_WEIXIN + " INTEGER, " +
                    Task._IS_BAND_SINA + " INTEGER" +
                    ");";

}
