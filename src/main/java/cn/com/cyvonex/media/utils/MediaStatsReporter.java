/*
 * Sends media playback analytics events through SensorsTracker, each tagged with the message and
 * URL. One method reports a free-form message; the other turns a numeric player state into a
 * Chinese label first.
 */
package cn.com.cyvonex.media.utils;

import java.util.HashMap;

import tracking.SensorsTracker;

public class MediaStatsReporter {
    /**
     * The isNPI argument is stored under the "media_message" key, and msg is passed as the event's
     * trigger value.
     */
    public static void reportPlayEvent(String isNPI, String url, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("media_message", isNPI);
        map.put("media_url", url);
        SensorsTracker.trackPageTriggerWithProps("study_center_play_media", msg, map);
    }

    public static void reportPlayStatus(String isNPI, String url, int state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("media_message", isNPI);
        map.put("media_url", url);
        String curState;
        // State 4 has no case, so it falls to the default label, as does any value outside 0–7.
        switch (state) {
            case 0:
                curState = "初始状态";
                break;
            case 1:
                curState = "资源请求、准备中";
                break;
            case 2:
                curState = "播放中";
                break;
            case 3:
                curState = "缓冲中";
                break;
            case 5:
                curState = "暂停";
                break;
            case 6:
                curState = "自动播放结束";
                break;
            case 7:
                curState = "发生错误";
                break;
            default:
                curState = "其他状态";
                break;
        }
        SensorsTracker.trackPageTriggerWithProps("study_center_play_media_status", curState, map);
    }
}
