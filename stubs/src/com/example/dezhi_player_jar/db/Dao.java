// Stands in for the dezhi video player jar's Dao (outside jar, not served): the download list in
// SQLite, one row per download (columns: DownloadInfo.COLUMNS), values bound as parameters.
package com.example.dezhi_player_jar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.dezhi_player_jar.entity.DownloadInfo;

public class Dao {

    private static final String TABLE = "download_info";
    private final SQLiteOpenHelper helper;

    public Dao(Context context) {
        helper = new SQLiteOpenHelper(context, "dezhi_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : DownloadInfo.COLUMNS) {
                    sql.append(", ").append(column).append(" TEXT");
                }
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < DownloadInfo.COLUMNS.length; i++) {
            values.put(DownloadInfo.COLUMNS[i], info.get(i));
        }
        return values;
    }

    public synchronized void insertInfos(DownloadInfo info) {
        helper.getWritableDatabase().insert(TABLE, null, values(info));
    }

    /** Writes the download's row, adding it when its video has none. */
    public synchronized void saveInfos(DownloadInfo info) {
        if (helper.getWritableDatabase().update(TABLE, values(info), "videoid = ?", new String[]{info.getVideoid()}) == 0) {
            insertInfos(info);
        }
    }

    private synchronized void save(String column, String value, String videoid) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        helper.getWritableDatabase().update(TABLE, values, "videoid = ?", new String[]{videoid});
    }

    public void saveCurrentNum(String currentNum, String videoid) {
        save("currentnum", currentNum, videoid);
    }

    public void saveState(String state, String videoid) {
        save("state", state, videoid);
    }

    public void savePgr(String pgr, String videoid) {
        save("pgr", pgr, videoid);
    }

    public synchronized void delete(String url) {
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    /** True while the video may still be downloaded: no row of it is done (state "4"). */
    public synchronized boolean isDownloadListHas(String videoid) {
        try (Cursor c = helper.getWritableDatabase().rawQuery(
                "SELECT count(*) FROM " + TABLE + " WHERE videoid = ? AND state = ?", new String[]{videoid, "4"})) {
            return c.moveToFirst() && c.getInt(0) == 0;
        }
    }

    public synchronized void closeDb() {
        helper.close();
    }
}
