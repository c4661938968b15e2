package com.cyvonex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the remote config server and the long-link gateway the EMAS stand-ins
 * (stubs/com/taobao) call: keeps each namespace's key-value config and custom text, set through
 * {@link #putConfig} and {@link #putCustom}; keeps every uplink message and hands out the downlink
 * messages queued for a service with the next uplink of that service.
 */
public class RemoteConfigService {

    /** One uplink message: its service, user, data id and text. */
    public static class Message {
        public final String serviceId;
        public final String userId;
        public final String dataId;
        public final String businessId;
        public final String data;

        Message(JsonObject json) {
            serviceId = text(json, "serviceId");
            userId = text(json, "userId");
            dataId = text(json, "dataId");
            businessId = text(json, "businessId");
            data = text(json, "data");
        }

        private static String text(JsonObject json, String name) {
            return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
    }

    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, String> customs = new ConcurrentHashMap<>();
    private final List<Message> uplink = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, List<String>> downlink = new HashMap<>();

    void register(StubServer server) {
        server.route("/orange/config", this::config);
        server.route("/accs/data", this::data);
    }

    public void putConfig(String namespace, String key, String value) {
        configs.computeIfAbsent(namespace, k -> new ConcurrentHashMap<>()).put(key, value);
    }

    public void putCustom(String namespace, String text) {
        customs.put(namespace, text);
    }

    /** Queues a message for the service; it goes out with that service's next uplink answer. */
    public synchronized void pushDown(String serviceId, String data) {
        downlink.computeIfAbsent(serviceId, k -> new ArrayList<>()).add(data);
    }

    public List<Message> uplink() {
        synchronized (uplink) {
            return new ArrayList<>(uplink);
        }
    }

    private JsonObject config(StubServer.Request request) {
        String namespace = request.query.get("namespace");
        if (namespace == null) {
            return StubServer.fail(AccountService.BAD_REQUEST, "namespace is required");
        }
        JsonObject data = new JsonObject();
        JsonObject values = new JsonObject();
        Map<String, String> kv = configs.get(namespace);
        if (kv != null) {
            kv.forEach(values::addProperty);
        }
        data.add("configs", values);
        data.addProperty("custom", customs.get(namespace));
        return StubServer.ok(data);
    }

    private JsonObject data(StubServer.Request request) {
        Message message = new Message(request.json());
        if (message.serviceId == null) {
            return StubServer.fail(AccountService.BAD_REQUEST, "serviceId is required");
        }
        uplink.add(message);
        List<String> pending;
        synchronized (this) {
            pending = downlink.remove(message.serviceId);
        }
        JsonArray answer = new JsonArray();
        if (pending != null) {
            for (String text : pending) {
                JsonObject item = new JsonObject();
                item.addProperty("dataId", Integer.toHexString(text.hashCode()));
                item.addProperty("data", text);
                answer.add(item);
            }
        }
        return StubServer.ok(answer);
    }
}
