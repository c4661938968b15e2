/*
 * Mutable holder filled by the share caller and read by the channel screens through ShareManager.
 * All fields start null except showResultToast, which defaults to true. The has and is methods
 * test for null, not emptiness.
 */
package com.cyvonex.app.share.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One share: what is shared, the channel when the caller chose it already, and whether the result
 * is toasted.
 */
public class ShareDataBean {
    private ShareChannel shareChanel;
    /**
     * Decides the WeChat payload: img with a bitmap goes as an image and everything else as a web
     * page. For Douyin, video sends the source links as videos and any other type sends them as
     * images.
     */
    private ShareType type;
    private String title;
    private String description;
    /**
     * The page a web-page share opens; an image share with a bitmap does not use it.
     */
    private String link;
    /**
     * The thumbnail string that the WeChat screen passes to the thumbnail loader before sending a
     * web page.
     */
    private String thumbnail;
    private String qqShareIconUrl;
    /** Local material (image or video paths) Douyin shares; without it Douyin is not offered. */
    private List<String> sourcelinks;
    /**
     * With type img, a non-null bitmap makes WeChat receive the image itself rather than a page.
     */
    private Bitmap imgBitmap;
    /**
     * True by default, so result toasts show unless a caller turns them off.
     */
    private boolean showResultToast = true;

    public ShareChannel getShareChanel() {
        return shareChanel;
    }

    public void setShareChanel(ShareChannel shareChanel) {
        this.shareChanel = shareChanel;
    }

    public boolean hasShareChannel() {
        // True once a caller has set the channel.
        return shareChanel != null;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getQQShareIconUrl() {
        return qqShareIconUrl;
    }

    public void setQQShareIconUrl(String qqShareIconUrl) {
        this.qqShareIconUrl = qqShareIconUrl;
    }

    public List<String> getSourcelinks() {
        return sourcelinks;
    }

    public void setSourcelinks(List<String> sourcelinks) {
        this.sourcelinks = sourcelinks;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public boolean isHasImgData() {
        // Tests the bitmap for null only.
        return imgBitmap != null;
    }

    public boolean isShowResultToast() {
        return showResultToast;
    }

    public void setShowResultToast(boolean showResultToast) {
        this.showResultToast = showResultToast;
    }
}
