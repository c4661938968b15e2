/*
 * Entity with only an id, the same value MineInfo uses as its own key to find this row in
 * getParent.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in parent (table PARENT).
 */
@Entity
public class Parent {

    @Id
    private Long id;

    public Parent(Long id) {
        this.id = id;
    }

    public Parent() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
