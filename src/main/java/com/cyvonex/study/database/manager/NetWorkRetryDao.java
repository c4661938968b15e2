/*
 * Maps NetWorkRetry to NET_WORK_RETRY for greenDAO. createTable defines five nullable INTEGER
 * columns, bindValues writes an entity's fields into statement parameters 1 to 5, and readEntity
 * reads them back from cursor columns offset+0 to offset+4. Every method relies on that single
 * order, so a new field needs a new Property ordinal, a table column, a binding, and a read in
 * both readEntity methods. The id is SQLite's rowid and is written back after insert.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.NetWorkRetry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "NET_WORK_RETRY".
 */
public class NetWorkRetryDao extends AbstractDao<NetWorkRetry, Long> {

    public static final String TABLENAME = "NET_WORK_RETRY";

    /**
     * Properties of entity NetWorkRetry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column offset used in readEntity; plus one, it is the
         * statement parameter used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TryNum = new Property(1, Long.class, "tryNum", false, "TRY_NUM");
        public final static Property TimeSpace = new Property(2, Long.class, "timeSpace", false, "TIME_SPACE");
        public final static Property CurrentIndex = new Property(3, Long.class, "currentIndex", false, "CURRENT_INDEX");
        public final static Property TimeOut = new Property(4, Long.class, "timeOut", false, "TIME_OUT");
    }

    public NetWorkRetryDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is not stored and there is no attachEntity override, so entities get no session;
     * NetWorkRetry has no relations that would use one.
     */
    public NetWorkRetryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is constrained. The other columns accept NULL, which readEntity turns back into
        // a null Long.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRY_NUM\" INTEGER," + // 1: tryNum
                "\"TIME_SPACE\" INTEGER," + // 2: timeSpace
                "\"CURRENT_INDEX\" INTEGER," + // 3: currentIndex
                "\"TIME_OUT\" INTEGER);"); // 4: timeOut
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetry entity) {
        // Cleared first because the statement is reused. For example, an entity with tryNum 3 and
        // timeOut null binds parameter 2 to 3 and leaves 5 unbound, so TIME_OUT is stored as NULL
        // instead of a previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tryNum = entity.getTryNum();
        if (tryNum != null) {
            stmt.bindLong(2, tryNum);
        }

        Long timeSpace = entity.getTimeSpace();
        if (timeSpace != null) {
            stmt.bindLong(3, timeSpace);
        }

        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(4, currentIndex);
        }

        Long timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindLong(5, timeOut);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetry entity) {
        // Binds the same five parameters for a raw Android statement, and must stay in step with
        // the overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tryNum = entity.getTryNum();
        if (tryNum != null) {
            stmt.bindLong(2, tryNum);
        }

        Long timeSpace = entity.getTimeSpace();
        if (timeSpace != null) {
            stmt.bindLong(3, timeSpace);
        }

        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(4, currentIndex);
        }

        Long timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindLong(5, timeOut);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetWorkRetry readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, so this order must match both the Properties
        // ordinals and the NetWorkRetry constructor.
        NetWorkRetry entity = new NetWorkRetry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tryNum
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeSpace
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentIndex
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timeOut
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetry entity, int offset) {
        // Overwrites every field of an existing instance, including setting a field to null when
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTryNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeSpace(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrentIndex(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimeOut(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetWorkRetry entity, long rowId) {
        // Writes back the rowid SQLite assigned, e.g. 4 after inserting with a null id when the
        // largest _id was 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetWorkRetry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetWorkRetry entity) {
        // True only when an id is set; entity is read without a null check, so it must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
