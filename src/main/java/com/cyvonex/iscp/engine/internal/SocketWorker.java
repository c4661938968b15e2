/*
 * Streams audio for an evaluation over a WebSocket and passes the server's replies to a
 * SocketWorkerCallback. Each outgoing message is a FlatBuffers Frame. Its headers carry appId,
 * method, magicNumber, contentLength and a stop flag, and its data carries either JSON init data
 * or audio bytes. connect opens the socket on a background thread; once connected, wsListener
 * starts DataSendThread, which takes StructData items from dataQueue in order and sends them until
 * it meets a clear item or times out, then closes the socket. Incoming binary frames are decoded
 * into Response and handed to onMessage with a running index. Handler messages 1001 and 1002 are
 * posted after the init and last frames. Send and receive times are batched in voiceLog and
 * receiveLog before Constants.trackStep records them.
 */
package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.cyvonex.libraryeva.core.Constants;

import common.Config;
import common.LogUtil;
import common.TimeUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

import protocol.Frame;
import protocol.Header;
import protocol.Response;

public class SocketWorker {
    public static final String TAG = "com.cyvonex.iscp.engine.internal.SocketWorker";

    /**
     * Set to null by enqueueClear and abortQueue, so later server messages and errors are no
     * longer passed on.
     */
    public SocketWorkerCallback callback;

    /**
     * Unbounded; callers add items and DataSendThread is the only reader.
     */
    public LinkedBlockingQueue<StructData> dataQueue;

    public Handler handler;

    public WebSocket webSocket;

    public String magicNumber;

    public String connectPath;

    public String scoreCoeff;

    /**
     * receivedCount rises once for each message passed to the callback, and packageIndex once for
     * each voice frame sent; both only label log entries, apart from the response-time check.
     */
    public int receivedCount = 0;
    public int packageIndex = 0;

    public HashMap<String, String> voiceLog;

    public HashMap<String, String> receiveLog;

    public SimpleDateFormat dateFormat;

    /**
     * Set when a last frame is handed to the socket; the response time is measured from here.
     */
    public long lastSendTime = 0;

    public Gson gson;

    /**
     * Records in batches of five entries, or whatever is left when flushAll is set.
     */
    public final void flushVoiceLog(boolean flushAll) {
        if ((flushAll && voiceLog.size() > 0) || voiceLog.size() >= 5) {
            Constants.trackStep("send voice data: " + gson.toJson(voiceLog), magicNumber);
            voiceLog.clear();
        }
    }

    public void flushReceiveLog(boolean flushAll) {
        if ((flushAll && receiveLog.size() > 0) || receiveLog.size() >= 5) {
            Constants.trackStep("receive packages: " + gson.toJson(receiveLog), magicNumber);
            receiveLog.clear();
        }
    }

