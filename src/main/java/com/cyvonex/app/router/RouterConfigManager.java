/*
 * Holds the router configuration as shared static state: a model whose replace map rewrites one
 * app URL into another, plus optional degrade settings. loadConfig builds it from the locally
 * cached JSON. fetchRemoteConfig starts a background task that first reloads the cache, then
 * downloads the remote JSON, reports the raw text as an analytics event, and parses it, caching it
 * once it parses. Both paths end with the same merge: a missing config becomes an empty model, and
 * each built-in rewrite whose key the loaded replace map lacks is added. Cached or remote entries
 * therefore override the built-ins but never remove them.
 */
package com.cyvonex.app.router;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyvonex.app.net.config.APIConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import cache.RouterConfigCache;
import analytics.SensorsHelper;
import stream.StreamUtils;

public class RouterConfigManager {

    public static final String CONFIG_URL = "https://resource.appconfig.example/app/config/router/parent_router_config.json";

    /**
     * Null until loadConfig or the fetch task sets it, and both leave it non-null. setConfig
     * itself accepts null.
     */
    public static RouterConfigModel config;
    public static Map<String, Map<String, String>> playbackParams;

    public static void init() {
        loadConfig();
    }

    public static String fetchConfig(String url) {
        return download(url);
    }

    public static RouterConfigModel getConfig() {
        return config;
    }

    public static RouterConfigModel setConfig(RouterConfigModel config) {
        RouterConfigManager.config = config;
        return RouterConfigManager.config;
    }

    public static Map getDefaultReplaceMap() {
        return buildDefaultReplaceMap();
    }

    /**
     * Returns the whole response body as text, or null when the URL is malformed or any connection
     * or read step throws an IOException. That includes an HTTP error status, since getInputStream
     * throws for it.
     */
    public static String download(String url) {
        URL mURL = null;
        String text = null;
        try {
            mURL = new URL(url);

            HttpURLConnection mConnection = (HttpURLConnection) mURL.openConnection();
            mConnection.setRequestProperty("Charset", "UTF-8");
            mConnection.connect();
            InputStream mInputStream = mConnection.getInputStream();
            text = StreamUtils.readString(mInputStream);
        } catch (IOException error){
            error.printStackTrace();
        }
        return text;
    }

    /**
     * Null when no config is loaded or it has no degrade section. Otherwise it returns whatever
     * the model holds, which may itself be null.
     */
    public static String getDefaultDegrade2(){
        RouterConfigModel config  = getConfig();
        if (config == null) {
            return null;
        }
        if (config.getDegrade() == null) {
            return null;
        }
        return config.getDegrade().getDefaultDegrade();
    }

    public static HashMap<String, String> getDegradeMap2(){
        RouterConfigModel config  = getConfig();
        if (config == null) {
            return null;
        }
        if (config.getDegrade() == null) {
            return null;
        }
        return config.getDegrade().getDegradeMap();
    }

    /**
     * Maps an exact route to a parameter-name pair; the playback route maps key onlineClassId to
     * value classId. Built once on the first call and shared afterwards.
     */
    public static Map<String, Map<String, String>> getPlaybackParamMap() {
        if (playbackParams == null) {
            playbackParams = new HashMap<>();
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("onlineClassId", "classId");
            playbackParams.put("vkparentfast://class/playback", mParams);
        }
        return playbackParams;
    }

    public static Map<String, String> buildDefaultReplaceMap() {
        Map<String, String> mPlaybackMap = new HashMap<String, String>();
        mPlaybackMap.put("vkparentfast://app/study", "vkparentfast://app/home?tab=0");
        mPlaybackMap.put("vkparentfast://class/booklist", "vkparentfast://app/home?tab=1");
        mPlaybackMap.put("vkparentfast://app/im", "vkparentfast://app/home?tab=2");
        mPlaybackMap.put("vkparentfast://app/usercenter", "vkparentfast://app/home?tab=3");
        mPlaybackMap.put("vkparentfast://class/finishedlist", "vkparentfast://class/schedule?scheduleTabIndex=1");
        mPlaybackMap.put("vkparentfast://app/diverter", "vkparentfast://app/home?tab=0");
        mPlaybackMap.put("vkparentfast://class/live", "vkparentfast://classroom/jk");
        mPlaybackMap.put("vkparentfast://class/playback", "vkparentfast://classroom/1v1/playback");
        // The page URL is percent-encoded so its own ? and = stay inside the browser route's url
        // value instead of splitting the outer query.
        mPlaybackMap.put("vkparentfast://app/message", "vkparentfast://app/browser?url=" +
                "" + URLEncoder.encode(APIConfig.sHost + "/parents/setting/msg/?_tbc=h"));
        mPlaybackMap.put("vkparentfast://app/message/submessage", "vkparentfast://app/browser?url=" +
                URLEncoder.encode(APIConfig.sHost + "/parents/setting/msg/?_tbc=h"));
        return mPlaybackMap;
    }

