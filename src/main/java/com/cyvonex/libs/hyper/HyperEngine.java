package com.cyvonex.libs.hyper;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS modules pages can call, by their @Module name.
 */
public class HyperEngine {

    private static final Map<String, Class<? extends HyperModule>> modules = new ConcurrentHashMap<>();

    /**
     * Registers a @Module class served to web pages; one of the same name registered later takes its place.
     */
    public static void registerModule(Class<? extends HyperModule> moduleClass) {
        Module module = moduleClass.getAnnotation(Module.class);
        if (module.forWebView()) {
            modules.put(module.name(), moduleClass);
        }
    }

    /**
     * A new instance of the module registered under name, for a page in context; null if none is.
     */
    public static HyperModule createModule(String name, Context context) throws ReflectiveOperationException {
        Class<? extends HyperModule> moduleClass = modules.get(name);
        if (moduleClass == null) {
            return null;
        }
        HyperModule module = moduleClass.getDeclaredConstructor().newInstance();
        module.context = context;
        return module;
    }
}
