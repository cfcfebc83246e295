// Stands in for LitePal (org.litepal.android:core, not served): holds the app's context and the
// database in use, opened with android.database.sqlite. Until use() is called the database is
// "litepal.db". Tables are made from the model classes' fields (see crud.DataSupport).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.DataSupport;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static LitePalDB current = new LitePalDB("litepal", 1);
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> made = new HashSet<>();

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** Switches every later DataSupport call to this database. */
    public static synchronized void use(LitePalDB db) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        current = db;
        made.clear();
    }

    /** The open database, with a table for the class (made or widened on first use). */
    public static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        if (helper == null) {
            final LitePalDB db = current;
            helper = new SQLiteOpenHelper(context, db.dbName + ".db", null, db.version) {
                @Override
                public void onCreate(SQLiteDatabase sqLiteDatabase) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                }
            };
            for (String name : db.classNames) {
                try {
                    makeTable(Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(name, e);
                }
            }
        }
        if (modelClass != null) {
            makeTable(modelClass);
        }
        return helper.getWritableDatabase();
    }

    private static void makeTable(Class<?> modelClass) {
        if (made.add(modelClass)) {
            DataSupport.makeTable(helper.getWritableDatabase(), modelClass);
        }
    }
}
