/*
 * On any message, registers a new KeyboardLayoutListener and KeyInputHandler on both the keyboard
 * object and PBKeyboardActivity. It then marks the keyboard active in KeyboardState, raises the
 * callKeyBoardActivity event and starts CmbService. The handlers are registered before the event
 * is raised and the service started.
 */
package app.util2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cmb.pb.cmbsafe.CmbService;
import cmb.pb.ui.PBKeyboardActivity;
import cmb.pb.util.CMBKeyboardFunc;

import state.KeyboardState;

/**
 * 键盘启动处理器
 * 负责初始化和启动安全键盘
 */
public class KeyboardStartHandler extends Handler {
    public final CMBKeyboardFunc keyboard;

    public KeyboardStartHandler(CMBKeyboardFunc keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Static accessor that KeyboardLayoutListener uses to reach the shared keyboard object.
     */
    public static CMBKeyboardFunc getKeyboard(KeyboardStartHandler handler) {
        return handler.keyboard;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is ignored; each call replaces the previously registered listener
        // and handler.
        CMBKeyboardFunc.setHeightListener(keyboard, new KeyboardLayoutListener(this));
        PBKeyboardActivity.setHeightListener(CMBKeyboardFunc.getHeightListener(keyboard));
        CMBKeyboardFunc.setKeyHandler(keyboard, new KeyInputHandler(keyboard));
        PBKeyboardActivity.setKeyHandler(CMBKeyboardFunc.getKeyHandler(keyboard));
        KeyboardState.keyboardActive = true;
        KeyboardState.setKeyboard(keyboard);
        KeyboardState.notifyEvent("callKeyBoardActivity");
        CMBKeyboardFunc.getContext(keyboard).startService(new Intent(CMBKeyboardFunc.getContext(keyboard), CmbService.class));
        super.handleMessage(msg);
    }
}
