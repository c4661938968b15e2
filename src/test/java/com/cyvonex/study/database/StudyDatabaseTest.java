/*
 * Writes a Gson-parsed login and profile in the order the account code uses, then reads them back
 * through lazy relations, direct loads and deep joins. It also covers tables without a primary key
 * and the stored retry-host index. Most tests open a new in-memory database each time and read
 * through a second session, so values come from rows rather than from objects the writing session
 * has cached. The first test instead goes through AppDataManager's shared session and calls
 * clear() for the same reason.
 */
package com.cyvonex.study.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.study.database.bean.KidBinding;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.utils.ApplicationHelper;
import com.google.gson.Gson;

import java.util.List;

import database.AppDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import session.DaoMaster;
import session.DaoSession;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudyDatabaseTest {

    // The login and profile as account/mapper/AccountInfoMapper hands them over: Gson JSON.
    private static final String LOGIN = "{\"token\":\"tk\",\"cookies\":[{\"url\":\"a\",\"cookie\":\"sid=1\"}]}";
    /**
     * The profile has parent 7 and two kids, 11 and 12. Kid 11 has two reset cookies with the same
     * url and kid 12 has none. One binding links kid 11 to adult 7.
     */
    private static final String MINE = "{\"userInfo\":{\"id\":7},"
            + "\"babies\":[{\"babyData\":{\"id\":11,\"englishName\":\"Amy\"},\"courseTypeImg\":\"img\","
            + "\"cookie\":{\"url\":\"k\",\"cookie\":\"uid=11\"},"
            + "\"cookies\":[{\"url\":\"r\",\"cookie\":\"r1\"},{\"url\":\"r\",\"cookie\":\"r2\"}]},"
            + "{\"babyData\":{\"id\":12,\"englishName\":\"Bob\"},\"cookie\":{\"url\":\"k\",\"cookie\":\"uid=12\"},"
            + "\"cookies\":[]}],"
            + "\"kidBindings\":[{\"kidId\":11,\"adultId\":7}]}";

    /**
     * A new master is opened before every test, so no rows carry over between the tests that use
     * it.
     */
    private DaoMaster master;

    @Before
    public void openInMemory() {
        // A null database name gives an in-memory database, which is dropped with the helper.
        master = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null).getWritableDb());
    }

    /** The writes of AccountManager2.saveUserAndKids, in its order. */
    private static void saveAccount(DaoSession s, LoginInfo info, MineInfo mine) {
        for (setCookies cookies : info.getSetCookies()) {
            // Each login cookie row is stamped with the login token, which queryByToken later
            // matches on.
            cookies.setToken(info.getToken());
            s.getSetCookiesDao().insertOrReplace(cookies);
        }
        s.getLoginInfoDao().insertOrReplace(info);
        // Only the first kid, 11, is marked current; queries for 1 and for 0 later depend on this.
        mine.getKids().get(0).setIsCurrentKid(1);
        for (Kids kids : mine.getKids()) {
            for (ReSetCookies reSetCookies : kids.getReSetCookies()) {
                // Reset cookies are keyed to their kid's id, so queryByKidId(11) finds both rows
                // from the profile.
                reSetCookies.setReset_cookies_kidId(kids.getKidsSingleValue().getId());
                s.getReSetCookiesDao().insertOrReplace(reSetCookies);
            }
            // The kid's cookie row takes the kid's id as its key, which is why deleteByKey(12L)
            // later removes kid 12's cookie.
            kids.getSetCookiesValue().setId(kids.getKidsSingleValue().getId());
            kids.setKidId(kids.getKidsSingleValue().getId());
            // Every kid gets the parent id (7), which links the kids back to the profile when its
            // kids relation is read.
            kids.setKids_parentId(mine.getParentValue().getId());
            s.getKidsCookiesDao().insertOrReplace(kids.getSetCookiesValue());
            s.getKidsSingleDao().insertOrReplace(kids.getKidsSingleValue());
            s.getKidsDao().insertOrReplace(kids);
        }
        for (KidBinding kidBinding : mine.getKidBindings()) {
            kidBinding.setKids_binding(mine.getParentValue().getId());
            s.getKidBindingDao().insertOrReplace(kidBinding);
        }
        // The profile row shares the parent's id, 7, so getParent() resolves through it.
        mine.setId(mine.getParentValue().getId());
        s.getParentDao().insertOrReplace(mine.getParentValue());
        s.getMineInfoDao().insertOrReplace(mine);
    }

    @Test
    public void theStoredAccountComesBackThroughItsRelations() {
        // Set before getInstance(), so the shared manager has a context when it opens its
        // database.
        ApplicationHelper.mAppContext = RuntimeEnvironment.getApplication();
        DaoSession session = AppDataManager.getInstance().getDaoSession();
        Gson gson = new Gson();
        saveAccount(session, gson.fromJson(LOGIN, LoginInfo.class), gson.fromJson(MINE, MineInfo.class));
        // Clearing the session's cache makes the loads below build new objects from the stored
        // rows.
        session.clear();

        LoginInfo login = session.getLoginInfoDao().loadAll().get(0);
        assertEquals("sid=1", login.getSetCookies().get(0).getSetCookie());
        MineInfo mine = session.getMineInfoDao().loadAll().get(0);
        assertEquals(Long.valueOf(7), mine.getParent().getId());
        assertEquals(Long.valueOf(7), mine.getKidBindings().get(0).getAdultId());
        assertEquals(2, mine.getKids().size());

        // AccountManager2.queryCurrentKid: a plain query on KIDS, relations resolved on access.
        Kids current = session.getKidsDao().queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list().get(0);
        assertEquals("Amy", current.getKid().getEnglishName());
        assertEquals("img", current.getStudentTypeSelectImg());
        assertEquals("uid=11", current.getSetCookies().getSetCookie());
        assertEquals(2, current.getReSetCookies().size());
    }

    @Test
    public void theDeepLoadJoinsEachKidWithItsProfileAndCookie() {
        DaoSession session = master.newSession();
        Gson gson = new Gson();
        saveAccount(session, gson.fromJson(LOGIN, LoginInfo.class), gson.fromJson(MINE, MineInfo.class));
        // Kid 12 keeps its profile but loses its cookie row, which shows how the deep join treats
        // a missing partner.
        session.getKidsCookiesDao().deleteByKey(12L);
        // A second session holds none of the objects written above, so every value below is read
        // from the database.
        KidsDao kidsDao = master.newSession().getKidsDao();

        Kids amy = kidsDao.loadByKey(11L);
        assertEquals("Amy", amy.getKidsSingleValue().getEnglishName());
        assertEquals("uid=11", amy.getSetCookiesValue().getSetCookie());

        // queryDeep joins the related tables, and T is the alias of the kids table. Kid 11 was set
        // to 1, so only kid 12 matches "0".
        List<Kids> bob = kidsDao.queryDeep("WHERE T.\"IS_CURRENT_KID\"=?", "0");
        assertEquals(1, bob.size());
        assertEquals("Bob", bob.get(0).getKidsSingleValue().getEnglishName());
        // The cookie row of kid 12 was deleted, so the join finds nothing and the field is null,
        // while the kid row itself comes back.
        assertNull(bob.get(0).getSetCookiesValue());
        assertEquals(Long.valueOf(12), bob.get(0).getKidId());
    }

    @Test
    public void rowsWithoutPrimaryKeyAreAllKeptUntilDeleted() {
        DaoSession session = master.newSession();
        session.getReSetCookiesDao().insertOrReplace(new ReSetCookies(11L, "r", "c"));
        // An identical second row is kept rather than replaced, so kid 11 ends up with two rows.
        session.getReSetCookiesDao().insertOrReplace(new ReSetCookies(11L, "r", "c"));
        session.getReSetCookiesDao().insertOrReplace(new ReSetCookies(12L, "r", "d"));
        session.getSetCookiesDao().insertOrReplace(new setCookies("a", "s", "tk"));
        // Same url and cookie but a different token still makes a separate row, and
        // queryByToken("other") finds it.
        session.getSetCookiesDao().insertOrReplace(new setCookies("a", "s", "other"));

        assertEquals(2, session.getReSetCookiesDao().queryByKidId(11L).size());
        assertEquals("other", session.getSetCookiesDao().queryByToken("other").get(0).getToken());
        session.getReSetCookiesDao().deleteAll();
        // deleteAll is the only way this test removes rows from the reset-cookie table.
        assertTrue(session.getReSetCookiesDao().loadAll().isEmpty());
    }

    @Test
    public void theRetryConfigKeepsEveryHostAndUpdatesTheHostIndex() {
        DaoSession session = master.newSession();
        NetWorkRetryHostDao hostDao = session.getNetWorkRetryHostDao();
        NetWorkRetryDao retryDao = session.getNetWorkRetryDao();
        // As NetWorkConfigBase.initSet stores them: every host under id 1.
        hostDao.insert(new NetWorkRetryHost(1L, "h0"));
        // Both inserts succeed with id 1 and both rows come back below, so id does not act as a
        // unique key for hosts.
        hostDao.insert(new NetWorkRetryHost(1L, "h1"));
        retryDao.insert(new NetWorkRetry(1L, 1L, 2L, 0L, 3000L));

        // As HttpUrlUtil.handleClassHost moves to the next host.
        NetWorkRetry retry = retryDao.loadAll().get(0);
        // One step forward makes the stored index point at the second host.
        retry.setCurrentIndex(retry.getCurrentIndex() + 1);
        retryDao.update(retry);

        // Hosts come back in insert order, so index 1 selects "h1".
        List<NetWorkRetryHost> hosts = master.newSession().getNetWorkRetryHostDao().loadAll();
        assertEquals(2, hosts.size());
        // A fresh session reads the index from the updated row, not from the object changed above.
        NetWorkRetry stored = master.newSession().getNetWorkRetryDao().loadAll().get(0);
        assertEquals("h1", hosts.get(stored.getCurrentIndex().intValue()).getHost());
    }
}
