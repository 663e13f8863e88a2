package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Sets what the WeChat Pay stand-in answers: paid or user-cancelled (its default). */
public final class WeChatPayAnswer {

    private WeChatPayAnswer() {
    }

    public static void paid(boolean paid) {
        WXAPIFactory.payErrCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
    }
}
