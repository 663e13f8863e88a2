package com.norridor.yunxing.BaseViewManager;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norridor.yunxing.AlipayManager.AlipayManagerCenter;
import com.norridor.yunxing.AlipayManager.AlipayManagerListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.wxapi.WeChatKeyModel;
import com.norridor.yunxing.wxapi.WeiXinPayManager;

import org.xutils.view.annotation.ViewInject;

/**
 * A screen that pays for an order: the pay rows of layout_pay_type (typePay 1 = Alipay, the first
 * choice; 2 = WeChat), the start of either payment, and its outcome handed to
 * gotoPayFinishActivity (1 = paid, 0 = not paid).
 */
public class BasePayActivity extends BaseActivity implements AlipayManagerListener {

    @ViewInject(R.id.llPayment_zfb)
    protected LinearLayout llPayment_zfb;
    @ViewInject(R.id.ivPayment_zfb)
    private ImageView ivPayment_zfb;
    @ViewInject(R.id.llPayment_weChat)
    protected LinearLayout llPayment_weChat;
    @ViewInject(R.id.ivPayment_weChat)
    private ImageView ivPayment_weChat;

    protected int typePay = 1;

    /** Chooses the pay type and ticks its row. */
    public void choosePayType(int type) {
        typePay = type;
        ivPayment_zfb.setImageResource(type == 1 ? R.drawable.ic_choose_02 : R.drawable.ic_choose_01);
        ivPayment_weChat.setImageResource(type == 2 ? R.drawable.ic_choose_02 : R.drawable.ic_choose_01);
    }

    public void startAliPayment(String orderInfo) {
        AlipayManagerCenter mAlipay = new AlipayManagerCenter(this, this);
        mAlipay.aliPayMethodNew(orderInfo);
    }

    @Override
    public void alipayGoodsSuccess() {
        gotoPayFinishActivity(1, "");
    }

    @Override
    public void alipayGoodsFailed(String errorMsg) {
        gotoPayFinishActivity(0, errorMsg);
    }

    public void weiXinPayMethodNew(WeChatKeyModel.DataBean payModel) {
        WeiXinPayManager.setPayReqNew(this, payModel);
    }

    /** WeChat's answer, from WXPayEntryActivity. */
    public void weiXinPayResult(int status, String message) {
        gotoPayFinishActivity(status, message);
    }

    public void gotoPayFinishActivity(int result, String message) {
    }
}
