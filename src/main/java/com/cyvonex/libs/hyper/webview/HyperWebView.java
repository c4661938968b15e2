/*
 * Runs the native half of a page bridge. postMessage moves each message to the main thread, and
 * receive separates answers to native calls from new page calls and applies the engine's Guard.
 * dispatch then finds or creates the module for this WebView, picks the @JSMethod by name,
 * converts params to each argument's type and invokes it. A failure at any step reaches the page
 * as a ResponseBody with code 403, 404 or 500 instead of an exception. The module cache and the
 * pending native callbacks are maps owned by this view.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.Param;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView whose pages call the registered JS modules. A page posts
 * {"module", "method", "params", "responseId"} to window.HyperBridge.postMessage; the module's
 * @JSMethod of that name runs on the main thread with its @Param arguments taken from params, and a
 * JSCallback argument answers the page through VKAppBridge.receiveFromNative with
 * {"responseId", "responseData": {code, message, data}}. Native code calls into the page with
 * invokeJsMethod, which hands VKAppBridge.receiveFromNative {"module", "method", "params", "callbackId"};
 * the page answers it by posting {"callbackId", "data"}.
 */
public class HyperWebView extends WebView implements HyperContainer, DefaultLifecycleObserver {

    /**
     * Must match the global that page scripts call; changing it cuts every page off from native
     * code.
     */
    public static final String BRIDGE_NAME = "HyperBridge";
    /**
     * Package-private so WebViewJsCallback answers through the same page function that
     * invokeJsMethod calls.
     */
    static final String PAGE_FUNCTION = "VKAppBridge.receiveFromNative";
    private static final String TAG = "HyperWebView";

    /**
     * Moves bridge messages from the JavaScript thread onto the main thread, where receive,
     * dispatch and module methods run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one module instance per name for this WebView, created on the first call and reused,
     * so module state lasts as long as the view.
     */
    private final Map<String, HyperModule> modules = new HashMap<>();
    /**
     * Callbacks waiting for the page's answer to invokeJsMethod, keyed by callbackId; receive
     * removes each entry when its answer arrives, so a repeated answer is dropped.
     */
    private final Map<String, NativeCallback> nativeCallbacks = new HashMap<>();
    private int nextCallbackId = 0;

    private LoadingListener loadingListener;
    private FinishListener finishListener;
    private UrlInterceptor urlInterceptor;

