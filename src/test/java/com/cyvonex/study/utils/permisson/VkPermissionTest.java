/*
 * Drives VkPermission's request flow for the camera permission on Robolectric. onStart shows an
 * explanation dialog, and its right button starts the VkPermissionAct proxy. The proxy asks the
 * system, hands the answer to onGranted or onDenied, and then finishes. The left button, with no
 * onDenied set, leads instead to a dialog that opens the app's details settings. A permission that
 * is already held skips every dialog and prompt.
 */
package com.cyvonex.study.utils.permisson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.module_study_utils.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VkPermissionTest {

    private Application app;
    private Activity host;
    /**
     * Each callback call is appended as one element, so a single call carrying the list [CAMERA]
     * shows up here as [[CAMERA]].
     */
    private final List<Object> granted = new ArrayList<>();
    private final List<Object> denied = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        // A set-up Activity is the host, and both the tips dialog and the proxy's start Intent are
        // read back through it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Confirms the explanation dialog and opens the proxy activity it starts.
    private VkPermissionAct confirmTips() {
        Dialog tips = ShadowDialog.getLatestDialog();
        // The tips dialog must already be on screen before any proxy exists.
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.dialog_right_btn).performClick();
        // The proxy is built from the exact Intent the host started, so whatever VkPermission put
        // in it reaches VkPermissionAct.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VkPermissionAct.class, started).setup().get();
    }

    // Answers the system request the proxy made, as the user would.
    private void answer(VkPermissionAct proxy, int result) {
        // Robolectric records the proxy's requestPermissions call, and its requestCode is sent
        // back below so the result matches the request the proxy made.
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA),
                Arrays.asList(request.requestedPermissions));
        // The grant is recorded in the shadow application before the result arrives, so a check of
        // the held permission agrees with the answer; a denial needs nothing, since CAMERA starts
        // ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        // Either answer ends the proxy activity.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void grantedInTheSystemPromptReachesOnGranted() {
        VkPermission.with(host).permisson(Manifest.permission.CAMERA)
                .onGranted(granted::add).onDenied(denied::add).onStart();
        // For CAMERA, the tips text is the camera_explain string resource.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.permission_content);
        assertEquals(app.getString(R.string.camera_explain), tips.getText().toString());

        answer(confirmTips(), PackageManager.PERMISSION_GRANTED);

        assertEquals(Collections.singletonList(Collections.singletonList(Manifest.permission.CAMERA)), granted);
        assertTrue(denied.isEmpty());
    }

    @Test
    public void deniedInTheSystemPromptReachesOnDeniedWithTheMissingPermission() {
        VkPermission.with(host).permisson(Manifest.permission.CAMERA)
                .onGranted(granted::add).onDenied(denied::add).onStart();

        answer(confirmTips(), PackageManager.PERMISSION_DENIED);

        assertEquals(Collections.singletonList(Collections.singletonList(Manifest.permission.CAMERA)), denied);
        assertTrue(granted.isEmpty());
    }

    @Test
    public void refusedWithoutOnDeniedOffersTheAppSettings() {
        // No onDenied is registered, which is the case this test covers.
        VkPermission.with(host).permisson(Manifest.permission.CAMERA).onGranted(granted::add).onStart();
        // The left button refuses in the tips dialog itself, so no proxy and no system prompt
        // follow.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();

        // No proxy was started. The next dialog shown is the settings offer, whose text names the
        // permission through SysPermissionUtils.
        assertNull(shadowOf(host).getNextStartedActivity());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        TextView text = settings.findViewById(R.id.permission_content);
        assertTrue(text.getText().toString().contains(SysPermissionUtils.getStringPermisson(Manifest.permission.CAMERA)));

        settings.findViewById(R.id.dialog_right_btn).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // That dialog's right button starts the system app-details screen for this package,
        // addressed by a package: URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opened.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), opened.getData());
        assertTrue(granted.isEmpty());
    }

    @Test
    public void alreadyHeldPermissionIsGrantedWithoutDialogOrPrompt() {
        // Because the permission is held before onStart, it is reported granted once, with no
        // dialog and no proxy.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VkPermission.with(host).permisson(Manifest.permission.CAMERA).onGranted(granted::add).onStart();

        assertEquals(1, granted.size());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
