/*
 * Reports a storage cloud's optional abilities: only whether it supports getting objects.
 */
package com.cyvonex.vkvos.cloud;

public interface StorageCloudFeatures {
    boolean supportGetObject();
}
