/*
 * WeChat opens this screen with its answer to the sign-in request sent by WxLogin. It forwards the
 * result and finishes itself in the same call.
 */
package com.norridor.yunxing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.yunxing.loginManager.controller.LoginActivity;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's sign-in answer: the code goes to the open login screen; a refusal shows "微信授权失败".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent decodes WeChat's intent and calls onReq or onResp on this activity; the id
        // must be the one WxLogin registered.
        WXAPIFactory.createWXAPI(this, WxLogin.APP_ID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Found among the app's running screens. It is null when the login screen has already
            // closed, and that also leads to the failure toast.
            LoginActivity login = (LoginActivity) MlmmApp.getInstance().appManager.getActivity(LoginActivity.class);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && login != null) {
                login.requestWeixinTokenDataApi(((SendAuth.Resp) resp).code);
            } else {
                T.showAnimErrorToast(MlmmApp.getInstance(), "微信授权失败");
            }
        }
        // Reached for every response type, so this screen closes after any answer.
        finish();
    }
}
