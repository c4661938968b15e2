/*
 * Forwards a payment callback intent to the payment SDK, but only when the activity implements the
 * SDK's listener. For any other activity the intent is ignored.
 */
package paycallback;

import android.app.Activity;
import android.content.Intent;

import com.cmbchina.ccd.sdk.CmblifeSDK;
import com.cmbchina.ccd.sdk.ICmblifeListener;

/**
 * Hands a payment callback intent to the SDK of its bank, which answers the listening activity.
 */
public class PayCallbackRouter {

    public static void dispatch(Activity activity, Intent intent) {
        // The SDK answers through the listener, so an activity that does not implement it cannot
        // receive the result and is skipped.
        if (activity instanceof ICmblifeListener) {
            CmblifeSDK.handleCallBack((ICmblifeListener) activity, intent);
        }
    }
}
