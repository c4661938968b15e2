/*
 * sendReq starts the authorization, and the WeChat SDK later calls onResp on this handler, which
 * routes the answer by response type. Share answers go to WxResultDispatcher as a status string.
 * Authorization answers go to the login screen that WXLoginCoreActivity reports as waiting. Every
 * other response is dropped.
 */
package wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity;
import dispatcher.WxResultDispatcher;

/**
 * Sends the WeChat authorization request and hands WeChat's answer to the waiting login screen;
 * the answer to a share goes to WxResultDispatcher.
 */
public class WxEventHandler implements IWXAPIEventHandler {

    public void sendReq(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WXAPIHolder.getInstance(activity).getApi().sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // This check comes before the auth path, so a share answer never reaches the login screen.
        // OK, cancel and denied map to fixed strings; any other code goes out as its number in
        // text, for example -5 becomes "-5".
        if (resp instanceof SendMessageToWX.Resp) {
            // A share's answer goes to the listener the share registered.
            WxResultDispatcher.getInstance().dispatch(resp.errCode == BaseResp.ErrCode.ERR_OK ? "ok"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "user_cancel"
                    : resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? "auth_denied" : String.valueOf(resp.errCode));
            return;
        }
        WXLoginCoreActivity screen = WXLoginCoreActivity.getWaiting();
        // With no waiting screen, or with a response of another type, the answer is dropped
        // without any reply.
        if (!(resp instanceof SendAuth.Resp) || screen == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a successful answer carries a code, and that code is what the screen is given.
            screen.dispatchData(((SendAuth.Resp) resp).code);
        } else {
            // Refused or cancelled in WeChat.
            screen.handleFailure("微信授权失败");
            // The screen reports the failure first and only then finishes, so its failure handling
            // runs while it is still alive.
            screen.finish();
        }
    }
}
