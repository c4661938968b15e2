/*
 * Build constants for the APM library: release build type, version 1.0 with code 1, debugging off.
 */
package apm;

public final class ApmBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.apm";
}
