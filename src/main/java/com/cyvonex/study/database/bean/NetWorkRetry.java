/*
 * Plain greenDAO entity for one row of retry settings. NetWorkRetryDao maps its five Long fields
 * to columns in declaration order, and any of them may be null, which is stored as SQL NULL.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The retry settings of the class host requests (table NET_WORK_RETRY), with the index of the
 * host in use.
 */
@Entity
public class NetWorkRetry {

    /**
     * Maps to the _id rowid column, so an insert with a null id is given the row id SQLite
     * assigns.
     */
    @Id
    private Long id;
    private Long tryNum;
    private Long timeSpace;
    private Long currentIndex;
    private Long timeOut;

    /**
     * The argument order matches the column order NetWorkRetryDao reads, 0 to 4; reordering it
     * means changing readEntity too.
     */
    public NetWorkRetry(Long id, Long tryNum, Long timeSpace, Long currentIndex, Long timeOut) {
        this.id = id;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.currentIndex = currentIndex;
        this.timeOut = timeOut;
    }

    public NetWorkRetry() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTryNum() {
        return this.tryNum;
    }

    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }

    public Long getTimeSpace() {
        return this.timeSpace;
    }

    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }

    public Long getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCurrentIndex(Long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Long getTimeOut() {
        return this.timeOut;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }
}
