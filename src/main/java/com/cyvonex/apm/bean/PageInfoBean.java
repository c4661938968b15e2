/*
 * Mutable holder for one page visit. All three fields start null, and the setters store whatever
 * they are given, unchecked.
 */
package com.cyvonex.apm.bean;

/**
 * One activity page: its session id, title and class name.
 */
public class PageInfoBean {
    /**
     * Read back through getPageSessionId; nothing here generates it.
     */
    private String pageSessionId;
    private String currentPageName;
    private String currentPageUrl;

    public String getPageSessionId() {
        return pageSessionId;
    }

    public void setPageSessionId(String pageSessionId) {
        this.pageSessionId = pageSessionId;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    public void setCurrentPageUrl(String currentPageUrl) {
        this.currentPageUrl = currentPageUrl;
    }
}
