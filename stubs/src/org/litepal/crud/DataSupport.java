// Stands in for LitePal's DataSupport (org.litepal.android:core, not served): a model class that
// extends it is a table named after the class, with an "id" key and one column per field
// (numbers, booleans, strings); save() inserts or updates the row. Conditions are given as
// ("NoticeType = ? and NoticeID = ?", value, value): the first is the where clause, the rest its
// bound values.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes each model's own stored fields by reflection; unlike LitePal, associated models
 * are never saved or loaded along with a row.
 */
public class DataSupport {

    private long baseObjId;

    public synchronized boolean save() {
        SQLiteDatabase db = LitePal.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            // LitePal's save() reports such errors by returning false; this stub throws instead.
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], "id", null);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, new String[0], "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase(modelClass).update(modelClass.getSimpleName(), values,
                conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase(modelClass).delete(modelClass.getSimpleName(),
                conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    static String whereSql(String[] conditions) {
        return conditions.length > 0 && conditions[0] != null ? " WHERE " + conditions[0] : "";
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = LitePal.getDatabase(modelClass);
        try (Cursor c = db.query(modelClass.getSimpleName(), null,
                conditions.length > 0 ? conditions[0] : null, args(conditions), null, null, orderBy, limit)) {
            Constructor<T> make = modelClass.getDeclaredConstructor();
            make.setAccessible(true);
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                T row = make.newInstance();
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) {
                        f.set(row, read(c, i, f.getType()));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (c.isNull(i)) {
            return type.isPrimitive() ? read0(type) : null;
        }
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == char.class || type == Character.class) return c.getString(i).charAt(0);
        return c.getString(i);
    }

    private static Object read0(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return 0;
    }

    /** Creates the class's table, and adds the columns an older table lacks. */
    public static void makeTable(SQLiteDatabase db, Class<?> modelClass) {
        // Tables are made or widened here on first use in each database, whatever its version;
        // LitePal changes existing tables only when the version is raised.
        String table = modelClass.getSimpleName();
        List<Field> fields = columns(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        }
        for (Field f : fields) {
            if (!have.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    /**
     * Date fields get no column here, unlike LitePal, which stores java.util.Date fields.
     */
    private static final List<Class<?>> STORED = Arrays.asList(int.class, long.class, short.class,
            boolean.class, float.class, double.class, char.class, Integer.class, Long.class,
            Short.class, Boolean.class, Float.class, Double.class, Character.class, String.class);

    /** The fields that are columns: instance fields of a stored type, below DataSupport. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && STORED.contains(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
