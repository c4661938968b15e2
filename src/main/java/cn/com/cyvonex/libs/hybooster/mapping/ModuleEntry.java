/*
 * Row model and schema for the module_entry table, which holds a module's name, version, base URL
 * and static base URL as text columns. The constructor fills the four fields. The SQL strings
 * create and drop the table, and COLUMN_ALL fixes the column list that DaoCenter reads.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

final class ModuleEntry implements IDataBaseEntry {

    public ModuleEntry(String name, String version, String url, String staticUrl) {
        this.moduleName = name;
        this.moduleVersion = version;
        this.moduleBaseUrl = url;
        this.moduleBaseStaticUrl = staticUrl;
    }

    /**
     * create table module_entry (module_name text,module_version text,module_base_url text,module_base_static_url text)
     */
    static final String SQL_CREATE_MODULE_ENTRY =
            "create table " +
                    ModuleEntry.TABLE_NAME + " (" +
                    ModuleEntry.COLUMN_MODULE_NAME + " text," +
                    ModuleEntry.COLUMN_MODULE_VERSION + " text," +
                    ModuleEntry.COLUMN_MODULE_BASE_URL + " text," +
                    ModuleEntry.COLUMN_MODULE_STATIC_URL + " text)";

    /**
     * drop table if exists module_entry
     */
    static final String SQL_DELETE_MODULE_ENTRY =
            "drop table if exists " + ModuleEntry.TABLE_NAME;


    String moduleName;

    String moduleVersion;

    String moduleBaseUrl;

    String moduleBaseStaticUrl;

    static final String TABLE_NAME = "module_entry";
    static final String COLUMN_MODULE_NAME = "module_name";
    static final String COLUMN_MODULE_VERSION = "module_version";
    static final String COLUMN_MODULE_BASE_URL = "module_base_url";

    static final String COLUMN_MODULE_STATIC_URL = "module_base_static_url";
    /**
     * DaoCenter uses this as the projection when querying the table, but it still reads the cursor
     * by column name, not by position.
     */
    static final String[] COLUMN_ALL = new String[]{
            COLUMN_MODULE_NAME,
            COLUMN_MODULE_VERSION,
            COLUMN_MODULE_BASE_URL,
            COLUMN_MODULE_STATIC_URL
    };

}
