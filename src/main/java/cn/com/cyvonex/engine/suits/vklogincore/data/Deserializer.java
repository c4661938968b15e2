/*
 * Gson adapter for untyped values. Reading passes the raw JSON text of an element to the
 * extra-data deserializer registered on AccountManager.INSTANCE. Writing converts the object with
 * a fresh default Gson.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data;

import androidx.annotation.Keep;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import com.cyvonex.vkradio.account.ExtraDataDeserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

@Keep
public final class Deserializer implements
        JsonDeserializer<Object>, JsonSerializer<Object> {
    @Override
    @Nullable
    public Object deserialize(@Nullable JsonElement json, @Nullable Type typeOfT,
                              @Nullable JsonDeserializationContext context) {
        // The deserializer is looked up on every call, so one registered after this adapter was
        // built is used on the next read.
        ExtraDataDeserializer<Object> deserializer =
                AccountManager.INSTANCE.getDeserializer();
        String extra = null;
        if (deserializer != null) {
            if (json != null) {
                extra = json.toString();
            }
            return deserializer.deserialize(extra);
        }
        // Reached only when no deserializer is registered; extra is still null here, so the result
        // is null even for a non-null element.
        return extra;
    }

    @Override
    @Nullable
    public JsonElement serialize(@Nullable Object src, @Nullable Type typeOfSrc,
                                 @Nullable JsonSerializationContext context) {
        // A new Gson with default settings is built for each value, so adapters registered on the
        // calling Gson, this one included, are not applied to src.
        return new Gson().toJsonTree(src);
    }
}
