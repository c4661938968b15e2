// Stand-in for anet.channel.util.ALog (Alibaba EMAS networksdk, not served).
package anet.channel.util;

public class ALog {
    public static volatile boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
