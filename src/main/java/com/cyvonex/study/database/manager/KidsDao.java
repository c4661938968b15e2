/*
 * Maps Kids objects to the KIDS table and adds deep loading, which fills each Kids with its
 * KidsSingle and KidsCookies rows through one joined query. Plain reads and writes follow
 * greenDAO's usual bindValues and readEntity path, but the key kidId is at ordinal 3, so readKey
 * reads offset + 3. buildSelectSql builds and caches a select over KIDS, KIDS_SINGLE and
 * KIDS_COOKIES joined on the same _id. loadByKey and queryDeep append a condition to that select,
 * and loadCurrent splits each result row into the three entities by column offsets. The deep
 * methods and attachEntity use the DaoSession passed to the two-argument constructor.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.SqlUtils;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class KidsDao extends AbstractDao<Kids, Long> {

    public static final String TABLENAME = "KIDS";

    /**
     * Created on the first findByKidsParent call and then reused, with a new parameter set on each
     * call.
     */
    public Query<Kids> kidsParentQuery;

    /**
     * Caches the text of the joined select; it stays null until buildSelectSql first runs.
     */
    public String selectSql;

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and the deep-loading methods and attachEntity have no session to use.
     */
    public DaoSession daoSession;

    public KidsDao(DaoConfig config) {
        super(config);
    }

    public KidsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * The column order differs from the other tables: IS_CURRENT_KID comes first and the primary
     * key _id is at ordinal 3, which readKey and bind index 4 follow.
     */
    public static class Properties {
        public final static Property IsCurrentKid = new Property(0, int.class, "isCurrentKid", false, "IS_CURRENT_KID");
        public final static Property StudentTypeSelectImg = new Property(1, String.class, "studentTypeSelectImg", false, "STUDENT_TYPE_SELECT_IMG");
        public final static Property Kids_parentId = new Property(2, Long.class, "kids_parentId", false, "KIDS_PARENT_ID");
        public final static Property KidId = new Property(3, Long.class, "kidId", true, "_id");
        public final static Property RightText = new Property(4, String.class, "rightText", false, "RIGHT_TEXT");
        public final static Property LeftClassHour = new Property(5, String.class, "leftClassHour", false, "LEFT_CLASS_HOUR");
    }


    /** Drops the underlying database table. */
    public static void dropKidsTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS\"";
        db.execSQL(sql);
    }


    /** Creates the underlying database table. */
    public static void createKidsTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_CURRENT_KID is NOT NULL, so bindValues always binds it and readEntity reads it with
        // getInt and no null check.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS\" (" +
                "\"IS_CURRENT_KID\" INTEGER NOT NULL ," + // 0: isCurrentKid
                "\"STUDENT_TYPE_SELECT_IMG\" TEXT," + // 1: studentTypeSelectImg
                "\"KIDS_PARENT_ID\" INTEGER," + // 2: kids_parentId
                "\"_id\" INTEGER PRIMARY KEY ," + // 3: kidId
                "\"RIGHT_TEXT\" TEXT," + // 4: rightText
                "\"LEFT_CLASS_HOUR\" TEXT);"); // 5: leftClassHour
    }


    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Kids entity) {
        // Cleared so that any null optional field below is written as SQL NULL.
        stmt.clearBindings();

        // isCurrentKid is a primitive int, so it has no null case and is always bound at index 1.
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
            // The key binds at index 4 because kidId has ordinal 3; if kidId is null, SQLite
            // generates the _id.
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
    public final void bindValues(DatabaseStatement stmt, Kids entity) {
        // Uses the same order as the SQLiteStatement overload; both must follow Properties.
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
    public Long readKey(Cursor cursor, int offset) {
        // kidId is the fourth column of the block, so its index is offset + 3; for example, 3 when
        // KIDS is read from the start of the row.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    public Kids readEntity(Cursor cursor, int offset) {
        // The arguments follow column order 0 to 5, and only isCurrentKid skips the null check.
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
    public void readEntity(Cursor cursor, Kids entity, int offset) {
        // Refills an existing Kids in place with the same column mapping.
        entity.setIsCurrentKid(cursor.getInt(offset + 0));
        entity.setStudentTypeSelectImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKids_parentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKidId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRightText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLeftClassHour(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public final Long updateKeyAfterInsert(Kids entity, long rowId) {
        // The generated row id becomes kidId, since _id aliases the SQLite rowid.
        entity.setKidId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Kids entity) {
        if (entity != null) {
            return entity.getKidId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Kids entity) {
        return entity.getKidId() != null;
    }

    @Override
    public final void attachEntity(Kids entity) {
        super.attachEntity(entity);
        // Hands the session to each entity greenDAO attaches, so the entity can reach other DAOs;
        // the value is null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }


    /** Loads the kids whose kids_parentId equals the given value. */
    public List<Kids> findByKidsParent(Long kids_parentId) {
        // The lock only keeps two threads from building the shared query at the same time.
        synchronized (this) {
            if (kidsParentQuery == null) {
                QueryBuilder<Kids> queryBuilder = queryBuilder();
                // eq(null) sets up the placeholder that setParameter(0, ...) fills on each call.
                queryBuilder.where(Properties.Kids_parentId.eq(null));
                kidsParentQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's parameter out of a query another thread is
        // running.
        Query<Kids> query = kidsParentQuery.forCurrentThread();
        query.setParameter(0, kids_parentId);
        return query.list();
    }

    public String buildSelectSql() {
        // Built once and kept for later calls; the column lists of the three DAOs are read only on
        // this first build.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The result lists all KIDS columns, then KIDS_SINGLE, then KIDS_COOKIES; loadCurrent
            // depends on this order when it computes offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKidsSingleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getKidsCookiesDao().getAllColumns());
            builder.append(" FROM KIDS T");
            // LEFT JOIN keeps a KIDS row even when no KIDS_SINGLE or KIDS_COOKIES row shares its
            // _id; the missing side's columns come back NULL.
            builder.append(" LEFT JOIN KIDS_SINGLE T0 ON T.\"_id\"=T0.\"_id\"");
            builder.append(" LEFT JOIN KIDS_COOKIES T1 ON T.\"_id\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    public Kids loadByKey(Long key) {
        // Requires exactly one primary-key column, because a single key value is bound below.
        assertSinglePk();
        if (key != null) {
            StringBuilder builder = new StringBuilder(buildSelectSql());
            builder.append("WHERE ");
            // Adds an equality on T's key column with a ? placeholder, which is then bound to
            // key.toString().
            SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            String[] keyArray = {key.toString()};
            Cursor cursor = db.rawQuery(sql, keyArray);
            try {
                // No row means no match, so the method returns null; more than one row is treated
                // as an error rather than silently taking the first.
                if (!cursor.moveToFirst()) {
                    return null;
                } else if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                } else {
                    // lock is true because no batch lock is held here, unlike in
                    // loadAllDeepFromCursor.
                    return loadCurrent(cursor, true);
                }
            } finally {
                // Closed in finally so the cursor is released on every return and also when the
                // exception is thrown.
                cursor.close();
            }
        } else {
            return null;
        }
    }


    public Kids loadCurrent(Cursor cursor, boolean lock) {
        // The KIDS block starts at column 0, and the joined blocks start after its 6 columns.
        Kids entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // With 6 KIDS columns and 7 KIDS_SINGLE columns, KidsSingle is read starting at index 6
        // and KidsCookies starting at index 13.
        KidsSingle kid = loadCurrentOther(daoSession.getKidsSingleDao(), cursor, offset);
        entity.setKid(kid);
        // Advancing by the joined DAO's own column count keeps the offset correct if that table
        // gains columns.
        offset += daoSession.getKidsSingleDao().getAllColumns().length;

        KidsCookies setCookies = loadCurrentOther(daoSession.getKidsCookiesDao(), cursor, offset);
        entity.setSetCookies(setCookies);


        return entity;
    }

    public List<Kids> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Kids> list = new ArrayList<Kids>(count);

        // An empty cursor skips this block and returns an empty list without touching the identity
        // scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries, which
                // is why each row is then loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so an exception while reading a row does not leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    public List<Kids> loadDeepAllAndCloseCursor(Cursor cursor) {
        // This method owns the cursor and closes it whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Kids> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the select's trailing space, so it must be a full
        // clause such as WHERE T."KIDS_PARENT_ID"=?, with one selectionArg for each placeholder.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
