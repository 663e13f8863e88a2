/*
 * Drives the order payment screen: it reads the order id and amount from the launching Intent,
 * lets the user pick one of two payment methods, asks the server for that method's payment data,
 * and passes the data to WeiXinPayManager or AlipayManagerCenter. The chosen method lives in
 * typePay. Submit sends request 1062 or 1063, doInBackground maps that code to a URL, and
 * onSuccess routes the reply to the matching parser. The Alipay callbacks and weiXinPayResult all
 * lead to gotoPayFinishActivity, which opens BuyResultActivity and closes this screen only on
 * success.
 */
package com.norridor.yunxing.orderManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.AlipayManager.AlipayManagerCenter;
import com.norridor.yunxing.AlipayManager.AlipayManagerListener;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.norridor.yunxing.orderManager.model.OrderPayBackModel;
import com.norridor.yunxing.wxapi.WeChatKeyModel;
import com.norridor.yunxing.wxapi.WeiXinPayManager;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements AlipayManagerListener so it can pass itself to AlipayManagerCenter and get the
 * payment outcome back. Implements View.OnClickListener so one onClick handles both method rows
 * and the submit button.
 */
@ContentView(R.layout.activity_order_payment)
public class OrderPaymentActivity extends BaseActivity implements AlipayManagerListener, View.OnClickListener {

    @ViewInject(R.id.llOrderP_main)
    protected LinearLayout llOrderP_main;
    @ViewInject(R.id.tvOrderP_money)
    protected TextView tvOrderP_money;
    @ViewInject(R.id.llOrderP_weChat)
    protected LinearLayout llOrderP_weChat;
    @ViewInject(R.id.ivOrderP_weChat)
    protected ImageView ivOrderP_weChat;
    @ViewInject(R.id.llOrderP_zfb)
    protected LinearLayout llOrderP_zfb;
    @ViewInject(R.id.ivOrderP_zfb)
    protected ImageView ivOrderP_zfb;
    @ViewInject(R.id.tvOrderP_submit)
    protected TextView tvOrderP_submit;

    /**
     * Selection icons in method order: index 0 is ivOrderP_weChat and index 1 is ivOrderP_zfb.
     * choosePaymentType numbers them from 1, so position = index + 1. The array is built in
     * initViewListener and is null before that runs.
     */
    protected View[] payImageViews;
    /**
     * Overwritten in initView from the TypeFrom extra, which yields 0, not this initial 1, when
     * the extra is absent.
     */
    private int typeFrom = 1;
    /**
     * Holds 1 or 2, the same numbering as choosePaymentType positions. On submit, 1 sends the
     * WeChat request and 2 the Alipay request. It starts at 2, and initView applies it so the
     * icons match.
     */
    private int typePay = 2;//支付方式
    /**
     * orderId and orderMoney are replaced in initView by Intent extras, and getStringExtra returns
     * null when an extra is missing.
     */
    private String orderId = "";//订单编号
    private String orderMoney = "";//订单金额

    @Override
    public void initView(String title) {
        // The title argument is ignored, and this fixed title is always used.
        super.initView("订单支付");

        typeFrom = getIntent().getIntExtra("TypeFrom", 0);
        orderId = getIntent().getStringExtra("OrderId");
        orderMoney = getIntent().getStringExtra("OrderMoney");

        // Must run before choosePaymentType, because it builds the payImageViews array that
        // choosePaymentType loops over.
        initViewListener();

        //默认使用支付宝支付
        choosePaymentType(typePay);
    }

    //初始监听
    private void initViewListener() {

        tvOrderP_money.setText(orderMoney);

        payImageViews = new View[]{
                ivOrderP_weChat,
                ivOrderP_zfb
        };

        //定义View点击事件监听
        for (View mView : new View[]{llOrderP_zfb, llOrderP_weChat, tvOrderP_submit}) {
            // All three views share this activity as listener, and onClick tells them apart by
            // view id.
            mView.setOnClickListener(this);
        }
    }

