/*
 * Gives one session its own DAO for each of the eleven entities. The constructor clones each
 * DaoConfig from DaoMaster's map, sets that clone's identity scope, builds the DAO on it, and
 * registers the DAO under its entity class for AbstractDaoSession's generic calls. clear empties
 * those scopes. Sessions from one DaoMaster share its database but not their entity caches.
 */
package session;

import java.util.Map;

import com.cyvonex.study.database.bean.KidBinding;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; it holds that DAO's identity scope, which clear empties.
     */
    private final DaoConfig kidsDaoConfig;
    private final DaoConfig kidsSingleDaoConfig;
    private final DaoConfig kidsCookiesDaoConfig;
    private final DaoConfig kidBindingDaoConfig;
    private final DaoConfig reSetCookiesDaoConfig;
    private final DaoConfig setCookiesDaoConfig;
    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig mineInfoDaoConfig;
    private final DaoConfig parentDaoConfig;
    private final DaoConfig netWorkRetryDaoConfig;
    private final DaoConfig netWorkRetryHostDaoConfig;

    private final KidsDao kidsDao;
    private final KidsSingleDao kidsSingleDao;
    private final KidsCookiesDao kidsCookiesDao;
    private final KidBindingDao kidBindingDao;
    private final ReSetCookiesDao reSetCookiesDao;
    /**
     * The field carries its class's name exactly, lower-case first letter and all.
     */
    private final setCookiesDao setCookiesDao;
    private final LoginInfoDao loginInfoDao;
    private final MineInfoDao mineInfoDao;
    private final ParentDao parentDao;
    private final NetWorkRetryDao netWorkRetryDao;
    private final NetWorkRetryHostDao netWorkRetryHostDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps the database that every DAO of this session runs on.
        super(db);

        // Cloned so this session's identity scope belongs to it alone, while DaoMaster's config
        // and other sessions keep theirs; DaoMaster's constructor must have registered every DAO
        // class read here, or get finds no config to clone.
        kidsDaoConfig = daoConfigMap.get(KidsDao.class).clone();
        // With Session the scope caches entities by key; with None it caches nothing.
        kidsDaoConfig.initIdentityScope(type);

        kidsSingleDaoConfig = daoConfigMap.get(KidsSingleDao.class).clone();
        kidsSingleDaoConfig.initIdentityScope(type);

        kidsCookiesDaoConfig = daoConfigMap.get(KidsCookiesDao.class).clone();
        kidsCookiesDaoConfig.initIdentityScope(type);

        kidBindingDaoConfig = daoConfigMap.get(KidBindingDao.class).clone();
        kidBindingDaoConfig.initIdentityScope(type);

        reSetCookiesDaoConfig = daoConfigMap.get(ReSetCookiesDao.class).clone();
        reSetCookiesDaoConfig.initIdentityScope(type);

        setCookiesDaoConfig = daoConfigMap.get(setCookiesDao.class).clone();
        setCookiesDaoConfig.initIdentityScope(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        mineInfoDaoConfig = daoConfigMap.get(MineInfoDao.class).clone();
        mineInfoDaoConfig.initIdentityScope(type);

        parentDaoConfig = daoConfigMap.get(ParentDao.class).clone();
        parentDaoConfig.initIdentityScope(type);

        netWorkRetryDaoConfig = daoConfigMap.get(NetWorkRetryDao.class).clone();
        netWorkRetryDaoConfig.initIdentityScope(type);

        netWorkRetryHostDaoConfig = daoConfigMap.get(NetWorkRetryHostDao.class).clone();
        netWorkRetryHostDaoConfig.initIdentityScope(type);

        // The DAOs come after all configs are ready, because each takes its config, scope
        // included, and keeps this session as its owner.
        kidsDao = new KidsDao(kidsDaoConfig, this);
        kidsSingleDao = new KidsSingleDao(kidsSingleDaoConfig, this);
        kidsCookiesDao = new KidsCookiesDao(kidsCookiesDaoConfig, this);
        kidBindingDao = new KidBindingDao(kidBindingDaoConfig, this);
        reSetCookiesDao = new ReSetCookiesDao(reSetCookiesDaoConfig, this);
        // Field and class share the name setCookiesDao: on the left it means the field, after new
        // it means the class.
        setCookiesDao = new setCookiesDao(setCookiesDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        mineInfoDao = new MineInfoDao(mineInfoDaoConfig, this);
        parentDao = new ParentDao(parentDaoConfig, this);
        netWorkRetryDao = new NetWorkRetryDao(netWorkRetryDaoConfig, this);
        netWorkRetryHostDao = new NetWorkRetryHostDao(netWorkRetryHostDaoConfig, this);

        // Registration keys each DAO by entity class, which is how the session's generic insert,
        // load, update and delete find the DAO for an object they are given; a class left out has
        // no DAO for those calls.
        registerDao(Kids.class, kidsDao);
        registerDao(KidsSingle.class, kidsSingleDao);
        registerDao(KidsCookies.class, kidsCookiesDao);
        registerDao(KidBinding.class, kidBindingDao);
        registerDao(ReSetCookies.class, reSetCookiesDao);
        registerDao(setCookies.class, setCookiesDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(MineInfo.class, mineInfoDao);
        registerDao(Parent.class, parentDao);
        registerDao(NetWorkRetry.class, netWorkRetryDao);
        registerDao(NetWorkRetryHost.class, netWorkRetryHostDao);
    }

    public void clear() {
        // Empties every entity cache without touching the database, so the next load of a row
        // builds a new object from stored data; objects handed out before keep their values.
        kidsDaoConfig.clearIdentityScope();
        kidsSingleDaoConfig.clearIdentityScope();
        kidsCookiesDaoConfig.clearIdentityScope();
        kidBindingDaoConfig.clearIdentityScope();
        reSetCookiesDaoConfig.clearIdentityScope();
        setCookiesDaoConfig.clearIdentityScope();
        loginInfoDaoConfig.clearIdentityScope();
        mineInfoDaoConfig.clearIdentityScope();
        parentDaoConfig.clearIdentityScope();
        netWorkRetryDaoConfig.clearIdentityScope();
        netWorkRetryHostDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the DAO built in the constructor, never a new one.
     */
    public KidsDao getKidsDao() {
        return kidsDao;
    }

    public KidsSingleDao getKidsSingleDao() {
        return kidsSingleDao;
    }

    public KidsCookiesDao getKidsCookiesDao() {
        return kidsCookiesDao;
    }

    public KidBindingDao getKidBindingDao() {
        return kidBindingDao;
    }

    public ReSetCookiesDao getReSetCookiesDao() {
        return reSetCookiesDao;
    }

    public setCookiesDao getSetCookiesDao() {
        return setCookiesDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public MineInfoDao getMineInfoDao() {
        return mineInfoDao;
    }

    public ParentDao getParentDao() {
        return parentDao;
    }

    public NetWorkRetryDao getNetWorkRetryDao() {
        return netWorkRetryDao;
    }

    public NetWorkRetryHostDao getNetWorkRetryHostDao() {
        return netWorkRetryHostDao;
    }
}
