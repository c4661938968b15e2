/*
 * Maps KidsCookies objects to the three-column KIDS_COOKIES table for greenDAO. bindValues writes
 * id, url and setCookie by position, and readKey and readEntity read them back from a cursor
 * starting at a given offset. updateKeyAfterInsert stores the generated row id. KidsDao also reads
 * these columns as the last block of its joined select, so they are read there at a non-zero
 * offset.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.KidsCookies;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Description：存储 set-cookie 中的数据
 */
public class KidsCookiesDao extends AbstractDao<KidsCookies, Long> {

    public static final String TABLENAME = "KIDS_COOKIES";


    public KidsCookiesDao(DaoConfig config) {
        super(config);
    }

    public KidsCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The column order is id 0, url 1 and setCookie 2; bind indexes are these ordinals plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property SetCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
    };


    /** Creates the underlying database table. */
    public static void createKidsCookiesTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the table can be created again without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, an alias of the SQLite rowid; KidsDao joins on it, so a
        // cookie row belongs to the Kids row with the same _id.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_COOKIES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"SET_COOKIE\" TEXT);"); // 2: setCookie
    }

    /** Drops the underlying database table. */
    public static void dropKidsCookiesTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, KidsCookies entity) {
        // Clearing first lets a null url or setCookie go in as SQL NULL instead of a value left
        // over from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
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
    public final void bindValues(DatabaseStatement stmt, KidsCookies entity) {
        // Mirrors the SQLiteStatement overload for the Database wrapper; both must follow the
        // Properties order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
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
    public Long readKey(Cursor cursor, int offset) {
        // id is the first column of this entity's block, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public KidsCookies readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor: 0 for a plain query and
        // 13 when the row comes from KidsDao's joined select (6 KIDS columns plus 7 KIDS_SINGLE
        // columns).
        KidsCookies entity = new KidsCookies(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // setCookie
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KidsCookies entity, int offset) {
        // Writes the same column mapping into an existing object instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSetCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(KidsCookies entity, long rowId) {
        // Since _id aliases the rowid, the assigned row id becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(KidsCookies entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidsCookies entity) {
        // The entity must not be null; the result is true once an id has been set by hand, by an
        // insert or by a load.
        return entity.getId() != null;
    }

}
