/*
 * Serves as a small service locator and as a fan-out of application lifecycle events. Each
 * interface maps to one implementation, and createApi returns a dynamic proxy that looks the
 * implementation up on every call, so a proxy can be created before anything is registered.
 * Lifecycle callback classes are instantiated by name when this class loads, and each dispatch
 * method forwards only to callbacks whose process list matches the current process. dispatchCreate
 * has to run first, because it records the process and package names that shouldDispatch compares;
 * before that both are the same empty string, so every process counts as the main one.
 */
package app.module;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import process.ProcessUtils;

public class ModuleManager {

    public static final String TAG = "Module";
    /**
     * Keyed by the interface a proxied method is declared on; the value is the object whose
     * matching method is invoked reflectively.
     */
    public static Map<Class, Object> implementations = new ConcurrentHashMap<>();
    /**
     * Kept in registration order, which is the order every dispatch method calls the callbacks in.
     */
    public static LinkedList<ApplicationLifecycleCallbacks> lifecycleCallbacks = new LinkedList<>();
    /**
     * Maps each callback instance to the processes it should run in; read per callback at dispatch
     * time by shouldDispatch.
     */
    public static Map<ApplicationLifecycleCallbacks, String[]> callbackProcesses = new ConcurrentHashMap<>();
    /** The main process only, as a value that callbackProcesses can hold. */
    private static final String[] MAIN_PROCESS = {};
    /**
     * Filled by dispatchCreate and compared with packageName to tell the main process apart from
     * others such as "pkg:push".
     */
    public static String currentProcessName = "";
    public static String packageName = "";

    static {
        // Runs once when the class is first used, so the callbacks are already registered before
        // any dispatch iterates them.
        initialize();
    }

    public static <T> T createApi(Class<T> apiClazz) {
        // Proxy.newProxyInstance accepts only interfaces, so a class is rejected here with a
        // clearer message.
        if (!apiClazz.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(apiClazz.getClassLoader(),
                new Class[]{apiClazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                        // The lookup uses the method's declaring interface, so a method inherited
                        // from a super-interface needs that super-interface registered, not
                        // apiClazz.
                        Object implement = getImplementations().get(method.getDeclaringClass());
                        if (implement != null) {
                            return method.invoke(implement, args);
                        } else {
                            Log.w(TAG, "invoke: " + method.getName() + " can`t find implement");
                        }
                        // An unregistered interface is not an error: the call is logged and yields
                        // null.
                        return null;
                    }
                });
    }

    public static Map getImplementations() {
        return implementations;
    }

    public static boolean hasImplementation(Class apiClazz) {
        return implementations.containsKey(apiClazz);
    }

    /****************************
     *   Registers
     ****************************/

    public static void registerImplementation(Class apiClazz, Object apiImplement) {
        if (apiImplement == null) {
            throw new IllegalArgumentException("implement can`t be null");
        }
        // Registering an equal object again is allowed and changes nothing; a different object for
        // a bound interface throws, so unregisterImplementation has to come first.
        Object old = implementations.get(apiClazz);
        if (old != null && !old.equals(apiImplement)) {
            throw new IllegalStateException(apiClazz.getName() + "`s implement already had one, can`t register for another");
        }
        implementations.put(apiClazz, apiImplement);
    }

    public static void unregisterImplementation(Class apiClazz) {
        if (implementations.containsKey(apiClazz))
            implementations.remove(apiClazz);
    }

