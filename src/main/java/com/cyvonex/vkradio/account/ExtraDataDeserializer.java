/*
 * Turns an optional string into an optional value of type T.
 */
package com.cyvonex.vkradio.account;

import org.jetbrains.annotations.Nullable;

public interface ExtraDataDeserializer<T> {
    @Nullable
    T deserialize(@Nullable String str);
}
