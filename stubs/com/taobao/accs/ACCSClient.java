// Stand-in for com.taobao.accs.ACCSClient (Alibaba EMAS ACCS SDK, not served).
package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The long-link client, carried over plain HTTP: each uplink message is posted to
 * http://inappHost/accs/data, and the answer brings the messages the server holds for that
 * service, which go to the bound channel service's onData. Bind calls answer 200; bindApp answers
 * on the main thread, after its caller has returned, as the SDK answers once it has connected.
 */
public class ACCSClient {

    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static volatile int environment;

    private final AccsClientConfig config;
    private final Map<String, TaoBaseService> services = new ConcurrentHashMap<>();
    private volatile IAppReceiver receiver;
    private volatile String userId;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static void init(Context context, AccsClientConfig config) {
        CLIENTS.put(config.tag, new ACCSClient(config));
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return client;
    }

    public void bindApp(String channel, IAppReceiver receiver) {
        this.receiver = receiver;
        new Handler(Looper.getMainLooper()).post(() -> receiver.onBindApp(200));
    }

    public void bindService(String serviceId) {
        IAppReceiver current = receiver;
        String className = current == null ? null : current.getService(serviceId);
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            // The service object is built with its no-argument constructor and called directly.
            // Android never starts it, so it has no Context and Context calls on it fail. The SDK
            // instead delivers to the service declared for it through the system.
            TaoBaseService service = (TaoBaseService) Class.forName(className).newInstance();
            services.put(serviceId, service);
            service.onBind(serviceId, 200, new TaoBaseService.ExtraInfo());
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void unbindService(String serviceId) {
        TaoBaseService service = services.remove(serviceId);
        if (service != null) {
            service.onUnbind(serviceId, 200, new TaoBaseService.ExtraInfo());
        }
    }

    public void bindUser(String userId) {
        this.userId = userId;
        if (receiver != null) {
            receiver.onBindUser(userId, 200);
        }
    }

    public void unbindUser() {
        this.userId = null;
        if (receiver != null) {
            receiver.onUnbindUser(200);
        }
    }

    public String sendData(ACCSManager.AccsRequest request) {
        return send(request);
    }

    public String sendPushResponse(ACCSManager.AccsRequest request, TaoBaseService.ExtraInfo extraInfo) {
        return send(request);
    }

    /**
     * The answer to a request reaches the service's onData like pushed data, and onResponse is
     * never called here, while the SDK answers a request through onResponse.
     */
    public String sendRequest(ACCSManager.AccsRequest request) {
        return send(request);
    }

    private String send(final ACCSManager.AccsRequest request) {
        final String dataId = TextUtils.isEmpty(request.dataId) ? UUID.randomUUID().toString() : request.dataId;
        new Thread(() -> {
            TaoBaseService service = services.get(request.serviceId);
            int code = 200;
            JSONArray downlink = null;
            try {
                JSONObject body = new JSONObject();
                body.put("serviceId", request.serviceId);
                body.put("userId", request.userId == null ? userId : request.userId);
                body.put("dataId", dataId);
                body.put("businessId", request.businessId);
                body.put("data", request.data == null ? "" : new String(request.data, StandardCharsets.UTF_8));
                downlink = post(body).optJSONArray("data");
            } catch (Exception e) {
                code = -1;
            }
            if (service == null) {
                if (receiver != null) {
                    receiver.onSendData(dataId, code);
                }
                return;
            }
            service.onSendData(request.serviceId, dataId, code, new TaoBaseService.ExtraInfo());
            for (int i = 0; downlink != null && i < downlink.length(); i++) {
                JSONObject message = downlink.optJSONObject(i);
                service.onData(request.serviceId, userId, message.optString("dataId"),
                        message.optString("data").getBytes(StandardCharsets.UTF_8), new TaoBaseService.ExtraInfo());
            }
        }, "accs-send").start();
        return dataId;
    }

    private JSONObject post(JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + config.inappHost + "/accs/data").openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
