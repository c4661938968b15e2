/*
 * Keeps pending listeners in a list; dispatch hands one answer to all of them and empties the
 * list.
 */
package dispatcher;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.fm.vkloginui.wx.IDispatchListener;

/**
 * Hands WeChat's answer to a request ("ok", "user_cancel", "auth_denied" or another error) to the
 * listeners registered when the request was sent. Each listener hears one answer.
 */
public class WxResultDispatcher {

    private static WxResultDispatcher instance;

    private final List<IDispatchListener> listeners = new ArrayList<>();

    public static synchronized WxResultDispatcher getInstance() {
        if (instance == null) {
            instance = new WxResultDispatcher();
        }
        return instance;
    }

    /**
     * A listener registered twice hears the answer twice.
     */
    public synchronized void register(IDispatchListener listener) {
        listeners.add(listener);
    }

    public void dispatch(String data) {
        List<IDispatchListener> waiting;
        synchronized (this) {
            // The list is copied and cleared under the lock and the listeners are called outside
            // it, so a listener can register again without deadlock. A listener registered during
            // dispatch waits for the next answer.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (IDispatchListener listener : waiting) {
            listener.dispatchData(data);
        }
    }
}
