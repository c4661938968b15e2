/*
 * Base screen for a WeChat login. A subclass starts the authorization and supplies the loading,
 * failure and binding UI, while dispatchData turns the returned code into a login request. A
 * static field points at the most recently created screen so that the code can be delivered to it.
 * The result is observed with the screen as lifecycle owner, and error 110111 passes the same code
 * to toBind instead of reporting a failure.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver;
import cn.com.cyvonex.fm.vkloginui.wx.IDispatchListener;

/**
 * A WeChat login screen: it asks WeChat for authorization as it opens (WXLogin), and the
 * authorization code WeChat answers with (through WXEntryActivity and WxEventHandler, into
 * dispatchData) logs in. A WeChat account that is not bound to a phone yet goes to toBind with the
 * code.
 */
public abstract class WXLoginCoreActivity extends AppCompatActivity implements IDispatchListener {

    public static final String KEY_FROM = "from";
    public static final String VALUE_FROM_ONLOGIN = "oneLogin";

    /** The screen that waits for WeChat's answer. */
    private static WXLoginCoreActivity waiting;

    /**
     * Null before any screen is created and after the current screen is destroyed.
     */
    public static WXLoginCoreActivity getWaiting() {
        return waiting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waiting = this;
        WXLogin();
    }

    @Override
    public void onDestroy() {
        // Clears the field only if no newer screen has taken over. For example, if screen A and
        // then screen B are created, destroying A leaves B as the waiting screen.
        if (waiting == this) {
            waiting = null;
        }
        super.onDestroy();
    }

    public abstract void WXLogin();

    public abstract void toBind(String thirdPartyCode);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void handleFailure(String errMsg);

    /**
     * Receives WeChat's authorization code.
     */
    @Override
    public void dispatchData(@Nullable String code) {
        // A null or empty code shows the authorization-failure text, closes the screen and sends
        // no request.
        if (TextUtils.isEmpty(code)) {
            handleFailure("微信授权失败");
            finish();
            return;
        }
        showLoading();
        AccountRepository.Companion.get(this).loginWithWechat(code).observe(this, new NetResultObserver() {
            @Override
            public void onSuccess() {
                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, @Nullable String msg) {
                hideLoading();
                if (errorCode == 110111) {
                    toBind(code);
                } else {
                    // A blank server message falls back to a fixed login-failure text.
                    handleFailure(TextUtils.isEmpty(msg) ? "登录失败" : msg);
                }
            }
        });
    }
}
