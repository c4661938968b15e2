/*
 * Static fields with no synchronization, shared across activities; a value set by one screen stays
 * until another screen changes it or the process ends.
 */
package config;

/**
 * State shared by the login screens while one login runs: the chosen phone region, what the login
 * page was opened with and the values sign-up sends.
 */
public class AppConfig {

    /**
     * regionCode and defaultRegionCode stay null until a screen assigns them.
     */
    public static String regionCode;
    public static String defaultRegionCode;
    public static boolean fromSplash = false;
    public static boolean closable = false;
    public static boolean privacyChecked = false;
    public static boolean loginPrivacyCheck = false;
    public static String additionalInfo;
    public static String appSource;
    /**
     * Sent when an account signs up before a child age is picked: the youngest age the age picker
     * offers (ChildAgeSelectActivity.MIN_AGE).
     */
    public static String defaultAge = "3";
}
