/*
 * Holds a per-engine user id, empty until set, and a static step that binds the core service
 * through the held DradeTia.
 */
package cn.com.cyvonex.libs.dradetia.core;

import dradetia.DradeTiaHolder;
import dradetia.RookieConstants;

public class BaseEngine {

    protected String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads the holder without a null check, so DradeTia must be published first.
     */
    public static void initService() {
        DradeTiaHolder.getInstance().bindService(RookieConstants.ENVIRONMENT);
    }
}
