package wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity;

/**
 * Sends the WeChat authorization request and hands WeChat's answer to the waiting login screen.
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
        WXLoginCoreActivity screen = WXLoginCoreActivity.getWaiting();
        if (!(resp instanceof SendAuth.Resp) || screen == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            screen.dispatchData(((SendAuth.Resp) resp).code);
        } else {
            // Refused or cancelled in WeChat.
            screen.handleFailure("微信授权失败");
            screen.finish();
        }
    }
}
