/*
 * Immutable holder for the app id and user id, handed back unchanged by the
 * PlatformConfig.ISCPConfig getters; both are fixed at construction, so a different user needs a
 * new instance.
 */
package app.evaluate;

import com.cyvonex.libraryeva.PlatformConfig;

/**
 * The app id and user the speech engine evaluates for.
 */
public class EvaluateOptions implements PlatformConfig.ISCPConfig {
    private final String appId;
    private final String userId;

    public EvaluateOptions(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getUserId() {
        return userId;
    }
}
