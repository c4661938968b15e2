/*
 * Maps MineInfo to the single-column MINE_INFO table. The relations are not columns here; the
 * entity's getters load them later through the session this DAO attaches. The binding, reading and
 * key methods all use that one id column, at parameter 1 and cursor offset+0.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.MineInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import session.DaoSession;

/**
 * DAO for table "MINE_INFO".
 */
public class MineInfoDao extends AbstractDao<MineInfo, Long> {

    public static final String TABLENAME = "MINE_INFO";

    /**
     * Properties of entity MineInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Passed to every attached MineInfo. Without it, getParent, getKids and getKidBindings throw
     * DaoException whenever they need to query.
     */
    private DaoSession daoSession;

    public MineInfoDao(DaoConfig config) {
        super(config);
    }

    public MineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the key is stored; parent, kids and bindings come from their own tables through
        // this id.
        db.execSQL("CREATE TABLE " + constraint + "\"MINE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MineInfo entity) {
        // Cleared first so that a null id leaves the parameter unbound and SQLite assigns one on
        // insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MineInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void attachEntity(MineInfo entity) {
        super.attachEntity(entity);
        // Gives the entity the session its lazy getters use to reach ParentDao, KidsDao and
        // KidBindingDao.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MineInfo readEntity(Cursor cursor, int offset) {
        // Only the id is read; the relation fields start null and are loaded on the first getter
        // call.
        MineInfo entity = new MineInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MineInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(MineInfo entity, long rowId) {
        // The row id written back here also becomes the key used to find the parent, kids and
        // bindings.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MineInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MineInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
