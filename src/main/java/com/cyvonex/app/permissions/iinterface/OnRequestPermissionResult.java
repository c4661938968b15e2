/*
 * Callback with one method for each outcome of a runtime permission request: granted, denied, or
 * permanently denied.
 */
package com.cyvonex.app.permissions.iinterface;

public interface OnRequestPermissionResult {

    void onPermissionRequestSuccess();

    void onPermissionRequestDenied();

    // Denied with "don't ask again": only the settings screen can grant it now.
    void onPermissionRequestNeverAskAgain();
}
