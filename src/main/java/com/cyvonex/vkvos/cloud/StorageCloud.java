/*
 * Lists the three supported storage clouds, each with a lookup code and a display title; of maps a
 * code back to its constant.
 */
package com.cyvonex.vkvos.cloud;

public enum StorageCloud {
    kodo("kodo", "七牛云"),
    oss("oss","阿里云"),
    cos("cos","腾讯云");
    private final String value;
    private final String title;

    StorageCloud(String value, String title) {
        this.value = value;
        this.title = title;
    }

    /**
     * Matching is exact and case-sensitive; an unknown code or null returns null without an
     * exception, because equals(null) is false.
     */
    public static StorageCloud of(final String cloud) {
        for (StorageCloud t : values()) {
            if (t.value.equals(cloud)) {
                return t;
            }
        }
        return null;
    }

    public final String getTitle() {
        return title;
    }

    public final String getValue() {
        return value;
    }
}
