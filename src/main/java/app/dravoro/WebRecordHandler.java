/*
 * Holds a web view and a PlayerHost and provides the same tracking helper as the recording
 * handler, which prints any exception thrown by SensorsTracker instead of letting it propagate.
 */
package app.dravoro;

import cn.com.cyvonex.fm.hyper.view.ComWebActivityView;

import java.util.HashMap;

import event.HeartbeatResetEvent;
import tracking.SensorsTracker;
import player.PlayerHost;

public class WebRecordHandler {
    public PlayerHost callback;
    public ComWebActivityView webView;

    public WebRecordHandler(ComWebActivityView webView, PlayerHost callback) {
        this.webView = webView;
        this.callback = callback;
    }
    public void handleEvent(HeartbeatResetEvent event) {

    }

    // 上报状态埋点
    public final void reportState(String pagePath, String pageName, HashMap<String, String> map) {
        try {
            SensorsTracker.trackPageTriggerWithProps(pagePath, pageName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
