/*
 * Plain bean with getters and setters. Its maps are keyed by URLs without their query strings,
 * because that is how the router interceptor and handler look them up.
 */
package com.cyvonex.app.router;

import java.util.HashMap;

/**
 * The router config that RouterConfigManager downloads and caches: URLs replaced by others, and
 * where URLs with no route degrade to.
 */
public class RouterConfigModel {

    /**
     * Maps a query-less source URL to the URL that replaces it; null when the config has no
     * replacements.
     */
    private HashMap<String, String> replaceMap;
    private Degrade degrade;

    public HashMap<String, String> getReplaceMap() {
        return replaceMap;
    }

    public void setReplaceMap(HashMap<String, String> replaceMap) {
        this.replaceMap = replaceMap;
    }

    public Degrade getDegrade() {
        return degrade;
    }

    public void setDegrade(Degrade degrade) {
        this.degrade = degrade;
    }

    /**
     * Fallbacks for URLs with no route: degradeMap holds a target for each URL, and defaultDegrade
     * is used when the map has no non-empty entry for the URL.
     */
    public static class Degrade {

        private String defaultDegrade;
        private HashMap<String, String> degradeMap;

        public String getDefaultDegrade() {
            return defaultDegrade;
        }

        public void setDefaultDegrade(String defaultDegrade) {
            this.defaultDegrade = defaultDegrade;
        }

        public HashMap<String, String> getDegradeMap() {
            return degradeMap;
        }

        public void setDegradeMap(HashMap<String, String> degradeMap) {
            this.degradeMap = degradeMap;
        }
    }
}
