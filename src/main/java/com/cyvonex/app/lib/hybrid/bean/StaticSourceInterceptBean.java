/*
 * Keep stops shrinking tools from renaming these fields, whose snake_case names must match the
 * config's JSON keys. There are only getters, so the values come from deserialization.
 */
package com.cyvonex.app.lib.hybrid.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The remote config static_resource_config: which static resources the hybrid engine may serve.
 */
@Keep
public class StaticSourceInterceptBean {

    /**
     * Null until filled from the config.
     */
    private ArrayList<String> domain_whitelist;
    private ArrayList<String> contenttype_blacklist;
    private HybridConfig hybrid_config;

    public ArrayList<String> getDomain_whitelist() {
        return domain_whitelist;
    }

    public ArrayList<String> getContenttype_blacklist() {
        return contenttype_blacklist;
    }

    public HybridConfig getHybrid_config() {
        return hybrid_config;
    }

    @Keep
    public static class HybridConfig {
        private boolean isTrack;

        public boolean getIsTrack() {
            return isTrack;
        }
    }
}
