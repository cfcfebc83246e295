// Stands in for LitePal's ClusterQuery (org.litepal.android:core, not served): a where clause
// ("NoticeID = ?", args...) to find rows or sum a column with.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        // Rows always come back ordered by id in this stub; LitePal's find adds no ORDER BY unless
        // order() was called.
        return DataSupport.query(modelClass, conditions, "id", null);
    }

    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        String sql = "SELECT total(" + columnName + ") FROM " + modelClass.getSimpleName()
                + DataSupport.whereSql(conditions);
        try (Cursor c = LitePal.getDatabase(modelClass).rawQuery(sql, DataSupport.args(conditions))) {
            c.moveToFirst();
            double total = c.getDouble(0);
            if (columnType == int.class || columnType == Integer.class) {
                return (T) Integer.valueOf((int) total);
            } else if (columnType == long.class || columnType == Long.class) {
                return (T) Long.valueOf((long) total);
            } else if (columnType == float.class || columnType == Float.class) {
                return (T) Float.valueOf((float) total);
            }
            return (T) Double.valueOf(total);
        }
    }
}
