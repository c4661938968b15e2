package com.cyvonex.android.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Takes over a URI that no route answers, registered with RouterHelper2.registerHandler.
 */
public interface IDegradeStrategy {

    /**
     * Returned by a handler that has dealt with the URI itself. It names no route, so navigating
     * it goes nowhere (a navigation callback hears it as lost) and the original navigation ends.
     */
    Postcard ENDING_POSTCARD = new Postcard();

    /**
     * Returns the postcard to navigate instead, or null to leave the route lost.
     */
    Postcard degrade(Uri uri);
}
