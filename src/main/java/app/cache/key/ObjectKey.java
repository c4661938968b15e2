package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Lets an arbitrary object serve as a cache key. Equality and hash code come from the object; the
 * disk cache key is built from its {@link Object#toString() string form}.
 */
public final class ObjectKey implements Key {
  public final Object object;

  public ObjectKey(@NonNull Object object) {
    // Rejecting null here means equals, hashCode and the digest never dereference a null object.
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The disk key depends only on toString. Objects that are unequal but print the same text
    // share one disk entry, so toString must be stable and distinct.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }
}
