/*
 * Creates the storage client: each instance builds a StorageCloudStore, sets up FileDownloader and
 * hands them, with a cache and the configuration, to the inherited init. The configuration and one
 * lazily created Gson live in static fields shared by all callers.
 */
package com.cyvonex.vkvos;

import android.content.Context;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.cyvonex.vkvos.cloud.StorageCloudStore;
import com.cyvonex.vkvos.utils.ACache;

public  class VKVos  extends  VOSImpl{
    private static VOSConfiguration configuration;
    private static volatile Gson sGson;
    private StorageCloudStore storageCloudStore;
    public VKVos(Context context, VOSConfiguration configuration) {
        // Static, so every new instance replaces the value getConfiguration returns; it is null
        // until the first instance is built.
        VKVos.configuration = configuration;
        storageCloudStore = new StorageCloudStore();
        FileDownloader.setup(context);
        init(context, ACache.get(context), storageCloudStore, configuration);
    }

    public static VOSConfiguration getConfiguration() {
        return configuration;
    }

    public static Gson getGson() {
        return initGsonByLazy();
    }

    private static Gson initGsonByLazy() {
        // Double-checked locking on a volatile field: callers racing on first use still get a
        // single shared Gson.
        if (sGson == null) {
            synchronized (VKVos.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
