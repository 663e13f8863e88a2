// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory. The IWXAPI it makes talks to no
// WeChat app: sendReq starts the app's own callback screen (<package>.wxapi.WXPayEntryActivity for a PayReq,
// <package>.wxapi.WXEntryActivity for a SendAuth.Req) with the answer in its extras, and handleIntent turns those
// extras back into a BaseResp for the handler. Pay answers user-cancelled unless test code in this package sets
// payErrCode to 0; sign-in always answers denied.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Carries the pretend answer in the extras of one Intent, so sendReq and handleIntent share the
 * same keys. The transaction, and the prepayId or sign-in state, come back unchanged.
 */
public class WXAPIFactory {

    /** Only test code in package com.tencent.mm.opensdk.openapi may change this; 0 (ERR_OK) answers paid. */
    static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored in this stub; the SDK uses them to address WeChat
        // and check its signature.
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true without registering anything; the SDK registers the appId with the
            // installed WeChat app.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub; the SDK answers from whether WeChat is actually installed
            // on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            String screen;
            if (req instanceof PayReq) {
                screen = ".wxapi.WXPayEntryActivity";
                int code = payErrCode;
                intent.putExtra(EXTRA_ERR_CODE, code);
                intent.putExtra(EXTRA_ERR_STR, code == BaseResp.ErrCode.ERR_OK ? null : "用户取消支付");
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            } else if (req instanceof SendAuth.Req) {
                screen = ".wxapi.WXEntryActivity";
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                intent.putExtra(EXTRA_ERR_STR, "用户拒绝授权");
                intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
            } else {
                return false;
            }
            intent.putExtra(EXTRA_COMMAND, req.getType());
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.setClassName(context, context.getPackageName() + screen);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            BaseResp resp;
            int command = intent.getIntExtra(EXTRA_COMMAND, 0);
            if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = pay;
            } else if (command == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
