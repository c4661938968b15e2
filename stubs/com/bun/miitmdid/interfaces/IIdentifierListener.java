// Stands in for the MSA OAID SDK (com.bun.miitmdid, closed, not served): the listener InitSdk answers through.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
