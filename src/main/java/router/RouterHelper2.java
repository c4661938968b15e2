/*
 * Puts the app's own hooks in front of ARouter. init stores the app's URI schemes and loads the
 * generated route tables by reflection before ARouter starts. fromUri maps a URI to its route
 * path, lets an interceptor swap the URI, and lets an exact-path scheme handler build the postcard
 * outright; otherwise it builds an ARouter postcard that a degrade handler may replace when no
 * route matches. The hook maps and routePaths live on the single INSTANCE that all three accessors
 * return, while the scheme list is static.
 */
package router;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.android.router.IDegradeStrategy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one entry to ARouter: start-up, injection of @Autowired fields, postcards by path or
 * URI, URIs whose path a handler claims before ARouter sees them, and the interceptors and
 * handlers that every route passes.
 */
public class RouterHelper2 {

    /**
     * Turns a URI into the postcard to navigate, instead of ARouter's lookup by path.
     */
    public interface SchemeHandler {
        /**
         * Looked up by exact route path, with no empty-path fallback; whatever it returns, null
         * included, is what fromUri returns.
         */
        Postcard handle(Uri uri);
    }

    /**
     * Sees a URI before its route is looked up and returns the URI to route instead (or the same).
     */
    public interface Interceptor {
        /**
         * The returned URI replaces the incoming one for the rest of fromUri, so its path decides
         * which scheme handler and degrade handler apply.
         */
        Uri intercept(Uri uri);
    }

    private static final String TAG = "RouterHelper2";

    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes.";

    /**
     * ARouter's own tables (module "arouterapi", in arouter-api), then the app's: arouter-compiler
     * runs with AROUTER_MODULE_NAME=app (pom.xml).
     */
    private static final String[] MODULES = {"arouterapi", "app"};

    private static final RouterHelper2 INSTANCE = new RouterHelper2();

    /**
     * Empty until init, so before it no URI counts as an app scheme and routePath falls back to
     * the plain URI path.
     */
    private static List<String> appSchemes = Arrays.asList();

