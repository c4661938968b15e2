/*
 * greenDAO entity for one kid, parsed from JSON by Gson through the SerializedName keys and stored
 * with relations resolved through a DaoSession. The profile and own cookie are to-one links joined
 * on kidId, and the reset cookies are a to-many list matched on reset_cookies_kidId. getKid,
 * getSetCookies and getReSetCookies load from the database and need an attached session, while the
 * Value getters return whatever Gson or a setter put in the fields.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

import session.DaoSession;

/**
 * A kid of the signed-in parent (table KIDS). The kid id is also the key of the kid's profile
 * (KIDS_SINGLE) and own cookie (KIDS_COOKIES); its reset cookies hang on the same id.
 */
@Entity
public class Kids {

    private int isCurrentKid;
    @SerializedName("courseTypeImg")
    private String studentTypeSelectImg;
    private Long kids_parentId;
    /**
     * Primary key and join value of all three relations, so changing it redirects where the
     * getters load from.
     */
    @Id
    private Long kidId;
    private String rightText;
    private String leftClassHour;

    /**
     * Gson fills it from babyData; greenDAO keeps it out of the KIDS columns and joins it by
     * kidId.
     */
    @ToOne(joinProperty = "kidId")
    @SerializedName("babyData")
    private KidsSingle kid;

    @ToOne(joinProperty = "kidId")
    @SerializedName("cookie")
    private KidsCookies setCookies;

    /**
     * Gson fills it from cookies; greenDAO finds the ReSetCookies rows whose reset_cookies_kidId
     * equals this kidId.
     */
    @ToMany(referencedJoinProperty = "reset_cookies_kidId")
    @SerializedName("cookies")
    private List<ReSetCookies> reSetCookies;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The key that kid was last resolved for; null means never resolved, and getKid compares it
     * with kidId to decide when to reload.
     */
    private transient Long kid__resolvedKey;

    /**
     * Plays the same role for setCookies.
     */
    private transient Long setCookies__resolvedKey;

    /**
     * Column constructor that greenDAO uses when reading a row; relations stay unresolved until a
     * getter asks for them.
     */
    public Kids(int isCurrentKid, String studentTypeSelectImg, Long kids_parentId, Long kidId,
            String rightText, String leftClassHour) {
        this.isCurrentKid = isCurrentKid;
        this.studentTypeSelectImg = studentTypeSelectImg;
        this.kids_parentId = kids_parentId;
        this.kidId = kidId;
        this.rightText = rightText;
        this.leftClassHour = leftClassHour;
    }

    public Kids() {
    }

    public int getIsCurrentKid() {
        return this.isCurrentKid;
    }

    public void setIsCurrentKid(int isCurrentKid) {
        this.isCurrentKid = isCurrentKid;
    }

    public String getStudentTypeSelectImg() {
        return this.studentTypeSelectImg;
    }

    public void setStudentTypeSelectImg(String studentTypeSelectImg) {
        this.studentTypeSelectImg = studentTypeSelectImg;
    }

    public Long getKids_parentId() {
        return this.kids_parentId;
    }

    public void setKids_parentId(Long kids_parentId) {
        this.kids_parentId = kids_parentId;
    }

    public Long getKidId() {
        return this.kidId;
    }

    public void setKidId(Long kidId) {
        this.kidId = kidId;
    }

    public String getRightText() {
        return this.rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getLeftClassHour() {
        return this.leftClassHour;
    }

    public void setLeftClassHour(String leftClassHour) {
        this.leftClassHour = leftClassHour;
    }

    /** The profile as it was set or parsed, without a database look-up. */
    public KidsSingle getKidsSingleValue() {
        return kid;
    }

    /** The own cookie as it was set or parsed, without a database look-up. */
    public KidsCookies getSetCookiesValue() {
        return setCookies;
    }

    /** To-one relationship, resolved on first access. */
    public KidsSingle getKid() {
        // Reloads when nothing was resolved yet or kidId changed since, for example after
        // setKidId(7) on a kid resolved for 5. A Gson-parsed profile therefore gives way to the
        // database row on the first call, and a missing row is cached as null.
        Long __key = this.kidId;
        if (kid__resolvedKey == null || !kid__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsSingleDao targetDao = daoSession.getKidsSingleDao();
            // load returns null when no row has the key, or when the key is null.
            KidsSingle kidNew = targetDao.load(__key);
            // Field and resolved key change together under the lock, so another thread never pairs
            // a new value with an old key; the database read itself runs outside the lock.
            synchronized (this) {
                kid = kidNew;
                kid__resolvedKey = __key;
            }
        }
        return kid;
    }

    /** Called by the deep load; kidId is this entity's own key, so it is left as it is. */
    public void setKid(KidsSingle kid) {
        synchronized (this) {
            this.kid = kid;
            kid__resolvedKey = kidId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public KidsCookies getSetCookies() {
        // Same caching as getKid: a Gson-parsed cookie is replaced by the database row on the
        // first call, and the row is reloaded whenever kidId changes.
        Long __key = this.kidId;
        if (setCookies__resolvedKey == null || !setCookies__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsCookiesDao targetDao = daoSession.getKidsCookiesDao();
            KidsCookies setCookiesNew = targetDao.load(__key);
            synchronized (this) {
                setCookies = setCookiesNew;
                setCookies__resolvedKey = __key;
            }
        }
        return setCookies;
    }

    /** Called by the deep load; kidId is this entity's own key, so it is left as it is. */
    public void setSetCookies(KidsCookies setCookies) {
        synchronized (this) {
            this.setCookies = setCookies;
            setCookies__resolvedKey = kidId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ReSetCookies> getReSetCookies() {
        // Unlike the to-one getters, a list once set, even a Gson-parsed or empty one, is kept and
        // never reloaded when kidId changes.
        if (reSetCookies == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReSetCookiesDao targetDao = daoSession.getReSetCookiesDao();
            List<ReSetCookies> reSetCookiesNew = targetDao.queryByKidId(kidId);
            synchronized (this) {
                // Checked again under the lock, so a list that another thread set meanwhile is
                // kept rather than overwritten.
                if (reSetCookies == null) {
                    reSetCookies = reSetCookiesNew;
                }
            }
        }
        return reSetCookies;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Until greenDAO attaches a session, the database getters throw DaoException.
        this.daoSession = daoSession;
    }
}
