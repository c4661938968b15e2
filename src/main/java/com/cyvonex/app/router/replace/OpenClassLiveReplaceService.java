/*
 * Router-registered provider for the open class path that only shows a fixed short toast. The
 * toast says interactive open classes can't play on phones and suggests a computer or tablet. init
 * must run before toast.
 */
package com.cyvonex.app.router.replace;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/class/openclassdelegate")
public class OpenClassLiveReplaceService implements IProvider {
    private static String msg = "您好，手机上暂不支持互动公开课的播放，请您去PC或者iPad体验~";
    Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    public void toast() {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
