/*
 * Process-wide singleton that other modules fill at start and that the client factory reads at
 * build time. Headers sit in a concurrent map and are handed out live. The interceptor lists are
 * guarded by the instance lock and handed out as copies, so a client built earlier keeps the list
 * it got. The pre-logout hook is stored here and run on demand.
 */
package com.cyvonex.app.net.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;

/**
 * What the parent app's clients are built with: the common headers (Authorization and the like),
 * extra interceptors, and the account's pre-logout, run when a request finds the login expired.
 * NetClientFactory reads the headers and interceptors when it builds a client.
 */
public class NetHelper {

    private static final NetHelper INSTANCE = new NetHelper();

    private final Map<String, String> commonHeaders = new ConcurrentHashMap<>();
    private final List<Interceptor> interceptorList = new ArrayList<>();
    private final List<Interceptor> networkInterceptorList = new ArrayList<>();
    private Runnable accountPreLogout;

    public static NetHelper getInstance() {
        return INSTANCE;
    }

    public void addCommonHeader(String key, String value) {
        // Null keys or values are dropped silently, because a ConcurrentHashMap rejects nulls with
        // an exception.
        if (key == null || value == null) {
            return;
        }
        commonHeaders.put(key, value);
    }

    public void removeCommonHeader(String key) {
        commonHeaders.remove(key);
    }

    public Map<String, String> getCommonHeaders() {
        // Returns the live map, not a copy, so headers added or removed later show through to
        // whoever holds it.
        return commonHeaders;
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptorList.add(interceptor);
    }

    public synchronized List<Interceptor> getInterceptorList() {
        return new ArrayList<>(interceptorList);
    }

    public synchronized List<Interceptor> getNetworkInterceptorList() {
        return new ArrayList<>(networkInterceptorList);
    }

    /**
     * The account module's pre-logout (set by the account supervisor at start).
     */
    public void setAccountPreLogout(Runnable accountPreLogout) {
        this.accountPreLogout = accountPreLogout;
    }

    public void invokeAccountPreLogout() {
        // Read into a local once, so a concurrent setAccountPreLogout(null) between the check and
        // the run cannot lead to a call on null.
        Runnable preLogout = accountPreLogout;
        if (preLogout != null) {
            preLogout.run();
        }
    }
}
