/*
 * Maps KidBinding objects to rows of the KID_BINDING table for greenDAO's AbstractDao. The base
 * class calls bindValues when writing and readKey or readEntity when turning cursor rows back into
 * objects. Each of the three columns sits at its Properties ordinal, so its bind index is the
 * ordinal plus one and its cursor index is offset plus the ordinal. kidId is the primary key, and
 * after an insert the base class hands the new row id to updateKeyAfterInsert. findByKidsBinding
 * adds a cached, per-thread query that filters on the KIDS_BINDING column.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.KidBinding;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class KidBindingDao extends AbstractDao<KidBinding, Long> {

    public static final String TABLENAME = "KID_BINDING";
    /**
     * Built on the first findByKidsBinding call and then reused; it holds one placeholder
     * parameter that each call fills in.
     */
    public Query<KidBinding> kidsBindingQuery;

    public KidBindingDao(DaoConfig config) {
        super(config);
    }

    public KidBindingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Each Property lists its column position, Java type, field name, primary-key flag and SQL
     * column name; bindValues and readEntity depend on these positions.
     */
    public static class Properties {
        public final static Property KidId = new Property(0, Long.class, "kidId", true, "_id");
        public final static Property Kids_binding = new Property(1, Long.class, "kids_binding", false, "KIDS_BINDING");
        public final static Property AdultId = new Property(2, Long.class, "adultId", false, "ADULT_ID");
    };


    /** Creates the underlying database table. */
    public static void createKidBindingTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "KID_BINDING"
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes kidId an alias of the SQLite rowid, so a row inserted
        // with a null kidId gets a generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"KID_BINDING\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: kidId
                "\"KIDS_BINDING\" INTEGER," + // 1: kids_binding
                "\"ADULT_ID\" INTEGER);"); // 2: adultId
    }

    /** Drops the underlying database table. */
    public static void dropKidBindingTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KID_BINDING\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, KidBinding entity) {
        // Clearing first makes every field left unbound below go in as SQL NULL rather than
        // keeping a value from the statement's previous use.
        stmt.clearBindings();

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(1, kidId);
        }

        Long kids_binding = entity.getKids_binding();
        if (kids_binding != null) {
            stmt.bindLong(2, kids_binding);
        }

        Long adultId = entity.getAdultId();
        if (adultId != null) {
            stmt.bindLong(3, adultId);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload above, for greenDAO's Database wrapper; the two
     * must change together when a column changes.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, KidBinding entity) {
        stmt.clearBindings();

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(1, kidId);
        }

        Long kids_binding = entity.getKids_binding();
        if (kids_binding != null) {
            stmt.bindLong(2, kids_binding);
        }

        Long adultId = entity.getAdultId();
        if (adultId != null) {
            stmt.bindLong(3, adultId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, hence offset + 0; a NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public KidBinding readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column stays null in the boxed Long
        // instead of becoming whatever getLong returns.
        KidBinding entity = new KidBinding(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // kidId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Kids_binding
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // adultId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KidBinding entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // path above.
        entity.setKidId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKids_binding(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdultId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(KidBinding entity, long rowId) {
        // Because _id aliases the rowid, rowId is the new kidId; for example, a binding inserted
        // with kidId null and given row 7 ends up with kidId 7.
        entity.setKidId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(KidBinding entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getKidId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidBinding entity) {
        // Unlike getKey this reads from entity directly, so the caller must pass a non-null
        // entity.
        return entity.getKidId() != null;
    }


    /** Loads the entries whose kids_binding equals the given value. */
    public List<KidBinding> findByKidsBinding(Long kids_binding) {
        // The lock only guards the one-time build so two threads cannot both create the shared
        // query; the steps after it run outside the lock.
        synchronized (this) {
            if (kidsBindingQuery == null) {
                QueryBuilder<KidBinding> queryBuilder = queryBuilder();
                // eq(null) only registers the placeholder; the real value is set on each call
                // through setParameter(0, ...).
                queryBuilder.where(Properties.Kids_binding.eq(null));
                kidsBindingQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setting the parameter here does
        // not change the value another thread is about to run.
        Query<KidBinding> query = kidsBindingQuery.forCurrentThread();
        query.setParameter(0, kids_binding);
        return query.list();
    }

}
