package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

import org.json.JSONObject;

/**
 * A page's analytics event, sent like the app's own.
 */
@Keep
@Module(name = "track", forWebView = true, forWeex = false)
public class TrackModule extends HyperModule {

    @JSMethod
    public void track(@Param("eventId") String eventId, @Param("params") JSONObject params) {
        Statistician.getInstance().track(Statistician.Destination.sensor, eventId, params == null ? new JSONObject() : params);
    }
}
