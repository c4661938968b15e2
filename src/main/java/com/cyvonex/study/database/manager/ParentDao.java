/*
 * Maps Parent to the PARENT table, whose only column is the _id key. bindValues writes that id to
 * parameter 1, readKey and readEntity read it from cursor offset+0, and updateKeyAfterInsert
 * stores the assigned rowid. The value is the same one MineInfo.getParent passes to load.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.Parent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "PARENT".
 */
public class ParentDao extends AbstractDao<Parent, Long> {

    public static final String TABLENAME = "PARENT";

    /**
     * Properties of entity Parent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ParentDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is not kept, because Parent has no relations that would need one.
     */
    public ParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // As a rowid alias, a null id on insert is replaced with a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PARENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Parent entity) {
        // Cleared first so that a null id leaves the parameter unbound and SQLite picks the row
        // id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Parent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Parent readEntity(Cursor cursor, int offset) {
        // Only the id is read, so the new Parent is complete once it is built.
        Parent entity = new Parent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Parent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(Parent entity, long rowId) {
        // After this, the Parent's id can serve as the MineInfo id that finds it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Parent entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Parent entity) {
        // entity is read without a null check, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
