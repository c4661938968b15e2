/*
 * Holds one process-wide Config that any thread may replace whole through setConfig.
 */
package f0;

/**
 * The settings of the preference space the app works in.
 */
public class SpaceSettings {

    /**
     * volatile, so a Config set on one thread is seen by getConfig on any other; the default stays
     * until setConfig runs.
     */
    private static volatile Config config = new Config("");

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        SpaceSettings.config = config;
    }

    public static final class Config {

        public final String spaceName;

        public Config(String spaceName) {
            this.spaceName = spaceName;
        }
    }
}
