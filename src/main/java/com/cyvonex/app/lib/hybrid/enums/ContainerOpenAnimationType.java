/*
 * Each constant carries its string form, here slideup, held in type.
 */
package com.cyvonex.app.lib.hybrid.enums;

/**
 * How the hybrid container was opened (route extra _ani); it closes the same way.
 */
public enum ContainerOpenAnimationType {
    SLIDEUP("slideup");

    public final String type;

    ContainerOpenAnimationType(String type) {
        this.type = type;
    }
}