    public HyperWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public HyperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        String userAgent = HyperEngine.getCustomUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            // Appends the engine's suffix to the default agent string instead of replacing it; a
            // null or empty suffix leaves the agent as it is.
            getSettings().setUserAgentString(getSettings().getUserAgentString() + userAgent);
        }
        setWebViewClient(new HyperWebViewClient());
        // Exposes this view's @JavascriptInterface methods, here postMessage, to page scripts
        // under BRIDGE_NAME.
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    /**
     * Loads url after the engine's and then this WebView's UrlInterceptor have seen it.
     */
    public void load(String url) {
        load(url, null);
    }

    public void load(String url, Map<String, String> headers) {
        UrlRequest request = new UrlRequest(url);
        // The engine-wide interceptor runs first and this view's second, so the view's interceptor
        // sees the engine's rewrite and may override it.
        if (HyperEngine.getUrlInterceptor() != null) {
            request = HyperEngine.getUrlInterceptor().process(request);
        }
        if (urlInterceptor != null) {
            request = urlInterceptor.process(request);
        }
        // A null map picks the one-argument loadUrl, so no header map is passed at all.
        if (headers == null) {
            loadUrl(request.getUrl());
        } else {
            loadUrl(request.getUrl(), headers);
        }
    }

    /**
     * The page's side of the bridge; JavaScript calls it on its own thread.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        // Posting keeps module code and both maps on the main thread, and the Handler runs
        // messages in the order they arrived.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receive(message);
            }
        });
    }

    private void receive(String message) {
        JSONObject json;
        // Text that is not a JSON object is logged and dropped; the page gets no answer because
        // there is no responseId to answer.
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + message);
            return;
        }
        // A callbackId marks the page's answer to invokeJsMethod rather than a new call; an
        // unknown or already used id is ignored.
        String callbackId = json.optString("callbackId", null);
        if (callbackId != null) {
            NativeCallback callback = nativeCallbacks.remove(callbackId);
            if (callback != null) {
                // data is null when the answer has no JSON object under data.
                callback.onInvoking(json.optJSONObject("data"));
            }
            return;
        }
        String module = json.optString("module");
        // A missing method reads as an empty string, which no Java method name matches, so the
        // method lookup finds nothing.
        String method = json.optString("method");
        JSONObject params = json.optJSONObject("params");
        // Missing or non-object params become an empty object, so every converted argument takes
        // its null or zero default.
        if (params == null) {
            params = new JSONObject();
        }
        // Built before the guard check so that a refused call is still answered; without a
        // responseId the callback sends nothing.
        JSCallback callback = new WebViewJsCallback(this, json.optString("responseId", null));
        DebugUtil.trackH5Call(module, method, params);
        Guard guard = HyperEngine.getGuard();
        // With no engine guard every page may call; otherwise the URL shown now decides.
        if (guard != null && !guard.inspect(getUrl())) {
            callback.invoke(new ResponseBody(403, "page not allowed", null));
            return;
        }
        dispatch(module, method, params, callback);
    }

    private void dispatch(String moduleName, String methodName, JSONObject params, JSCallback callback) {
        // A cache hit skips creation; a miss asks the engine for a new instance, passing this
        // view's context.
        HyperModule module = modules.get(moduleName);
        try {
            if (module == null) {
                // A null result means no module is known under that name and answers 404;
                // reflective failures answer 500 with the exception text.
                module = HyperEngine.createModule(moduleName, getContext());
                if (module == null) {
                    callback.invoke(new ResponseBody(404, "no module " + moduleName, null));
                    return;
                }
                // Set before caching so the module's methods can reach this view through webView
                // and getHyperContainer.
                module.webView = this;
                modules.put(moduleName, module);
            }
        } catch (ReflectiveOperationException e) {
            callback.invoke(new ResponseBody(500, String.valueOf(e), null));
            return;
        }
        Method target = null;
        // getMethods lists public methods only, inherited ones included, in an unspecified order.
        // The first one with the name and @JSMethod is taken, so overloads of one name are not
        // told apart.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(JSMethod.class)) {
                target = m;
                break;
            }
        }
        if (target == null) {
            callback.invoke(new ResponseBody(404, "no method " + moduleName + "." + methodName, null));
            return;
        }
        Class<?>[] types = target.getParameterTypes();
        Type[] genericTypes = target.getGenericParameterTypes();
        Annotation[][] annotations = target.getParameterAnnotations();
        // One argument per Java parameter, filled by type and @Param key; keys in params that no
        // parameter names are ignored.
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Every JSCallback parameter gets the same callback, so any of them answers the same
            // responseId.
            if (JSCallback.class.isAssignableFrom(types[i])) {
                args[i] = callback;
                continue;
            }
            String key = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    key = ((Param) annotation).value();
                }
            }
            try {
                // A conversion failure stops the call with 500 before the method runs; for
                // example, "abc" for an int parameter throws NumberFormatException.
                args[i] = convert(key == null ? null : params.opt(key), types[i], genericTypes[i]);
            } catch (NumberFormatException | JsonParseException e) {
                callback.invoke(new ResponseBody(500, String.valueOf(e), null));
                return;
            }
        }
        try {
            // The method answers through its JSCallback; its return value is discarded, and
            // returning without invoking the callback leaves the page unanswered.
            target.invoke(module, args);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the module are unwrapped, so the log and the page show the
            // module's own exception rather than the reflection wrapper.
            Log.e(TAG, moduleName + "." + methodName, e.getCause());
            callback.invoke(new ResponseBody(500, String.valueOf(e.getCause()), null));
        } catch (IllegalAccessException e) {
            callback.invoke(new ResponseBody(500, String.valueOf(e), null));
        }
    }

    private static Object convert(Object value, Class<?> type, Type genericType) {
        // JSON null counts as absent, so it gets the same defaults as a missing key.
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (type == String.class) {
            // Any value becomes its string form; for example, the number 5 becomes "5" and an
            // object becomes its JSON text.
            return value == null ? null : String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Primitives default to 0 when absent and boxed types to null. Numbers are truncated
            // toward zero, so 3.7 becomes 3 and "-2.9" becomes -2, and values beyond the int range
            // clamp to its limits.
            return value == null ? (type == int.class ? 0 : null) : (Integer) (int) number(value);
        }
        if (type == long.class || type == Long.class) {
            return value == null ? (type == long.class ? 0L : null) : (Long) (long) number(value);
        }
        if (type == float.class || type == Float.class) {
            return value == null ? (type == float.class ? 0f : null) : (Float) (float) number(value);
        }
        if (type == double.class || type == Double.class) {
            return value == null ? (type == double.class ? 0d : null) : (Double) number(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value == null) {
                return type == boolean.class ? false : null;
            }
            // Boolean values pass through. Otherwise the string form is true for any case of
            // "true" and for exactly "1", so the number 1 gives true but 1.0 and "yes" give false.
            return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value)) || "1".equals(String.valueOf(value));
        }
        if (value == null) {
            return null;
        }
        // Values that already have the wanted type, such as a JSONObject or JSONArray taken from
        // params, pass through unchanged.
        if (type.isInstance(value)) {
            return value;
        }
        // The value's text is parsed as an object; text that does not parse gives null rather than
        // an error.
        if (type == JSONObject.class) {
            try {
                return new JSONObject(String.valueOf(value));
            } catch (JSONException e) {
                return null;
            }
        }
        // Anything else goes through its JSON text into the generic parameter type, so a List<Foo>
        // keeps Foo; malformed text throws JsonParseException, which dispatch catches.
        return new Gson().fromJson(String.valueOf(value), genericType);
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = String.valueOf(value).trim();
        // Blank text counts as 0; other text must parse as a double or throw
        // NumberFormatException, so " 12 " gives 12.0.
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /**
     * Calls method of the page's module with params; callback, if any, gets the page's answer.
     */
    public void invokeJsMethod(String module, String method, JSONObject params, NativeCallback callback) {
        JSONObject call = new JSONObject();
        try {
            call.put("module", module);
            call.put("method", method);
            // A null params is sent as an empty object, so the page always receives an object.
            call.put("params", params == null ? new JSONObject() : params);
            if (callback != null) {
                // Ids carry the n prefix and grow by one for each call that has a callback,
                // starting at n1; calls without a callback carry no id and expect no answer.
                String id = "n" + (++nextCallbackId);
                nativeCallbacks.put(id, callback);
                call.put("callbackId", id);
            }
        } catch (JSONException ignored) {
        }
        // The script's return value is discarded; the page's answer comes back later through
        // postMessage with the callbackId.
        evaluateJavascript(script(PAGE_FUNCTION, call), null);
    }

    /**
     * javascript:function('json'), the JSON escaped for a single-quoted string.
     */
    static String script(String function, JSONObject json) {
        // Backslashes are escaped first so that the ones added later are not doubled. Quotes, line
        // breaks and the two JavaScript line separators would otherwise end or break the
        // single-quoted literal; for example, a'b becomes a\'b.
        String data = json.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        return "javascript:" + function + "('" + data + "')";
    }

    public void setLoadingListener(LoadingListener listener) {
        // HyperWebViewClient reads it at every page start and finish, so a change applies from the
        // next event.
        this.loadingListener = listener;
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public FinishListener getFinishListener() {
        return finishListener;
    }

    public void setUrlInterceptor(UrlInterceptor interceptor) {
        // Runs after the engine's interceptor on every later load; null removes it.
        this.urlInterceptor = interceptor;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Ties WebView pause and resume to the lifecycle owner; these run only once the view is
        // added to that lifecycle as an observer.
        onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        onPause();
    }
}
