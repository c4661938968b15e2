// Stand-in for anet.channel.SessionCenter (Alibaba EMAS networksdk, not served).
package anet.channel;

import android.content.Context;

/** The stand-in opens a plain HTTP connection per call, so there are no sessions to set up. */
public class SessionCenter {

    public static void init(Context context) {
    }
}
