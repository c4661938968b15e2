/*
 * Holds the given map by reference, so changes the caller makes to it later show in each new
 * JSONObject that toJson builds.
 */
package analytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * Properties that SensorsHelper registers to go with every later event.
 */
public class SuperProperties {
    private final Map<String, ?> properties;

    public SuperProperties(Map<String, ?> properties) {
        this.properties = properties;
    }

    public JSONObject toJson() {
        return new JSONObject(properties);
    }
}
