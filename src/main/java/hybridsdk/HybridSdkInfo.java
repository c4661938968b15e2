/*
 * Holds the bridge version as a compile-time constant string.
 */
package hybridsdk;

/**
 * The version of the JS bridge (com.cyvonex.libs.hyper) that pages read from the user agent.
 */
public class HybridSdkInfo {

    public static final String version = "1.0.0";
}
