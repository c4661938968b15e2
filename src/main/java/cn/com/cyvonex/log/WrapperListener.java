/*
 * Fans LogStore callbacks out to a list of listeners. LogStore hands this wrapper to native code,
 * and each onFull or onError reaches every registered listener in the order they were added. seal
 * calls clear, after which no one hears further callbacks.
 */
package cn.com.cyvonex.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WrapperListener implements LogStore.LogStoreListener {
    private List<LogStore.LogStoreListener> mListeners;

    public WrapperListener(LogStore.LogStoreListener listener) {
        // A copy-on-write list lets callbacks iterate a snapshot while listeners are added or
        // removed from other threads.
        mListeners = new CopyOnWriteArrayList<>();
        if(listener!=null) {
            mListeners.add(listener);
        }
    }
    public void clear() {
        mListeners.clear();
    }

    public void addLogListener(LogStore.LogStoreListener listener) {
        if(listener != null) {
            // contains uses equals, so an equal listener is never registered twice.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }
    public boolean removeLogListener(LogStore.LogStoreListener listener) {
        return mListeners.remove(listener);
    }

    @Override
    public void onFull(String file, boolean immediatelyUpload) {
        for (LogStore.LogStoreListener listener : mListeners) {
            listener.onFull(file, immediatelyUpload);
        }
    }

    @Override
    public void onError() {
        for (LogStore.LogStoreListener listener : mListeners) {
            listener.onError();
        }
    }
}
