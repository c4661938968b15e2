/*
 * Keeps the signed-in account in a local database through DAOs from the shared DAO session, and
 * caches the first LoginInfo and MineInfo rows in memory. getInstance builds one shared manager,
 * and its constructor fetches the DAOs and loads those rows. saveUserAndKids writes a full login,
 * and saveMineInfoToDb rewrites profile and kid data. setCurrentKid and queryCurrentKid track the
 * selected kid through the IsCurrentKid flag on kid rows. clearSession and logout wipe the tables
 * and the cache, while the getters reload a null cache from the database and in some cases report
 * a tracking event when they do.
 */
package account2;

import android.text.TextUtils;

import account.AccountHelper;

import com.cyvonex.study.database.bean.KidBinding;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.database.manager.KidBindingDao;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;
import java.util.List;

import database.AppDataManager;

import tracking.SensorsTracker;

import android.database.sqlite.SQLiteFullException;

public class AccountManager2 {
    /**
     * DAO fields stay null until initDaos runs; several methods re-fetch a single DAO from the DAO
     * session when they find it null.
     */
    public LoginInfoDao loginInfoDao = null;

    public setCookiesDao setCookiesDao = null;

    public ReSetCookiesDao reSetCookiesDao = null;

    public KidsCookiesDao kidsCookiesDao = null;

    public KidsSingleDao kidsSingleDao = null;

    public KidsDao kidsDao = null;

    public ParentDao parentDao = null;

    public KidBindingDao kidBindingDao = null;

    public MineInfoDao mineInfoDao = null;

    /**
     * Cached first row of the login table; null until loaded or after clearSession, and refilled
     * by getLoginInfo.
     */
    public LoginInfo loginInfo = null;

    /**
     * Cached first MineInfo row; getKids, getKidBindings and getMineInfo reload it when it is
     * null.
     */
    public MineInfo mineInfo = null;


    /**
     * volatile so the double-checked locking in getInstance never hands a partly constructed
     * manager to another thread.
     */
    public static volatile AccountManager2 instance;

    /**
     * Only the first row of each table is cached; an empty table leaves its cache field null.
     */
    private AccountManager2() {
        initDaos();
        List<LoginInfo> infoList = loginInfoDao.loadAll();
        List<MineInfo> lst1 = mineInfoDao.loadAll();
        if (infoList != null && infoList.size() > 0)
            loginInfo = infoList.get(0);
        if (lst1 != null && lst1.size() > 0)
            mineInfo = lst1.get(0);
    }

