/*
 * Shows a web page and, when the page passes order JSON to startNavigation, posts it to create an
 * order, then asks for payment parameters and starts the payment. Each step stores its body in
 * requestMap and calls request with a code: 1023 for the order, 1062 for WeChat and 1063 for
 * Alipay. doInBackground maps each code to a URL, and onSuccess maps it to a parser. The new order
 * id is kept in orderId and in CommonCode's shared orderPayModel before the payment request.
 * Payment outcomes end in a toast through gotoPayFinishActivity.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.content.Intent;
import android.text.TextUtils;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.AlipayManager.AlipayManagerCenter;
import com.norridor.yunxing.AlipayManager.AlipayManagerListener;
import com.norridor.yunxing.BaseViewManager.BaseWebContentActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.orderManager.model.OrderPayBackModel;
import com.norridor.yunxing.wxapi.WeChatKeyModel;
import com.norridor.yunxing.wxapi.WeiXinPayManager;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web_content)
public class WebOrderBuyActivity extends BaseWebContentActivity implements AlipayManagerListener {

    /**
     * Filled from the "WebUrl" extra only when the title matches in initView; otherwise it keeps
     * its initial value.
     */
    private String webUrl = "";
    private String orderId = "";
    /**
     * Passed with the order id into the shared OrderPayBackModel.
     */
    private String payPrice = "0";
    /**
     * In addOrderDataInfo, 1 requests Alipay data and 2 requests WeChat data; any other value
     * requests neither. It starts at 2.
     */
    private int typePay = 2;

    @Override
    public void initView(String tittle) {
        String titles = getIntent().getStringExtra("Tittle");
        super.initView(titles);
        if (titles.equals("店铺详情")) {
            webUrl = getIntent().getStringExtra("WebUrl");
        }
        showWebViews(webUrl);
    }

    @Override
    public void startNavigation(String JsonData) {
        // The page's JSON is sent as the "data" value unchanged, unlike the payment requests,
        // which build theirs through RequestParamsModel.
        requestMap = new HashMap<>();
        requestMap.put("data", JsonData);
        request(1023, true);
    }

    //生成支付订单
    private void requestCallBackAlipayDataApi() {
        // Requests the Alipay order string for the order created under code 1023; the reply is
        // handled under 1063.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderId);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(1063, true);
    }

    //***微信生成订单
    private void requestCallBackWxchatDataApi() {
        // Requests the WeChat pay parameters for the current orderId; the reply is handled under
        // 1062.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderId);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(1062, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult result) throws HttpException {
        switch (code) {
            case 1023:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.postUserShopFoodInfoUrl);
                break;
            case 1062:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestWeiXinInfoUrl);
                break;
            case 1063:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestZhiFuBaoInfoUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object object) {
        switch (code) {
            case 1023:
                addOrderDataInfo(object.toString());
                break;
            case 1062:
                getCallBackWxchatDataToModel(object.toString());
                break;
            case 1063:
                getCallBackAlipayDataToModel(object.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, int state, Object object) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * On state 1 the message field carries the new order id. The loading dialog stays up through
     * the payment request, and each failure branch dismisses it.
     */
    public void addOrderDataInfo(String JsonData) {
        try {
            if (!TextUtils.isEmpty(JsonData)) {
                StatusMessage result = JsonMananger.jsonToBean(JsonData, StatusMessage.class);
                if (null != result) {
                    if (result.getState() == 1) {
                        orderId = result.getMessage();
                        // Stored on the CommonCode singleton so the order details outlive this
                        // call.
                        CommonCode.getInstance().orderPayModel = new OrderPayBackModel(orderId, payPrice, 4, mActivity);
                        if (typePay == 1) {
                            //***请求支付宝支付信息数据
                            requestCallBackAlipayDataApi();
                        } else if (typePay == 2) {
                            //***请求调起微信支付数据
                            requestCallBackWxchatDataApi();
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.showAnimErrorToast(result.getMessage());
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                dialog.dismiss();
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            dialog.dismiss();
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * On state 1 the message is the order string handed to the Alipay call. The dialog is
     * dismissed after every outcome because the dismiss follows the try block.
     */
    public void getCallBackAlipayDataToModel(String JsonData) {
        try {
            if (!TextUtils.isEmpty(JsonData)) {
                StatusMessage result = JsonMananger.jsonToBean(JsonData, StatusMessage.class);
                if (null != result) {
                    if (result.getState() == 1) {
                        startAliPayment(result.getMessage());
                    } else {
                        ToastUtils.showAnimErrorToast(result.getMessage());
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
        dialog.dismiss();
    }

    //********************start Alipay Management********************//

    //***唤起支付宝支付
    public void startAliPayment(final String orderInfo) {
        // This activity is passed as the listener, so alipayGoodsSuccess and alipayGoodsFailed
        // come back here.
        AlipayManagerCenter mAlipay = new AlipayManagerCenter(this, this);
        mAlipay.aliPayMethodNew(orderInfo);
    }

    //***支付宝支付成功
    @Override
    public void alipayGoodsSuccess() {
        // Success is reported with an empty message.
        gotoPayFinishActivity(1, "");
    }

    //***支付宝支付失败
    @Override
    public void alipayGoodsFailed(String errorMsg) {
        gotoPayFinishActivity(0, errorMsg);
    }
    //********************end Alipay Management********************//

    //********************start Wei Xin Pay********************//

    public void getCallBackWxchatDataToModel(String JsonData) {
        // Reads getStatus rather than getState and uses the first entry of data, so a success
        // reply must carry at least one entry.
        try {
            if (!TextUtils.isEmpty(JsonData)) {
                WeChatKeyModel result = JsonMananger.jsonToBean(JsonData, WeChatKeyModel.class);
                if (null != result) {
                    if (result.getStatus() == 1) {
                        weiXinPayMethodNew(result.getData().get(0));
                    } else {
                        ToastUtils.showAnimErrorToast(result.getMessage());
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
        dialog.dismiss();
    }

    //*****唤起微信支付
    public void weiXinPayMethodNew(WeChatKeyModel.DataBean payModel) {
        // Hands the first parameter set from the reply to WeiXinPayManager to start the payment.
        WeiXinPayManager.setPayReqNew(this, payModel);
    }

    //*****微信支付回调
    public void weiXinPayResult(int status, String message) {
        // Passes status and message through unchanged to the shared result handler.
        gotoPayFinishActivity(status, message);
    }
    //********************end Wei Xin Pay********************//

    /**
     * 显示支付结果
     */
    public void gotoPayFinishActivity(int status, String errorMsg) {
        // Status 1 shows a success toast with the message; any other status shows it as an error.
        if (status == 1) {
            ToastUtils.showAnimSuccessToast(errorMsg);
        } else {
            ToastUtils.showAnimErrorToast(errorMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
