/*
 * Screen that starts WeChat authorization and handles the login flow's callbacks: it shows or
 * hides a loading dialog, shows failures as toasts, and opens mobile binding for an openId. It
 * closes itself once the shared login state becomes LOGIN. From two seconds after creation, a tap
 * on the content area also closes it.
 */
package com.cyvonex.vkradio.vklogin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Observer;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import com.cyvonex.vkradio.account.AccountState;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity;
import cn.com.cyvonex.fm.vkloginui.MobileBindActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import cn.com.cyvonex.fm.vkloginui.wx.IDispatchListener;

import activity.ActivityStack;

import org.jetbrains.annotations.Nullable;

import util.DialogFactory;
import util.StatusBarHelper;
import app.ui.ToastUtils;

@Route(path = "/user/login/weixin")
public class WXLoginActivity extends WXLoginCoreActivity implements IDispatchListener {

    public Dialog loadingDialog = null;

    /**
     * Bound to the main looper, so finishRunnable touches views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    // 延迟后允许点击空白处关闭页面
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // This replaces any click listener already set on the content view; after finish, the
            // tap is reported to Sensors Data.
            findViewById(android.R.id.content).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(android.view.View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    };

    private void applyStatusBarStyle() {
        StatusBarHelper.setStatusBarColor(this, 0);
        StatusBarHelper.setLightStatusBar(this, true);
    }

    @Override
    public void WXLogin() {
        // This only sends the request with user-info scope; nothing in this method waits for the
        // reply.
        final SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo_test";
        //向微信发送请求
        WXAPIHolder.getInstance(this).getApi().sendReq(req);
    }

    @Override
    public void dispatchData(@Nullable String data) {
        super.dispatchData(data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void handleFailure(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        applyStatusBarStyle();
        handler.postDelayed(finishRunnable, 2000);
        // The observer is tied to this activity's lifecycle. When the state reaches LOGIN it
        // dismisses the dialog and closes the screen.
        AccountManager.INSTANCE.getLoginState().observe(this, new Observer<AccountState>() {
            @Override
            public void onChanged(AccountState accountState) {
                if (AccountState.LOGIN == accountState) {
                    hideLoading();
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops it from setting a listener on a destroyed activity
        // that closed within two seconds.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // The first call only creates the dialog through DialogFactory; later calls show the
        // existing one again.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void toBind(String openId) {
        Intent intent = new Intent(this, MobileBindActivity.class);
        // The openId travels under the extra key thirdPartyCode.
        intent.putExtra("thirdPartyCode", openId);
        startActivity(intent);
        // Zero animations make the switch to the bind screen instant.
        overridePendingTransition(0, 0);
    }
}
