/*
 * Wraps a download ResponseBody so that reading its bytes posts progress events. Length and type
 * come from the wrapped body. source() builds a buffered counting source once and reuses it. Each
 * read through it posts a ProgressEvent on the default EventBus with the total length, bytes read
 * so far and request URL, which FileCallBack subscribers receive.
 */
package com.cyvonex.study.network.body;

import com.cyvonex.study.network.ProgressEvent;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载返回的数据体，包括事件发送
 * progress for download
 */

public class ProgressResponseBody extends ResponseBody{
    private Request mRequest;
    private ResponseBody mResponseBody;
    private BufferedSource mBufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, Request request){

        this.mResponseBody = responseBody;
        mRequest = request;
    }
    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated calls share one source and its running total; a new wrapper each call
        // would restart the count at zero.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));

        }
        return mBufferedSource;
    }

    private Source source(final BufferedSource source) {

        return new ForwardingSource(source) {

            long totalLoaded = 0L;




            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                // An event is posted on every read, including the final -1 read, so listeners see
                // the full total again at end of stream.
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalLoaded += bytesRead != -1 ? bytesRead : 0;
                //进度条事件发送
                EventBus.getDefault().post( new ProgressEvent(contentLength(),totalLoaded,mRequest.url().toString()));





                return bytesRead;
            }
        };
    }
}
