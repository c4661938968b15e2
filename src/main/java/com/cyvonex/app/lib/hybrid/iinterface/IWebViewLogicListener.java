package com.cyvonex.app.lib.hybrid.iinterface;

/**
 * What the page may change of the container around it.
 */
public interface IWebViewLogicListener {

    void controlNavBarVisibility(int visibility);

    void controlScreenOrientation(boolean isLandscape);
}
