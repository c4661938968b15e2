/*
 * Describes the top-most activity as a url and a title for sharing. The result is null when no
 * activity is tracked or the top activity is null. For a native page, the route path from
 * RouterHelper2 becomes a scheme string, or the class name is used when there is no route, and
 * that value serves as both url and title. For a BaseWebViewActivity, the private webView field is
 * read by reflection: the page URL replaces the url when it is non-empty, and the page title
 * becomes the title.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import router.RouterHelper2;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ShareInfoHelper {

    public static String shareUrlKey = "shareUrl";
    public static String shareTitleKey = "shareTitle";

    /**
     * The map is created only after the activity count check, so callers must handle both a null
     * result and an empty map.
     */
    public static HashMap<String,String> getShareParams(){
        HashMap<String,String> shareParams = null;
        if (BaseActivityLifecycle.getActivityCount() > 0) {
            shareParams = new HashMap<>();
            Activity activity = BaseActivityLifecycle.getTopActivity();
            if (activity == null) {
                return null;
            }
            Class<?> actClass = activity.getClass();
            // An empty route means the activity class has no registered route, so the class name
            // is used instead.
            String routerPath = RouterHelper2.getInstance().getRoutePath(actClass);
            String shareUrl;
            if (!TextUtils.isEmpty(routerPath)) {
                StringBuilder scheme = new StringBuilder();
                scheme.append("vkparent");
                scheme.append(":/");
                scheme.append(routerPath);
                shareUrl = scheme.toString();
            } else {
                shareUrl = actClass.getName();
            }

            if (activity instanceof BaseWebViewActivity) {
                try {
                    // getDeclaredField finds only fields declared on the runtime class itself. If
                    // it or any later step throws, the exception is caught before either put, and
                    // an empty map is returned.
                    Field webViewField = actClass.getDeclaredField("webView");
                    webViewField.setAccessible(true);
                    HybridWebView w = (HybridWebView) webViewField.get(activity);
                    // When the web view has no URL yet, the url keeps the route or class-name
                    // value computed above.
                    if (!TextUtils.isEmpty(w.getUrl())) {
                        shareUrl = w.getUrl();
                    }
                    String shareTitle = w.getWebView().getTitle();
                    shareParams.put(shareUrlKey, shareUrl);
                    shareParams.put(shareTitleKey, shareTitle);
                } catch (Exception e) {
                }
            } else {
                // Native pages share their route (or class name) as both url and title
                shareParams.put(shareUrlKey, shareUrl);
                shareParams.put(shareTitleKey, shareUrl);
            }
        }
        return shareParams;
    }
}
