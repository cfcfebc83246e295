/*
 * Turns a list of Dynamic beans into one ContentValues row each and writes them all with a single
 * ContentResolver.bulkInsert on DBContract.Dynamic.URI. Diggs, comments and photo paths are
 * flattened into JSON array strings, and each column key comes from DBContract.Dynamic.
 */
package com.cyraro.weixiao30.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.Dynamic;

import java.util.List;

import org.json.JSONArray;

public class DBHandler {

	public static void insertDynamic(ContentResolver cr,List<Dynamic> dynamics){
		// One slot per dynamic; an empty list yields a zero-length array that is still passed to
		// bulkInsert.
		ContentValues[] cvs = new ContentValues[dynamics.size()];
		for (int i = 0; i < dynamics.size(); i++) {
			Dynamic dynamic = dynamics.get(i);
			JSONArray diggIds = new JSONArray();
			// Stores the user numbers of the likers, not digg ids, so this column records who
			// liked the dynamic.
			for (Digg digg : dynamic.getDiggs()) {
				diggIds.put(digg.user.userNum);
			}
			JSONArray commentIds = new JSONArray();
			// Stores comment ids, which match DBContract.Comment._ID values.
			for (Comment comment : dynamic.getComments()) {
				commentIds.put(comment.id);
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put(DBContract.Dynamic._ID, dynamic.ID);
			contentValues.put(DBContract.Dynamic._PRIVACY, dynamic.privacy);
			contentValues.put(DBContract.Dynamic._USERNUM, dynamic.user.userNum);
			contentValues.put(DBContract.Dynamic._TYPE, dynamic.type);
			contentValues.put(DBContract.Dynamic._ADDTIME, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._CONTENT, dynamic.content);
			contentValues.put(DBContract.Dynamic._COMMENT_COUNT, dynamic.commentCount);
			contentValues.put(DBContract.Dynamic._DIGG_COUNT, dynamic.diggCount);
			contentValues.put(DBContract.Dynamic._FORWARD_COUNT, dynamic.forwardCount);
			contentValues.put(DBContract.Dynamic._DIGG_JSON, diggIds.toString());
			contentValues.put(DBContract.Dynamic._COMMENT_JSON, commentIds.toString());
			// getParentFeed() and getLocation() are dereferenced directly. Each dynamic must
			// return non-null for both, or a NullPointerException stops the loop before bulkInsert
			// runs.
			contentValues.put(DBContract.Dynamic._PARENT_DYNAMIC_ID, dynamic.getParentFeed().ID);
			// Each path list becomes a JSON array string in a TEXT column.
			contentValues.put(DBContract.Dynamic._PHOTO_NET_PATH_JSON, new JSONArray(dynamic.getPhotoNetPath()).toString());
			contentValues.put(DBContract.Dynamic._PHOTO_NATIVE_PATH_JSON, new JSONArray(dynamic.getPhotoNativePath()).toString());
			contentValues.put(DBContract.Dynamic._LOCATION_NAME, dynamic.getLocation().locName);
			contentValues.put(DBContract.Dynamic._LOCATION_LAT, dynamic.getLocation().lat);
			contentValues.put(DBContract.Dynamic._LOCATION_LNG, dynamic.getLocation().lng);
			contentValues.put(DBContract.Dynamic._FROM_TYPE, dynamic.fromType);
			contentValues.put(DBContract.Dynamic._HTML, dynamic.html);
			contentValues.put(DBContract.Dynamic._TOP_IMAGE_PATH, dynamic.topImagePath);
			contentValues.put(DBContract.Dynamic._TITLE, dynamic.title);
			cvs[i] = contentValues;
		}
		// Runs once, after every row is built, so a failure while building rows writes nothing.
		cr.bulkInsert(DBContract.Dynamic.URI, cvs);
	}
	
}
