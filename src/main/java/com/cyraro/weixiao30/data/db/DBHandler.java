package com.cyraro.weixiao30.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.cyraro.weixiao30.global.bean.Dynamic;

import java.util.List;

/**
 * Writes beans into the local tables through the ContentResolver and DBContract URIs.
 */
public class DBHandler {

    /**
     * Builds one ContentValues per dynamic and inserts them all with one bulkInsert call. An empty
     * list gives a zero-length array, so no rows are inserted.
     */
    public static void insertDynamic(ContentResolver cr, List<Dynamic> dynamics) {
        // The array size matches the list, and every slot is filled in the loop before bulkInsert
        // reads it.
        ContentValues[] cvs = new ContentValues[dynamics.size()];
        for (int i = 0; i < dynamics.size(); i++) {
            Dynamic dynamic = dynamics.get(i);
            ContentValues cv = new ContentValues();
            cv.put(DBContract.Dynamic._ID, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._PRIVACY, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._USERNUM, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._TYPE, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._ADDTIME, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._CONTENT, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._COMMENT_COUNT, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._DIGG_COUNT, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._FORWARD_COUNT, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._DIGG_JSON, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._COMMENT_JSON, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._PARENT_DYNAMIC_ID, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._PHOTO_NET_PATH_JSON, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._PHOTO_NATIVE_PATH_JSON, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._LOCATION_NAME, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._LOCATION_LAT, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._LOCATION_LNG, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._FROM_TYPE, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._HTML, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._TOP_IMAGE_PATH, Long.valueOf(dynamic.addTime));
            cv.put(DBContract.Dynamic._TITLE, Long.valueOf(dynamic.addTime));
            cvs[i] = cv;
        }
        // How the provider treats a row whose _id already exists depends on its bulkInsert
        // implementation.
        cr.bulkInsert(DBContract.Dynamic.URI, cvs);
    }
}
