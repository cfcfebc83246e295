package com.cyraro.weixiao30.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.cyraro.weixiao30.model.bean.Dynamic;

import java.util.List;

public class DBHandler {

	/**
	 * Builds one ContentValues per Dynamic and writes them all in one bulkInsert on Dynamic.URI.
	 * An empty list sends an empty array.
	 */
	public static void insertDynamic(ContentResolver cr,List<Dynamic> dynamics){
		// Sized to the list so that cvs[i] lines up with dynamics.get(i). Every slot is filled
		// before the insert.
		ContentValues[] cvs = new ContentValues[dynamics.size()];
		for (int i = 0; i < dynamics.size(); i++) {
			Dynamic dynamic = dynamics.get(i);
			ContentValues contentValues = new ContentValues();
			contentValues.put(DBContract.Dynamic._ID, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._PRIVACY, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._USERNUM, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._TYPE, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._ADDTIME, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._CONTENT, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._COMMENT_COUNT, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._DIGG_COUNT, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._FORWARD_COUNT, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._DIGG_JSON, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._COMMENT_JSON, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._PARENT_DYNAMIC_ID, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._PHOTO_NET_PATH_JSON, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._PHOTO_NATIVE_PATH_JSON, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._LOCATION_NAME, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._LOCATION_LAT, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._LOCATION_LNG, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._FROM_TYPE, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._HTML, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._TOP_IMAGE_PATH, Long.valueOf(dynamic.addTime));
			contentValues.put(DBContract.Dynamic._TITLE, Long.valueOf(dynamic.addTime));
			cvs[i] = contentValues;
		}
		// Rows go to the provider registered for DBContract.AUTHORITY, which decides what happens
		// when an _id already exists.
		cr.bulkInsert(DBContract.Dynamic.URI, cvs);
	}
	
}
