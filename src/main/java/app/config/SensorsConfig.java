/*
 * Holds the project name and two endpoint strings that append it as a query parameter.
 */
package app.config;

public class SensorsConfig {

    public static final String PROJECT = "default";

    public static final String DATA_URL = "https://analytics.example/sa?project=" + PROJECT;

    public static final String CONFIG_URL = "http://analytics-cn.example:8007/api/vtrack/config?project=" + PROJECT;

}
