// Stand-in for me.zeyuan.lib.network.dns.HttpDnsServiceProvider (me.zeyuan network library, not
// served).
package me.zeyuan.lib.network.dns;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Resolves the given hosts on a worker thread by asking the HTTP-DNS server
 * (http://httpdns.example/httpdns/resolve?host=..., answer data.ips), and through the local DNS
 * when it gives no address; each parse is reported to the monitor (may be null).
 */
public class HttpDnsServiceProvider {

    static final String RESOLVE_URL = "http://httpdns.example/httpdns/resolve?host=";

    public static void init(Context context, DnsMonitor monitor, List<String> hosts) {
        new Thread(() -> {
            for (String host : hosts) {
                DnsParseResult result = new DnsParseResult();
                result.host = host;
                result.useHttpDns = true;
                result.successByHttpDns = askHttpDns(host);
                if (!result.successByHttpDns) {
                    result.useLocalDns = true;
                    try {
                        InetAddress.getAllByName(host);
                    } catch (Exception e) {
                        // not resolved either way
                    }
                }
                if (monitor != null) {
                    monitor.onParseEnd(result);
                }
            }
        }, "httpdns").start();
    }

    private static boolean askHttpDns(String host) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(RESOLVE_URL + URLEncoder.encode(host, "UTF-8")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONArray ips = answer.optJSONObject("data") == null ? null : answer.getJSONObject("data").optJSONArray("ips");
                return answer.optInt("code", -1) == 0 && ips != null && ips.length() > 0;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
