/*
 * Writes JSON log records through a native store and reports full or failed log files to
 * listeners. Builder checks the directory and secret before the private constructor calls
 * nativeInit. That call gets a WrapperListener around the caller's listener, and the returned
 * handle is kept in mPtr. write turns a Message into text with toString, rejects anything that is
 * not JSON, and passes it to save with that handle. seal closes the store, sets mPtr to -1 so
 * later writes return false, and drops every listener.
 */
package cn.com.cyvonex.log;

import android.text.TextUtils;

public class LogStore {

    /**
     * Set once nativeInit returns; seal checks it, so a second seal does nothing.
     */
    private volatile boolean initSuccess;
    private volatile WrapperListener mWrapperListener;
    /**
     * Handle returned by nativeInit; write refuses to save while it is negative.
     */
    private long mPtr;

    private void clearLogStoreListener() {
        mWrapperListener.clear();
    }

    /**
     * The first call creates the wrapper around listener; later calls add to it, skipping null and
     * duplicates. The wrapper itself is what native code calls back.
     */
    private LogStoreListener toWrapperListener(LogStoreListener listener) {
        if (mWrapperListener == null) {
            synchronized (LogStore.class) {
                if (mWrapperListener == null) {
                    mWrapperListener = new WrapperListener(listener);
                }
            }
        } else {
            mWrapperListener.addLogListener(listener);
        }
        return mWrapperListener;
    }

    // The native library (libnative-vlog) is not to be had: NativeVlog stands in for it.
    private long nativeInit(String path,
                            int maxSize,
                            String sugarSecret,
                            boolean useEncrypt,
                            boolean immediatelyUpload,
                            boolean release,
                            LogStoreListener listener) {
        return NativeVlog.nativeInit(path, maxSize, sugarSecret, useEncrypt, immediatelyUpload, release, listener);
    }

    private int save(String msg) {
        return NativeVlog.save(mPtr, msg);
    }

    private void nativeSeal() {
        NativeVlog.nativeSeal(mPtr);
    }

    public interface LogStoreListener {
        /**
         * 日志已满，需要进行封印
         *
         * @param file 日志文件名称
         */
        void onFull(String file, boolean immediatelyUpload);

        void onError();
    }

    /**
     * Synchronized like write, so a write cannot use the handle while it is being sealed.
     */
    public synchronized void seal() {
        if (initSuccess) {
            nativeSeal();
            mPtr = -1;
            initSuccess = false;
            clearLogStoreListener();
        }
    }

    /**
     * @return true:写入成功 false:写入失败
     * @throws IllegalArgumentException 写入数据不是 json 格式时
     */
    public synchronized boolean write(Message msg) throws IllegalArgumentException {
        // A negative handle makes write return false before msg.toString is even called.
        if (mPtr < 0) {
            return false;
        }

        String data = msg.toString();
        if (!Utils.isJsonFormat(data)) {
            throw new IllegalArgumentException("写入数据必须为 json 格式");
        }
        int result = save(data);
        // Only a result of 0 from save counts as written.
        return result == 0;
    }

    private LogStore(Builder builder) {
        mPtr = nativeInit(builder.dir
                , builder.maxSize
                , builder.sugar
                , builder.useEncrypt
                , builder.immediatelyUpload
                , builder.release
                , toWrapperListener(builder.listener));
        initSuccess = true;
    }

    public static class Builder {
        String dir;
        /**
         * Stays 0 unless maxSize is called, and is passed to nativeInit unchanged.
         */
        int maxSize = 0;
        String sugar;
        boolean useEncrypt;
        boolean release;
        boolean immediatelyUpload;
        LogStoreListener listener;

        public Builder useEncrypt(boolean useEncrypt) {
            this.useEncrypt = useEncrypt;
            return this;
        }

        public boolean isUseEncrypt() {
            return useEncrypt;
        }

        public Builder release(boolean release) {
            this.release = release;
            return this;
        }

        public Builder sugar(String sugar) {
            this.sugar = sugar;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder listener(LogStoreListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder immediatelyUpload(boolean immediatelyUpload) {
            this.immediatelyUpload = immediatelyUpload;
            return this;
        }

        public LogStore build() {
            // TextUtils.isEmpty rejects both null and an empty directory.
            if (TextUtils.isEmpty(dir)) {
                throw new IllegalArgumentException("dir cannot be null");
            }

            // A secret is required only with encryption: useEncrypt(true) without sugar throws,
            // while useEncrypt(false) accepts a null sugar.
            if (useEncrypt && TextUtils.isEmpty(sugar)) {
                throw new IllegalArgumentException("sugar cannot be null when useEncrypt = true");
            }
            return new LogStore(this);
        }
    }
}
