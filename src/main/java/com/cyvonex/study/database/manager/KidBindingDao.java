package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.KidBinding;

import java.util.List;

import lg.a_2;
import lg.h_2;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import qg.i_2;
import qg.j_2;

public class KidBindingDao extends a_2<KidBinding, Long> {

    public static final String TABLENAME = "KID_BINDING";
    public i_2<KidBinding> kidsBindingQuery;

    public KidBindingDao(pg.a_2 config) {
        super(config);
    }

    public KidBindingDao(pg.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        public final static h_2 KidId = new h_2(0, Long.class, "kidId", true, "_id");
        public final static h_2 Kids_binding = new h_2(1, Long.class, "kids_binding", false, "KIDS_BINDING");
        public final static h_2 AdultId = new h_2(2, Long.class, "adultId", false, "ADULT_ID");
    };


    /** Creates the underlying database table. */
    public static void createKidBindingTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
    public final boolean P() {
        return true;
    }

    @Override
    public final void d(SQLiteStatement stmt, KidBinding entity) {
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
    public final void e(DatabaseStatement stmt, KidBinding entity) {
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
    public Long h0(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public KidBinding f0(Cursor cursor, int offset) {
        KidBinding entity = new KidBinding(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // kidId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Kids_binding
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // adultId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void g0(Cursor cursor, KidBinding entity, int offset) {
        entity.setKidId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKids_binding(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdultId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    public final Long t0(KidBinding entity, long rowId) {
        entity.setKidId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long v(KidBinding entity) {
        if(entity != null) {
            return entity.getKidId();
        } else {
            return null;
        }
    }

    @Override
    public boolean E(KidBinding entity) {
        return entity.getKidId() != null;
    }


    /** Loads the entries whose kids_binding equals the given value. */
    public List<KidBinding> findByKidsBinding(Long kids_binding) {
        synchronized (this) {
            if (kidsBindingQuery == null) {
                j_2<KidBinding> queryBuilder = b0();
                queryBuilder.M(Properties.Kids_binding.b(null));
                kidsBindingQuery = queryBuilder.e();
            }
        }
        i_2<KidBinding> query = kidsBindingQuery.l();
        query.c(0, kids_binding);
        return query.n();
    }

}
