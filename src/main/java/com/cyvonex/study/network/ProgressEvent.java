/*
 * Holds a snapshot of one URL's download progress, as the total size and the bytes loaded so far.
 */
package com.cyvonex.study.network;

public class ProgressEvent {

    private long total;
    private long bytesLoaded;
    private String url;

    public ProgressEvent(long total, long bytesLoaded, String url) {
        this.total = total;
        this.bytesLoaded = bytesLoaded;
        this.url = url;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    public int getProgress() {
        // Percent, rounded down: 50 of 200 bytes gives 5000 / 200 = 25. A total of 0 gives 0
        // instead of dividing by zero.
        return total != 0? (int)(bytesLoaded * 100 / total):0;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }
}
