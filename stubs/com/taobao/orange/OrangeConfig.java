// Stand-in for com.taobao.orange.OrangeConfig (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each namespace's config as fetched from the config server (http://dcHost/orange/config),
 * answers reads from that cache, and tells the namespace's listeners after each fetch. Fetches run
 * on a background thread.
 */
public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, String> customConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, String> candidates = new ConcurrentHashMap<>();
    private volatile OConfig config;
    private volatile String userId;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * This only stores config, unlike the SDK, which loads cached configs and starts its update
     * work on init. Nothing is fetched until registerListener or forceCheckUpdate, and a fetch
     * before init does nothing.
     */
    public void init(Context context, OConfig config) {
        this.config = config;
    }

    public void addCandidate(OCandidate candidate) {
        candidates.put(candidate.key, candidate.value == null ? "" : candidate.value);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(namespace, list);
            }
            list.add(listener);
        }
        fetch(namespaces);
    }

    public void unregisterListener(String[] namespaces) {
        for (String namespace : namespaces) {
            listeners.remove(namespace);
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void forceCheckUpdate() {
        fetch(listeners.keySet().toArray(new String[0]));
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> values = configs.get(namespace);
        String value = values == null ? null : values.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> values = configs.get(namespace);
        return values == null ? null : new HashMap<>(values);
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        String value = customConfigs.get(namespace);
        return value == null ? defaultValue : value;
    }

    private void fetch(final String[] namespaces) {
        final OConfig current = config;
        if (current == null || namespaces.length == 0) {
            return;
        }
        new Thread(() -> {
            for (String namespace : namespaces) {
                try {
                    load(current, namespace);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                List<OConfigListener> list = listeners.get(namespace);
                if (list != null) {
                    for (OConfigListener listener : list) {
                        // Listeners always get an empty map here, while Orange passes update
                        // details such as whether the config came from cache.
                        listener.onConfigUpdate(namespace, new HashMap<>());
                    }
                }
            }
        }, "orange-fetch").start();
    }

    /** Answer: {"code":0,"data":{"configs":{...},"custom":"..."}}. */
    private void load(OConfig current, String namespace) throws Exception {
        StringBuilder url = new StringBuilder("http://").append(current.dcHost).append("/orange/config?namespace=")
                .append(URLEncoder.encode(namespace, "UTF-8"))
                .append("&appKey=").append(URLEncoder.encode(String.valueOf(current.appKey), "UTF-8"));
        if (userId != null) {
            url.append("&userId=").append(URLEncoder.encode(userId, "UTF-8"));
        }
        for (Map.Entry<String, String> candidate : candidates.entrySet()) {
            url.append('&').append(URLEncoder.encode(candidate.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(candidate.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject data = new JSONObject(out.toString("UTF-8")).getJSONObject("data");
            JSONObject values = data.optJSONObject("configs");
            Map<String, String> map = new HashMap<>();
            if (values != null) {
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, values.getString(key));
                }
            }
            configs.put(namespace, map);
            if (data.has("custom") && !data.isNull("custom")) {
                customConfigs.put(namespace, data.getString("custom"));
            } else {
                customConfigs.remove(namespace);
            }
        } finally {
            connection.disconnect();
        }
    }
}
