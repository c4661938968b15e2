/*
 * Lazily opens the study database once per process and shares its one DaoSession. The first
 * getInstance call opens it with ApplicationHelper's context, which must already be set.
 */
package database;

import android.content.Context;

import com.cyvonex.study.utils.ApplicationHelper;

import session.DaoMaster;
import session.DaoSession;

/**
 * Holds the one database of the study module and its DAO session; opened on first use with the
 * application context.
 */
public class AppDataManager {

    private static final String DB_NAME = "study.db";

    private static volatile AppDataManager instance;

    private final DaoSession daoSession;

    private AppDataManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Double-checked locking: volatile makes the finished instance visible to other threads, and
     * the second check stops two threads from both opening the database.
     */
    public static AppDataManager getInstance() {
        if (instance == null) {
            synchronized (AppDataManager.class) {
                if (instance == null) {
                    instance = new AppDataManager(ApplicationHelper.getmAppContext());
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
