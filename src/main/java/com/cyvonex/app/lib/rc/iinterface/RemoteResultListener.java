package com.cyvonex.app.lib.rc.iinterface;

import com.cyvonex.app.lib.rc.model.RemoteResult;

public interface RemoteResultListener {

    void onConfig(String key, RemoteResult result);
}
