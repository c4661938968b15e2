/*
 * Builds a HomeService through BaseHttpServer for the host that HttpUrlUtil reports, with one
 * ComInterceptor.
 */
package api;

import cn.com.cyvonex.fm.video.http.HomeService;

import com.cyvonex.study.network.BaseHttpServer;
import com.cyvonex.study.network.ComInterceptor;
import com.cyvonex.study.network.HttpUrlUtil;

import java.util.Collections;

/**
 * The extension-video API client on the app's main host, with the common request parameters.
 */
public class ExpandApiClient {

    /**
     * Nothing is cached: each call reads the host again and makes a new service, so a host change
     * applies to the next caller.
     */
    public static HomeService getApi() {
        return BaseHttpServer.createDominService(HttpUrlUtil.INSTANCE.getRealmName(),
                Collections.singletonList(new ComInterceptor()), HomeService.class);
    }
}
