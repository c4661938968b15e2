/*
 * Holds the Android context, cache, cloud store and configuration that every operation shares, and
 * gives subclasses two helpers: turning a cloud name into its storage service and putting the
 * credential prefix in front of an object key.
 */
package com.cyvonex.vkvos.operation;

import android.content.Context;

import com.cyvonex.vkvos.VOSConfiguration;
import com.cyvonex.vkvos.cloud.StorageCloud;
import com.cyvonex.vkvos.cloud.StorageCloudService;
import com.cyvonex.vkvos.cloud.StorageCloudStore;
import com.cyvonex.vkvos.utils.ACache;
import com.cyvonex.vkvos.utils.StringUtils;

public abstract class AbstractOperation {

    private ACache aCache;
    private Context mContext;
    private VOSConfiguration configuration;
    private final StorageCloudStore storageCloudStore;

    public AbstractOperation(Context context, ACache aCache, StorageCloudStore storageCloudStore,
                             VOSConfiguration configuration){
        this.mContext = context;
        this.aCache = aCache;
        this.storageCloudStore = storageCloudStore;
        this.configuration = configuration;
    }

    public ACache getACache() {
        return aCache;
    }

    public VOSConfiguration getConfiguration() {
        return configuration;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The name goes through StorageCloud.of first; a name it cannot map (a null result) raises
     * IllegalArgumentException and never reaches the store.
     */
    public StorageCloudService getStorageCloud(String cloudName) {
        StorageCloud storageCloud = StorageCloud.of(cloudName);
        if (storageCloud == null) {
            throw new IllegalArgumentException("unsupport cloud " + cloudName);
        }
        return storageCloudStore.getStorageCloud(storageCloud);
    }

    /**
     * 给key加上前缀，key已带前缀时原样返回
     */
    public String checkPermission(String prefix, String key) {
        // When StringUtils.isNotBlank rejects the prefix, the key is used as given.
        if (!StringUtils.isNotBlank(prefix)) {
            return key;
        }
        String realPrefixKey = prefix + key;
        // Example: prefix "u1/" and key "a.png" give "u1/a.png", while key "u1/a.png" already
        // starts with the prefix and comes back unchanged, so a key is never prefixed twice.
        if (key.startsWith(prefix)) {
            realPrefixKey = key;
        }
        return realPrefixKey;
    }
}
