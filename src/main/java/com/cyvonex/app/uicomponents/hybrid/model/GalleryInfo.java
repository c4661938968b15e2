/*
 * Two holders of one field each. @Keep stops shrinking from renaming the fields that a page's JSON
 * fills.
 */
package com.cyvonex.app.uicomponents.hybrid.model;

import androidx.annotation.Keep;

/**
 * What a page passes to gallery.show: the images and the page to open at.
 */
@Keep
public class GalleryInfo {

    @Keep
    public static class DataInfo {
        public String imageUrl;
    }

    @Keep
    public static class CurrentPage {
        public int index;
    }
}
