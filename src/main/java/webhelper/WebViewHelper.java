/*
 * Runs once per WebView and reads the cache switch at call time, so a change to the switch affects
 * only WebViews set up afterwards.
 */
package webhelper;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import webconfig.WebSettingsHelper;

/**
 * Per-page WebView settings of the hybrid screens: the cache mode follows WebSettingsHelper, and a
 * login page keeps no form data.
 */
public class WebViewHelper {

    public static void setup(Activity activity, WebView webView, String isFromLogin) {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettingsHelper.getInstance(activity).isEnabled()
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Any non-null value counts, including "" and "false"; only null leaves form-data saving
        // as it was.
        if (isFromLogin != null) {
            settings.setSaveFormData(false);
        }
    }
}
