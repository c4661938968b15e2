/*
 * An Activity with no layout that passes the intent it was started with to PayCallbackRouter and
 * then finishes at once. As an ICmblifeListener, it also turns a "pay" callback's response code
 * into PayResultHandler's success, cancel or fail.
 */
package com.cyvonex.app.pay.cmbchina.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import payresult.PayResultHandler;

import com.cmbchina.ccd.sdk.ICmblifeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.pay.constants.PayInvalidType;

import java.util.Map;

import paycallback.PayCallbackRouter;

public class VKCmbLifeListener extends Activity implements ICmblifeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, nothing can be routed, so the payment is reported as invalid with an
        // unknown cause.
        if (getIntent() == null) {
            PayResultHandler.getInstance().onInvalid(PayInvalidType.UNKNOWN);
            finish();
            return;
        }

        // Any exception from routing is turned into the same unknown invalid result instead of
        // crashing the activity.
        try {
            PayCallbackRouter.dispatch(this, getIntent());
        } catch (Exception e) {
            PayResultHandler.getInstance().onInvalid(PayInvalidType.UNKNOWN);
        }

        // Finishes in every case, so the activity never stays on screen after handling the return.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only goes to the analytics helper; it is not routed through
        // PayCallbackRouter and does not replace getIntent().
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onCmblifeCallBack(String action, Map<String, String> map) {
        // Only "pay" actions are handled: respCode "1000" and "2000" each map to their own result,
        // and any other code, including a missing one, goes to onFail().
        if ("pay".equals(action)) {
            // 支付结果处理
            String respCode = map.get("respCode");
            if ("1000".equals(respCode)) {
                PayResultHandler.getInstance().onSuccess();
            } else if ("2000".equals(respCode)) {
                PayResultHandler.getInstance().onCancel();
            } else {
                PayResultHandler.getInstance().onFail();
            }
        }
    }
}