    //点击事件监听
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llOrderP_weChat:
                choosePaymentType(1);
                break;
            case R.id.llOrderP_zfb:
                choosePaymentType(2);
                break;
            case R.id.tvOrderP_submit:
                // Submit does nothing unless MlmmApp.isCanClick() returns true.
                if (MlmmApp.isCanClick()) {
                    // Stores the order id, amount and this activity in the shared CommonCode
                    // instance before either request starts.
                    CommonCode.getInstance().orderPayModel
                            = new OrderPayBackModel(orderId, orderMoney, 3, mActivity);

                    // Any typePay other than 1 or 2 sends no request.
                    if (typePay == 1) {
                        requestCallBackWxchatDataApi();
                    } else if (typePay == 2) {
                        requestCallBackAlipayDataApi();
                    }
                }
                break;
        }
    }

    //选择支付方式
    private void choosePaymentType(int position) {
        // Example: position 1 matches at i = 0, so ivOrderP_weChat gets ic_choose_02, ivOrderP_zfb
        // gets ic_choose_01, and typePay becomes 1. A position outside 1..2 marks every icon
        // unchosen and leaves typePay as it was.
        for (int i = 0; i < payImageViews.length; i++) {
            // The cast holds because both entries are ImageViews, and a non-ImageView entry added
            // to the array would throw ClassCastException here.
            ImageView typeIcon = (ImageView) payImageViews[i];
            if (i + 1 == position) {
                typePay = position;
                typeIcon.setImageResource(R.drawable.ic_choose_02);
            } else {
                typeIcon.setImageResource(R.drawable.ic_choose_01);
            }
        }
    }

    //服务器请求  支付宝支付
    private void requestCallBackAlipayDataApi() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderid", orderId);
        // requestMap is the shared field that doInBackground reads, so it must be replaced before
        // request is called. The order id is sent wrapped as JSON under the single key data.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(hashMap));
        // 1063 is the code that doInBackground and onSuccess use to pick the Alipay URL and
        // parser.
        request(1063, true);
    }

    //服务器请求  微信支付
    private void requestCallBackWxchatDataApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderid", orderId);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(hashMap));
        // Same payload as the Alipay request; only the code 1062 differs, and it selects the
        // WeChat URL and parser.
        request(1062, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        // Runs the POST for whichever code request was given, sending the current requestMap. A
        // code other than 1062 or 1063 does nothing.
        switch (what) {
            case 1062:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestWeiXinInfoUrl);
                break;
            case 1063:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestZhiFuBaoInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object obj) {
        // obj.toString() is passed on, so each parser receives the response as text.
        switch (what) {
            case 1062:
                getCallBackWxchatDataToModel(obj.toString());
                break;
            case 1063:
                getCallBackAlipayDataToModel(obj.toString());
                break;
        }
    }


    @Override
    public void onFailure(int what, int state, Object obj) {
        // Shows the same network error toast for either request code.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getCallBackAlipayDataToModel(String jsonInfo) {
        // Dismissing before parsing closes the dialog on every reply path.
        dialog.dismiss();
        try {
            // Empty text, a null parse result and an HttpException from parsing each end in a
            // toast, and no payment is started.
            if (!TextUtils.isEmpty(jsonInfo)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(jsonInfo, StatusMessage.class);
                if (statusMessage != null) {
                    // State 1 means the message carries the order string handed to Alipay. Any
                    // other state shows the message as the error.
                    if (statusMessage.getState() == 1) {
                        startAliPayment(statusMessage.getMessage());
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void startAliPayment(String orderInfo) {
        // The activity serves as both context and listener, so the result returns through
        // alipayGoodsSuccess or alipayGoodsFailed.
        AlipayManagerCenter alipayManager = new AlipayManagerCenter(this, this);
        alipayManager.aliPayMethodNew(orderInfo);
    }

    @Override
    public void alipayGoodsSuccess() {
        // 1 is the success code that gotoPayFinishActivity checks before closing this screen.
        gotoPayFinishActivity(1, "");
    }

    @Override
    public void alipayGoodsFailed(String failedInfo) {
        // 0 with the failure text keeps this screen open beneath the result screen.
        gotoPayFinishActivity(0, failedInfo);
    }

    public void getCallBackWxchatDataToModel(String jsonInfo) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonInfo)) {
                WeChatKeyModel statusMessage = JsonMananger.jsonToBean(jsonInfo, WeChatKeyModel.class);
                if (statusMessage != null) {
                    // Needs status 1 and at least one data entry, and only the first entry is used
                    // for payment.
                    if (statusMessage.getStatus() == 1 && statusMessage.getData().size() > 0) {
                        weiXinPayMethodNew(statusMessage.getData().get(0));
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void weiXinPayMethodNew(WeChatKeyModel.DataBean paySign) {
        // Hands the first data entry to WeiXinPayManager together with this activity.
        WeiXinPayManager.setPayReqNew(this, paySign);
    }

    public void weiXinPayResult(int resultType, String resultError) {
        // Sends a WeChat outcome to the same result screen as Alipay, where resultType 1 closes
        // this screen.
        gotoPayFinishActivity(resultType, resultError);
    }

    public void gotoPayFinishActivity(int resultType, String resultError) {
        // Passes the result code, message and order id to BuyResultActivity, started with request
        // code 4051.
        Intent intent = new Intent(mContext, BuyResultActivity.class);
        intent.putExtra("TypeResult", resultType);
        intent.putExtra("Message", resultError);
        intent.putExtra("OrderId", orderId);
        startActivityForResult(intent, 4051);
        // Only result 1 sets RESULT_OK for the caller and finishes. Any other result leaves this
        // screen open with the chosen method unchanged, so submit can be pressed again.
        if (resultType == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
