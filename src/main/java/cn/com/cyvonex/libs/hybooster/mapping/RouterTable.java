/*
 * In-memory routing table for one module: items maps an origin URL to a target, and version,
 * baseUrl and baseStaticUrl describe the module.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class RouterTable {


    public String tableName;

    public String version;

    String baseUrl;

    String baseStaticUrl;

    public Map<String, String> items;

    public RouterTable(String name) {
        this.tableName = name;
        items = new HashMap<>();
    }

    /**
     * Returns true only when the name, version and both URLs are non-empty; UrlMapping's built-in
     * parser sets both URLs to empty strings.
     */
    public boolean available() {
        return !TextUtils.isEmpty(tableName) &&
                !TextUtils.isEmpty(version) &&
                !TextUtils.isEmpty(baseUrl) &&
                !TextUtils.isEmpty(baseStaticUrl);
    }

    public String matcher(String src) {
        return items.get(src);
    }

    /**
     * A plain substring test, so an empty baseUrl matches every url.
     */
    public boolean isMatch(String url) {
        return url.contains(baseUrl);
    }

    public void putItem(String key, String value) {
        items.put(key, value);
    }
}
