/*
 * A Glide Key mapping each Option to its value. Lookups fall back to the option's default value
 * when the option is absent. Equality and hashCode come from the map. The disk cache key is built
 * by letting each option write its own value into the digest.
 */
package app.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * The unchecked cast relies on set() having stored a value of the option's type T under that
     * option.
     */
    @SuppressWarnings("unchecked")
    public static <T> void updateDigest(
            @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
        option.update((T) value, messageDigest);
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // Presence is checked with containsKey, and an absent option returns its default value,
        // which may itself be null.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void copyFrom(@NonNull Options other) {
        // Entries from other overwrite any entry here with the same option; other entries are
        // kept.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        // Setting an option again replaces its value, and the method returns this so calls can be
        // chained.
        values.put(option, value);
        return this;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values="
                + values
                + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Entries are visited by index in the map's stored order, and each is written by its own
        // option's update logic.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDigest(key, value, messageDigest);
        }
    }
}
