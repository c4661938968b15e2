package com.cyvonex.libraryeva;

/**
 * Stand-in for the speech-evaluation SDK's PlatformConfig: the app id and user the engine
 * evaluates for.
 */
public class PlatformConfig {

    /** What the app gives the engine about itself. */
    public interface ISCPConfig {
        String getAppId();

        String getUserId();
    }

    static ISCPConfig config;

    public static void setISCPConfig(ISCPConfig iscpConfig) {
        config = iscpConfig;
    }
}
