/*
 * greenDAO entity linking a kid id to an adult id. kidId is the primary key, so the table holds at
 * most one binding row per kid.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Binds a kid to an adult (table KID_BINDING); kids_binding is the id of the parent profile
 * that lists the binding.
 */
@Entity
public class KidBinding {

    @Id
    private Long kidId;
    private Long kids_binding;
    private Long adultId;

    /**
     * Full constructor that greenDAO uses when reading a row; the empty constructor serves
     * creation by hand.
     */
    public KidBinding(Long kidId, Long kids_binding, Long adultId) {
        this.kidId = kidId;
        this.kids_binding = kids_binding;
        this.adultId = adultId;
    }

    public KidBinding() {
    }

    public Long getKidId() {
        return this.kidId;
    }

    public void setKidId(Long kidId) {
        this.kidId = kidId;
    }

    public Long getKids_binding() {
        return this.kids_binding;
    }

    public void setKids_binding(Long kids_binding) {
        this.kids_binding = kids_binding;
    }

    public Long getAdultId() {
        return this.adultId;
    }

    public void setAdultId(Long adultId) {
        this.adultId = adultId;
    }
}
