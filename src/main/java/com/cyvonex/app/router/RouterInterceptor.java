/*
 * Runs before every route resolves. The query-less URL is looked up in the cached replace map. On
 * a hit, the replacement URL is rebuilt with each original query parameter appended under its
 * renamed key. A URL with no replacement passes through unchanged.
 */
package com.cyvonex.app.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import router.RouterHelper2;

/**
 * The app's interceptor for every route: a URL that the router config replaces goes to its
 * replacement, with its query parameters, renamed where the config renames them.
 */
public class RouterInterceptor implements RouterHelper2.Interceptor {

    /**
     * Loads the cached config and the built-in replacements, so they hold from the first route.
     */
    public RouterInterceptor(Context context) {
        RouterConfigManager.init();
    }

    @Override
    public Uri intercept(Uri uri) {
        HashMap<String, String> replaceMap = RouterConfigManager.getReplaceMap2();
        String url = uri.buildUpon().clearQuery().build().toString();
        String replacement = replaceMap != null ? replaceMap.get(url) : null;
        if (TextUtils.isEmpty(replacement)) {
            return uri;
        }
        // The renames are looked up by the original query-less URL, not by the replacement.
        Map<String, String> renames = RouterConfigManager.getPlaybackParams(url);
        Uri.Builder builder = Uri.parse(replacement).buildUpon();
        for (String name : uri.getQueryParameterNames()) {
            // Parameters without a rename keep their name; for example, with renames {id: kidId},
            // ?id=7&from=push becomes ?kidId=7&from=push.
            String newName = renames != null && renames.containsKey(name) ? renames.get(name) : name;
            // Appended after any query the replacement already has, so a name present in both
            // appears twice. Only the first value of a repeated original parameter survives,
            // because getQueryParameter returns the first.
            builder.appendQueryParameter(newName, uri.getQueryParameter(name));
        }
        return builder.build();
    }
}
