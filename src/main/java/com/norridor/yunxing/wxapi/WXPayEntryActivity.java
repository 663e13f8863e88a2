/*
 * WeChat opens this screen with its pay answer. It reads the paying screen from the shared
 * orderPayModel, which must be set before payment starts, and calls that screen's handler, casting
 * it by typeContext. A typeContext other than 1, 3 or 4 calls no handler.
 */
package com.norridor.yunxing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norridor.yunxing.BaseViewManager.BasePayActivity;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.homeManager.shopController.WebOrderBuyActivity;
import com.norridor.yunxing.orderManager.controller.OrderPaymentActivity;
import com.norridor.yunxing.orderManager.model.OrderPayBackModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay answer: handed to the paying screen kept in CommonCode's orderPayModel as
 * weiXinPayResult(status, message), status 1 = paid, 0 = not paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id that WeiXinPayManager stored for the last pay request.
        WXAPIFactory.createWXAPI(this, WeiXinPayManager.appId, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as paid; a cancel or any error gives 0.
            int status = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0;
            OrderPayBackModel payModel = CommonCode.getInstance().orderPayModel;
            // Each cast must match the screen saved with that typeContext, otherwise a
            // ClassCastException is thrown.
            switch (payModel.getTypeContext()) {
                case 1:
                    ((BasePayActivity) payModel.getActivity()).weiXinPayResult(status, resp.errStr);
                    break;
                case 3:
                    ((OrderPaymentActivity) payModel.getActivity()).weiXinPayResult(status, resp.errStr);
                    break;
                case 4:
                    ((WebOrderBuyActivity) payModel.getActivity()).weiXinPayResult(status, resp.errStr);
                    break;
            }
        }
        // Finishes for every response, whether handled or not.
        finish();
    }
}
