/*
 * Scrolls the keyboard's scroll view vertically to the stored scroll offset, the value that
 * KeyboardLayoutListener sets before posting the keyboard's scroll task.
 */
package app.util2;

import cmb.pb.util.CMBKeyboardFunc;

/**
 * 滚动任务
 * 将页面滚动到记录的偏移位置
 */
public class ScrollToBottomTask implements Runnable {
    public final CMBKeyboardFunc keyboard;

    public ScrollToBottomTask(CMBKeyboardFunc keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        CMBKeyboardFunc.getScrollView(keyboard).scrollTo(0, CMBKeyboardFunc.getScrollOffset(keyboard));
    }
}
