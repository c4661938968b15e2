/*
 * Build constants for the advert library: a release build with debugging off.
 */
package advert;

public final class AdvertConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.sensorsdata.analytics.advert";
}