    /**
     * The unsynchronized null test avoids locking once the manager exists, and the second test
     * inside the lock stops two threads that both saw null from building two managers.
     */
    public static AccountManager2 getInstance() {
        if (null == instance) {
            synchronized (AccountManager2.class) {
                if (null == instance) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    public boolean switchKid(int kidId) {
        return setCurrentKid(kidId);
    }

    /**
     * Clears IsCurrentKid on every stored kid and sets it on the one whose kidId matches; if none
     * matches, the first stored kid becomes current instead. It returns true only when the kid
     * read back as current has the requested id, so a fallback returns false: with stored kids 5
     * and 7, asking for 9 marks kid 5 current and returns false.
     */
    public final synchronized boolean setCurrentKid(int kidId) {

        // A null DAO is re-fetched and the event records that this was needed.
        if (null == kidsDao) {
            kidsDao = AppDataManager.getInstance().getDaoSession().getKidsDao();
            HashMap<String, String> properties = new HashMap<>();
            properties.put("str", "changeKidH_kidsDao168==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", properties);
        }
        List<Kids> lst = kidsDao.loadAll();
        if (null != lst && lst.size() > 0) {
            boolean has = false;
            for (int i = 0; i < lst.size(); i++) {
                lst.get(i).setIsCurrentKid(0);
                if (kidId == lst.get(i).getKidId()) {
                    lst.get(i).setIsCurrentKid(1);
                    has = true;
                }
                // On the last pass with no match, the first row is flagged and saved again; it was
                // saved with flag 0 on the first pass, so this later write is the one that stays.
                // With a single kid, this save and the one below write the same row.
                if (!has && i == lst.size() - 1) {
                    lst.get(0).setIsCurrentKid(1);
                    kidsDao.insertOrReplace(lst.get(0));
                }
                // Every row is written back, so the cleared flags of non-matching kids persist
                // too.
                kidsDao.insertOrReplace(lst.get(i));
            }
        }

        Kids kids = queryCurrentKid();
        if ((kids != null) && (kids.getKidId() == kidId)) {
            // 当前 kid 已经更新成功
            AccountHelper accountHelper = AccountHelper.INSTANCE;
            // After a successful switch, the current kid and parent ids from AccountHelper are
            // passed to Vklogger.configInput.
            Vklogger.configInput(accountHelper.getCurrentKidId(), accountHelper.getParentId());
            return true;
        }

        return false;

    }

    /**
     * Fetches every DAO from the shared DAO session; clearSession, refreshUser and saveUserAndKids
     * call it first, so their deletes and inserts work on DAOs freshly taken from the session.
     */
    public final void initDaos() {
        loginInfoDao = AppDataManager.getInstance().getDaoSession().getLoginInfoDao();
        setCookiesDao = AppDataManager.getInstance().getDaoSession().getSetCookiesDao();
        reSetCookiesDao = AppDataManager.getInstance().getDaoSession().getReSetCookiesDao();
        kidsDao = AppDataManager.getInstance().getDaoSession().getKidsDao();
        kidsCookiesDao = AppDataManager.getInstance().getDaoSession().getKidsCookiesDao();
        kidsSingleDao = AppDataManager.getInstance().getDaoSession().getKidsSingleDao();
        parentDao = AppDataManager.getInstance().getDaoSession().getParentDao();
        mineInfoDao = AppDataManager.getInstance().getDaoSession().getMineInfoDao();
        kidBindingDao = AppDataManager.getInstance().getDaoSession().getKidBindingDao();
    }

    /**
     * Wipes every table and drops both cached rows, so the next getLoginInfo or getMineInfo
     * reloads from an empty database and returns null.
     */
    public final synchronized void clearSession() {

        initDaos();
        clearAllTables();
        loginInfo = null;
        mineInfo = null;
    }

    /**
     * Deletes the nine account tables in order; an exception ends the run at the table that failed
     * and is only reported, not rethrown. A full disk reports a fixed event, and other errors
     * report their message unless it is null or empty.
     */
    public final synchronized void clearAllTables() {
        try {
            loginInfoDao.deleteAll();
            setCookiesDao.deleteAll();
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSingleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            reSetCookiesDao.deleteAll();
            kidBindingDao.deleteAll();
        } catch (Exception e) {
            if (e instanceof SQLiteFullException) {
                // SQLite database or disk is full
                SensorsTracker.trackPageTrigger("vksql_all_full", "内存已满");
            } else {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    SensorsTracker.trackPageTrigger("vksql_all_excption", message);
                }
            }
        }
    }

    /**
     * Like clearAllTables but keeps the login and login-cookie tables, so the session survives
     * while refreshUser rewrites profile and kid data; other errors use a separate event key.
     */
    public final synchronized void clearPartTables() {
        try {
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSingleDao.deleteAll();
            kidsDao.deleteAll();
            kidBindingDao.deleteAll();  // 用户和学生 关系数据
            kidsCookiesDao.deleteAll();
            reSetCookiesDao.deleteAll();
        } catch (Exception e) {
            if (e instanceof SQLiteFullException) {
                // SQLite database or disk is full
                SensorsTracker.trackPageTrigger("vksql_all_full", "内存已满");
            } else {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    SensorsTracker.trackPageTrigger("vksql_part_excption", message);
                }
            }
        }
    }

    /**
     * Returns the kid list of the cached MineInfo, loading the first MineInfo row if nothing is
     * cached; returns null when that table is empty.
     */
    public synchronized List<Kids> getKids() {
        if (null == mineInfoDao)
            mineInfoDao = AppDataManager.getInstance().getDaoSession().getMineInfoDao();
        if (null == mineInfo) {
            List<MineInfo> lst = mineInfoDao.loadAll();
            if (null != lst && lst.size() > 0) {
                mineInfo = lst.get(0);
                if (mineInfo != null) {
                    return mineInfo.getKids();
                }
            }
            return null;
        } else {
            return mineInfo.getKids();
        }
    }

    /**
     * 获取当前正在操作的 kid
     */
    public Kids getCurrentKid() {
        // Reads the flag from the database on each call rather than from the cached MineInfo.
        return queryCurrentKid();
    }

    /**
     * 获取绑定的学生信息
     */
    public synchronized List<KidBinding> getKidBindings() {
        // Same lazy load as getKids, returning the bindings of the first MineInfo row or null when
        // the table is empty.
        if (null == mineInfoDao)
            mineInfoDao = AppDataManager.getInstance().getDaoSession().getMineInfoDao();
        if (null == mineInfo) {
            List<MineInfo> lst = mineInfoDao.loadAll();
            if (null != lst && lst.size() > 0) {
                mineInfo = lst.get(0);
                if (mineInfo != null) {
                    return mineInfo.getKidBindings();
                }
            }
            return null;

        } else {
            return mineInfo.getKidBindings();
        }
    }

    /**
     * With an empty cache it loads the first MineInfo row and reports an event even if the load
     * succeeds; any exception is swallowed, so the result may still be null.
     */
    public synchronized MineInfo getMineInfo() {
        try {
            if (null == mineInfo) {

                if (null == mineInfoDao)
                    mineInfoDao = AppDataManager.getInstance().getDaoSession().getMineInfoDao();

                List<MineInfo> lst = mineInfoDao.loadAll();
                if (null != lst && lst.size() > 0) {
                    mineInfo = lst.get(0);
                }
                HashMap<String, String> properties = new HashMap<>();
                properties.put("str", "getMine==null");
                reportEvent("study_center_accounthandle", "记录用户管理类", properties);
            }
        } catch (Exception e) {
        }

        return mineInfo;
    }

    /**
     * Same pattern as getMineInfo for the login row: reload on an empty cache, report, swallow
     * exceptions, possibly return null.
     */
    public synchronized LoginInfo getLoginInfo() {

        try {

            if (loginInfo == null) {
                if (null == loginInfoDao) {
                    loginInfoDao = AppDataManager.getInstance().getDaoSession().getLoginInfoDao();
                }
                List<LoginInfo> lst = loginInfoDao.loadAll();
                if (null != lst && lst.size() > 0) {
                    loginInfo = lst.get(0);
                }
                HashMap<String, String> properties = new HashMap<>();
                properties.put("str", "getU==null");
                reportEvent("study_center_accounthandle", "记录用户管理类", properties);
            }
        } catch (Exception e) {
        }
        return loginInfo;
    }

    /**
     * Blanks the stored Authorization preference before wiping the database and the cache.
     */
    public synchronized void logout() {

        SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "Authorization", null);

        clearSession();
    }

