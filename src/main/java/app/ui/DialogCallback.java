/*
 * Bundles three abstract handlers into the separate positive-click, negative-click and dismiss
 * listeners a dialog builder takes. DialogUtils.showCallbackDialog passes the three factory
 * results to a titled dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class DialogCallback {

    public abstract void onPositiveClick(DialogInterface dialog, int which);

    public abstract void onNegativeClick(DialogInterface dialog, int which);

    /**
     * Called from the listener returned by createDismissListener whenever the dialog is dismissed,
     * whichever way that happens.
     */
    public abstract void onDismiss2(DialogInterface dialog);

    public OnDismissListener createDismissListener() {
        return new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismiss2(dialog);
            }
        };
    }

    /**
     * Each factory call returns a new listener. The subclass handler runs first and the analytics
     * tracking call follows it with the same dialog and button index.
     */
    public OnClickListener createPositiveListener() {
        return new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }

    public OnClickListener createNegativeListener() {
        return new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }
}
