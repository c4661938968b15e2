package com.cyvonex.app.lib.hybrid.function;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.WebViewResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's last known position; code 403 without the location permission, 404 when none is known.
 */
@Keep
@Module(name = "location", forWebView = true, forWeex = false)
public class Location extends HyperModule {

    @SuppressLint("MissingPermission")
    @JSMethod
    public void get(JSCallback callback) throws JSONException {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.invoke(new WebViewResponse(403, "no location permission", new JSONObject()));
            return;
        }
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        for (String provider : manager.getProviders(true)) {
            android.location.Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            callback.invoke(new WebViewResponse(404, "no location", new JSONObject()));
            return;
        }
        callback.invoke(new WebViewResponse(200, new JSONObject()
                .put("latitude", best.getLatitude())
                .put("longitude", best.getLongitude())));
    }
}