    /**
     * The current kid id must be read before clearPartTables deletes the kid rows; with no current
     * kid no switch is made after saving.
     */
    public synchronized void refreshUser(MineInfo user) {
        initDaos();
        Kids currentKid = getCurrentKid();
        // The id comes from the kid's getKid() value, not getKidId; 0 is used only when there is
        // no current kid, and then no switch follows.
        int kidId = currentKid != null ? currentKid.getKid().getId().intValue() : 0;
        // Login rows are kept while profile and kid rows go, so kids absent from the new user lose
        // their rows.
        clearPartTables();

        saveMineInfo(user);
        if (currentKid != null) {
            // If the old kid is missing from the new data, setCurrentKid falls back to the first
            // kid and returns false, which is ignored here.
            switchKid(kidId);
        }

    }

    /**
     * Returns the first kid row flagged IsCurrentKid = 1, or null when none is flagged or the
     * table is empty.
     */
    public final synchronized Kids queryCurrentKid() {

        if (null == kidsDao)
            kidsDao = AppDataManager.getInstance().getDaoSession().getKidsDao();
        List<Kids> lst = kidsDao.queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list();
        if (null != lst && lst.size() > 0) {
            return lst.get(0);
        }
        return null;
    }

    public boolean saveUser(LoginInfo info, MineInfo user, int kidId) {
        return saveUserAndKids(info, user, kidId);
    }

