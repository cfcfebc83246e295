/*
 * A ContentProvider that stores the app's local data in one SQLite file per user number and
 * exposes seven tables through URIs matched to integer codes. setUser must run after the
 * provider's onCreate has captured the Context, because it builds the shared static helper from
 * that Context. query, insert, bulkInsert, delete and update all map the URI's code to a table
 * name on that helper's database, and every write notifies the table's DBContract URI. close drops
 * the helper, after which every operation returns null or 0 until setUser is called again.
 */
package com.cyraro.weixiao30.old;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class WXProvider extends ContentProvider {

	/**
	 * Filled by onCreate; until then setUser has no Context to open a database with and silently
	 * does nothing.
	 */
	private static Context mContext = null;
	/**
	 * Each path is mapped to the code that the CRUD methods switch on: user 1, unit 2, dynamic 3,
	 * digg 4, image 5, comment 6, task 7; any other URI matches NO_MATCH (-1).
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	// 添加匹配的Uri
	static {
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "user", 1);
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "unit", 2);
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "task", 7);
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "image", 5);
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "dynamic", 3);
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "comment", 6);
		uriMatcher.addURI("com.example.wangxiaao.db.provider", "digg", 4);
	}

	@Override
	public boolean onCreate() {
		mContext = getContext();
		System.out.println("执行了内容提供者初始化");
		return true;
	}

	/**
	 * Shared by all calls and replaced whenever the user changes; every CRUD method first checks
	 * it for null and returns null or 0 when there is none.
	 */
	private static WXDatabaseHelper wxDatabaseHelper;
	private static String mCurrentUserNum;

	/**
	 * 切换到指定用户的数据库
	 */
	public static void setUser(String userNum) {
		// An empty or null user number throws, while a call made before onCreate has set mContext
		// returns without touching the current helper.
		if (TextUtils.isEmpty(userNum)) {
			throw new NullPointerException("传入的用户号为null");
		} else if (mContext != null) {
			mCurrentUserNum = new String(userNum);
			// Each user gets a separate file, for example user number "1001" opens "wx_1001.db",
			// so switching users never mixes their rows.
			if (wxDatabaseHelper == null) {
				wxDatabaseHelper = new WXDatabaseHelper(mContext, "wx_"
						+ userNum + ".db");
			} else {
				// The previous user's helper is closed before it is replaced, so its database
				// connection is not left open.
				wxDatabaseHelper.close();
				wxDatabaseHelper = new WXDatabaseHelper(mContext, "wx_"
						+ userNum + ".db");
			}
		}
	}

	public static synchronized void close() {
		// After this call every query, insert, delete and update skips the database because the
		// helper is null.
		mCurrentUserNum = null;
		if (wxDatabaseHelper != null) {
			wxDatabaseHelper.close();
			wxDatabaseHelper = null;
		}
	}

	private static class WXDatabaseHelper extends SQLiteOpenHelper {

		public WXDatabaseHelper(Context context, String name) {
			// Schema version 1 with the default cursor factory; SQLiteOpenHelper opens or creates
			// the file lazily on the first getReadableDatabase or getWritableDatabase call.
			super(context, name, null, 1);
		}

		// 1.用户表
		// 2.动态表
		// 3.评论表
		// 4.点赞表
		// 5.图片表
		// 6.组织单位表
		// 7、任务表
		@Override
		public void onCreate(SQLiteDatabase db) {

			System.out.println("执行了数据库创建");

			// Runs once per new database file and creates all seven tables; most keys are TEXT ids
			// supplied in the values, while image and task let SQLite assign AUTOINCREMENT integer
			// ids.
			db.execSQL("CREATE TABLE user (_usernum TEXT PRIMARY KEY , _phone TEXT, "
					+ "_password TEXT, _reg_time TEXT, _username TEXT, _user_type INTEGER, "
					+ "_unit_id TEXT, _email TEXT, _follows TEXT, _follow_count INTEGER, "
					+ "_fans TEXT, _fans_count INTEGER, _near_users TEXT, _near_unit TEXT, "
					+ "_location_name TEXT, _loaction_lat TEXT, _location_lng TEXT, "
					+ "_distance TEXT, _realname_state INTEGER, _experience INTEGER, "
					+ "_is_register_all INTEGER, _is_current_user_fans INTEGER, "
					+ "_is_follow_current_user INTEGER, _zan_count INTEGER, "
					+ "_comment_count INTEGER, _dynamic_count INTEGER, _grade INTEGER, "
					+ "_isv INTEGER, _gender INTEGER, _birthday TEXT, _city TEXT, "
					+ "_head_image_net_path TEXT, _head_image_native_path TEXT, "
					+ "_dynamic_ids TEXT, _group_ids TEXT, _subject TEXT, _job TEXT); ");

			db.execSQL("CREATE TABLE dynamic (_id TEXT PRIMARY KEY , _usernum TEXT, "
					+ "_addtime TEXT, _parent_dynamic_id TEXT, _photo_net_path TEXT, "
					+ "_photo_native_path TEXT, _content TEXT, _digg_ids TEXT, "
					+ "_comment_ids TEXT, _loc_name TEXT, _loc_lat TEXT, _loc_lng TEXT, "
					+ "_privacy INTEGER, _type INTEGER, _digg_count INTEGER, "
					+ "_forward_count INTEGER, _from_type TEXT, _html TEXT, "
					+ "_top_image_path TEXT, _title TEXT, _comment_count INTEGER);");

			db.execSQL("CREATE TABLE comment (_id TEXT PRIMARY KEY , _dynamic_id TEXT, "
					+ "_content TEXT, _usernum TEXT, _addtime TEXT, _at_usernum TEXT);");

			db.execSQL("CREATE TABLE digg (_id TEXT PRIMARY KEY , _addtime TEXT, "
					+ "_dynamic_id TEXT, _usernum TEXT);");

			db.execSQL("CREATE TABLE image (_id INTEGER PRIMARY KEY AUTOINCREMENT, _dynamic_id TEXT, "
					+ "_net_path TEXT, _native_path TEXT, _width INTEGER, _height INTEGER);");

			db.execSQL("CREATE TABLE unit (_unit_id TEXT PRIMARY KEY , "
					+ "_unit_type TEXT, _unit_name TEXT, "
					+ "_domain_name TEXT, _usernums TEXT, "
					+ "_location_lat TEXT, _location_lng TEXT, "
					+ "_distance INTEGER);");

			db.execSQL("CREATE TABLE task (_id INTEGER PRIMARY KEY AUTOINCREMENT, _is_complete_profile INTEGER, "
					+ "_is_band_phone INTEGER, _beyond_five_dynamic INTEGER, _beyond_five_fans INTEGER, _is_band_qq INTEGER, "
					+ "_is_band_weixin INTEGER, _is_band_sina INTEGER);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		// Without a helper the method returns a null cursor and never matches the URI.
		if (wxDatabaseHelper != null) {
			int code = uriMatcher.match(uri);
			SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
			switch (code) {
			case 1:
				qBuilder.setTables("user");
				break;
			case 2:
				qBuilder.setTables("unit");
				break;
			case 3:
				qBuilder.setTables("dynamic");
				break;
			case 4:
				qBuilder.setTables("digg");
				break;
			case 5:
				qBuilder.setTables("image");
				break;
			case 6:
				qBuilder.setTables("comment");
				break;
			case 7:
				qBuilder.setTables("task");
				break;
			default:
				throw new IllegalArgumentException("没有匹配的uri:" + uri);
			}

			// The first call for a new user file creates it and runs the helper's onCreate before
			// the query executes.
			SQLiteDatabase db = wxDatabaseHelper.getReadableDatabase();
			if (db.isOpen()) {
				// The caller's selection, arguments and sort order are passed through unchanged,
				// with no GROUP BY or HAVING.
				cursor = qBuilder.query(db, projection, selection,selectionArgs, null, null, sortOrder);
				// 设置当前所在的Uri
				if (cursor != null) {
					// Registers the cursor on the requested URI so its observers hear any change
					// notified for that URI.
					cursor.setNotificationUri(mContext.getContentResolver(),
							uri);
				}
			}
		}

		return cursor;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int rowNums = 0;
		// When no user is set, nothing is written and 0 is returned.
		if (wxDatabaseHelper != null) {
			SQLiteDatabase db = wxDatabaseHelper.getWritableDatabase();
			if (db.isOpen()) {
				// insert asks the same helper for its writable database, which SQLiteOpenHelper
				// caches, so every row joins this one transaction and is committed together.
				db.beginTransaction(); // 开始事务
				try {
					// The result is the number of values supplied, fixed before any row is
					// inserted.
					rowNums = values.length;
					for (int i = 0; i < rowNums; i++) {
						insert(uri, values[i]);
					}
					// If any insert throws, for example on an unmatched URI, this is skipped and
					// endTransaction rolls back every row of the batch.
					db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
				} finally {
					db.endTransaction(); // 结束事务
				}
			}
		}

		return rowNums;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		Uri resultUri = null;

		if (wxDatabaseHelper != null) {
			SQLiteDatabase db = wxDatabaseHelper.getWritableDatabase();
			if (db.isOpen()) {

				long rowId = 0;
				int code = uriMatcher.match(uri);

				switch (code) {
				case 1:
					rowId = db.insert("user", null, values);
					// The returned URI is the table's DBContract URI with the new row id appended,
					// for example id 42 gives ".../42".
					resultUri = ContentUris.withAppendedId(DBContract.User.URI, rowId);
					// Observers of the table URI are told to requery after each row, including
					// each row of a bulkInsert.
					mContext.getContentResolver().notifyChange(DBContract.User.URI, null);
					break;
				case 2:
					rowId = db.insert("unit", null, values);
					resultUri = ContentUris.withAppendedId(DBContract.Unit.URI, rowId);
					mContext.getContentResolver().notifyChange(DBContract.Unit.URI, null);
					break;
				case 3:
					rowId = db.insert("dynamic", null, values);
					resultUri = ContentUris.withAppendedId(DBContract.Dynamic.URI, rowId);
					mContext.getContentResolver().notifyChange(DBContract.Dynamic.URI,
							null);
					break;
				case 4:
					rowId = db.insert("digg", null, values);
					resultUri = ContentUris.withAppendedId(DBContract.Digg.URI, rowId);
					mContext.getContentResolver()
							.notifyChange(DBContract.Digg.URI, null);
					break;
				case 5:
					rowId = db.insert("image", null, values);
					resultUri = ContentUris.withAppendedId(DBContract.Image.URI, rowId);
					mContext.getContentResolver().notifyChange(DBContract.Image.URI,
							null);
					break;
				case 6:
					rowId = db.insert("comment", null, values);
					resultUri = ContentUris.withAppendedId(DBContract.Comment.URI, rowId);
					mContext.getContentResolver().notifyChange(DBContract.Comment.URI,
							null);
					break;
				case 7:
					rowId = db.insert("task", null, values);
					resultUri = ContentUris.withAppendedId(DBContract.Task.URI, rowId);
					mContext.getContentResolver().notifyChange(DBContract.Task.URI,
							null);
					break;
				default:
					throw new IllegalArgumentException("没有匹配的uri:" + uri);
				}
			}
		}

		return resultUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = 0;

		if (wxDatabaseHelper != null) {
			// A null selection removes every row of the matched table.
			SQLiteDatabase db = wxDatabaseHelper.getWritableDatabase();
			if (db.isOpen()) {
				int code = uriMatcher.match(uri);
				switch (code) {
				case 1:
					rows = db.delete("user", selection, selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.User.URI,
							null);
					break;
				case 2:
					rows = db.delete("unit", selection, selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Unit.URI,
							null);
					break;
				case 3:
					rows = db.delete("dynamic", selection, selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Dynamic.URI,
							null);
					break;
				case 4:
					rows = db.delete("digg", selection, selectionArgs);
					mContext.getContentResolver()
							.notifyChange(DBContract.Digg.URI, null);
					break;
				case 5:
					rows = db.delete("image", selection, selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Image.URI,
							null);
					break;
				case 6:
					rows = db.delete("comment", selection, selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Comment.URI,
							null);
					break;
				case 7:
					rows = db.delete("task", selection, selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Task.URI,
							null);
					break;
				default:
					throw new IllegalArgumentException("没有匹配的uri:" + uri);
				}
			}
		}

		return rows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rows = 0;
		if (wxDatabaseHelper != null) {
			SQLiteDatabase db = wxDatabaseHelper.getWritableDatabase();
			if (db.isOpen()) {
				// Unlike the other methods, an unmatched URI here falls to the default branch,
				// which writes nothing and returns 0 instead of throwing.
				int code = uriMatcher.match(uri);
				switch (code) {
				case 1:
					rows = db.update("user", values, selection,
							selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.User.URI,
							null);
					break;
				case 2:
					rows = db.update("unit", values, selection,
							selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Unit.URI,
							null);
					break;
				case 3:
					rows = db.update("dynamic", values, selection,
							selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Dynamic.URI,
							null);
					break;
				case 4:
					rows = db.update("digg", values, selection,
							selectionArgs);
					mContext.getContentResolver()
							.notifyChange(DBContract.Digg.URI, null);
					break;
				case 5:
					rows = db.update("image", values, selection,
							selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Image.URI,
							null);
					break;
				case 6:
					rows = db.update("comment", values, selection,
							selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Comment.URI,
							null);
					break;
				case 7:
					rows = db.update("task", values, selection,
							selectionArgs);
					mContext.getContentResolver().notifyChange(DBContract.Task.URI,
							null);
					break;
				default:

					break;
				}
			}
		}

		return rows;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
