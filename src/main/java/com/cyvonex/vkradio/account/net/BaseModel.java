/*
 * Mutable response envelope holding a numeric status code, a description and a typed payload, each
 * of which may be null. isOK decides success from the code alone.
 */
package com.cyvonex.vkradio.account.net;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class BaseModel<T> {
    @Nullable
    private Integer code;
    @Nullable
    private String desc;
    @Nullable
    private T data;

    public BaseModel(@Nullable Integer code, @Nullable String desc, @Nullable T data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    @Nullable
    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(@Nullable Integer integer) {
        this.code = integer;
    }

    @Nullable
    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(@Nullable String string) {
        this.desc = string;
    }

    @Nullable
    public final T getData() {
        return this.data;
    }

    public final void setData(@Nullable T data) {
        this.data = data;
    }

    /**
     * Only codes 0 and 200 count as success. A null code or any other value, such as 404, gives
     * false, and the payload is never checked.
     */
    public final boolean isOK() {
        boolean ok;
        // The null check comes first because unboxing a null code would throw.
        if (this.code != null && this.code == 0) {
            ok = true;
        } else if (this.code != null && this.code == 200) {
            ok = true;
        } else {
            ok = false;
        }

        return ok;
    }
}