    /**
     * Null only when no config is loaded. After either load path, the config's replace map has
     * been set non-null.
     */
    public static HashMap<String, String> getReplaceMap2(){
        RouterConfigModel config  = getConfig();
        if (config == null) {
            return null;
        }
        return config.getReplaceMap();
    }

    /**
     * An empty or null url gives null, as does any route without an entry. The lookup is an exact
     * match, so a URL carrying a query string finds nothing.
     */
    public static Map<String, String> getPlaybackParams(String url) {
        return TextUtils.isEmpty(url) ? null : getPlaybackParamMap().get(url);
    }

    /**
     * If the cached text fails to parse, config falls back to an empty model instead of staying
     * unset.
     */
    public static void loadConfig() {
        try {
            String configInfo = RouterConfigCache.read(AppContextHolder.get());
            config = JSON.parseObject(configInfo, RouterConfigModel.class);
        } catch (Exception e) {
            config = null;
        }

        //default
        if (config == null) {
            config = new RouterConfigModel();
        }
        if (config.getReplaceMap() == null) {
            config.setReplaceMap(new HashMap<String, String>());
        }

        final Map defaultMap = RouterConfigManager.getDefaultReplaceMap();
        if (defaultMap != null && !defaultMap.isEmpty()) {
            Set<String> keySet = defaultMap.keySet();
            for (String key : keySet) {
                if (config.getReplaceMap().containsKey(key)) {
                    continue;
                } else {
                    ((HashMap) config.getReplaceMap()).put(key , defaultMap.get(key));
                }
            }
        }
    }

    /**
     * Returns at once and does its work on AsyncTask's background executor. execute must be called
     * from the main thread.
     */
    public static void fetchRemoteConfig() {
        new ConfigFetchTask().execute(CONFIG_URL);
    }

    /**
     * The private constructor limits creation to RouterConfigManager, which always passes
     * CONFIG_URL as the only parameter.
     */
    public  static class ConfigFetchTask extends AsyncTask<String, Void, Void> {
        private ConfigFetchTask() {
        }

        @Override
        public Void doInBackground(String... params) {
            // Loads the cached config first, so routing has cached and built-in rewrites while the
            // download is in flight.
            RouterConfigManager.init();
            String configInfo = RouterConfigManager.fetchConfig(params[0]);

            // The raw download, or the text null when it failed, is reported in the
            // parent_app_router_server_config event before any parsing.
            JSONObject configObj = new JSONObject();
            try {
                configObj.put("config_info", configInfo == null ? "null" : configInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SensorsHelper.trackEvent(AppContextHolder.get(), "parent_app_router_server_config", configObj);

            try {
                // An empty or failed download keeps the cached copy. A downloaded body is saved to
                // the cache only after it parses, so text that fails to parse never overwrites the
                // cache.
                if (TextUtils.isEmpty(configInfo)) {
                    RouterConfigManager.setConfig(JSON.parseObject(RouterConfigCache.read(AppContextHolder.get()),
                            RouterConfigModel.class));
                } else {
                    try {
                        RouterConfigManager.setConfig(JSON.parseObject(configInfo, RouterConfigModel.class));
                        RouterConfigCache.save(AppContextHolder.get(), configInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        RouterConfigManager.setConfig(JSON.parseObject(RouterConfigCache.read(AppContextHolder.get()),
                                RouterConfigModel.class));
                    }
                }
            } catch (Exception e) {
                // Reached when re-reading the cached text throws. config is cleared and then
                // rebuilt in the finally block.
                e.printStackTrace();
                RouterConfigManager.setConfig(null);
            } finally {
                // Runs on every path and gives the same guarantees as loadConfig: a non-null
                // config, a non-null replace map, and built-in keys added where missing.
                if (RouterConfigManager.getConfig() == null) {
                    RouterConfigManager.setConfig(new RouterConfigModel());
                }
                if (RouterConfigManager.getConfig().getReplaceMap() == null) {
                    RouterConfigManager.getConfig().setReplaceMap(new HashMap<String, String>());
                }
                final Map defaultMap = RouterConfigManager.getDefaultReplaceMap();
                if (defaultMap != null && !defaultMap.isEmpty()) {
                    Set<String> keySet = defaultMap.keySet();
                    for (String key : keySet) {
                        if (RouterConfigManager.getConfig().getReplaceMap().containsKey(key)) {
                            continue;
                        } else {
                            ((HashMap) RouterConfigManager.getConfig().getReplaceMap()).put(key , defaultMap.get(key));
                        }
                    }
                }
            }
            return null;
        }
    }
}
