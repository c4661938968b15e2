/*
 * greenDAO entity for a login whose cookies are the setCookies rows that share its token rather
 * than its id. Gson fills the cookie list from the cookies key; the getter then returns that list
 * as it is, and only a null list is loaded from the database.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.setCookiesDao;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import session.DaoSession;

/**
 * The login (table LOGIN_INFO): its token, and the login cookies stored under that token.
 */
@Entity
public class LoginInfo {

    @Id
    private Long id;
    /**
     * Join value of the cookie relation; changing it after the list was resolved does not reload
     * the list.
     */
    private String token;

    @ToMany(joinProperties = {@JoinProperty(name = "token", referencedName = "token")})
    @SerializedName("cookies")
    private List<setCookies> setCookies;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public LoginInfo(Long id, String token) {
        this.id = id;
        this.token = token;
    }

    public LoginInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<setCookies> getSetCookies() {
        if (setCookies == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            setCookiesDao targetDao = daoSession.getSetCookiesDao();
            List<setCookies> setCookiesNew = targetDao.queryByToken(token);
            synchronized (this) {
                // The second check under the lock keeps a list that another thread set meanwhile.
                if (setCookies == null) {
                    setCookies = setCookiesNew;
                }
            }
        }
        return setCookies;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Until a session is set, getSetCookies throws DaoException for a list that is not yet
        // resolved.
        this.daoSession = daoSession;
    }
}
