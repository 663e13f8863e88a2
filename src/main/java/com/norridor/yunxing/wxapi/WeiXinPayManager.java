package com.norridor.yunxing.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat pay; WeChat answers in WXPayEntryActivity.
 */
public class WeiXinPayManager {

    /** The app id of the last pay request, under which WXPayEntryActivity takes WeChat's answer. */
    static String appId;

    public static void setPayReqNew(Activity activity, WeChatKeyModel.DataBean paySign) {
        appId = paySign.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = paySign.getAppid();
        req.partnerId = paySign.getPartnerid();
        req.prepayId = paySign.getPrepayid();
        req.packageValue = paySign.getPackagevalue();
        req.nonceStr = paySign.getNoncestr();
        req.timeStamp = paySign.getTimestamp();
        req.sign = paySign.getSign();
        api.sendReq(req);
    }
}
