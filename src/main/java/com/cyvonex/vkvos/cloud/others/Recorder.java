/*
 * String key-value store for persisting and clearing upload progress records.
 */
package com.cyvonex.vkvos.cloud.others;

public interface Recorder {

    void del(String key);

    String get(String key);

    void set(String key, String value);

}
