/*
 * Describes a cached file by an id, a source file, a cache file, an optional signature and a
 * version; isSameKey decides whether two keys name the same cache entry.
 */
package cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract class CacheKey {
  public static final String EMPTY_URL = "";
  public static final File EMPTY_FILE = new File("");

  public abstract @NonNull String getId();

  public abstract @NonNull File getSourceFile();

  public abstract @NonNull File getCacheFile();

  public abstract @Nullable String getSignature();

  public abstract int getVersion();

  /**
   * Ids must match and the id and source file must not be empty; a shared cache file then
   * suffices, otherwise source files must match and both signatures must be non-null and equal. A
   * key with an empty id never matches, even itself.
   */
  public boolean isSameKey(CacheKey other) {
    if (!getId().equals(other.getId())) {
      return false;
    }

    if (getId().equals(EMPTY_URL) || getSourceFile().equals(EMPTY_FILE)) {
      return false;
    }

    if (getCacheFile().equals(other.getCacheFile())) {
      return true;
    }

    if (!getSourceFile().equals(other.getSourceFile())) {
      return false;
    }
    String signature = other.getSignature();
    String selfSignature = getSignature();
    return signature != null && selfSignature != null && signature.equals(selfSignature);
  }
}
