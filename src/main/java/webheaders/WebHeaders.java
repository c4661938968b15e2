/*
 * Plain static fields shared by the whole process. The strings stay null and oscarEnabled stays
 * false until something assigns them, and readers see whatever was assigned last.
 */
package webheaders;

/**
 * Values for the hybrid pages' requests that HybridApplicationProxy takes from the local QA config
 * at start: the stage routing header, the multi-screen control and the QA script's switch.
 */
public class WebHeaders {
    public static String dtabHeaderKey;
    public static String dtabHeaderValue;
    public static String roomId;
    public static String isMaster;
    public static String device;
    public static boolean oscarEnabled;
    public static String oscarParams;
    public static String deviceInfo;
}
