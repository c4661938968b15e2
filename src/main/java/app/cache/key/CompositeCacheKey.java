/*
 * Identifies a cached item by an id, a timestamp and a version number, so Glide treats any change
 * to one of the three as a different entry, both in memory through equals and hashCode and on disk
 * through the digest.
 */
package app.cache.key;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CompositeCacheKey implements Key {

  @NonNull
  public final String label;

  public final int revision;

  public final long stamp;


  /**
   * A null id becomes the empty label, so a null id and an empty id produce equal keys and equal
   * digests.
   */
  public CompositeCacheKey(@Nullable String id, long updatedAt, int version) {
    label = id == null ? "" : id;
    stamp = updatedAt;
    revision = version;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    CompositeCacheKey that = (CompositeCacheKey) o;

    return stamp == that.stamp
        && revision == that.revision
        && label.equals(that.label);
  }

  @Override
  public int hashCode() {
    int result = label.hashCode();
    // Folds the 64-bit stamp into 32 bits by XORing its high and low halves, the same mix
    // Long.hashCode uses.
    result = 31 * result + (int) (stamp ^ (stamp >>> 32));
    result = 31 * result + revision;
    return result;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // 8 bytes for the long stamp plus 4 for the int revision
    messageDigest.update(
        ByteBuffer.allocate(12)
            .putLong(stamp)
            .putInt(revision).array());
    // The label follows the fixed 12 bytes and is encoded with Key.CHARSET, so keys that are equal
    // by equals always feed identical bytes to the digest.
    messageDigest.update(label.getBytes(CHARSET));
  }

}
