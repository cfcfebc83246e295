/*
 * Lists each entry of the external Pictures folder as one row, filling only the projection columns
 * it knows (others stay null); insert, delete and update change nothing.
 */
package stubdevice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the phone's media store (a device): answers a query for images with the picture
 * files in the external Pictures folder, in the columns asked for. A test registers it under
 * MediaStore.AUTHORITY with Robolectric.setupContentProvider.
 */
public class Gallery extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File f = files[i];
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), bounds);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Images.Media.DATA: row[c] = f.getPath(); break;
                    case MediaStore.Images.Media.WIDTH: row[c] = bounds.outWidth; break;
                    case MediaStore.Images.Media.HEIGHT: row[c] = bounds.outHeight; break;
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = f.lastModified() / 1000; break;
                    case MediaStore.Images.Media.SIZE: row[c] = f.length(); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = folder.getName(); break;
                    case MediaStore.Images.Media.BUCKET_ID: row[c] = folder.getPath().hashCode(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