    /**
     * Keyed by route path as routePath computes it. Interceptors and handlers fall back through
     * forPath to the entry under the empty key, and registering the same path again replaces its
     * hook.
     */
    private final Map<String, SchemeHandler> schemeHandlers = new HashMap<>();
    private final Map<String, Interceptor> interceptors = new HashMap<>();
    private final Map<String, IDegradeStrategy> handlers = new HashMap<>();
    private final Map<String, String> routePaths = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        // Only turns logging and debug mode on; passing false leaves whatever an earlier call
        // opened.
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }

    /**
     * A URI of one of the app's schemes names its route in host and path: scheme://app/home is
     * /app/home.
     */
    public static void init(Application app, String... schemes) {
        appSchemes = Arrays.asList(schemes);
        INSTANCE.registerRouteTables();
        ARouter.init(app);
    }

    public static RouterHelper2 getInstance() {
        return INSTANCE;
    }

    public static RouterHelper2 getRouter() {
        return INSTANCE;
    }

    public static RouterHelper2 get() {
        return INSTANCE;
    }

    /**
     * Takes a route path or a whole URI; either goes the way of fromUri.
     */
    public Postcard build(String path) {
        return fromUri(Uri.parse(path));
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public void registerSchemeHandler(String path, SchemeHandler handler) {
        schemeHandlers.put(path, handler);
    }

    /**
     * An empty path registers the interceptor for every route that has none of its own.
     */
    public void registerInterceptor(String path, Interceptor interceptor) {
        interceptors.put(path, interceptor);
    }

    /**
     * An empty path registers the handler for every route that has none of its own.
     */
    public void registerHandler(String path, IDegradeStrategy handler) {
        handlers.put(path, handler);
    }

    public Postcard fromUri(Uri uri) {
        // The interceptor is picked by the path of the URI as it came in, before any rewriting.
        Interceptor interceptor = forPath(interceptors, routePath(uri));
        if (interceptor != null) {
            uri = interceptor.intercept(uri);
        }
        String path = routePath(uri);
        SchemeHandler schemeHandler = schemeHandlers.get(path);
        if (schemeHandler != null) {
            return schemeHandler.handle(uri);
        }
        Postcard postcard = isScheme(uri)
                ? ARouter.getInstance().build(path).setUri(uri)
                : ARouter.getInstance().build(uri);
        IDegradeStrategy handler = forPath(handlers, path);
        // The degrade handler is asked only when one applies to the path and no route table holds
        // it; a null from degrade keeps the unmatched postcard.
        if (handler != null && !hasRoute(postcard)) {
            Postcard degraded = handler.degrade(uri);
            if (degraded != null) {
                return degraded;
            }
        }
        return postcard;
    }

    /**
     * The route path of a @Route class (or of the service interface a provider is found by), or
     * null when no route table names it.
     */
    public String getRoutePath(Class<?> routeClass) {
        // A class reached under several paths keeps only one of them, whichever was loaded last.
        return routePaths.get(routeClass.getName());
    }

    private static <T> T forPath(Map<String, T> hooks, String path) {
        // Exact path first, then the empty-path default, then null: with hooks for /a and for the
        // empty path, /a gets its own hook and /b gets the default.
        T hook = hooks.get(path);
        return hook != null ? hook : hooks.get("");
    }

    private static boolean isScheme(Uri uri) {
        return appSchemes.contains(uri.getScheme());
    }

    private static String routePath(Uri uri) {
        if (isScheme(uri)) {
            return "/" + uri.getHost() + (uri.getPath() != null ? uri.getPath() : "");
        }
        return uri.getPath();
    }

    /**
     * Looks the route up on a copy, so the postcard itself is completed only when it navigates.
     */
    private static boolean hasRoute(Postcard postcard) {
        // Without a group there is no table to look the path up in, so the postcard counts as
        // having no route.
        if (TextUtils.isEmpty(postcard.getGroup())) {
            return false;
        }
        try {
            // completion throws NoRouteFoundException when no loaded group or group table holds
            // the path; any other exception passes on to fromUri's caller.
            LogisticsCenter.completion(new Postcard(postcard.getPath(), postcard.getGroup()));
            return true;
        } catch (NoRouteFoundException e) {
            return false;
        }
    }

    /**
     * Stands in for ARouter's Gradle register plugin, which writes the generated tables into
     * LogisticsCenter at build time; a Maven build has no such step, and without it ARouter looks
     * for the tables in the installed dex (none under Robolectric) and finds not even its own. So
     * each module's root and providers tables are read by name here, their groups added before
     * ARouter.init (which finds its InterceptorService through the "arouter" group), its providers
     * put in ARouter's index by interface, and every route's class noted with its path.
     */
    @SuppressWarnings("unchecked")
    private void registerRouteTables() {
        // Each module has its own try, so a missing or failing table in one only logs and leaves
        // the other's tables in place; whatever a module registered before its failure stays
        // registered.
        for (String module : MODULES) {
            try {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName(ROUTES_PACKAGE + "ARouter$$Root$$" + module).getConstructor().newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> entry : groups.entrySet()) {
                    IRouteGroup group = entry.getValue().getConstructor().newInstance();
                    LogisticsCenter.addRouteGroupDynamic(entry.getKey(), group);
                    Map<String, RouteMeta> routes = new HashMap<>();
                    group.loadInto(routes);
                    for (RouteMeta meta : routes.values()) {
                        routePaths.put(meta.getDestination().getName(), meta.getPath());
                    }
                }
                Map<String, RouteMeta> providers = new HashMap<>();
                ((IProviderGroup) Class.forName(ROUTES_PACKAGE + "ARouter$$Providers$$" + module).getConstructor().newInstance()).loadInto(providers);
                for (Map.Entry<String, RouteMeta> entry : providers.entrySet()) {
                    routePaths.put(entry.getKey(), entry.getValue().getPath());
                }
                // ARouter looks a provider up by interface (navigation(SerializationService.class))
                // in Warehouse.providersIndex, which the plugin fills and no public call does.
                Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex");
                index.setAccessible(true);
                ((Map<String, RouteMeta>) index.get(null)).putAll(providers);
            } catch (Exception e) {
                // Logged, not thrown, so init goes on to start ARouter even without a module's
                // tables.
                Log.e(TAG, "route tables of module " + module + " not registered", e);
            }
        }
    }
}
