// Stand-in for me.zeyuan.lib.network.dns.DnsParseResult (me.zeyuan network library, not served).
package me.zeyuan.lib.network.dns;

/**
 * How one host was parsed: whether HTTP-DNS was asked and answered, and whether the local DNS
 * was used after it.
 */
public class DnsParseResult {

    public String host;
    public boolean useHttpDns;
    public boolean useLocalDns;
    public boolean successByHttpDns;
}
