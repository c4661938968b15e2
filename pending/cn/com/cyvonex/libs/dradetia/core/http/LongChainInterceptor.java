/*
 * Routes each OkHttp call either through the normal interceptor chain or over a long-chain
 * transport reached through coreAdapter, and reports every attempt to HttpEngine's ChainMonitor.
 * Switches on HttpEngine choose between three modes: plain HTTP only, long chain only, or a mixed
 * mode. In mixed mode, SmartSelector picks the first route per method-host-path key, and a failed
 * attempt can fall over to the other route. Each route's timing goes back to SmartSelector through
 * calculateTime. A long-chain response never passes through proceed(), so useLongChain patches the
 * chain's call counter by reflection before handing the response back.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;

public final class LongChainInterceptor implements Interceptor {

    /**
     * Pairs with OkHttpConvert, which turns the OkHttp request into a CoreHttpRequest and turns
     * the core reply back into an OkHttp Response; useLongChain is its only caller here.
     */
    private CoreHttpAdapter<Request, Response> coreAdapter =
            new CoreHttpAdapter<>(new OkHttpConvert());
    /**
     * Set on the first patch attempt whether or not the field lookup works, so a failed lookup is
     * never retried and callsField then stays null for the life of this interceptor.
     */
    private Class realInterceptorChainClass;
    private Field callsField;

    /**
     * Returns true only when the request has a non-empty long_chain header and either has no body,
     * or has a body with no, identity or gzip Content-Encoding whose start reads as plain text; a
     * body that fails to write also gives false.
     */
    @Deprecated
    private boolean enableLongChain(Request request) {
        Request.Builder builder = request.newBuilder();
        Request buildRequest = builder.build();

        String check = buildRequest.header("long_chain");
        if (TextUtils.isEmpty(check)) {
            return false;
        }

        RequestBody requestBody = buildRequest.body();
        if (requestBody != null) {
            if(bodyHasUnknownEncoding(buildRequest.headers())) {
                return false;
            }
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
                if (!isPlaintext(buffer)) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * A missing Content-Encoding header counts as known, so only an explicit value other than
     * identity or gzip returns true.
     */
    private static boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copies at most 64 bytes into a separate buffer, so reading code points does not
            // consume the caller's buffer.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Inspects at most 16 code points: a body starting with {"id":1} passes, and tabs and
            // newlines pass because they are whitespace, but a NUL byte fails.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * 反补伪构拦截器调用链，满足最后一个拦截器的调用。
     */
    private boolean updateRealInterceptorChainCalls(Chain chain) {
        // The calls field is looked up by reflection once and cached; if it cannot be found, every
        // later call returns false without retrying.
        if (realInterceptorChainClass == null) {
            realInterceptorChainClass = RealInterceptorChain.class;
            try {
                callsField = realInterceptorChainClass.getDeclaredField("calls");
                callsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if (callsField == null) {
            return false;
        }
        try {
            // OkHttp's RealInterceptorChain checks that an interceptor called proceed() exactly
            // once; writing 1 lets a response that never went through proceed() pass that check.
            callsField.set(chain, 1);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a long-chain response or throws SocketTimeoutException; every failure, including a
     * null response or a failed chain patch, surfaces as that one exception type.
     */
    private Response useLongChain(Chain chain, Request request) throws SocketTimeoutException {
        Response response = null;
        try {
            response = coreAdapter.adapter(request);
            //长链异常
            if (response != null && response.code() <= 0) {
                // A status of zero or below means the long chain failed, e.g. status 0 becomes
                // "laf error:0".
                throw new SocketTimeoutException("laf error:" + response.code());
            }
        } catch (Exception e) {
            // Only timeouts propagate from here; any other exception is printed and leaves
            // response null, which then reaches the final throw.
            if (e instanceof SocketTimeoutException) {
                throw new SocketTimeoutException(e.getMessage());
            } else {
                e.printStackTrace();
            }
        }
        // Even a valid long-chain response is discarded as a timeout if the chain's call counter
        // cannot be patched.
        if (response != null && updateRealInterceptorChainCalls(chain)) {
            return response;
        }
        // The interrupt flag is added to the message because a null response can come from an
        // interrupted wait as well as from a slow transport.
        throw new SocketTimeoutException("LongChainInterceptor#useLongChain throw time out, thread interrupt status:"
                + Thread.currentThread().isInterrupted());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Key for SmartSelector: method, host and encoded path, with the query left out, so GET
        // /v1/list?page=1 and GET /v1/list?page=2 on one host share one selection record.
        int requestHash = (request.method() + " " + request.url().host() + request.url().encodedPath()).hashCode();
        final long start = SystemClock.elapsedRealtime();
        // Plain mode: used whenever the long chain is switched off or not yet initialised, or when
        // HTTP-only is forced; it is tracked as TYPE_HTTP and any error is rethrown after
        // tracking.
        if (!HttpEngine.getInstance().enableLongChain()
                || HttpEngine.getInstance().onlyEnableHttp()) {
            IOException exception = null;
            Response response = null;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                exception = e;
            }
            HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_HTTP,
                    SystemClock.elapsedRealtime() - start, exception);
            if (exception != null) {
                throw exception;
            }
            return response;
        } else if (HttpEngine.getInstance().onlyEnableLongChain()) {
            Response response = null;
            IOException exception = null;
            try {
                response = useLongChain(chain, request);
            } catch (IOException e) {
                exception = e;
            }
            HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_EMAS,
                    SystemClock.elapsedRealtime() - start, exception);
            if (null != exception) {
                throw exception;
            }
            return response;
        } else {
            // The fail-over report uses the full URL including the query, unlike the selector key.
            String lane = request.url().toString();
            long httpStart = SystemClock.elapsedRealtime();
            // Mixed mode: SmartSelector picks HTTP or the long chain first for this key, based on
            // the times it has been given.
            if (SmartSelector.getInstance().shouldUseHttp(requestHash)) {
                IOException exception = null;
                Response response = null;
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_HTTP,
                            SystemClock.elapsedRealtime() - start, e);
                    //调用 Http 请求异常，尝试使用长链请求
                    long longStart = SystemClock.elapsedRealtime();
                    // A failed HTTP attempt is charged the whole configured timeout, e.g. 10
                    // seconds becomes 10000 ms, instead of its real elapsed time.
                    SmartSelector.getInstance().calculateTime(requestHash,true,
                            HttpEngine.getInstance().getTimeOutMillis());
                    // Only an HTTP timeout falls over to the long chain; any other HTTP error is
                    // rethrown unchanged.
                    if (e instanceof SocketTimeoutException) {
                        //尝试使用长链路
                        try {
                            response = useLongChain(chain, request);
                        } catch (IOException e1) {
                            exception = e1;
                        }
                        HttpEngine.getInstance().getChainMonitor().onFailOver(
                                lane,
                                ChainMonitor.TYPE_HTTP,
                                ChainMonitor.TYPE_EMAS,
                                response != null ? ChainMonitor.RESULT_SUCCESS : ChainMonitor.RESULT_FAIL);
                        HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_EMAS,
                                SystemClock.elapsedRealtime() - longStart, exception);
                        // e now holds the long-chain outcome: null on success, so the response
                        // below is returned, or the long-chain exception on failure.
                        e = exception;
                    }
                    if (e != null) {
                        throw e;
                    }
                    if(response != null){
                        return response;
                    }
                }
                // HTTP success records the real elapsed time, measured from just before the
                // selector was asked.
                SmartSelector.getInstance().calculateTime(requestHash, true, SystemClock.elapsedRealtime() - httpStart);
                HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_HTTP,  //注：TYPE_HTTP 表示请求完成类型，说明最终此次请求走的Http
                        SystemClock.elapsedRealtime() - httpStart, null);
                return response;
            } else {
                //尝试使用长链路
                IOException exception = null;
                Response response = null;
                try {
                    response = useLongChain(chain, request);
                } catch (IOException e) {
                    // 长链尝试调用异常，使用原生http
                    HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_EMAS,
                            SystemClock.elapsedRealtime() - httpStart, e);
                    long httpLongStart = SystemClock.elapsedRealtime();
                    // false marks the long-chain side, which is charged the whole timeout just as
                    // HTTP is above.
                    SmartSelector.getInstance().calculateTime(requestHash, false,
                            HttpEngine.getInstance().getTimeOutMillis());
                    //使用 普通 Http 请求
                    try {
                        response = chain.proceed(request);
                    } catch (IOException e1) {
                        exception = e1;
                    }
                    HttpEngine.getInstance().getChainMonitor().onFailOver(
                            lane,
                            ChainMonitor.TYPE_EMAS,
                            ChainMonitor.TYPE_HTTP,
                            response != null ? ChainMonitor.RESULT_SUCCESS : ChainMonitor.RESULT_FAIL);
                    HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_HTTP,
                            SystemClock.elapsedRealtime() - httpLongStart, exception);
                    // When both routes fail, the HTTP exception is thrown if there is one;
                    // otherwise the original long-chain exception is thrown.
                    if(response==null){
                        throw exception != null ? exception : e;
                    }
                    return response;
                }
                // Long-chain success records the real elapsed time under the long-chain side.
                SmartSelector.getInstance().calculateTime(requestHash, false, SystemClock.elapsedRealtime() - httpStart);
                HttpEngine.getInstance().getChainMonitor().onTrackNet(request, response, ChainMonitor.TYPE_EMAS,
                        SystemClock.elapsedRealtime() - httpStart, null);
                return response;
            }
        }
    }

}
