package com.cyvonex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the HTTP-DNS server the me.zeyuan dns stand-in asks (/httpdns/resolve?host=):
 * every *.example host is served by this stub server, so it answers the server's own loopback
 * address for them and no address for other hosts. The asked hosts are readable through
 * {@link #askedHosts()}.
 */
public class DnsService {

    private final StubServer server;
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    DnsService(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/httpdns/resolve", this::resolve);
    }

    public List<String> askedHosts() {
        synchronized (asked) {
            return new ArrayList<>(asked);
        }
    }

    private JsonObject resolve(StubServer.Request request) {
        String host = request.query.get("host");
        if (host == null || host.isEmpty()) {
            return StubServer.fail(AccountService.BAD_REQUEST, "host is required");
        }
        asked.add(host);
        JsonArray ips = new JsonArray();
        if (host.endsWith(".example")) {
            ips.add(server.address().getAddress().getHostAddress());
        }
        JsonObject data = new JsonObject();
        data.addProperty("host", host);
        data.add("ips", ips);
        return StubServer.ok(data);
    }
}
