/*
 * Asks for external storage read and write permissions on behalf of an Activity and reports the
 * result through an AlbumPermissionListener. requestPermission passes both permissions to
 * PermissionHelper. A grant or a denial goes straight to the matching listener method. A permanent
 * denial also shows a titled dialog: its positive button opens this app's system settings page,
 * and its negative button finishes the activity. The fromSettings flag is set only on the way into
 * settings, so a caller can later use it to tell a return from settings apart from other resumes.
 */
package app.share;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.share.iinterface.AlbumPermissionListener;

import app.permission.PermissionHelper;
import app.ui.DialogUtils;

public class AlbumPermissionHelper {

    /**
     * The activity and listener are used by every callback path and by openAppSettings, so both
     * must stay non-null for the helper's lifetime.
     */
    public Activity activity;
    public AlbumPermissionListener listener;
    public boolean fromSettings = false;

    /**
     * Rejects a null activity or listener here with a RuntimeException, so the failure shows at
     * construction and not later inside a permission callback.
     */
    public AlbumPermissionHelper(Activity activity, AlbumPermissionListener listener) {
        if (activity == null) {
            throw new RuntimeException("No Activity provided");
        }
        if (listener == null) {
            throw new RuntimeException("No Listener provided");
        }
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isFromSettings() {
        return fromSettings;
    }

    public void requestPermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        PermissionHelper.requestPermissions(activity, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                listener.photoAlbumPermissionSucceed();
            }

            @Override
            public void onPermissionRequestDenied() {
                listener.photoAlbumPermissionFailed();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // The listener is notified before the dialog is built.
                // DialogUtils.showTitledDialog skips the dialog when the activity is finishing,
                // but the listener still gets this call.
                listener.photoAlbumPermissionAskAgain();
                DialogUtils.showTitledDialog(activity, "开启存储权限", "开启存储权限后才能分享至抖音", "去开启",
                        this::onPositive, "取消", this::onNegative, this::onDismissNoop);
            }

            @SensorsDataInstrumented
            private void onPositive(DialogInterface dialog, int which) {
                // openAppSettings sets fromSettings and dismisses the dialog before launching
                // settings; the analytics tracking call runs afterwards with the same dialog and
                // button index.
                openAppSettings(dialog);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

            @SensorsDataInstrumented
            private void onNegative(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling here ends the whole activity, not just the dialog.
                activity.finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

            private void onDismissNoop(DialogInterface dialog) {

            }
        });
    }


    /**
     * This is the only way to clear the flag; openAppSettings only ever sets it to true.
     */
    public final void setFromSettings(boolean result) {
        fromSettings = result;
    }

    public final void openAppSettings(DialogInterface dialog) {
        setFromSettings(true);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the app details screen at this app's own package name.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        dialog.dismiss();
        activity.startActivity(intent);
    }

}
