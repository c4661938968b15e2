package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;

import java.util.ArrayList;
import java.util.List;

import lg.a_2;
import lg.h_2;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import pg.d_2;

import qg.i_2;
import qg.j_2;

public class KidsDao extends a_2<Kids, Long> {

    public static final String TABLENAME = "KIDS";

    public i_2<Kids> kidsParentQuery;

    public String selectSql;

    public DaoSession daoSession;

    public KidsDao(pg.a_2 config) {
        super(config);
    }

    public KidsDao(pg.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static class Properties {
        public final static h_2 IsCurrentKid = new h_2(0, int.class, "isCurrentKid", false, "IS_CURRENT_KID");
        public final static h_2 StudentTypeSelectImg = new h_2(1, String.class, "studentTypeSelectImg", false, "STUDENT_TYPE_SELECT_IMG");
        public final static h_2 Kids_parentId = new h_2(2, Long.class, "kids_parentId", false, "KIDS_PARENT_ID");
        public final static h_2 KidId = new h_2(3, Long.class, "kidId", true, "_id");
        public final static h_2 RightText = new h_2(4, String.class, "rightText", false, "RIGHT_TEXT");
        public final static h_2 LeftClassHour = new h_2(5, String.class, "leftClassHour", false, "LEFT_CLASS_HOUR");
    }


    /** Drops the underlying database table. */
    public static void dropKidsTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS\"";
        db.execSQL(sql);
    }


    /** Creates the underlying database table. */
    public static void createKidsTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS\" (" +
                "\"IS_CURRENT_KID\" INTEGER NOT NULL ," + // 0: isCurrentKid
                "\"STUDENT_TYPE_SELECT_IMG\" TEXT," + // 1: studentTypeSelectImg
                "\"KIDS_PARENT_ID\" INTEGER," + // 2: kids_parentId
                "\"_id\" INTEGER PRIMARY KEY ," + // 3: kidId
                "\"RIGHT_TEXT\" TEXT," + // 4: rightText
                "\"LEFT_CLASS_HOUR\" TEXT);"); // 5: leftClassHour
    }


    @Override
    public final boolean P() {
        return true;
    }

    @Override
    public final void d(SQLiteStatement stmt, Kids entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getIsCurrentKid());

        String studentTypeSelectImg = entity.getStudentTypeSelectImg();
        if (studentTypeSelectImg != null) {
            stmt.bindString(2, studentTypeSelectImg);
        }

        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(3, kids_parentId);
        }

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(4, kidId);
        }

        String rightText = entity.getRightText();
        if (rightText != null) {
            stmt.bindString(5, rightText);
        }

        String leftClassHour = entity.getLeftClassHour();
        if (leftClassHour != null) {
            stmt.bindString(6, leftClassHour);
        }
    }

    @Override
    public final void e(DatabaseStatement stmt, Kids entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getIsCurrentKid());

        String studentTypeSelectImg = entity.getStudentTypeSelectImg();
        if (studentTypeSelectImg != null) {
            stmt.bindString(2, studentTypeSelectImg);
        }

        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(3, kids_parentId);
        }

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(4, kidId);
        }

        String rightText = entity.getRightText();
        if (rightText != null) {
            stmt.bindString(5, rightText);
        }

        String leftClassHour = entity.getLeftClassHour();
        if (leftClassHour != null) {
            stmt.bindString(6, leftClassHour);
        }
    }

    @Override
    public Long h0(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    public Kids f0(Cursor cursor, int offset) {
        Kids entity = new Kids(
                cursor.getInt(offset + 0), // isCurrentKid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // studentTypeSelectImg
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // kids_parentId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // kidId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rightText
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // leftClassHour
        );
        return entity;
    }

    @Override
    public void g0(Cursor cursor, Kids entity, int offset) {
        entity.setIsCurrentKid(cursor.getInt(offset + 0));
        entity.setStudentTypeSelectImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKids_parentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKidId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRightText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLeftClassHour(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public final Long t0(Kids entity, long rowId) {
        entity.setKidId(rowId);
        return rowId;
    }

    @Override
    public Long v(Kids entity) {
        if (entity != null) {
            return entity.getKidId();
        } else {
            return null;
        }
    }

    @Override
    public boolean E(Kids entity) {
        return entity.getKidId() != null;
    }

    @Override
    public final void b(Kids entity) {
        super.b(entity);
        entity.__setDaoSession(daoSession);
    }


    /** Loads the kids whose kids_parentId equals the given value. */
    public List<Kids> findByKidsParent(Long kids_parentId) {
        synchronized (this) {
            if (kidsParentQuery == null) {
                j_2<Kids> queryBuilder = b0();
                queryBuilder.M(Properties.Kids_parentId.b(null));
                kidsParentQuery = queryBuilder.e();
            }
        }
        i_2<Kids> query = kidsParentQuery.l();
        query.c(0, kids_parentId);
        return query.n();
    }

    public String buildSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            d_2.c(builder, "T", t());
            builder.append(',');
            d_2.c(builder, "T0", daoSession.getKidsSingleDao().t());
            builder.append(',');
            d_2.c(builder, "T1", daoSession.getKidsCookiesDao().t());
            builder.append(" FROM KIDS T");
            builder.append(" LEFT JOIN KIDS_SINGLE T0 ON T.\"_id\"=T0.\"_id\"");
            builder.append(" LEFT JOIN KIDS_COOKIES T1 ON T.\"_id\"=T1.\"_id\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    public Kids loadByKey(Long key) {
        a();
        if (key != null) {
            StringBuilder builder = new StringBuilder(buildSelectSql());
            builder.append("WHERE ");
            d_2.e(builder, "T", y());
            String sql = builder.toString();
            String[] keyArray = {key.toString()};
            Cursor cursor = b.rawQuery(sql, keyArray);
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                } else if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                } else {
                    return loadCurrent(cursor, true);
                }
            } finally {
                cursor.close();
            }
        } else {
            return null;
        }
    }


    public Kids loadCurrent(Cursor cursor, boolean lock) {
        Kids entity = W(cursor, 0, lock);
        int offset = t().length;

        KidsSingle kid = X(daoSession.getKidsSingleDao(), cursor, offset);
        entity.setKid(kid);
        offset += daoSession.getKidsSingleDao().t().length;

        KidsCookies setCookies = X(daoSession.getKidsCookiesDao(), cursor, offset);
        entity.setSetCookies(setCookies);


        return entity;
    }

    public List<Kids> loadAllFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Kids> list = new ArrayList<Kids>(count);

        if (cursor.moveToFirst()) {
            if (d != null) {
                d.lock();
                d.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (d != null) {
                    d.unlock();
                }
            }
        }
        return list;
    }

    public List<Kids> loadAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Kids> queryRaw(String where, String... selectionArg) {
        Cursor cursor = b.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAllAndCloseCursor(cursor);
    }

}
