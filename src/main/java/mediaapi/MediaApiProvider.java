/*
 * On every call, asks BaseHttpServer for a MediaService whose host comes from
 * HttpUrlUtil.getRealmName, with one new ComInterceptor as its only interceptor.
 */
package mediaapi;

import cn.com.cyvonex.media.net.http.MediaService;

import com.cyvonex.study.network.BaseHttpServer;
import com.cyvonex.study.network.ComInterceptor;
import com.cyvonex.study.network.HttpUrlUtil;

import java.util.Collections;

/**
 * The media API client on the app's main host, with the common request parameters.
 */
public class MediaApiProvider {

    public static MediaService getService() {
        return BaseHttpServer.createDominService(HttpUrlUtil.INSTANCE.getRealmName(),
                Collections.singletonList(new ComInterceptor()), MediaService.class);
    }
}
