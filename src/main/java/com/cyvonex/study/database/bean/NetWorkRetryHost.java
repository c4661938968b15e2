/*
 * Bare entity of an id and a host string. Because id has no @Id, NetWorkRetryHostDao treats it as
 * an ordinary column, and the entity has no key at all.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * One class host to rotate through (table NET_WORK_RETRY_HOST, no primary key: all hosts of a
 * config are stored with the same id).
 */
@Entity
public class NetWorkRetryHost {

    private Long id;
    private String host;

    public NetWorkRetryHost(Long id, String host) {
        this.id = id;
        this.host = host;
    }

    public NetWorkRetryHost() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
