/*
 * Handler that dispatches each message through its own dispatchMessage, swallowing any Exception
 * thrown there, and forwards handleMessage to the wrapped Handler; ToastUtils puts it inside a
 * Toast.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

public class SafeHandler extends Handler {
    public Handler wrappedHandler;

    public SafeHandler(Handler callback) {
        this.wrappedHandler = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            // prevent crash
        }
    }

    @Override
    public void handleMessage(Message msg) {
        wrappedHandler.handleMessage(msg);
    }
}
