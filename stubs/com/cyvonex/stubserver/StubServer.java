package com.cyvonex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's backend servers, which cannot be had: a small HTTP server on loopback
 * (JDK com.sun.net.httpserver) that does the real work of the APIs the app calls.
 *
 * Start it with {@code StubServer server = StubServer.start();} and stop it with
 * {@code server.stop()}. start() also installs (once per JVM) a default java.net.ProxySelector
 * that sends every request for a host ending in ".example" (the app's hosts) to the running
 * server as a proxy-form request, so the app's own URLs and clients need no change. OkHttp reads
 * the default ProxySelector when a client is built: start the server before the app builds its
 * clients. Only plain-http hosts can be served this way (for the account service those are the
 * STAGE hosts, AccountConfig.env = STAGE); https would need a CONNECT tunnel.
 *
 * Requests are dispatched by URL path (the host is ignored) in {@link #StubServer()}, the one
 * place where each API registers its endpoints. Answers use the services' envelope
 * {"code":0,"desc":"success","data":...}.
 */
public class StubServer {

    /** Takes a parsed request and returns the envelope to send back. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** A parsed request: query and form/JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The JSON body as an object, or an empty object when the body is not JSON. */
        public JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        /** The url-encoded form body. */
        public Map<String, String> form() {
            return parseParams(body);
        }

        /** A field from the JSON body or, failing that, the form body. */
        public String field(String name) {
            JsonObject json = json();
            if (json.has(name) && !json.get(name).isJsonNull()) {
                return json.get(name).getAsString();
            }
            return form().get(name);
        }
    }

    private static final Gson GSON = new Gson();
    /** Key of an answer's HTTP status (unauthorized); it is taken out before sending. */
    private static final String STATUS = "__status";
    private static volatile StubServer running;
    private static boolean proxySelectorInstalled;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final AccountService accounts = new AccountService();
    private final LogService logs = new LogService();
    private final RadioService radio = new RadioService();
    private final ShareService shares = new ShareService();
    private final UploadService uploads = new UploadService();
    private final HyMediaService hyMedia = new HyMediaService();
    private final RemoteConfigService remoteConfig = new RemoteConfigService();
    private final StudyService study = new StudyService();
    private final DnsService dns = new DnsService(this);

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        accounts.register(this);
        logs.register(this);
        new ParentAppService(accounts).register(this);
        radio.register(this);
        shares.register(this);
        new CatalogueService().register(this);
        uploads.register(this);
        hyMedia.register(this);
        remoteConfig.register(this);
        study.register(this);
        dns.register();
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        installProxySelector();
        running = stub;
        return stub;
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
        server.stop(0);
        uploads.stop();
    }

    /** Adds an endpoint; path is the URL path, e.g. "/pub/union-account/account/login/appLogin". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public AccountService accounts() {
        return accounts;
    }

    public LogService logs() {
        return logs;
    }

    public RadioService radio() {
        return radio;
    }

    public ShareService shares() {
        return shares;
    }

    public UploadService uploads() {
        return uploads;
    }

    public HyMediaService hyMedia() {
        return hyMedia;
    }

    public RemoteConfigService remoteConfig() {
        return remoteConfig;
    }

    public StudyService study() {
        return study;
    }

    public DnsService dns() {
        return dns;
    }

    public InetSocketAddress address() {
        return server.getAddress();
    }

    public static JsonObject ok(Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("desc", "success");
        result.add("data", GSON.toJsonTree(data));
        return result;
    }

    public static JsonObject fail(int code, String desc) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("desc", desc);
        return result;
    }

    /** An answer sent with HTTP status 401: the request carries no valid login. */
    public static JsonObject unauthorized(String desc) {
        JsonObject result = fail(401, desc);
        result.addProperty(STATUS, 401);
        return result;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            URI uri = exchange.getRequestURI();
            Handler handler = routes.get(uri.getPath());
            if (handler == null) {
                status = 404;
                answer = fail(404, "no such path: " + uri.getPath());
            } else {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Request request = new Request(exchange.getRequestMethod(), uri.getPath(),
                        parseParams(uri.getRawQuery()), exchange.getRequestHeaders(), body);
                answer = handler.handle(request);
                if (answer.has(STATUS)) {
                    status = answer.remove(STATUS).getAsInt();
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseParams(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static synchronized void installProxySelector() {
        if (proxySelectorInstalled) {
            return;
        }
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                StubServer stub = running;
                String host = uri.getHost();
                if (stub != null && host != null && host.endsWith(".example")) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, stub.address()));
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                if (previous != null) {
                    previous.connectFailed(uri, sa, ioe);
                }
            }
        });
        proxySelectorInstalled = true;
    }
}
