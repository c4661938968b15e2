// Stands in for libnative-vlog.so (with libc++_shared.so), the closed native log writer behind LogStore; the binaries are not to be had.
package cn.com.cyvonex.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One log store per handle: each message is appended as one line to the current file in the
 * store's directory. A file that has reached maxSize bytes (at once when immediatelyUpload is
 * set) is closed and handed to the listener's onFull, and the next message begins a new file;
 * seal hands over a file that is not empty yet. Files are written plain: the sugar obfuscation of
 * the native library is not reproduced.
 */
final class NativeVlog {

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, NativeVlog> stores = new ConcurrentHashMap<>();

    private final File dir;
    private final int maxSize;
    private final boolean immediatelyUpload;
    private final LogStore.LogStoreListener listener;
    private File current;
    private int fileCount;

    private NativeVlog(File dir, int maxSize, boolean immediatelyUpload, LogStore.LogStoreListener listener) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.immediatelyUpload = immediatelyUpload;
        this.listener = listener;
    }

    static long nativeInit(String path, int maxSize, String sugarSecret, boolean useEncrypt,
                           boolean immediatelyUpload, boolean release, LogStore.LogStoreListener listener) {
        File dir = new File(path);
        long handle = handles.incrementAndGet();
        stores.put(handle, new NativeVlog(dir, maxSize, immediatelyUpload, listener));
        return handle;
    }

    /** 0 when the message is written, -1 when the handle is unknown or the file cannot be written. */
    static int save(long ptr, String msg) {
        NativeVlog store = stores.get(ptr);
        return store == null ? -1 : store.append(msg);
    }

    static void nativeSeal(long ptr) {
        NativeVlog store = stores.remove(ptr);
        if (store != null) {
            synchronized (store) {
                store.handOver();
            }
        }
    }

    private synchronized int append(String msg) {
        if (current == null) {
            dir.mkdirs();
            current = new File(dir, "vlog_" + System.currentTimeMillis() + "_" + (fileCount++) + ".log");
        }
        try (FileOutputStream out = new FileOutputStream(current, true)) {
            out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.onError();
            return -1;
        }
        if (immediatelyUpload || current.length() >= maxSize) {
            handOver();
        }
        return 0;
    }

    private void handOver() {
        File full = current;
        current = null;
        if (full != null && full.length() > 0) {
            listener.onFull(full.getPath(), immediatelyUpload);
        }
    }
}
