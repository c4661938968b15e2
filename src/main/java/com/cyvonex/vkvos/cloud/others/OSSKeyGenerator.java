/*
 * Uses the object key itself as the record key, ignoring the path.
 */
package com.cyvonex.vkvos.cloud.others;

public class OSSKeyGenerator implements KeyGenerator{

    @Override
    public String getKey(String uploadKey, String uploadFilePath) {
        return uploadKey;
    }
}
