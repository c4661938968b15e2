/*
 * Gson adapter for values of any type. Reading hands the raw JSON text to whichever
 * ExtraDataDeserializer AccountManager currently holds, and writing turns the value into a tree
 * with a plain Gson. When no extra deserializer is set, reading always yields null.
 */
package com.cyvonex.vkradio.account.data;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.cyvonex.vkradio.account.AccountManager;
import com.cyvonex.vkradio.account.ExtraDataDeserializer;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

@Keep
public final class Deserializer implements JsonDeserializer<Object>, JsonSerializer<Object> {
    @Nullable
    @Override
    public Object deserialize(@Nullable JsonElement jsonElement, @Nullable Type type, @Nullable JsonDeserializationContext jsonDeserializationContext) {
        Object temp = null;
        // Looked up on every call, so a deserializer set later still takes effect.
        ExtraDataDeserializer<Object> extraDataDeserializer = AccountManager.INSTANCE.getExtraDeserializer();
        if (extraDataDeserializer != null) {
            String obj = null;
            if (jsonElement!=null) {
                // Passes the element's JSON text, so a missing element hands null to the extra
                // deserializer.
                obj = jsonElement.toString();
            }
            temp = extraDataDeserializer.deserialize(obj);
        }
        return temp;
    }

    @Nullable
    @Override
    public JsonElement serialize(@Nullable Object obj, @Nullable Type type, @Nullable JsonSerializationContext jsonSerializationContext) {
        return new Gson().toJsonTree(obj);
    }
}
