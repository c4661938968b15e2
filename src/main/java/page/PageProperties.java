/*
 * A process-wide holder of the current page's title and url. Each setProperties call replaces the
 * whole map.
 */
package page;

import java.util.HashMap;

/**
 * The title and url of the page a share starts from, which the share events carry.
 */
public class PageProperties {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    private static HashMap<String, String> properties;

    /** Null until a page sets its properties. */
    public static HashMap<String, String> getProperties() {
        return properties;
    }

    public static void setProperties(String title, String url) {
        // A fresh map is built on each call, so a map a caller fetched earlier keeps the old
        // page's values. The map getProperties returns is the live one, however, so edits to it
        // reach every reader.
        HashMap<String, String> page = new HashMap<>();
        page.put(KEY_TITLE, title);
        page.put(KEY_URL, url);
        properties = page;
    }
}
