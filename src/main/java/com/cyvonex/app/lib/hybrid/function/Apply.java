/*
 * Exposed to web pages as the module apply. check answers through the callback with a 200 response
 * holding granted. openSettings starts the system's app details screen and sends no reply.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permissions a page needs: whether the app holds one, and the app's settings page to grant it.
 */
@Keep
@Module(name = "apply", forWebView = true, forWeex = false)
public class Apply extends HyperModule {

    @JSMethod
    public void check(@Param("permission") String permission, JSCallback callback) throws JSONException {
        // permission is a full name such as android.permission.CAMERA. A name the system does not
        // know is reported as not granted.
        boolean granted = ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        callback.invoke(new WebViewResponse(200, new JSONObject().put("granted", granted)));
    }

    @JSMethod
    public void openSettings() {
        // The package URI with this app's package name selects the app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        // NEW_TASK lets the start succeed when getContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
