/*
 * Holds static, process-wide state for the page bridge. A registry maps module names to classes;
 * registerModule fills it and createModule reads it. Setters store shared settings in
 * package-private fields that the package's classes read directly. Apart from the module map,
 * nothing here is synchronized, so settings are best set before pages are created.
 */
package com.cyvonex.libs.hyper;

import android.app.Application;
import android.content.Context;

import com.cyvonex.libs.hyper.webview.Guard;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS modules pages can call, by their @Module name, and the settings every page shares.
 */
public class HyperEngine {

    /**
     * A concurrent map, so modules may be registered and looked up on different threads.
     */
    private static final Map<String, Class<? extends HyperModule>> modules = new ConcurrentHashMap<>();

    static Application application;
    /**
     * Stays false until init runs, so isDebug reports true before the engine is started.
     */
    static boolean release;
    static String customUserAgent;
    static Guard guard;
    static UrlInterceptor urlInterceptor;
    // Kept for readers: the engine intercepts no resource requests of its own.
    static String product;
    static List<String> domainWhitelist;
    static List<String> contentTypeBlacklist;
    static boolean trackEnabled;

    /**
     * Starts the engine for the app; release = false logs the bridge's traffic (DebugUtil).
     */
    public static void init(Application app, boolean releaseModel) {
        application = app;
        // A later init overwrites an earlier one, and the Application kept here is the one the
        // package's classes see.
        release = releaseModel;
    }

    public static boolean isDebug() {
        return !release;
    }

    /**
     * Registers a @Module class served to web pages; one of the same name registered later takes its place.
     */
    public static void registerModule(Class<? extends HyperModule> moduleClass) {
        Module module = moduleClass.getAnnotation(Module.class);
        // A class whose @Module has forWebView false is skipped without notice, and createModule
        // then returns null for its name.
        if (module.forWebView()) {
            modules.put(module.name(), moduleClass);
        }
    }

    /**
     * The second name of registerModule.
     */
    public static void register(Class<? extends HyperModule> moduleClass) {
        // Behaves exactly like registerModule, including the forWebView filter.
        registerModule(moduleClass);
    }

    /**
     * Appended to the user agent of every page's WebView created after this call.
     */
    public static void setCustomUserAgent(String userAgent) {
        customUserAgent = userAgent;
    }

    public static String getCustomUserAgent() {
        return customUserAgent;
    }

    /**
     * The product the pages belong to.
     */
    public static void setProduct(String name) {
        product = name;
    }

    /**
     * The domains whose static resources pages may have intercepted (remote config static_resource_config).
     */
    public static void setDomainWhitelist(List<String> domains) {
        domainWhitelist = domains;
    }

    /**
     * The content types never intercepted (remote config static_resource_config).
     */
    public static void setContentTypeBlacklist(List<String> contentTypes) {
        contentTypeBlacklist = contentTypes;
    }

    /**
     * The pages' tracking switch (remote config static_resource_config).
     */
    public static void setTrackEnabled(boolean enabled) {
        trackEnabled = enabled;
    }

    /**
     * Pages whose URL the guard refuses get no answer from the modules.
     */
    public static void setGuard(Guard g) {
        guard = g;
    }

    public static Guard getGuard() {
        return guard;
    }

    /**
     * Sees every URL a page's WebView loads through load(), before the WebView's own interceptor.
     */
    public static void setUrlInterceptor(UrlInterceptor interceptor) {
        urlInterceptor = interceptor;
    }

    public static UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    /**
     * A new instance of the module registered under name, for a page in context; null if none is.
     */
    public static HyperModule createModule(String name, Context context) throws ReflectiveOperationException {
        // An unknown name gives null rather than an exception, so callers must treat null as an
        // unsupported module.
        Class<? extends HyperModule> moduleClass = modules.get(name);
        if (moduleClass == null) {
            return null;
        }
        // The class needs a no-arg constructor. If it has none, or the constructor throws, a
        // ReflectiveOperationException reaches the caller.
        HyperModule module = moduleClass.getDeclaredConstructor().newInstance();
        // Every call builds a new instance, so module state belongs to that call and is not shared
        // between pages.
        module.context = context;
        return module;
    }
}
