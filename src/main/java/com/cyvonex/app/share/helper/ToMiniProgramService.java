/*
 * Makes opening a WeChat mini program available as an ARouter provider at /share/open/miniprogram.
 * init keeps the context, and tominiprogram validates its input and launches through ShareUtils
 * with the WXAPIHolder api. init must run before tominiprogram; ARouter calls it when it creates
 * the provider.
 */
package com.cyvonex.app.share.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyvonex.app.share_sdk.R;

import app.ui.ToastUtils;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;

@Route(path = "/share/open/miniprogram")
public class ToMiniProgramService implements IProvider {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    public void tominiprogram(String username, String path) {
        // An empty or null username does nothing.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // 检测是否安装微信
        try {
            // The package lookup throws NameNotFoundException when WeChat is not installed, which
            // ends with a toast.
            mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(mContext, mContext.getString(R.string.lib_share_errcode_no_weixin_app));
            return;
        }
        // A null path is sent as an empty string.
        if (path == null) {
            path = "";
        }
        IWXAPI wxApi = WXAPIHolder.getInstance(mContext).getApi();
        ShareUtils.getInstance(mContext).launchMiniProgram(wxApi, path, username);
    }
}
