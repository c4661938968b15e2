/*
 * Wraps a permission request so the caller gets exactly one of three outcomes: granted, denied, or
 * denied with no further prompt.
 */
package app.permission;

import android.app.Activity;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.study.utils.permisson.SysPermissionUtils;
import com.cyvonex.study.utils.permisson.VkPermissionAct;

public class PermissionHelper {

    /**
     * Asks for the permissions that are not granted yet. A permission still missing afterwards for
     * which the system shows no rationale was denied for good.
     */
    public static void requestPermissions(Activity activity, String[] permissions, OnRequestPermissionResult result) {
        // When every permission is already granted, no prompt is shown and success is reported at
        // once.
        if (SysPermissionUtils.hasPermison(activity, permissions)) {
            result.onPermissionRequestSuccess();
            return;
        }
        VkPermissionAct.requestPermission(activity, permissions, () -> {
            boolean neverAsk = false;
            boolean missing = false;
            for (String permission : permissions) {
                if (!SysPermissionUtils.hasPermison(activity, permission)) {
                    missing = true;
                    // A single missing permission without a rationale is enough for
                    // never-ask-again, even if others were only denied; e.g. camera denied for
                    // good plus microphone denied once reports never-ask-again.
                    if (!SysPermissionUtils.shouldIndicatorPermissons(activity, permission)) {
                        neverAsk = true;
                    }
                }
            }
            // Checked first: when everything is granted, the never-ask flag does not matter.
            if (!missing) {
                result.onPermissionRequestSuccess();
            } else if (neverAsk) {
                result.onPermissionRequestNeverAskAgain();
            } else {
                result.onPermissionRequestDenied();
            }
        });
    }
}
