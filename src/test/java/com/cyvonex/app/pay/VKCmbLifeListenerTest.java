/*
 * Starts VKCmbLifeListener as an Activity with a given intent, and checks what it reports to
 * PayResultHandler and that it finishes itself. Only create() is run, so both the report and the
 * finish happen during onCreate.
 */
package com.cyvonex.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.cyvonex.app.pay.cmbchina.callback.VKCmbLifeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import payresult.PayResultHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VKCmbLifeListenerTest {

    private VKCmbLifeListener open(Intent intent) {
        return Robolectric.buildActivity(VKCmbLifeListener.class, intent).create().get();
    }

    @Test
    public void aPayCallbackReachesTheHandlerAsUnpaidAndTheScreenCloses() {
        // respCode 1000 in the deep link is reported as "fail", not as a success.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cmblife://pay?respCode=1000&orderId=42"));

        VKCmbLifeListener activity = open(intent);

        assertEquals("fail", PayResultHandler.getInstance().getLastResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIntentWithoutACallbackIsInvalid() {
        // An intent with no data at all falls through to the invalid result with UNKNOWN.
        VKCmbLifeListener activity = open(new Intent());

        assertEquals("invalid:UNKNOWN", PayResultHandler.getInstance().getLastResult());
        assertTrue(activity.isFinishing());
    }
}
