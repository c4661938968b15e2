/*
 * Turns keyboard messages into result callbacks: code 0 appends one character, code 1 replaces the
 * whole text, and code 2 closes the keyboard. In each case the text held on the shared
 * CMBKeyboardFunc object is either encrypted with RsaCipher or kept plain. It is then wrapped by
 * buildResult together with its plain length and passed to notifyResult with the stored callback.
 * A skip flag on that object swallows exactly one input message and is then cleared. On close the
 * handler also restores the scroll view to full size, clears the height listener and replays the
 * closing touch onto the page.
 */
package app.util2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cmb.pb.ui.PBKeyboardActivity;
import cmb.pb.util.CMBKeyboardFunc;

/**
 * 键盘输入处理器
 * 处理安全键盘发来的输入消息
 */
public class KeyInputHandler extends Handler {
    public final CMBKeyboardFunc keyboard;

    public KeyInputHandler(CMBKeyboardFunc keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void handleMessage(Message msg) {
        String displayText;
        String cryptogram;

        // msg.what selects the action; any other code does nothing.
        switch (msg.what) {
            case 0: // 接收到密码字符
                // The key code arrives as an int in the bundle and is cast to a char, so 65
                // appends "A".
                int keyCode = msg.getData().getInt("KeyCode");
                // When the skip flag is set, only this one message is dropped and the flag is
                // reset, so the next input is handled normally.
                if (CMBKeyboardFunc.isSkipNextInput(keyboard)) {
                    CMBKeyboardFunc.setSkipNextInput(keyboard, false);
                    return;
                }

                // Marks the text as changed, so the close branch later reports the text instead of
                // a single space.
                CMBKeyboardFunc.setInputChanged(keyboard, "YES");
                CMBKeyboardFunc.setInputText(keyboard, CMBKeyboardFunc.getInputText(keyboard) + Character.toString((char) keyCode));

                if (CMBKeyboardFunc.isEncryptEnabled(keyboard)) {
                    // An empty or null salt selects default-salt encryption; any other salt is
                    // passed on, and RsaCipher itself swaps salts shorter than five characters for
                    // time digits.
                    if ("".equals(CMBKeyboardFunc.getSalt(keyboard)) || CMBKeyboardFunc.getSalt(keyboard) == null) {
                        cryptogram = RsaCipher.encryptWithDefaultSalt(CMBKeyboardFunc.getInputText(keyboard));
                    } else {
                        cryptogram = RsaCipher.encryptWithSalt(CMBKeyboardFunc.getInputText(keyboard), CMBKeyboardFunc.getSalt(keyboard));
                    }
                    // The length passed is that of the plain text, not of the cryptogram; input
                    // messages pass "NO" as the last argument, while the close message passes
                    // "YES".
                    displayText = CMBKeyboardFunc.buildResult(keyboard, cryptogram, CMBKeyboardFunc.getInputText(keyboard).length(), "NO");
                } else {
                    displayText = CMBKeyboardFunc.buildResult(keyboard, CMBKeyboardFunc.getInputText(keyboard), CMBKeyboardFunc.getInputText(keyboard).length(), "NO");
                }

                CMBKeyboardFunc.notifyResult(keyboard, true, CMBKeyboardFunc.getCallback(keyboard), displayText);
                break;

            case 1: // 接收到完整的输入文本
                // Unlike case 0, the received string replaces the stored text entirely instead of
                // being appended.
                String str = msg.getData().getString("KeyString");
                if (CMBKeyboardFunc.isSkipNextInput(keyboard)) {
                    CMBKeyboardFunc.setSkipNextInput(keyboard, false);
                    return;
                }

                CMBKeyboardFunc.setInputChanged(keyboard, "YES");
                CMBKeyboardFunc.setInputText(keyboard, str);

                if (CMBKeyboardFunc.isEncryptEnabled(keyboard)) {
                    if ("".equals(CMBKeyboardFunc.getSalt(keyboard)) || CMBKeyboardFunc.getSalt(keyboard) == null) {
                        cryptogram = RsaCipher.encryptWithDefaultSalt(CMBKeyboardFunc.getInputText(keyboard));
                    } else {
                        cryptogram = RsaCipher.encryptWithSalt(CMBKeyboardFunc.getInputText(keyboard), CMBKeyboardFunc.getSalt(keyboard));
                    }
                    displayText = CMBKeyboardFunc.buildResult(keyboard, cryptogram, CMBKeyboardFunc.getInputText(keyboard).length(), "NO");
                } else {
                    displayText = CMBKeyboardFunc.buildResult(keyboard, CMBKeyboardFunc.getInputText(keyboard), CMBKeyboardFunc.getInputText(keyboard).length(), "NO");
                }

                CMBKeyboardFunc.notifyResult(keyboard, true, CMBKeyboardFunc.getCallback(keyboard), displayText);
                break;

            case 2: // 键盘关闭
                // -1 is MATCH_PARENT for both sizes, undoing the reduced height that
                // KeyboardLayoutListener set when the keyboard height was reported.
                CMBKeyboardFunc.getScrollView(keyboard).setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

                // When the changed flag reads "NO", a single space is reported as the value, while
                // the length still comes from the stored text.
                if ("NO".equals(CMBKeyboardFunc.getInputChanged(keyboard))) {
                    displayText = CMBKeyboardFunc.buildResult(keyboard, " ", CMBKeyboardFunc.getInputText(keyboard).length(), "YES");
                } else if (CMBKeyboardFunc.isEncryptEnabled(keyboard)) {
                    if ("".equals(CMBKeyboardFunc.getSalt(keyboard)) || CMBKeyboardFunc.getSalt(keyboard) == null) {
                        cryptogram = RsaCipher.encryptWithDefaultSalt(CMBKeyboardFunc.getInputText(keyboard));
                    } else {
                        cryptogram = RsaCipher.encryptWithSalt(CMBKeyboardFunc.getInputText(keyboard), CMBKeyboardFunc.getSalt(keyboard));
                    }
                    displayText = CMBKeyboardFunc.buildResult(keyboard, cryptogram, CMBKeyboardFunc.getInputText(keyboard).length(), "YES");
                } else {
                    displayText = CMBKeyboardFunc.buildResult(keyboard, CMBKeyboardFunc.getInputText(keyboard), CMBKeyboardFunc.getInputText(keyboard).length(), "YES");
                }

                CMBKeyboardFunc.notifyResult(keyboard, true, CMBKeyboardFunc.getCallback(keyboard), displayText);
                // The listener is cleared on the keyboard object first, and that cleared value is
                // then handed to PBKeyboardActivity.
                CMBKeyboardFunc.setHeightListener(keyboard, null);
                PBKeyboardActivity.setHeightListener(CMBKeyboardFunc.getHeightListener(keyboard));

                Bundle bundle = msg.getData();
                float rawX = bundle.getFloat("rawX");
                float rawY = bundle.getFloat("rawY");
                // The tap position is shifted down by the keyboard activity's top offset before it
                // is replayed on the page.
                rawY += PBKeyboardActivity.getTopOffset();

                // 将触摸事件转发给页面
                CMBKeyboardFunc.getActivity(keyboard)
                        .dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, rawX, rawY, 0));
                // A DOWN followed by an UP at the same point gives the page a complete tap; both
                // events use metastate 0 and the current uptime.
                CMBKeyboardFunc.getActivity(keyboard)
                        .dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, rawX, rawY, 0));
                Log.v(CMBKeyboardFunc.getTag(), "msg_destroy");
                break;

            default:
                break;
        }
    }
}
