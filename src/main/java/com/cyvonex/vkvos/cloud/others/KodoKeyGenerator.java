/*
 * Builds Qiniu record keys by appending "_._" and the reversed absolute file path, so key "k" with
 * path "/a/b" gives "k_._b/a/".
 */
package com.cyvonex.vkvos.cloud.others;

import java.io.File;

public class KodoKeyGenerator implements com.qiniu.android.storage.KeyGenerator {

    @Override
    public String gen(String s, File file) {
        StringBuffer stringBuffer = new StringBuffer(file.getAbsolutePath());
        return s + "_._" + stringBuffer.reverse();
    }
}
