package com.cyvonex.app.lib.rc.iinterface;

public interface RemoteConfigRequestProcessListener {

    void onSuccess();

    void onError();

    void onException();
}
