/*
 * Stores a module's routes in router_entry, one row per origin URL with its target URL. Rows are
 * keyed by the table's tableName, which serves as the module name. Each write runs in one
 * transaction on the database fetched through DaoCenter's helper.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Writes router_entry rows; a module's rows are replaced as a whole.
 */
final class RouterDao {

    private static SQLiteDatabase db() {
        return DaoCenter.getInstance().getDBHelper().getWritableDatabase();
    }

    static void clean() {
        db().delete(RouterEntry.TABLE_NAME, null, null);
    }

    static void deleteModule(String moduleName) {
        db().delete(RouterEntry.TABLE_NAME, RouterEntry.COLUMN_MODULE_NAME + " = ?", new String[]{moduleName});
    }

    static void insertOrReplace(RouterTable table) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The old rows are removed inside the same transaction, so a failure rolls back to the
            // previous set and never leaves a half-written mix. An empty items map leaves the
            // module with no rows.
            deleteModule(table.tableName);
            for (Map.Entry<String, String> item : table.items.entrySet()) {
                ContentValues values = new ContentValues();
                values.put(RouterEntry.COLUMN_MODULE_NAME, table.tableName);
                values.put(RouterEntry.COLUMN_ORIGIN_URL, item.getKey());
                values.put(RouterEntry.COLUMN_TARGET_URL, item.getValue());
                db.insert(RouterEntry.TABLE_NAME, null, values);
            }
            // Marking success only after the loop means all rows commit together or none do.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
