/*
 * Schema holder for router_entry, where each row maps an origin URL to a target URL within a
 * module. It keeps no row data of its own, only the table and column names and the create and drop
 * statements.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

final class RouterEntry implements IDataBaseEntry {

    public RouterEntry() {

    }

    /**
     * create table router_entry (module_name text,origin_url text,target_url text)
     */
    static final String SQL_CREATE_ROUTER_TABLE =
            "create table " +
                    RouterEntry.TABLE_NAME + " (" +
                    RouterEntry.COLUMN_MODULE_NAME + " text," +
                    RouterEntry.COLUMN_ORIGIN_URL + " text," +
                    RouterEntry.COLUMN_TARGET_URL + " text)";

    /**
     * drop table if exists router_entry
     */
    static final String SQL_DELETE_ROUTER_TABLE =
            "drop table if exists " + RouterEntry.TABLE_NAME;

    /**
     * The create statement declares no primary key or unique constraint on any column.
     */
    static final String TABLE_NAME = "router_entry";
    static final String COLUMN_MODULE_NAME = "module_name";
    static final String COLUMN_ORIGIN_URL = "origin_url";
    static final String COLUMN_TARGET_URL = "target_url";
    static final String[] COLUMN_ALL = new String[]{
            COLUMN_MODULE_NAME,
            COLUMN_ORIGIN_URL,
            COLUMN_TARGET_URL,
    };
}
