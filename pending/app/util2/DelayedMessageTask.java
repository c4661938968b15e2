/*
 * Waits 400 milliseconds on the running thread, then sends an empty message with code 0 through
 * the keyboard's handler field. If the wait is interrupted, the stack trace is printed and no
 * message is sent.
 */
package app.util2;

import cmb.pb.util.CMBKeyboardFunc;

/**
 * 延迟消息任务
 * 延迟400毫秒后发送空消息
 */
public class DelayedMessageTask implements Runnable {
    public final CMBKeyboardFunc keyboard;

    public DelayedMessageTask(CMBKeyboardFunc keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(400);
            keyboard.handler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
