/*
 * Answers the router's degrade callback by stripping the query from the lost URL and looking it up
 * in the cached degrade map, falling back to the default target. It then builds a Postcard for the
 * chosen target through RouterHelper2. A null return means no usable target was found.
 */
package com.cyvonex.app.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.IDegradeStrategy;

import java.util.HashMap;

import router.RouterHelper2;

/**
 * The app's handler for every route that has none: the URL degrades to the one the router config
 * names for it, else to the config's default.
 */
public class RouterHandler implements IDegradeStrategy {

    public RouterHandler(Context context) {
    }

    @Override
    public Postcard degrade(Uri uri) {
        String url = uri.buildUpon().clearQuery().build().toString();
        HashMap<String, String> degradeMap = RouterConfigManager.getDegradeMap2();
        String target = degradeMap != null ? degradeMap.get(url) : null;
        if (TextUtils.isEmpty(target)) {
            target = RouterConfigManager.getDefaultDegrade2();
        }
        // A target that has no route either comes back here: it stays lost.
        if (TextUtils.isEmpty(target) || Uri.parse(target).buildUpon().clearQuery().build().toString().equals(url)) {
            return null;
        }
        return RouterHelper2.getInstance().fromUri(Uri.parse(target));
    }
}
