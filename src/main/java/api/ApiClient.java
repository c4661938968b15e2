/*
 * Builds a WidgetService through BaseHttpServer for the host that HttpUrlUtil reports, with a
 * single ComInterceptor.
 */
package api;

import cn.com.cyvonex.widget.http.WidgetService;

import com.cyvonex.study.network.BaseHttpServer;
import com.cyvonex.study.network.ComInterceptor;
import com.cyvonex.study.network.HttpUrlUtil;

import java.util.Collections;

/**
 * The widget API client (upload tokens and file URLs) on the app's main host, with the common
 * request parameters.
 */
public class ApiClient {

    /**
     * A new service and interceptor are made on every call and the host is read each time, so a
     * changed host takes effect on the next call.
     */
    public static WidgetService getService() {
        return BaseHttpServer.createDominService(HttpUrlUtil.INSTANCE.getRealmName(),
                Collections.singletonList(new ComInterceptor()), WidgetService.class);
    }
}
