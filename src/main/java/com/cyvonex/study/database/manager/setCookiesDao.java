/*
 * Maps setCookies entities to and from the SET_COOKIES table through greenDAO. The table holds
 * three nullable text columns (url, setCookie, token) and has no primary key, so the key type is
 * Void and the key methods return null or false. The Properties ordinals, the CREATE TABLE order,
 * the one-based bind positions and the cursor offsets all follow one column order and must change
 * together. queryByToken builds one query filtered on the token column on first use and runs a
 * per-thread copy of it on each call.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.setCookies;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SET_COOKIES".
*/
public class setCookiesDao extends AbstractDao<setCookies, Void> {

    public static final String TABLENAME = "SET_COOKIES";

    /**
     * Properties of entity setCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the url column, first in the table and at bind position 1.
         */
        public final static Property Url = new Property(0, String.class, "url", false, "URL");
        public final static Property SetCookie = new Property(1, String.class, "setCookie", false, "SET_COOKIE");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
    }

    /**
     * Null until the first queryByToken call builds it; after that it is used only as a template
     * that is copied per thread.
     */
    public Query<setCookies> tokenQuery;

    public setCookiesDao(DaoConfig config) {
        super(config);
    }
    
    public setCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the statement fail when the table already exists; "IF NOT
        // EXISTS " turns that case into nothing being done.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SET_COOKIES\" (" +
                "\"URL\" TEXT," + // 0: url
                "\"SET_COOKIE\" TEXT," + // 1: setCookie
                "\"TOKEN\" TEXT);"); // 2: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SET_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, setCookies entity) {
        // Cleared first because a null field skips its bind; otherwise a value left from the
        // statement's previous use would be written instead of NULL.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            // Bind positions are one-based: url is 1, setCookie is 2 and token is 3.
            stmt.bindString(1, url);
        }
 
        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, setCookies entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's statement wrapper; any column change
        // must be applied to both.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
    }

    @Override
    public setCookies readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in table order, and SQL NULL becomes a null field.
        setCookies entity = new setCookies(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // setCookie
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // token
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, setCookies entity, int offset) {
        // Overwrites all three fields of an existing instance, using the same mapping as the
        // constructor form.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSetCookie(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(setCookies entity) {
        return null;
    }

    @Override
    public boolean hasKey(setCookies entity) {
        // False for every entity because the table has no key.
        return false;
    }
    
    @Override
    public final Void updateKeyAfterInsert(setCookies entity, long rowId) {
        // The insert's row id is not stored, since the entity has no key field.
        return null;
    }

    /** Queries the entries belonging to the given token. */
    public List<setCookies> queryByToken(String token) {
        // The lock covers only creating the shared query; each call then works on its own copy
        // from forCurrentThread().
        synchronized (this) {
            if (tokenQuery == null) {
                QueryBuilder<setCookies> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot; the actual token is supplied later on
                // the per-thread copy.
                queryBuilder.where(Properties.Token.eq(null));
                tokenQuery = queryBuilder.build();
            }
        }
        Query<setCookies> query = tokenQuery.forCurrentThread();
        // Fills the single placeholder created by eq(null) when the query was built.
        query.setParameter(0, token);
        // Every row whose token equals the argument is returned. A token with no matching row, or
        // a null token, gives an empty list, because SQL equality never matches NULL.
        return query.list();
    }

}
