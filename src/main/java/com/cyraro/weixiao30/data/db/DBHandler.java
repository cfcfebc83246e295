/*
 * Writes a batch of Dynamic beans into the local store through a ContentResolver. insertDynamic
 * flattens each bean into one ContentValues keyed by the DBContract.Dynamic column names. Along
 * the way it turns the bean's digg, comment and photo lists into JSON array text. It then sends
 * the whole batch to DBContract.Dynamic.URI in a single bulkInsert call.
 */
package com.cyraro.weixiao30.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.cyraro.weixiao30.global.bean.Comment;
import com.cyraro.weixiao30.global.bean.Digg;
import com.cyraro.weixiao30.global.bean.Dynamic;

import java.util.List;

import org.json.JSONArray;

public class DBHandler {

    /**
     * The array is sized to the list, so an empty list yields an empty bulkInsert. Each item's
     * user, getParentFeed() and getLocation() are read directly, so each needs those set.
     */
    public static void insertDynamic(ContentResolver cr, List<Dynamic> dynamics) {
        ContentValues[] cvs = new ContentValues[dynamics.size()];
        for (int i = 0; i < dynamics.size(); i++) {
            Dynamic dynamic = dynamics.get(i);
            JSONArray diggIds = new JSONArray();
            for (Digg digg : dynamic.getDiggs()) {
                // The digg column stores the user number of each digg, not a digg id, in the
                // list's order.
                diggIds.put(digg.user.userNum);
            }
            JSONArray commentIds = new JSONArray();
            for (Comment comment : dynamic.getComments()) {
                commentIds.put(comment.id);
            }
            ContentValues cv = new ContentValues();
            cv.put(DBContract.Dynamic._ID, dynamic.ID);
            cv.put(DBContract.Dynamic._PRIVACY, dynamic.privacy);
            cv.put(DBContract.Dynamic._USERNUM, dynamic.user.userNum);
            cv.put(DBContract.Dynamic._TYPE, dynamic.type);
            // Stored as a Long; the column's TEXT affinity in SQLite keeps it as text.
            cv.put(DBContract.Dynamic._ADDTIME, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._CONTENT, dynamic.content);
            cv.put(DBContract.Dynamic._COMMENT_COUNT, dynamic.commentCount);
            cv.put(DBContract.Dynamic._DIGG_COUNT, dynamic.diggCount);
            cv.put(DBContract.Dynamic._FORWARD_COUNT, dynamic.forwardCount);
            cv.put(DBContract.Dynamic._DIGG_JSON, diggIds.toString());
            cv.put(DBContract.Dynamic._COMMENT_JSON, commentIds.toString());
            cv.put(DBContract.Dynamic._PARENT_DYNAMIC_ID, dynamic.getParentFeed().ID);
            cv.put(DBContract.Dynamic._PHOTO_NET_PATH_JSON, new JSONArray(dynamic.getPhotoNetPath()).toString());
            cv.put(DBContract.Dynamic._PHOTO_NATIVE_PATH_JSON, new JSONArray(dynamic.getPhotoNativePath()).toString());
            cv.put(DBContract.Dynamic._LOCATION_NAME, dynamic.getLocation().locName);
            cv.put(DBContract.Dynamic._LOCATION_LAT, dynamic.getLocation().lat);
            cv.put(DBContract.Dynamic._LOCATION_LNG, dynamic.getLocation().lng);
            cv.put(DBContract.Dynamic._FROM_TYPE, dynamic.fromType);
            cv.put(DBContract.Dynamic._HTML, dynamic.html);
            cv.put(DBContract.Dynamic._TOP_IMAGE_PATH, dynamic.topImagePath);
            cv.put(DBContract.Dynamic._TITLE, dynamic.title);
            cvs[i] = cv;
        }
        cr.bulkInsert(DBContract.Dynamic.URI, cvs);
    }
}
