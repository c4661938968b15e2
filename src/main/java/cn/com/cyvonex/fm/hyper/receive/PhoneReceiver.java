/*
 * Broadcast receiver that, on any broadcast other than an outgoing call, registers a call-state
 * listener with the telephony service. The listener posts a PhoneEvent on the default EventBus
 * when a call rings (type 2) or the line returns to idle (type 1).
 */
package cn.com.cyvonex.fm.hyper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import event.PhoneEvent;

public class PhoneReceiver extends BroadcastReceiver {

    public TelephonyManager telephonyManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        System.out.println("action"+intent.getAction());
        // Each broadcast must carry an action, since it is compared without a null check.
        if(!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            //如果不是去电，监听通话状态

                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                }
                // The telephony manager is fetched once per receiver instance and reused; the same
                // listener object is registered on each such broadcast.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }

    public PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state){
                // The off-hook state has no case, so answering a call posts nothing.
                case TelephonyManager.CALL_STATE_IDLE:
                    EventBus.getDefault().post(new PhoneEvent("挂断",1));
                    break;
                case TelephonyManager.CALL_STATE_RINGING:

                    EventBus.getDefault().post(new PhoneEvent("来电",2));
                    break;
            }
        }
    };

}