    public boolean saveMineInfo(MineInfo mineInfo) {
        return saveMineInfoToDb(mineInfo);
    }

    /**
     * A null info or mineInfo returns false and leaves the stored account untouched; a positive
     * kidId then clears the tables.
     */
    public final synchronized boolean saveUserAndKids(LoginInfo info, MineInfo mineInfo, int kidId) {
        // initDaos runs before the null check, so even a rejected call refreshes the DAO fields.
        initDaos();
        if (info == null || mineInfo == null) {
            return false;
        }
        if (kidId > 0) {

            clearAllTables();
        }
        // clearSession empties every table and both cached rows whatever kidId is, so the save
        // always starts from an empty database.
        clearSession();
        List<setCookies> setCookiesList = info.getSetCookies();
        // The login token is copied onto each cookie row before that row is saved.
        for (int i = 0; i < setCookiesList.size(); i++) {
            setCookies cookies = setCookiesList.get(i);
            cookies.setToken(info.getToken());
            setCookiesDao.insertOrReplace(cookies);
        }
        loginInfoDao.insertOrReplace(info);
        // Reads the first login row back into the cache; if the table comes back empty the cache
        // stays null and saving continues.
        List<LoginInfo> lst = loginInfoDao.loadAll();
        if (lst != null && lst.size() > 0) {
            loginInfo = lst.get(0);
            if (loginInfo == null) {
                return false;
            }
        }
        // A single kid is preselected; with several kids no flag is set here, and kidId may select
        // one later.
        if (mineInfo.getKids().size() == 1) { //只有一个学生的时候默认选中
            mineInfo.getKids().get(0).setIsCurrentKid(1);
        }
        // Each kid is keyed by the id of its KidsSingleValue: its reset cookies carry that id as
        // their kid id, its cookie row and kidId take it, and its parent id comes from the parent
        // value. Kid value id 12 gives a cookie row with id 12 and reset cookies with kid id 12.
        for (int i = 0; i < mineInfo.getKids().size(); i++) {
            Kids kids = mineInfo.getKids().get(i);
            for (int j = 0; j < kids.getReSetCookies().size(); j++) {
                ReSetCookies reSetCookies = kids.getReSetCookies().get(j);
                reSetCookies.setReset_cookies_kidId(kids.getKidsSingleValue().getId());
                reSetCookiesDao.insertOrReplace(reSetCookies);
            }
            kids.getSetCookiesValue().setId(kids.getKidsSingleValue().getId());
            kids.setKidId(kids.getKidsSingleValue().getId());
            kids.setKids_parentId(mineInfo.getParentValue().getId());
            kidsCookiesDao.insertOrReplace(kids.getSetCookiesValue());
            kidsSingleDao.insertOrReplace(kids.getKidsSingleValue());
            kidsDao.insertOrReplace(kids);
        }
        // Bindings are tied to the parent through the parent's id.
        for (int i = 0; i < mineInfo.getKidBindings().size(); i++) {
            KidBinding kidBinding = mineInfo.getKidBindings().get(i);
            kidBinding.setKids_binding(mineInfo.getParentValue().getId());
            kidBindingDao.insertOrReplace(kidBinding);
        }
        // MineInfo takes the parent's id, so insertOrReplace overwrites any row for the same
        // parent.
        mineInfo.setId(mineInfo.getParentValue().getId());
        parentDao.insertOrReplace(mineInfo.getParentValue());
        mineInfoDao.insertOrReplace(mineInfo);
        List<MineInfo> lst1 = mineInfoDao.loadAll();
        if (lst1 != null && lst1.size() > 0) {
            this.mineInfo = lst1.get(0);
            if (null != this.mineInfo) {
                // A positive kidId selects that kid, and true is returned even if the switch
                // fails; otherwise only the logger ids are refreshed.
                if (kidId > 0) {
                    switchKid(kidId);
                } else {
                    AccountHelper accountHelper = AccountHelper.INSTANCE;
                    Vklogger.configInput(accountHelper.getCurrentKidId(), accountHelper.getParentId());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Writes kids, cookies, bindings, parent and MineInfo the same way saveUserAndKids does, but
     * without clearing tables or touching login rows; insertOrReplace overwrites rows with
     * matching keys. Returns false for a null argument and true once a MineInfo row is read back
     * and cached.
     */
    public final synchronized boolean saveMineInfoToDb(MineInfo mine) {
        if (null == mine)
            return false;

        boolean ret = false;
        // If any of these DAOs is null, they are all re-fetched and the event is reported.
        if (null == reSetCookiesDao || null == kidsCookiesDao || null == kidsSingleDao || null == kidsDao || null == parentDao || null == mineInfoDao) {
            reSetCookiesDao = AppDataManager.getInstance().getDaoSession().getReSetCookiesDao();
            kidsDao = AppDataManager.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = AppDataManager.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSingleDao = AppDataManager.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = AppDataManager.getInstance().getDaoSession().getParentDao();
            mineInfoDao = AppDataManager.getInstance().getDaoSession().getMineInfoDao();
            HashMap<String, String> properties = new HashMap<>();
            properties.put("str", "saveUserInfoDb_Dao320==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", properties);
        }

        // A single kid is preselected, as in saveUserAndKids.
        if (mine.getKids().size() == 1) { //只有一个学生的时候默认选中
            mine.getKids().get(0).setIsCurrentKid(1);
        }
        for (int i = 0; i < mine.getKids().size(); i++) {
            Kids kids = mine.getKids().get(i);
            for (int j = 0; j < kids.getReSetCookies().size(); j++) {
                ReSetCookies reSetCookies = kids.getReSetCookies().get(j);
                reSetCookies.setReset_cookies_kidId(kids.getKidsSingleValue().getId());
                reSetCookiesDao.insertOrReplace(reSetCookies);
            }
            kids.getSetCookiesValue().setId(kids.getKidsSingleValue().getId());
            kids.setKidId(kids.getKidsSingleValue().getId());
            kids.setKids_parentId(mine.getParentValue().getId());
            kidsCookiesDao.insertOrReplace(kids.getSetCookiesValue());
            kidsSingleDao.insertOrReplace(kids.getKidsSingleValue());
            kidsDao.insertOrReplace(kids);
        }
        for (int i = 0; i < mine.getKidBindings().size(); i++) {
            KidBinding kidBindings = mine.getKidBindings().get(i);
            kidBindings.setKids_binding(mine.getParentValue().getId());
            kidBindingDao.insertOrReplace(kidBindings);
        }
        mine.setId(mine.getParentValue().getId());
        parentDao.insertOrReplace(mine.getParentValue());
        mineInfoDao.insertOrReplace(mine);
        List<MineInfo> lst1 = mineInfoDao.loadAll();
        if (lst1 != null && lst1.size() > 0) {
            mineInfo = lst1.get(0);
            if (null != mineInfo) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Tracking failures are printed and swallowed, so reporting never interrupts the calling
     * account operation.
     */
    public final void reportEvent(String event, String property, HashMap<String, String> properties) {
        try {
            SensorsTracker.trackPageTriggerWithProps(event, property, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument leaves the cache as it is; clearing goes through clearSession.
     */
    public synchronized void setLoginInfo(LoginInfo info2) {
        if (null != info2) {
            loginInfo = info2;
        }
    }

    public synchronized void setMineInfo(MineInfo mineInfo) {
        if (null != mineInfo) {
            this.mineInfo = mineInfo;
        }
    }
}