    public SocketWorker(Handler handler, String magicNumber, String connectPath, String scoreCoeff) {
        this.dataQueue = new LinkedBlockingQueue<>();
        this.handler = handler;
        this.magicNumber = magicNumber;
        this.connectPath = connectPath;
        this.scoreCoeff = scoreCoeff;

        gson = new Gson();
        voiceLog = new HashMap<>();
        receiveLog = new HashMap<>();
        // Timestamps with milliseconds, used in the send and receive log entries.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    }


    /**
     * A failure to create the socket is reported at once as -1003; a failure to connect is
     * reported the same way from the connect thread.
     */
    public void connect(SocketWorkerCallback callback) {
        this.callback = callback;
        try {
            WebSocketFactory factory = new WebSocketFactory();
            // Hostname verification is turned on for the TLS handshake.
            factory.setVerifyHostname(true);
            webSocket = factory.createSocket(Config.baseUrl + connectPath, Config.connectTimeout);

            try {
                // Sets the TLS host name on the underlying socket through reflection when the
                // implementation offers setHostname; any failure, including a socket that is not
                // an SSLSocket, is ignored.
                SSLSocket sslSocket = (SSLSocket) webSocket.getSocket();
                Class socketClass = sslSocket.getClass();
                Method setHostname = socketClass.getMethod("setHostname", String.class);
                setHostname.invoke(webSocket.getSocket(), "speech.service.example");
            } catch (Exception e) {
                // failures here are ignored
            }
            // Added before connect so that onConnected cannot be missed.
            webSocket.addListener(wsListener);
            new Thread() {
                @Override
                public void run() {
                    try {
                        webSocket.addExtension("permessage-deflate");
                        LogUtil.info(TAG, "to connect");
                        // Blocks until the handshake ends, which is why it runs on its own thread.
                        webSocket.connect();
                    } catch (WebSocketException e) {
                        Constants.trackError("WebSocketException:" + e.getMessage(), magicNumber);
                        LogUtil.error(TAG, "WebSocketException" + e.getMessage());
                        if (SocketWorker.this.callback != null) {
                            SocketWorker.this.callback.onError(-1003, e.getMessage());
                        }
                    }
                }
            }.start();
        } catch (IOException e) {
            Constants.trackError("IOException:" + e.getMessage(), magicNumber);
            LogUtil.error(TAG, "IOException" + e.getMessage());
            if (callback != null) {
                callback.onError(-1003, e.getMessage());
            }
        }
    }

    public void enqueue(StructData data) {
        dataQueue.offer(data);
    }

    /**
     * The clear item goes behind anything already queued, so queued audio is still sent, while the
     * callback is dropped at once.
     */
    public void enqueueClear() {
        dataQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        this.callback = null;
    }

    @NonNull
    public final FlatBufferBuilder buildFrame(byte[] data, boolean isLast, boolean isInit) {
        FlatBufferBuilder builder = new FlatBufferBuilder(0);

        int[] headerData = new int[]{
                Header.createHeader(builder, builder.createString("appId"), builder.createString(Config.appId)),
                Header.createHeader(builder, builder.createString("method"), builder.createString(isInit ? "init" : "stream")),
                Header.createHeader(builder, builder.createString("type"), builder.createString(isInit ? "json" : "binary")),
                Header.createHeader(builder, builder.createString("version"), builder.createString("v1.7.7")),
                Header.createHeader(builder, builder.createString("magicNumber"), builder.createString(magicNumber)),
                Header.createHeader(builder, builder.createString("verifyCode"), builder.createString("")),
                Header.createHeader(builder, builder.createString("contentLength"), builder.createString(String.valueOf(data.length))),
                Header.createHeader(builder, builder.createString("stop"), builder.createString(isLast ? "1" : "0")),
                Header.createHeader(builder, builder.createString("scoreCoeff"), builder.createString(!TextUtils.isEmpty(scoreCoeff) ? scoreCoeff : ""))
        };

        // FlatBuffers needs strings and vectors built before startFrame opens the table, so all
        // header objects are made first.
        int headers = Frame.createHeadersVector(builder, headerData);

        int payload = Frame.createDataVector(builder, data);

        Frame.startFrame(builder);
        Frame.addHeaders(builder, headers);
        Frame.addData(builder, payload);
        int root = Frame.endFrame(builder);
        // After finish, sizedByteArray yields exactly the encoded frame.
        builder.finish(root);
        return builder;
    }

    /**
     * Unlike enqueueClear this drops pending items, so the sender stops without sending queued
     * audio.
     */
    public void abortQueue() {
        dataQueue.clear();
        dataQueue.offer(new StructData(StructData.DataStatus.clear, null, null));
        callback = null;
    }

    public WebSocketAdapter wsListener = new WebSocketAdapter() {
        @Override
        public void onBinaryMessage(WebSocket websocket, byte[] binary) {
            LogUtil.verbose(TAG, "onBinaryMessage:" + new String(binary));

            // The outer Frame's data vector holds a nested Response buffer.
            Frame finBinary = Frame.getRootAsFrame(ByteBuffer.wrap(binary));

            Response headerBinary = Response.getRootAsResponse(finBinary.dataAsByteBuffer());

            if (callback != null) {
                // The wait is measured only at the message with index 1, and only after a last
                // frame has been sent.
                if (receivedCount == 1 && lastSendTime != 0) {
                    long waitTime = System.currentTimeMillis() - lastSendTime;
                    Constants.trackResponseTime(waitTime, magicNumber);
                    LogUtil.debug(TAG, "wait_time: " + waitTime);
                }
                String index = "receive packages" + receivedCount;
                String localTimeStr = dateFormat.format(new Date());

                // The message with index 0 is passed on but not added to receiveLog.
                if (receivedCount != 0) {
                    receiveLog.put(index, "local time: " + localTimeStr + " ,server time: " + TimeUtil.formatTime(headerBinary.time()));
                }
                callback.onMessage(Integer.parseInt(headerBinary.code()), headerBinary.message(), headerBinary.data(), receivedCount++);

            }
            LogUtil.info(TAG, "onBinaryMessage: code=" + headerBinary.code() + "  message=" + headerBinary.message() + "  data=" + headerBinary.data() + "  time=" + headerBinary.time());
        }

        @Override
        public void onConnected(final WebSocket websocket, Map<String, List<String>> headers) {
            LogUtil.info(TAG, "onSocketConnected");
            // One sender thread is started for each connection; it is the only place frames are
            // sent from.
            Thread dataSendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (; ; ) {
                            // Waits up to Config.queueTimeout ms; null means nothing arrived in
                            // time, which leads to error -1004 and abortQueue.
                            StructData data = dataQueue.poll(Config.queueTimeout, TimeUnit.MILLISECONDS);

                            if (data == null) {
                                LogUtil.debug(TAG, "read null from queue, time out");
                                Constants.trackStep("read null from queue", "");
                                if (callback != null) {
                                    callback.onError(-1004, "read null from queue, time out");
                                }
                                abortQueue();
                                break;
                            }

                            if (data.status == StructData.DataStatus.init) {
                                sendInitFrame(data.initData);
                            } else if (data.status == StructData.DataStatus.voice) {
                                sendAudioFrame(data.audio, false);
                                String sendIndex = "voice packageIndex " + packageIndex;
                                String localTimeStr = dateFormat.format(new Date());
                                String dataSize = "data size: " + String.valueOf(data.audio.length);
                                // Each voice frame is logged under its packageIndex with its byte
                                // size and local send time.
                                voiceLog.put(sendIndex, dataSize + " ,time : " + localTimeStr);

                                flushVoiceLog(false);
                                packageIndex++;
                            } else if (data.status == StructData.DataStatus.last) {

                                // Records all pending voice log entries before the final frame
                                // goes out.
                                flushVoiceLog(true);

                                Constants.trackStep("last package send and size is " + data.audio.length, magicNumber);
                                sendAudioFrame(data.audio, true);
                            } else if (data.status == StructData.DataStatus.clear) {
                                // Cancels the pending 1002 message; enqueueClear also leaves one
                                // more clear item in the queue and drops the callback.
                                enqueueClear();
                                handler.removeMessages(1002);
                                LogUtil.debug(TAG, "read clear from queue");
                                Constants.trackStep("read finish from queue", magicNumber);
                                break;
                            } else {
                                LogUtil.error(TAG, "unknown status");
                            }
                        }
                        // Setting webSocket to null makes later sendFrame calls return false.
                        if (webSocket != null) {
                            webSocket.sendClose();
                            LogUtil.debug(TAG, "ws sendClose");
                            webSocket = null;
                        }

                        LogUtil.info(TAG, "DataSendThread finish ");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            dataSendThread.setName("DataSendThread");
            dataSendThread.start();

        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            Constants.trackError("onWSError" + cause, magicNumber);
            LogUtil.error(TAG, "onWSError:" + cause);
            // The superclass handler runs first, then the callback gets -1003 with the cause text.
            super.onError(websocket, cause);
            if (callback != null) {
                callback.onError(-1003, cause.toString());
            }

        }

        @Override
        public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
            Constants.trackError("onWSSendError" + cause, magicNumber);
            LogUtil.warn(TAG, "onWSSendError:" + cause);
            super.onSendError(websocket, cause, frame);
            if (callback != null) {
                callback.onError(-1003, cause.toString());
            }
        }
    };

