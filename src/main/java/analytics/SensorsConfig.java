/*
 * Immutable settings holder that SensorsHelper.initSdk reads: the server URL handed to the SDK and
 * the Mode that picks its debug mode, with each final field also exposed through a getter.
 */
package analytics;

import me.zeyuan.lib.tracker.core.Mode;

public class SensorsConfig {
    public final String serverUrl;
    public final String configOptions;
    public final Mode mode;

    public SensorsConfig(String serverUrl, String configOptions, Mode mode) {
        this.serverUrl = serverUrl;
        this.configOptions = configOptions;
        this.mode = mode;
    }

    public String getConfigOptions() {
        return this.configOptions;
    }

    public Mode getMode() {
        return this.mode;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }
}
