/*
 * Lazily created singleton that stores one share's data and listener, separate tracking values and
 * the last channel error, so the share screens can read them and report the outcome back.
 */
package manager;

import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;

/**
 * Holds the one share in progress: its data, the values its tracking events carry, and the
 * listener that hears the result every share screen reports through onShareResult.
 */
public class ShareManager {

    public interface OnShareResultListener {
        void onShareResult(ShareChannel channel, ShareResult result);
    }

    /**
     * Created under the class lock by the synchronized getInstance.
     */
    private static ShareManager instance;

    private ShareDataBean shareData;
    /**
     * Replaced by each setShareData call; only this one listener hears results.
     */
    private OnShareResultListener listener;
    private boolean trackEnabled;
    private String content;
    private String url;
    private String kidId;
    private String shareTag;
    /** The channel's own message of the last failure. */
    public String lastError;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Starts a share: the screens read the data from here, the listener hears its result.
     */
    public void setShareData(ShareDataBean shareData, OnShareResultListener listener) {
        this.shareData = shareData;
        this.listener = listener;
        // A new share starts with no error; the tracking values are not reset here and stay from
        // the last setTrackInfo.
        this.lastError = null;
    }

    /**
     * With tracking on, the share screens wait for the backend to take each share event before
     * going on. content names what is shared, url its page, kidId the child, shareTag the caller's
     * mark.
     */
    public void setTrackInfo(boolean trackEnabled, String content, String url, String kidId, String shareTag) {
        this.trackEnabled = trackEnabled;
        this.content = content;
        this.url = url;
        this.kidId = kidId;
        this.shareTag = shareTag;
    }

    public ShareDataBean getShareData() {
        return shareData;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getKidId() {
        return kidId;
    }

    public String getShareTag() {
        return shareTag;
    }

    public void onShareResult(ShareChannel channel, ShareResult result) {
        // With no listener set, the result is dropped; the listener is kept afterwards, so a later
        // result for the same share reaches it too.
        if (listener != null) {
            listener.onShareResult(channel, result);
        }
    }
}
