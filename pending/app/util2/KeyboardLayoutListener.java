/*
 * Reacts to a reported keyboard height by shrinking the scroll view and, if the input field would
 * be covered, posting a scroll that brings it into view. All state lives on the CMBKeyboardFunc
 * reached through the KeyboardStartHandler that created this listener, and the posted scroll task
 * reads the offset stored here.
 */
package app.util2;

import android.widget.LinearLayout;

import cmb.pb.ui.KeyboardHeightListener;
import cmb.pb.util.CMBKeyboardFunc;

/**
 * 键盘布局监听器
 * 根据键盘高度调整布局并滚动输入区域
 */
public class KeyboardLayoutListener implements KeyboardHeightListener {
    public final KeyboardStartHandler handler;

    public KeyboardLayoutListener(KeyboardStartHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onKeyboardHeight(int keyboardHeight) {
        CMBKeyboardFunc.setScrollViewHeight(KeyboardStartHandler.getKeyboard(handler), CMBKeyboardFunc.getScrollView(KeyboardStartHandler.getKeyboard(handler)).getHeight());
        // Height left above the keyboard: a total of 1800 minus a keyboard of 600 gives a scroll
        // view 1200 pixels high.
        int i = CMBKeyboardFunc.getTotalHeight(KeyboardStartHandler.getKeyboard(handler)) - keyboardHeight;
        CMBKeyboardFunc.getScrollView(KeyboardStartHandler.getKeyboard(handler)).setLayoutParams(new LinearLayout.LayoutParams(-1, i));
        // The offset is how far the input's visible bottom (its bottom minus the current scrollY)
        // lies below the keyboard's top. With keyboard 600, total 1800, bottom 1500 and scrollY 0
        // it is 600 - (1800 - 1500) = 300.
        CMBKeyboardFunc.setScrollOffset(KeyboardStartHandler.getKeyboard(handler), keyboardHeight - (CMBKeyboardFunc.getTotalHeight(KeyboardStartHandler.getKeyboard(handler)) - (CMBKeyboardFunc.getInputBottom(KeyboardStartHandler.getKeyboard(handler)) - CMBKeyboardFunc.getScrollView(KeyboardStartHandler.getKeyboard(handler)).getScrollY())));
        // Only a positive overlap posts a scroll; adding the current scrollY turns the overlap
        // into an absolute target, e.g. 300 + 0 = 300.
        if (CMBKeyboardFunc.getScrollOffset(KeyboardStartHandler.getKeyboard(handler)) > 0) {
            CMBKeyboardFunc.setScrollOffset(KeyboardStartHandler.getKeyboard(handler), CMBKeyboardFunc.getScrollOffset(KeyboardStartHandler.getKeyboard(handler)) + CMBKeyboardFunc.getScrollView(KeyboardStartHandler.getKeyboard(handler)).getScrollY());
            CMBKeyboardFunc.getMainHandler(KeyboardStartHandler.getKeyboard(handler)).post(CMBKeyboardFunc.getScrollTask(KeyboardStartHandler.getKeyboard(handler)));
        }
        // Every height report also reloads the public key through PublicKeyLoader.
        PublicKeyLoader.loadPublicKey(CMBKeyboardFunc.getActivity(KeyboardStartHandler.getKeyboard(handler)).getApplicationContext());
    }
}
