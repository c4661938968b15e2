/*
 * Keeps one row per module in module_entry. A write first removes the module's old row and then
 * inserts the new values, both inside one transaction. clean empties the whole table. Every call
 * gets the writable database through DaoCenter's helper.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes module_entry rows, one per module.
 */
final class ModuleDao {

    private static SQLiteDatabase db() {
        return DaoCenter.getInstance().getDBHelper().getWritableDatabase();
    }

    static void clean() {
        db().delete(ModuleEntry.TABLE_NAME, null, null);
    }

    static void deleteModule(String moduleName) {
        db().delete(ModuleEntry.TABLE_NAME, ModuleEntry.COLUMN_MODULE_NAME + " = ?", new String[]{moduleName});
    }

    static void insertOrReplace(ModuleEntry entry) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // getWritableDatabase returns the helper's open database, so this delete runs inside
            // the transaction begun above. If the insert throws, endTransaction rolls back and the
            // old row stays.
            deleteModule(entry.moduleName);
            ContentValues values = new ContentValues();
            values.put(ModuleEntry.COLUMN_MODULE_NAME, entry.moduleName);
            values.put(ModuleEntry.COLUMN_MODULE_VERSION, entry.moduleVersion);
            values.put(ModuleEntry.COLUMN_MODULE_BASE_URL, entry.moduleBaseUrl);
            values.put(ModuleEntry.COLUMN_MODULE_STATIC_URL, entry.moduleBaseStaticUrl);
            db.insert(ModuleEntry.TABLE_NAME, null, values);
            // Without this mark, endTransaction in the finally block rolls back both the delete
            // and the insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
