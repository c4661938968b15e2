/*
 * Owns the router database and a single background thread for reading it. init builds the one
 * instance, with a helper for the hybooster_router_table database at schema version 3, and callers
 * then use getInstance, which returns null until init has run. getRouterTables reads the
 * router_entry and module_entry tables on that thread and delivers the assembled RouterTable list
 * to a callback. update, deleteModule and clean hand writes to ModuleDao and RouterDao.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DaoCenter {

    private static DaoCenter INSTANCE;

    /**
     * A single-thread executor, so queued QueryTasks run one after another in submission order.
     */
    private Executor executor;

    private static final String DB_NAME = "hybooster_router_table";

    private volatile HyBoosterDbOpenHelper mDbHelper;

    private DaoCenter(Context context) {
        executor = Executors.newSingleThreadExecutor();
        mDbHelper = new HyBoosterDbOpenHelper(context,
                DB_NAME,
                null,
                3);
    }

    public static DaoCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls keep the first instance and ignore their context.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DaoCenter(context);
        }
    }

    /**
     * Clears both stores, module rows first, then router rows.
     */
    public void clean() {
        ModuleDao.clean();
        RouterDao.clean();
    }

    /**
     * Empty or null names are ignored; otherwise the module's rows are removed from both stores.
     */
    public void deleteModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        ModuleDao.deleteModule(moduleName);
        RouterDao.deleteModule(moduleName);

    }


    public HyBoosterDbOpenHelper getDBHelper() {
        return mDbHelper;
    }

    public Executor getExecutor() {
        return executor;
    }


    /**
     * Returns at once; the callback runs later on the executor thread, not on the caller's thread.
     */
    public void getRouterTables(QueryCallback callback) {
        getInstance().getExecutor().execute(new QueryTask(callback));
    }


    /**
     * Builds one RouterTable per module from router_entry rows, then fills in version and URLs
     * from matching module_entry rows; both reads share one transaction.
     */
    public class QueryTask implements Runnable {

        QueryCallback callback;

        public QueryTask(QueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            SQLiteDatabase db = getInstance().getDBHelper().getReadableDatabase();
            db.beginTransaction();
            String sortOrder = RouterEntry.COLUMN_MODULE_NAME + " DESC";

            Cursor cursor = db.query(
                    RouterEntry.TABLE_NAME,   // The table to query
                    RouterEntry.COLUMN_ALL,             // The array of columns to return (pass null to get all)
                    null,              // The columns for the WHERE clause
                    null,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );
            Map<String, RouterTable> tables = new HashMap<>();
            int moduleColumn = -1;
            int originColumn = -1;
            int targetColumn = -1;
            // Column indexes are looked up once, on the first row, and reused for every later row.
            while (cursor.moveToNext()) {
                if (moduleColumn == -1) {
                    moduleColumn = cursor.getColumnIndex(RouterEntry.COLUMN_MODULE_NAME);
                    originColumn = cursor.getColumnIndex(RouterEntry.COLUMN_ORIGIN_URL);
                    targetColumn = cursor.getColumnIndex(RouterEntry.COLUMN_TARGET_URL);
                }
                String module = cursor.getString(moduleColumn);
                String origin = cursor.getString(originColumn);
                String target = cursor.getString(targetColumn);
                // Rows are grouped by module name, so rows (m, a, x) and (m, b, y) yield one table
                // m with items a to x and b to y. A repeated origin within one module keeps the
                // last target read.
                RouterTable table = tables.get(module);
                if (table == null) {
                    table = new RouterTable(module);
                    tables.put(module, table);
                }
                table.putItem(origin, target);
            }
            cursor.close();

            sortOrder = ModuleEntry.COLUMN_MODULE_NAME + " DESC";

            cursor = db.query(
                    ModuleEntry.TABLE_NAME,   // The table to query
                    ModuleEntry.COLUMN_ALL,             // The array of columns to return (pass null to get all)
                    null,              // The columns for the WHERE clause
                    null,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );

            int nameColumn = -1;
            int versionColumn = -1;
            int baseUrlColumn = -1;
            int baseStaticUrlColumn = -1;

            while (cursor.moveToNext()) {
                if (versionColumn == -1) {
                    nameColumn = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_NAME);
                    versionColumn = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_VERSION);
                    baseUrlColumn = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_BASE_URL);
                    baseStaticUrlColumn = cursor.getColumnIndex(ModuleEntry.COLUMN_MODULE_STATIC_URL);
                }
                String module = cursor.getString(nameColumn);
                String version = cursor.getString(versionColumn);
                String baseUrl = cursor.getString(baseUrlColumn);
                String baseStaticUrl = cursor.getString(baseStaticUrlColumn);
                RouterTable table = tables.get(module);
                // Module rows without any router rows are dropped. A table with routes but no
                // module row keeps a null version and null URLs, so its available() returns false.
                if (table != null) {
                    table.version = version;
                    table.baseUrl = baseUrl;
                    table.baseStaticUrl = baseStaticUrl;
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
            // The list follows HashMap order, so the DESC sort of the queries is not kept; when
            // there are no rows, the callback gets an empty list.
            Set<String> keys = tables.keySet();
            List<RouterTable> data = new ArrayList<>();
            for (String key : keys) {
                data.add(tables.get(key));
            }
            callback.onResult(data);
        }
    }

    /**
     * A null table is ignored; otherwise the module row is written from the table's name, version
     * and URLs, and then its routes are written.
     */
    public void update(RouterTable table) {
        if (table == null) {
            return;
        }
        // update ModuleEntry
        ModuleEntry moduleEntry = new ModuleEntry(table.tableName, table.version, table.baseUrl, table.baseStaticUrl);
        ModuleDao.insertOrReplace(moduleEntry);

        RouterDao.insertOrReplace(table);
    }
}
