// Stands in for the MSA OAID SDK (com.bun.miitmdid, closed, not served): the identifiers a device's id service gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
