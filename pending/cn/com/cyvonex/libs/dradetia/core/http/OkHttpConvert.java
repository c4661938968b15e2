/*
 * Converts between OkHttp objects and the core long-chain request and response types. convertToU
 * flattens an OkHttp Request into a CoreHttpRequest and records when it was sent. convertToD
 * builds an OkHttp Response from the core reply and reuses that send time. The record shared by
 * the two methods is keyed by the original Request's hashCode, so convertToD must receive the same
 * Request object that convertToU saw.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

import cn.com.cyvonex.libs.dradetia.core.CoreConvert;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public final class OkHttpConvert implements CoreConvert<Request, Response> {

    /**
     * Send times in epoch milliseconds; convertToU adds an entry and convertToD removes it, so
     * each entry lives only from conversion to reply.
     */
    private ConcurrentHashMap<Integer, Long> timeRecord = new ConcurrentHashMap<>();

    @Override
    public CoreHttpRequest convertToU(Request okRequest) {
        timeRecord.put(okRequest.hashCode(), System.currentTimeMillis());
        CoreHttpRequest request = new CoreHttpRequest();
        request.url = okRequest.url().toString();
        request.method = okRequest.method();
        Map<String, String> headers = new HashMap<>();
        // A HashMap keeps one value per name, so two headers with the same name, such as two
        // Cookie lines, collapse to the last one.
        for (int i = 0, size = okRequest.headers().size(); i < size; i++) {
            headers.put(okRequest.headers().name(i), okRequest.headers().value(i));
        }
        request.headers = headers;
        RequestBody requestBody = okRequest.body();
        if (requestBody != null) {
            Buffer okioBuffer = new Buffer();
            try {
                // The whole body is buffered into bytes; if writing fails, bodyBytes is left unset
                // and the request is still returned without a body.
                requestBody.writeTo(okioBuffer);
                request.bodyBytes = okioBuffer.readByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    @Override
    public Response convertToD(Request okRequest, CoreHttpResponse coreResponse) {
        // The hash is taken from the incoming object before okRequest is replaced with a rebuilt
        // copy, because the send-time record was stored under the original object.
        int requestHash = okRequest.hashCode();
        okRequest = okRequest.newBuilder().build();
        coreResponse.ensureSafe();
        // Every converted response carries long_chain: true, so code downstream can tell it apart
        // from a response received over HTTP.
        coreResponse.headers.put("long_chain", "true");
        Headers headers = Headers.of(coreResponse.headers);
        long sentRequest = System.currentTimeMillis();
        // With no matching record, the send time falls back to now, so sent and received times
        // come out almost equal.
        if (timeRecord.containsKey(requestHash)) {
            sentRequest = timeRecord.get(requestHash);
        }
        Response response = null;
        if (coreResponse.body != null) {
            // The message is always "OK" and the protocol always HTTP/1.1, whatever the status; a
            // 404 still reports "OK".
            response = new Response.Builder()
                    .headers(headers)
                    .request(okRequest)
                    .code(coreResponse.status)
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    .body(ResponseBody.create(null, coreResponse.body))
                    .sentRequestAtMillis(sentRequest)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        } else {
            response = new Response.Builder()
                    .headers(headers)
                    .request(okRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .message("OK")
                    .code(coreResponse.status)
                    .sentRequestAtMillis(sentRequest)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        }
        // 按原请求的 hash 清除发送时间记录
        timeRecord.remove(requestHash);
        return response;
    }

}
