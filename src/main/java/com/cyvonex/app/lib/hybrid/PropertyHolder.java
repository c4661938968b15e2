/*
 * Carries the map of extra event properties given to its constructor, storing the reference as
 * passed, so later changes to that map are visible here.
 */
package com.cyvonex.app.lib.hybrid;

import java.util.Map;

public class PropertyHolder {
    public Map<String, ?> properties;

    public PropertyHolder(String eventName, String s, Map<String, ?> appendObjects) {
        setProperties(appendObjects);
    }

    public Map<String, ?> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, ?> properties) {
        this.properties = properties;
    }
}
