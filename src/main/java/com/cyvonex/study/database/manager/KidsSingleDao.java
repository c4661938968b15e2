/*
 * Maps KidsSingle objects to the seven-column KIDS_SINGLE table for greenDAO. bindValues writes
 * each field by position, readKey and readEntity read the fields back from a cursor starting at a
 * given offset, and updateKeyAfterInsert stores the generated id. KidsDao reads these columns as
 * the middle block of its joined select, so this class's column count and order decide where the
 * KidsCookies block starts there.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import session.DaoSession;

import com.cyvonex.study.database.bean.KidsSingle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

public class KidsSingleDao extends AbstractDao<KidsSingle, Long> {

    public static final String TABLENAME = "KIDS_SINGLE";


    public KidsSingleDao(DaoConfig config) {
        super(config);
    }

    public KidsSingleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The column order is id 0, then englishName through lifeCycle at 1 to 6. Bind indexes are the
     * ordinal plus one, and cursor indexes are offset plus the ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EnglishName = new Property(1, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property ChineseName = new Property(3, String.class, "chineseName", false, "CHINESE_NAME");
        public final static Property Gender = new Property(4, String.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property LifeCycle = new Property(6, String.class, "lifeCycle", false, "LIFE_CYCLE");
    }

    /** Creates the underlying database table. */
    public static void createKidsSingleTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the create can run again without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id aliases the SQLite rowid, and KidsDao joins KIDS to this table on _id, so a
        // KidsSingle row belongs to the Kids with the same key. Every other column, birthday
        // included, is TEXT and is written and read back as a string.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_SINGLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENGLISH_NAME\" TEXT," + // 1: englishName
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"CHINESE_NAME\" TEXT," + // 3: chineseName
                "\"GENDER\" TEXT," + // 4: gender
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"LIFE_CYCLE\" TEXT);"); // 6: lifeCycle
    }

    /** Drops the underlying database table. */
    public static void dropKidsSingleTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_SINGLE\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, KidsSingle entity) {
        // Clearing first means any null field below is written as SQL NULL rather than a value
        // left from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String englishName = entity.getEnglishName();
        if (englishName != null) {
            // Each text field is bound only when non-null; skipping the bind leaves that parameter
            // NULL after clearBindings.
            stmt.bindString(2, englishName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String chineseName = entity.getChineseName();
        if (chineseName != null) {
            stmt.bindString(4, chineseName);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        String lifeCycle = entity.getLifeCycle();
        if (lifeCycle != null) {
            stmt.bindString(7, lifeCycle);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; both must follow the
     * Properties order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, KidsSingle entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(2, englishName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String chineseName = entity.getChineseName();
        if (chineseName != null) {
            stmt.bindString(4, chineseName);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }

        String lifeCycle = entity.getLifeCycle();
        if (lifeCycle != null) {
            stmt.bindString(7, lifeCycle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // id is the first column of this block, so it is read at offset + 0; in KidsDao's joined
        // row that is index 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KidsSingle readEntity(Cursor cursor, int offset) {
        // offset is where this table's block starts: 0 for a plain query and 6 in KidsDao's joined
        // select, where lifeCycle then sits at index 12.
        KidsSingle entity = new KidsSingle(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // englishName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chineseName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gender
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // lifeCycle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KidsSingle entity, int offset) {
        // Refills an existing KidsSingle in place with the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnglishName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChineseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLifeCycle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public final Long updateKeyAfterInsert(KidsSingle entity, long rowId) {
        // Because _id aliases the rowid, the row id SQLite assigned becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsSingle entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidsSingle entity) {
        // The entity must not be null; the result is true once an id has been set by hand, by an
        // insert or by a load.
        return entity.getId() != null;
    }


}
