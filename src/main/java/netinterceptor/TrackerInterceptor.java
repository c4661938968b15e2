/*
 * Times each request with the monotonic clock and reports the request, its response and the
 * duration to every tracker, whether the call succeeded or threw.
 */
package netinterceptor;

import android.os.SystemClock;

import java.io.IOException;

import me.zeyuan.lib.network.Tracker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells each tracker of every request: its response (null when it failed) and its duration.
 */
public class TrackerInterceptor implements Interceptor {

    private final Tracker[] trackers;

    public TrackerInterceptor(Tracker[] trackers) {
        this.trackers = trackers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // elapsedRealtime is monotonic, so a change to the wall clock cannot skew the duration.
        long start = SystemClock.elapsedRealtime();
        Response response = null;
        try {
            response = chain.proceed(request);
            return response;
        } finally {
            // Runs on both success and exception. After an exception, response is still null and
            // the exception propagates once the trackers have run. For example, a start of 1000
            // and an end of 1350 give 350 ms.
            long duration = SystemClock.elapsedRealtime() - start;
            for (Tracker tracker : trackers) {
                tracker.track(request, response, duration);
            }
        }
    }
}
