/*
 * Subscribes to one remote config key the first time the value is read, and caches each delivered
 * value in a static field that getBlacklist returns.
 */
package remoteconfig;

import android.app.Application;

import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;

/**
 * The remote config's WebView URL blacklist: a JSON list of URL prefixes. The first read subscribes
 * to the config; the value held is the last one the config delivered (null before that).
 */
public class UrlBlacklistConfig {
    public static final String CONFIG_KEY = "webview_url_blacklist";
    public static String blacklist;
    public static boolean subscribed;

    public static synchronized String getBlacklist(Application application) {
        // synchronized together with this flag makes the listener register only once, however many
        // threads make the first call.
        if (!subscribed) {
            subscribed = true;
            RemoteConfigManager.getInstance().addCustomListener(CONFIG_KEY, new CustomConfigListener() {
                @Override
                public void onConfigComming(String config) {
                    // Each delivery overwrites the cache. The JSON is kept as the raw string and
                    // is not parsed here.
                    blacklist = config;
                }
            });
        }
        // Returns whatever was delivered last, so right after subscribing it may still be null.
        return blacklist;
    }
}
