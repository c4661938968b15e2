/*
 * Routes a permission request through a short-lived activity. requestPermission stores the
 * listener in a static field and starts the activity with the permission names. onCreate passes
 * them to SysPermissionUtils, and the system's answer finishes the activity and wakes the
 * listener.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/**
 * Transparent proxy activity: asks the system for the permissions it was started with, finishes,
 * and tells the waiting listener that the request is over. The listener checks the result itself.
 */
public class VkPermissionAct extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    /**
     * There is one slot, so a second request started before the first answers replaces the first
     * listener, which then never hears back.
     */
    private static RequestListener sListener;

    public interface RequestListener {
        void onRequestCallback();
    }

    public static void requestPermission(Activity activity, String[] permissions, RequestListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, VkPermissionAct.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        SysPermissionUtils.requestPermisson(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not compared with REQUEST_CODE, so any result delivered here answers the
        // waiting listener.
        RequestListener listener = sListener;
        // Cleared before finishing and calling back, so a listener is called once and not kept
        // after its request.
        sListener = null;
        finish();
        if (listener != null) {
            listener.onRequestCallback();
        }
    }
}
