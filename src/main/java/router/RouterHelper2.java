package router;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one entry to ARouter: start-up, injection of @Autowired fields, postcards by path,
 * and URIs whose path a handler claims before ARouter sees them.
 */
public class RouterHelper2 {

    /**
     * Turns a URI into the postcard to navigate, instead of ARouter's lookup by path.
     */
    public interface SchemeHandler {
        Postcard handle(Uri uri);
    }

    private static final RouterHelper2 INSTANCE = new RouterHelper2();

    private final Map<String, SchemeHandler> schemeHandlers = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }

    /**
     * ARouter routes by path alone, so the app's scheme plays no part in finding a route.
     */
    public static void init(Application app, String scheme) {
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

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public void registerSchemeHandler(String path, SchemeHandler handler) {
        schemeHandlers.put(path, handler);
    }

    public Postcard fromUri(Uri uri) {
        SchemeHandler handler = schemeHandlers.get(uri.getPath());
        return handler != null ? handler.handle(uri) : ARouter.getInstance().build(uri);
    }
}
