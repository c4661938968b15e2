/*
 * Process-wide holder of one IWxLoginListener, reached through getInstance or get, which return
 * the same instance. getService returns null until setWxLoginListener is called, and a later set
 * replaces the earlier listener.
 */
package app.wechat;

import cn.com.cyvonex.fm.vkloginui.wx.IWxLoginListener;

/**
 * Holds the WeChat login service that the app registers at start and the login screens call.
 */
public class LoginServiceHolder {

    private static final LoginServiceHolder INSTANCE = new LoginServiceHolder();

    private IWxLoginListener service;

    public static LoginServiceHolder getInstance() {
        return INSTANCE;
    }

    public static LoginServiceHolder get() {
        return INSTANCE;
    }

    public void setWxLoginListener(IWxLoginListener listener) {
        service = listener;
    }

    public IWxLoginListener getService() {
        return service;
    }
}
