/*
 * Turns a comma-separated name list into ShareChannel constants, or returns all of them in
 * declaration order.
 */
package manager;

import com.cyvonex.app.share.model.ShareChannel;

import java.util.ArrayList;

/**
 * The channels the chooser offers when the caller names none.
 */
public class ShareChannelProvider {

    /**
     * A comma-separated list of channel names ("wechat,sina") gives those channels, unknown names
     * skipped; an empty one gives every channel.
     */
    public static ArrayList<ShareChannel> getChannels(String names) {
        ArrayList<ShareChannel> channels = new ArrayList<>();
        if (names == null || names.isEmpty()) {
            for (ShareChannel channel : ShareChannel.values()) {
                channels.add(channel);
            }
            return channels;
        }
        for (String name : names.split(",")) {
            for (ShareChannel channel : ShareChannel.values()) {
                // Each name is trimmed, then compared case-sensitively with the constant's name();
                // results follow the input order, and a name listed twice adds its channel twice.
                if (channel.name().equals(name.trim())) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }
}
