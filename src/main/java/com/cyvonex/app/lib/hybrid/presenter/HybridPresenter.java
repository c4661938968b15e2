package com.cyvonex.app.lib.hybrid.presenter;

import java.util.Map;

/**
 * Loads the hybrid container's page and follows the container's lifecycle.
 */
public interface HybridPresenter {

    /**
     * What the page asks of the container that holds it.
     */
    interface HybridListener {

        /** The page asked to close the whole container. */
        void finishContainer();

        /** The page asked to finish (no history left to go back to). */
        void finishWebView();

        /** The page could not be loaded. */
        void showNetError();
    }

    void loadUrl(String title, String url, Map<String, String> headers);

    void loadData(String data);

    boolean isPageLoaded();
}