    public final void sendAudioFrame(byte[] data, boolean isLast) {
        FlatBufferBuilder builder = buildFrame(data, isLast, false);
        LogUtil.info(TAG, "sendAudio, length:" + data.length + "\tisLast:" + isLast);

        // 1002 is posted for 10 s later, and lastSendTime is set only when a last frame was handed
        // to the socket.
        if (sendFrame(builder) && isLast && handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, 1002), 10000L);
            lastSendTime = System.currentTimeMillis();
            LogUtil.debug(TAG, "last package sent");
        }
    }

    /**
     * true only means the frame was passed to the socket, not that the server got it.
     */
    public final boolean sendFrame(FlatBufferBuilder builder) {
        if (webSocket != null) {
            webSocket.sendBinary(builder.sizedByteArray());
            return true;
        } else {
            LogUtil.error(TAG, "could not send when ws is null");
            return false;
        }
    }

    public final void sendInitFrame(JSONObject data) {
        // The JSON text is turned into bytes with the platform default charset.
        byte[] binaryData = data.toString().getBytes();

        FlatBufferBuilder builder = buildFrame(binaryData, false, true);

        LogUtil.debug(TAG, "sendBinaryInit");

        if (sendFrame(builder)) {
            if (handler != null) {
                // 1001 is posted for 3 s later, and only when the init frame was handed to the
                // socket.
                handler.sendMessageDelayed(handler.obtainMessage(1001), 3000L);
            }
        }
    }

    public interface SocketWorkerCallback {
        /**
         * index is the receive order of the message, starting at 0.
         */
        void onMessage(int code, String message, String data, int index);

        void onError(int errorCode, String errorMessage);
    }

}
