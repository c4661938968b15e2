/*
 * Holds one shared map that callers set as a whole and then edit by key; both edit methods do
 * nothing while the map is still null.
 */
package trackprops;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The properties every tracked event carries; null until the first ones are set.
 */
public class PublicProperties {
    private ConcurrentHashMap<String, Object> globalProperties;

    /**
     * Returns the held map itself, so a caller's edits change what every event carries.
     */
    public ConcurrentHashMap<String, Object> getGlobalProperties() {
        return globalProperties;
    }

    public void setGlobalProperties(ConcurrentHashMap<String, Object> globalProperties) {
        this.globalProperties = globalProperties;
    }

    public void removeProperty(String key) {
        if (globalProperties != null) {
            globalProperties.remove(key);
        }
    }

    /**
     * The former name of removeProperty.
     */
    @Deprecated
    public void unsetProperty(String key) {
        removeProperty(key);
    }

    /**
     * Keeps the property but empties its value.
     */
    public void resetProperty(String key) {
        // Only a key already present is touched, and an absent key stays absent. A
        // ConcurrentHashMap takes no null values, so the emptied value is stored as the empty
        // string.
        if (globalProperties != null && globalProperties.containsKey(key)) {
            globalProperties.put(key, "");
        }
    }
}
