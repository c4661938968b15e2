/*
 * Creates one instance of each backend up front and returns the one matching a StorageCloud value,
 * so every caller for a given cloud shares that instance and its upload state.
 */
package com.cyvonex.vkvos.cloud;

public class StorageCloudStore {
  private final KodoStorageCloud kodoStorageCloud;
  private final OssStorageCloud ossStorageCloud;
  private final CosStorageCloud cosStorageCloud;

  public StorageCloudStore() {
    kodoStorageCloud = new KodoStorageCloud();
    ossStorageCloud = new OssStorageCloud();
    cosStorageCloud = new CosStorageCloud();
  }

  /**
   * Each close runs in its own try, so a failure in one backend still lets the others close;
   * errors are swallowed.
   */
  public void close() {
    try {
      kodoStorageCloud.close();
    } catch (final Throwable e) {
    }
    try {
      ossStorageCloud.close();
    } catch (final Throwable e) {
    }
    try {
      cosStorageCloud.close();
    } catch (final Throwable e) {
    }
  }


  public StorageCloudService getStorageCloud(
      final StorageCloud storageCloud) {
    // Switching on a null enum throws NullPointerException, so a null from StorageCloud.of must be
    // checked first; no current constant reaches default.
    switch (storageCloud) {
      case kodo:
        return kodoStorageCloud;
      case oss:
        return ossStorageCloud;
      case cos:
        return cosStorageCloud;
      default:
        return null;
    }
  }
}
