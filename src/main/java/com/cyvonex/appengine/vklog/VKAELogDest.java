/*
 * Each constant carries one bit, 1 or 2. Loggers test it with a bitwise AND against their own
 * constant.
 */
package com.cyvonex.appengine.vklog;

/**
 * Destination bits of a log entry: each logger that has a destination sends only entries whose
 * dest carries its bit.
 */
public enum VKAELogDest {
    DEST_S(1),
    DEST_A(2);

    private final int value;

    VKAELogDest(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
