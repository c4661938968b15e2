/*
 * Text button that disables itself and shows the seconds left once startCountDown is called. When
 * the time is up it restores its earlier text, enables itself again and calls the listener.
 */
package cn.com.cyvonex.fm.vkloginui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The get-code button: after a code was sent it counts 60 seconds down in its text and stays
 * disabled, then shows its text again and tells the listener.
 */
public class NewCountDownButton extends AppCompatTextView {

    private static final long SECONDS = 60;

    private CharSequence idleText;
    private CountDownTimer timer;
    private Function0<Unit> stateListener;

    public NewCountDownButton(Context context) {
        super(context);
    }

    public NewCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownStateChangeListener(Function0<Unit> listener) {
        stateListener = listener;
    }

    public void startCountDown() {
        // A restart cancels the running timer but keeps idleText, so countdown text such as "42s"
        // is never saved as the label.
        if (timer != null) {
            timer.cancel();
        } else {
            idleText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms left shows "60s" and 58500 ms shows "59s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first, so the next startCountDown captures the label again.
                timer = null;
                setText(idleText);
                setEnabled(true);
                if (stateListener != null) {
                    stateListener.invoke();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks from writing to a view that has left the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
