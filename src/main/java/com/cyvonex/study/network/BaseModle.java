/*
 * Generic response envelope: it adds a typed data payload, which may be null, to the code and msg
 * fields from BaseModleNoinfo.
 */
package com.cyvonex.study.network;

import org.jetbrains.annotations.Nullable;

public final class BaseModle<T> extends BaseModleNoinfo {

    @Nullable
    private T data;

    @Nullable
    public final T getData() {
        return this.data;
    }

    public final void setData(@Nullable T data) {
        this.data = data;
    }
}
