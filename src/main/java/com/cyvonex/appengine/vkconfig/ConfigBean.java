/*
 * Mirrors the config JSON field for field. The snake_case names must stay as they are, since Gson
 * matches JSON keys to field names by default. Keys missing from the JSON leave null, 0 or false,
 * so vendor, log and apm each need a null check before use.
 */
package com.cyvonex.appengine.vkconfig;

/**
 * The app config JSON that ConfigHelper parses with Gson: names, and the optional vendor section
 * with the log and APM settings.
 */
public class ConfigBean {
    private String app_name;
    private String app_name_en;
    private Vendor vendor;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_name_en() {
        return app_name_en;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public static class Vendor {
        private Log log;
        private Apm apm;

        public Log getLog() {
            return log;
        }

        public Apm getApm() {
            return apm;
        }

        public static class Log {
            private String serverUrl;
            private String filePath;
            private int defaultFileLevel;
            private int defaultApmLevel;
            private boolean debugMode;
            private String saPrefix;

            public String getServerUrl() {
                return serverUrl;
            }

            public String getFilePath() {
                return filePath;
            }

            public int getDefaultFileLevel() {
                return defaultFileLevel;
            }

            public int getDefaultApmLevel() {
                return defaultApmLevel;
            }

            /**
             * A boolean getter named with get rather than is. It returns false when the key is
             * absent.
             */
            public boolean getDebugMode() {
                return debugMode;
            }

            public String getSaPrefix() {
                return saPrefix;
            }
        }

        public static class Apm {
            /**
             * productId stays null when the apm section does not carry it.
             */
            private String productId;

            public String getProductId() {
                return productId;
            }
        }
    }
}
