/*
 * Sets up the greenDAO schema for eleven entity tables at version 1. The constructor registers
 * each DAO class so that AbstractDaoMaster builds its DaoConfig, which newSession hands to a
 * DaoSession. The static create and drop methods and the nested open helpers build or rebuild the
 * tables. The same eleven DAOs appear in createAllTables, dropAllTables, the constructor and
 * DaoSession, so an entity added to one must be added to all four.
 */
package session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.cyvonex.study.database.manager.KidBindingDao;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helpers as the database version; raising it makes Android call onUpgrade
     * on a database created under a lower one.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement skips a table that already exists; onCreate passes
        // false, since a fresh database has none.
        KidsDao.createKidsTable(db, ifNotExists);
        KidsSingleDao.createKidsSingleTable(db, ifNotExists);
        KidsCookiesDao.createKidsCookiesTable(db, ifNotExists);
        KidBindingDao.createKidBindingTable(db, ifNotExists);
        ReSetCookiesDao.createTable(db, ifNotExists);
        setCookiesDao.createTable(db, ifNotExists);
        LoginInfoDao.createTable(db, ifNotExists);
        MineInfoDao.createTable(db, ifNotExists);
        ParentDao.createTable(db, ifNotExists);
        NetWorkRetryDao.createTable(db, ifNotExists);
        NetWorkRetryHostDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a drop passes over a missing table, which is how DevOpenHelper calls
        // it.
        KidsDao.dropKidsTable(db, ifExists);
        KidsSingleDao.dropKidsSingleTable(db, ifExists);
        KidsCookiesDao.dropKidsCookiesTable(db, ifExists);
        KidBindingDao.dropKidBindingTable(db, ifExists);
        ReSetCookiesDao.dropTable(db, ifExists);
        setCookiesDao.dropTable(db, ifExists);
        LoginInfoDao.dropTable(db, ifExists);
        MineInfoDao.dropTable(db, ifExists);
        ParentDao.dropTable(db, ifExists);
        NetWorkRetryDao.dropTable(db, ifExists);
        NetWorkRetryHostDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and goes on as the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass adds one DaoConfig to daoConfigMap, keyed by DAO class; DaoSession
        // reads every one of them, so none may be left out.
        super(db, SCHEMA_VERSION);
        registerDaoClass(KidsDao.class);
        registerDaoClass(KidsSingleDao.class);
        registerDaoClass(KidsCookiesDao.class);
        registerDaoClass(KidBindingDao.class);
        registerDaoClass(ReSetCookiesDao.class);
        registerDaoClass(setCookiesDao.class);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(MineInfoDao.class);
        registerDaoClass(ParentDao.class);
        registerDaoClass(NetWorkRetryDao.class);
        registerDaoClass(NetWorkRetryHostDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches loaded entities by key, so loading one row twice in a session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns that cache off, so each load builds new objects.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with ifExists true, then onCreate builds all tables afresh with ifNotExists
            // false, so every row stored under the old version is gone.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
