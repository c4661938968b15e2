// Stand-in for me.zeyuan.lib.network.dns.DnsMonitor (me.zeyuan network library, not served).
package me.zeyuan.lib.network.dns;

/**
 * Told of the end of every host parse HttpDnsServiceProvider makes.
 */
public interface DnsMonitor {

    void onParseEnd(DnsParseResult result);
}