    public static void registerCallbacks(String clazzName, String[] processesNeedDispatch) {
        if (TextUtils.isEmpty(clazzName)) return;
        try {
            // Needs a public no-argument constructor; any failure, including a missing class, is
            // printed and only this entry is skipped, so the remaining registrations in initialize
            // still run.
            Class<ApplicationLifecycleCallbacks> clazz = (Class<ApplicationLifecycleCallbacks>) Class.forName(clazzName);
            Object instance = clazz.getConstructor().newInstance();
            if (instance instanceof ApplicationLifecycleCallbacks) {
                lifecycleCallbacks.add((ApplicationLifecycleCallbacks) instance);
                // A null process list makes this put throw, which the catch below swallows; the
                // callback stays in the list, later lookups return null, and shouldDispatch then
                // treats it as main-process only.
                callbackProcesses.put((ApplicationLifecycleCallbacks) instance, processesNeedDispatch);
            } else {
                Log.i("medusa", "register fialed, class name: " + clazzName + "should implements ApplicationLifecycleCallbacks.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /****************************
     *   APP lifecycle
     ****************************/

    public static void dispatchConfigurationChanged(Configuration newConfig) {
        // Each callback is checked against its own process list, so in a secondary process only
        // callbacks naming that process run.
        for (ApplicationLifecycleCallbacks callback : lifecycleCallbacks) {
            if (shouldDispatch(callbackProcesses.get(callback)))
                callback.onConfigurationChanged(newConfig);
        }
    }

    public static void dispatchCreate(Application application) {
        // These two names are what shouldDispatch compares, so from here on callbacks are filtered
        // by the actual process.
        currentProcessName = ProcessUtils.getProcessName(application);
        packageName = application.getPackageName();

        for (ApplicationLifecycleCallbacks callback : lifecycleCallbacks) {
            if (shouldDispatch(callbackProcesses.get(callback)))
                callback.onCreate(application);
        }
    }

    public static void dispatchLowMemory() {
        for (ApplicationLifecycleCallbacks callback : lifecycleCallbacks) {
            if (shouldDispatch(callbackProcesses.get(callback)))
                callback.onLowMemory();
        }
    }

    public static void dispatchTrimMemory(int level) {
        for (ApplicationLifecycleCallbacks callback : lifecycleCallbacks) {
            if (shouldDispatch(callbackProcesses.get(callback)))
                callback.onTrimMemory(level);
        }
    }


    public static boolean isMainProcess() {
        // True only when the process name equals the package name, for example "pkg" but not
        // "pkg:remote".
        return TextUtils.equals(currentProcessName, packageName);
    }

    // An empty entry stands for the main process; other entries are process-name suffixes after "package:".
    public static boolean shouldDispatch(String[] processes) {
        boolean isMainProcess = isMainProcess();
        // A null or empty list means main process only, the same result MAIN_PROCESS gives.
        if (processes == null || processes.length <= 0) {
            return isMainProcess;
        }

        for (String item : processes) {
            // An empty entry matches only in the main process.
            if (TextUtils.isEmpty(item) && isMainProcess) return true;
            // For package "pkg", the entry "push" matches process "pkg:push"; a full name such as
            // "pkg:push" as an entry would be compared as "pkg:pkg:push" and never match.
            if (TextUtils.equals(packageName + ":" + item, currentProcessName)) return true;
        }

        return false;

    }

    /**
     * Registers the app's modules in the order their @Start declarations give (a module after the
     * ones it names in after, before the ones it names in before); the main process runs them.
     */
    public static void initialize() {
        // Each class is instantiated right here during static initialization, so these
        // constructors run before dispatchCreate has set the process names.
        registerCallbacks("com.cyvonex.app.account.supervisor.AccountSupervisorApplicationProxy", MAIN_PROCESS);
        registerCallbacks("com.cyvonex.app.net.NetApplicationProxy", MAIN_PROCESS);
        registerCallbacks("com.cyvonex.app.lib.hybrid.HybridApplicationProxy", MAIN_PROCESS);
        registerCallbacks("cn.com.cyvonex.fm.user.AppUserApplicationProxy", MAIN_PROCESS);
        registerCallbacks("com.cyvonex.app.user.UserApplicationProxy", MAIN_PROCESS);
        registerCallbacks("com.cyvonex.app.lib.evmonitor.StatisticsLibApplicationProxy", MAIN_PROCESS);
        registerCallbacks("com.cyvonex.app.oaid.OaidApplicationProxy", MAIN_PROCESS);
    }

}
