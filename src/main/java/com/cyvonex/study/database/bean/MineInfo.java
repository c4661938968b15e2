/*
 * Holds the signed-in parent's profile both as a Gson-parsed object and as a greenDAO row whose
 * only column is the id. That one id is the Parent key and the value that Kids and KidBinding rows
 * carry in their join columns, so all three relations are loaded by it. Each relation getter loads
 * lazily through the DaoSession that MineInfoDao attaches. An instance made by Gson or by new has
 * no session, so a getter that must query throws until the entity is attached.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.KidBindingDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

import session.DaoSession;

/**
 * The signed-in parent's profile (table MINE_INFO), stored under the parent's id, with the kids
 * and kid bindings that point back at that id.
 */
@Entity
public class MineInfo {

    /**
     * Also serves as the parent's key: getParent loads the Parent row with this same value.
     */
    @Id
    private Long id;

    @ToOne(joinProperty = "id")
    @SerializedName("userInfo")
    private Parent parent;

    @ToMany(referencedJoinProperty = "kids_parentId")
    @SerializedName("babies")
    private List<Kids> kids;

    @ToMany(referencedJoinProperty = "kids_binding")
    private List<KidBinding> kidBindings;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The id the cached parent was loaded for. It is transient like daoSession, so Gson and the
     * table both skip it.
     */
    private transient Long parent__resolvedKey;

    public MineInfo(Long id) {
        this.id = id;
    }

    public MineInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The parent as it was set or parsed, without a database look-up. */
    public Parent getParentValue() {
        return parent;
    }

    /** To-one relationship, resolved on first access. */
    public Parent getParent() {
        // Reloads when nothing has been resolved yet or the id has changed since, e.g. after
        // setId(7) on an entity resolved for 3. A parent parsed from userInfo is replaced by the
        // row loaded here. A null id stores null as the resolved key, so it loads again on every
        // call.
        Long __key = this.id;
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParentDao targetDao = daoSession.getParentDao();
            Parent parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Kids> getKids() {
        // A list parsed from babies is returned as is, with no session or query; only a null list
        // triggers the look-up.
        if (kids == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsDao targetDao = daoSession.getKidsDao();
            List<Kids> kidsNew = targetDao.findByKidsParent(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // list stored wins and every later caller sees that one.
                if (kids == null) {
                    kids = kidsNew;
                }
            }
        }
        return kids;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<KidBinding> getKidBindings() {
        if (kidBindings == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidBindingDao targetDao = daoSession.getKidBindingDao();
            // Bindings whose kids_binding column holds this entity's id.
            List<KidBinding> kidBindingsNew = targetDao.findByKidsBinding(id);
            synchronized (this) {
                if (kidBindings == null) {
                    kidBindings = kidBindingsNew;
                }
            }
        }
        return kidBindings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
