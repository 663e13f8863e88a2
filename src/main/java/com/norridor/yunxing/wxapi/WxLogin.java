/*
 * Sends WeChat an authorisation request for the user's profile under APP_ID, the same id
 * WXEntryActivity uses to take the answer.
 */
package com.norridor.yunxing.wxapi;

import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks WeChat for the user's authorisation; WeChat answers in WXEntryActivity.
 */
public class WxLogin {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void loginWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(MlmmApp.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this value unchanged along with its answer.
        req.state = "yunxing_login";
        api.sendReq(req);
    }
}
