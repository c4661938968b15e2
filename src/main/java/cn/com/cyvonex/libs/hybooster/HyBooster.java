/*
 * Maps page urls to files of unpacked offline modules through one RouterTable per module, kept in
 * a concurrent map keyed by table name. init opens DaoCenter and fills the map from the stored
 * tables, and addRouterTable later adds a table or replaces one of the same name. convertToLocal
 * asks the tables in turn and turns the first match into a file url, while getVersion reads a
 * table's version. The release monitor only logs failures, and the custom mapping stays null until
 * it is set.
 */
package cn.com.cyvonex.libs.hybooster;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;
import cn.com.cyvonex.libs.hybooster.mapping.DaoCenter;
import cn.com.cyvonex.libs.hybooster.mapping.QueryCallback;
import cn.com.cyvonex.libs.hybooster.mapping.RouterTable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline H5 packages: the router table of each released module, kept in memory and in
 * DaoCenter's database, maps page urls to their local files.
 */
public final class HyBooster {

    private static final HyBooster INSTANCE = new HyBooster();

    private final Map<String, RouterTable> tables = new ConcurrentHashMap<>();

    private CustomUrlMapping customUrlMapping;

    /**
     * Each failure is only written to HyboosterLog, and nothing is retried.
     */
    private final ReleaseInnerMonitor releaseInnerMonitor = new ReleaseInnerMonitor() {
        @Override
        public void onReleaseAssetsError(String filePath) {
            HyboosterLog.print("release assets error: " + filePath);
        }

        @Override
        public void onUnZipFileError(String filePath) {
            HyboosterLog.print("unzip error: " + filePath);
        }

        @Override
        public void onRouterConfigFileNoExist(String filePath) {
            HyboosterLog.print("project.json missing: " + filePath);
        }
    };

    public static HyBooster getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the router database and loads the tables of the modules released before.
     */
    public static void init(Context context) {
        DaoCenter.init(context.getApplicationContext());
        // Stored tables overwrite entries of the same name already in the map.
        DaoCenter.getInstance().getRouterTables(new QueryCallback() {
            @Override
            public void onResult(List<RouterTable> data) {
                for (RouterTable table : data) {
                    INSTANCE.tables.put(table.tableName, table);
                }
            }
        });
    }

    /**
     * The released version of a module, "" when none is.
     */
    public String getVersion(String moduleName) {
        RouterTable table = tables.get(moduleName);
        // A missing table and a table without a version both give "", so callers treat them alike.
        return table == null || table.version == null ? "" : table.version;
    }

    public ReleaseInnerMonitor getReleaseInnerMonitor() {
        return releaseInnerMonitor;
    }

    public CustomUrlMapping getCustomUrlMapping() {
        return customUrlMapping;
    }

    public void setCustomUrlMapping(CustomUrlMapping mapping) {
        customUrlMapping = mapping;
    }

    public void addRouterTable(RouterTable table) {
        tables.put(table.tableName, table);
    }

    /**
     * The local file url ("file://...") a url maps to, "" when no released module has it.
     */
    public static String convertToLocal(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        for (RouterTable table : INSTANCE.tables.values()) {
            String target = table.isMatch(url) ? table.matcher(url) : null;
            // A table whose matcher returns null or "" is skipped, and the next table is tried.
            if (!TextUtils.isEmpty(target)) {
                return "file://" + target;
            }
        }
        return "";
    }

    /**
     * Reports the steps of a release that fail.
     */
    public interface ReleaseInnerMonitor {
        void onReleaseAssetsError(String filePath);

        void onUnZipFileError(String filePath);

        void onRouterConfigFileNoExist(String filePath);
    }

    /**
     * Parses a module's project.json in place of the default format.
     */
    public interface CustomUrlMapping {
        RouterTable parse(String moduleName, String version, String projectPath);
    }
}
