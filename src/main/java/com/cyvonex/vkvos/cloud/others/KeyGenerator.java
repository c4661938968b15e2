/*
 * Maps an upload's object key and local file path to a record key.
 */
package com.cyvonex.vkvos.cloud.others;

public interface KeyGenerator {
    String getKey(String uploadKey, String uploadFilePath);
}
