/*
 * Plain greenDAO entity: the id column is the row key that Kids.getKid loads by, and every other
 * field is a text column whose format is not checked here, so values are stored exactly as given.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One kid's profile (table KIDS_SINGLE), keyed by the kid id.
 */
@Entity
public class KidsSingle {

    /**
     * Must equal the kid id; a profile saved under any other id is not found from Kids.
     */
    @Id
    private Long id;
    private String englishName;
    private String avatar;
    private String chineseName;
    private String gender;
    /**
     * Kept as text; no date format is enforced here.
     */
    private String birthday;
    private String lifeCycle;

    /**
     * Column constructor that greenDAO uses to read a row; the no-argument constructor serves Gson
     * when it parses babyData, and creation by hand.
     */
    public KidsSingle(Long id, String englishName, String avatar, String chineseName,
            String gender, String birthday, String lifeCycle) {
        this.id = id;
        this.englishName = englishName;
        this.avatar = avatar;
        this.chineseName = chineseName;
        this.gender = gender;
        this.birthday = birthday;
        this.lifeCycle = lifeCycle;
    }

    public KidsSingle() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChineseName() {
        return this.chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLifeCycle() {
        return this.lifeCycle;
    }

    public void setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
    }
}
