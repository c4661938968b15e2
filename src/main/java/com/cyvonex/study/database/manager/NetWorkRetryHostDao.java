/*
 * Maps NetWorkRetryHost to NET_WORK_RETRY_HOST, a table with no primary key, so the key type is
 * Void. Binding and reading work as in the other DAOs, with ID at parameter 1 and cursor offset+0
 * and HOST after it. Every key method reports that there is no key, so rows can only be found by
 * querying on Properties.Id or Properties.Host, and many rows may share one ID.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.NetWorkRetryHost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "NET_WORK_RETRY_HOST".
 */
public class NetWorkRetryHostDao extends AbstractDao<NetWorkRetryHost, Void> {

    public static final String TABLENAME = "NET_WORK_RETRY_HOST";

    /**
     * Properties of entity NetWorkRetryHost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * false means ID is an ordinary column named ID, not the _id key, and it carries no
         * uniqueness.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
    }

    public NetWorkRetryHostDao(DaoConfig config) {
        super(config);
    }

    public NetWorkRetryHostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no PRIMARY KEY, so SQLite keeps its own hidden rowid, which nothing here maps;
        // duplicate ID values are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY_HOST\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"HOST\" TEXT);"); // 1: host
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY_HOST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetryHost entity) {
        // Cleared first so that a null id or host is stored as NULL rather than a previous row's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetryHost entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so every row reports a null key.
        return null;
    }

    @Override
    public NetWorkRetryHost readEntity(Cursor cursor, int offset) {
        NetWorkRetryHost entity = new NetWorkRetryHost( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // host
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetryHost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * The rowid SQLite assigns is discarded, so the entity never holds a reference to its own row.
     */
    @Override
    protected final Void updateKeyAfterInsert(NetWorkRetryHost entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(NetWorkRetryHost entity) {
        // Always null, matching readKey, so entities of this type cannot be identified by key.
        return null;
    }

    @Override
    public boolean hasKey(NetWorkRetryHost entity) {
        // Always false, whatever the id field holds, because that field is not a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
