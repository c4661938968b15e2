/*
 * Lazily builds HomeService on first call against the realm name from HttpUrlUtil, adding
 * ComInterceptor and then UnAuthenticationInterceptor. It caches the result in a public static
 * field that later calls return.
 */
package cn.com.cyvonex.fm.radio.http;

import com.cyvonex.study.network.BaseHttpServer;
import com.cyvonex.study.network.ComInterceptor;
import com.cyvonex.study.network.HttpUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceProvider {

    public static HomeService homeService;

    public static HomeService getHomeService () {
        if (homeService == null) {
            List interceptors = new ArrayList<>();
                    interceptors.add(new ComInterceptor());
                    interceptors.add(new UnAuthenticationInterceptor());

            homeService = BaseHttpServer.createDominService(HttpUrlUtil.INSTANCE.getRealmName(), interceptors, HomeService.class);
        }
        return homeService;
    }

}
