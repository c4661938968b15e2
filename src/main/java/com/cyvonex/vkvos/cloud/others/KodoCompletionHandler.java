/*
 * Adapts the Qiniu upload callback to one that takes an int error code: 0 when the response info
 * is present and reports success, otherwise 1, with the other arguments passed through unchanged.
 */
package com.cyvonex.vkvos.cloud.others;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public abstract class KodoCompletionHandler implements UpCompletionHandler {

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        if(respInfo != null && respInfo.isOK()){
            complete(0, key, respInfo, response);
        }else{
            complete(1, key, respInfo, response);
        }

    }

    public abstract void complete(int errorCode, String key, ResponseInfo respInfo, JSONObject response);

}
