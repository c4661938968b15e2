/*
 * Holds one url, null until setUrl runs; the value is stored as given.
 */
package s;

/**
 * One entry of the media list a page sends to preload or cancel.
 */
public class MediaItem {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
