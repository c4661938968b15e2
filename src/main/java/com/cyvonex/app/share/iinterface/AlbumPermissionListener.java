/*
 * Callback for the three outcomes of asking for photo album access.
 */
package com.cyvonex.app.share.iinterface;

public interface AlbumPermissionListener {

    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();

    void photoAlbumPermissionAskAgain();
}
