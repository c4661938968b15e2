/*
 * Maps ReSetCookies entities to and from the RE_SET_COOKIES table through greenDAO, which calls
 * the bind and read methods when it inserts, updates and loads rows. The table has three nullable
 * columns and no primary key, so the key type is Void and each key method returns null or false.
 * Column order is fixed by position, so these must stay aligned: the Properties ordinals, the
 * CREATE TABLE order, the one-based bind positions and the zero-based cursor offsets. queryByKidId
 * builds one shared filtered query on first use and reuses it on later calls.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.ReSetCookies;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RE_SET_COOKIES".
*/
public class ReSetCookiesDao extends AbstractDao<ReSetCookies, Void> {

    public static final String TABLENAME = "RE_SET_COOKIES";

    /**
     * Properties of entity ReSetCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches the first column and the first bind position; the false flag marks the
         * column as not being a primary key.
         */
        public final static Property Reset_cookies_kidId = new Property(0, Long.class, "reset_cookies_kidId", false, "RESET_COOKIES_KID_ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property SetCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
    }

    /**
     * Null until the first queryByKidId call builds it; after that it serves only as a template
     * that is copied for each calling thread.
     */
    public Query<ReSetCookies> kidQuery;

    public ReSetCookiesDao(DaoConfig config) {
        super(config);
    }
    
    public ReSetCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that is already there does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RE_SET_COOKIES\" (" +
                "\"RESET_COOKIES_KID_ID\" INTEGER," + // 0: reset_cookies_kidId
                "\"URL\" TEXT," + // 1: url
                "\"SET_COOKIE\" TEXT);"); // 2: setCookie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_SET_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ReSetCookies entity) {
        // Clearing first matters because a null field skips its bind; without the clear, the value
        // from the statement's previous use would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            // Bind positions are one-based: kid id is 1, url is 2 and setCookie is 3, the same
            // order as the CREATE TABLE columns.
            stmt.bindLong(1, reset_cookies_kidId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReSetCookies entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's database abstraction; when
        // columns change, both overloads must change together.
        stmt.clearBindings();
 
        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(1, reset_cookies_kidId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }
    }

    @Override
    public ReSetCookies readEntity(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin, so a row can be read from
        // a wider cursor; the isNull checks keep SQL NULL as Java null instead of 0 or an empty
        // string.
        ReSetCookies entity = new ReSetCookies(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // reset_cookies_kidId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // setCookie
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReSetCookies entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setReset_cookies_kidId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSetCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ReSetCookies entity) {
        return null;
    }

    @Override
    public boolean hasKey(ReSetCookies entity) {
        // Returns false for every entity, which matches the keyless table.
        return false;
    }
    
    @Override
    public final Void updateKeyAfterInsert(ReSetCookies entity, long rowId) {
        // The SQLite row id is dropped because the entity has no key field to store it in.
        return null;
    }

    /** Queries the entries belonging to the given kid id. */
    public List<ReSetCookies> queryByKidId(Long kidId) {
        // Only the lazy build is locked; the shared template is then copied with forCurrentThread()
        // for each call so concurrent callers do not overwrite each other's parameter.
        synchronized (this) {
            // Checked inside the lock, so two threads that both make the first call cannot each
            // build a query.
            if (kidQuery == null) {
                QueryBuilder<ReSetCookies> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Reset_cookies_kidId.eq(null));
                kidQuery = queryBuilder.build();
            }
        }
        Query<ReSetCookies> query = kidQuery.forCurrentThread();
        // Parameter 0 is the placeholder set by eq(null) at build time; the real kid id is supplied
        // here per call.
        query.setParameter(0, kidId);
        // Loads every matching row. If the kid id matches no row, the list is empty. A null kid id
        // also gives an empty list, because SQL equality with NULL matches no row.
        return query.list();
    }

}
