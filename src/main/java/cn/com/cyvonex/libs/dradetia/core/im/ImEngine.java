/*
 * Process-wide registry of business engines in a ConcurrentHashMap, so registration and lookup may
 * run on different threads.
 */
package cn.com.cyvonex.libs.dradetia.core.im;

import cn.com.cyvonex.libs.dradetia.core.BaseEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the business engines by their type, for the dispatcher to hand down messages to.
 */
public final class ImEngine extends BaseEngine {

    private static final ImEngine INSTANCE = new ImEngine();

    private final Map<String, BusinessImEngine> engines = new ConcurrentHashMap<>();

    public static ImEngine getInstance() {
        return INSTANCE;
    }

    public void registerBusinessEngine(BusinessImEngine engine) {
        // A second engine with the same id replaces the first, and a null id throws because
        // ConcurrentHashMap accepts no null keys.
        engines.put(engine.getId(), engine);
    }

    public void unregisterBusinessEngine(String id) {
        engines.remove(id);
    }

    public BusinessImEngine getBusinessEngine(String id) {
        return engines.get(id);
    }
}
