/*
 * Starts the builder chain; each with() call makes a fresh VkPermissonRequest bound to the given
 * activity.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;

/**
 * Entry of the permission flow: VkPermission.with(activity).permisson(...).onGranted(...).onStart().
 */
public class VkPermission {

    public static VkPermissonRequest with(Activity activity) {
        return new VkPermissonRequest(activity);
    }
}
