/*
 * Decides whether a hybrid page URL may load by matching its host against regexes delivered
 * through remote config. When no list has arrived, it uses a built-in pattern instead.
 * registerListener subscribes for the list, each config push replaces it, and inspect reads it on
 * every check.
 */
package com.cyvonex.app.lib.hybrid;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.libs.hyper.webview.Guard;

import java.util.List;
import java.util.regex.Pattern;

import remoteconfig.RemoteConfigManager;

public class AppGuard implements Guard, CustomConfigListener {
    /**
     * Matches the whole host against a fixed base domain or its -qa variant, with any number of
     * dot-separated labels in front, such as a.b.<base>.
     */
    public static final String DEFAULT_HOST_PATTERN = "^([^.]+\\.)*learnhub(-qa)?\\.example$";
    public static final String HOST_WHITELIST_KEY = "hybird_host_whitelist";

    /**
     * Null until a push parses successfully.
     */
    public List<String> hostWhitelist;

    public void registerListener() {
        RemoteConfigManager.getInstance().addCustomListener(HOST_WHITELIST_KEY, this);
    }

    /**
     * @param s 服务端下发的host匹配正则
     */
    @Override
    public void onConfigComming(String s) {
        // The payload must be a JSON array of strings. A parse error is swallowed and the old list
        // kept; a JSON null or empty payload sets the list to null, which brings back the default
        // pattern.
        Gson gson = new Gson();
        try {
            hostWhitelist = gson.fromJson(s, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception ignored) {
        }

    }

    /**
     * Rejects empty URLs and URLs without a host, then returns true on the first pattern that
     * matches the entire host. Patterns are compiled on every call, so an invalid regex in the
     * list throws PatternSyntaxException out of this method.
     */
    @Override
    public boolean inspect(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        Uri uri = Uri.parse(s);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (hostWhitelist == null || hostWhitelist.size() == 0) {
            Pattern pattern = Pattern.compile(DEFAULT_HOST_PATTERN);
            return pattern.matcher(host).matches();
        }

        for (String pat : hostWhitelist) {
            Pattern pattern = Pattern.compile(pat);
            if (pattern.matcher(host).matches()) {
                return true;
            }
        }
        return false;
    }
}
