package com.cyvonex.app.lib.rc.iinterface;

public interface DownlinkDataListener {

    void onReceiveDownLinkData(String userId, String dataId, String data);
}
