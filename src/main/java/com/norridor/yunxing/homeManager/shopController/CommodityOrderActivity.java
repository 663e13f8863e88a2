/*
 * Shows an order confirmation screen for one shop and lets the user pay for the order. The line
 * items come either from a list passed in the intent (when the shop bean's from value is 2) or
 * from a single product built from the shop bean. The screen totals their price. On submit it
 * encodes the items into a goods string and posts a create request (code 1023). On success it
 * keeps the returned order id, stores a pay-back model in the shared CommonCode instance, and
 * requests Alipay (1063) or WeChat (1062) payment data according to the inherited typePay. Each
 * request() call reads the shared requestMap field and is routed by its code through
 * doInBackground and onSuccess.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.ArithUtils;
import com.norridor.huibase.Utils.ImageUtils.RoundRectImageView;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BasePayActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.CommonUtils;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.MyShopBean;
import com.norridor.yunxing.homeManager.model.ShopAllFoodModle;
import com.norridor.yunxing.orderManager.controller.BuyResultActivity;
import com.norridor.yunxing.orderManager.model.OrderPayBackModel;
import com.norridor.yunxing.wxapi.WeChatKeyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from this annotation, and each field marked ViewInject is bound to the view
 * with that id by xUtils injection, so no findViewById calls appear here.
 */
@ContentView(R.layout.activity_commodity_order)
public class CommodityOrderActivity extends BasePayActivity implements View.OnClickListener {

    @ViewInject(R.id.collect_address)
    private TextView collect_address;
    @ViewInject(R.id.collect_image)
    private RoundRectImageView collect_image;
    @ViewInject(R.id.collect_tag)
    private TextView collect_tag;
    @ViewInject(R.id.collect_title)
    private TextView collect_title;

    private CommonAdapter commonAdapter;
    @ViewInject(R.id.rvCommodityO_list)
    private RecyclerView rvCommodityO_list;
    /**
     * Holds the items shown in the list and sent with the order. The adapter keeps a reference to
     * whatever list this field holds when initOrderItemListView runs.
     */
    private List<ShopAllFoodModle.ArrayBean> listOrderItem = new ArrayList<>();

    @ViewInject(R.id.tvCommodityO_money)
    private TextView tvCommodityO_money;
    @ViewInject(R.id.tvCommodityO_submit)
    private ImageView tvCommodityO_submit;

    /**
     * Both amounts are decimal strings set only by calculateTotalPrice. payPrice is the amount
     * passed into the OrderPayBackModel once the order is created.
     */
    private String priceTotal = "0";
    private String payPrice = "0";
    /**
     * Stays empty until the create request succeeds. It is then the server's message, sent with
     * each payment request and passed to the result screen.
     */
    private String orderId = "";
    private String orderNo = "";
    private String goodsArray = "";
    private MyShopBean shopBean;

    @Override
    public void initView(String titleValue) {
        // The titleValue argument is ignored, so the title is always the fixed text. shopBean must
        // be read before initShopInfo, which dereferences it throughout.
        super.initView("确认订单");
        shopBean = (MyShopBean) getIntent().getSerializableExtra("STOREINFO");
        initShopInfo();
        initViewListener();
    }

    private void initViewListener() {
        // Both payment rows are inherited from BasePayActivity. Tapping one sets the payment type
        // that addOrderDataInfo later checks.
        llPayment_zfb.setOnClickListener(this);
        llPayment_weChat.setOnClickListener(this);
        tvCommodityO_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPayment_zfb:
                choosePayType(1);
                break;
            case R.id.llPayment_weChat:
                choosePayType(2);
                break;
            case R.id.tvCommodityO_submit:
                // A fresh order code is generated on every tap. The dialog shown here stays up
                // until a failure branch or a payment response handler dismisses it.
                orderNo = CommonUtils.getOrderIdByTime16();
                dialog.show();
                // The goods string is rebuilt on each submit, so it always matches the counts in
                // the list at that moment.
                goodsArray = getGoodsInformation();
                requestAddOrderDataApi();
                break;
        }
    }

    /**
     * Encodes each item with a positive count as id,count,kindId and joins the items with a pipe.
     * For example, items (5, 2, 7) and (9, 1, 3) give "5,2,7|9,1,3". Items with a count of zero or
     * less are skipped, and an empty list gives "".
     */
    private String getGoodsInformation() {
        String order_goods = "";
        for (int i = 0; i < listOrderItem.size(); i++) {
            ShopAllFoodModle.ArrayBean model = listOrderItem.get(i);
            if (model.getNum() > 0) {
                String orderItem = model.getId() + "," + model.getNum() + "," + model.getKindId() + "|";
                order_goods = order_goods + orderItem;
            }
        }
        // Drops the pipe left after the last item; the length check avoids a substring call on an
        // empty string.
        if (order_goods.length() > 0) {
            order_goods = order_goods.substring(0, order_goods.length() - 1);
        }
        return order_goods;
    }

    public void initShopInfo() {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.moren_dianpu);
        // The image address is the server prefix joined to the shop's relative image path. The
        // placeholder shows while the image loads.
        Glide.with(this).load(BaseHuiApp.APP_SERVER_SUO_URL + shopBean.getShopImg()).apply(options).into(collect_image);

        collect_title.setText(shopBean.getShopName());
        collect_tag.setText(shopBean.getShopDescription());
        collect_address.setText(shopBean.getShopAddress());

        // When from is 2, the list passed as "MyList" replaces the field entirely. In any other
        // case one item is appended, built from the product and attribute fields of the shop bean.
        if (shopBean.getFrom() == 2){
            listOrderItem = (ArrayList<ShopAllFoodModle.ArrayBean>) getIntent().getSerializableExtra("MyList");
        }else {
            ShopAllFoodModle.ArrayBean model = new ShopAllFoodModle.ArrayBean();
            model.setId(shopBean.getProductId());
            model.setDishesimg(shopBean.getProductImg());
            model.setDishesname(shopBean.getProductName());
            model.setScore(shopBean.getProductScore());
            model.setF_description(shopBean.getProductDescription());
            model.setKindName(shopBean.getAttributeName());
            model.setKindId(shopBean.getAttributeId());
            model.setDishesdisprice(shopBean.getAttributePrice());
            model.setNum(shopBean.getNumber());
            listOrderItem.add(model);
        }

        // The list must be complete here because the adapter captures it and the total is computed
        // from it.
        initOrderItemListView();
    }

    private void initOrderItemListView() {
        commonAdapter = new CommonAdapter<ShopAllFoodModle.ArrayBean>(mContext, R.layout.submit_item_food, listOrderItem) {
            public void convert(BaseViewHolder holder, int position) {
                // The divider is hidden on the first row only, so separators appear between items
                // and not above the first one.
                if (position == 0) {
                    holder.setVisibility(R.id.food_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.food_line, View.VISIBLE);
                }
                ShopAllFoodModle.ArrayBean model = listOrderItem.get(position);
                holder.setImageUrl(R.id.food_image, model.getDishesimg());
                holder.setTitleText(R.id.food_title, model.getDishesname());
                holder.setTitleText(R.id.food_fen, model.getScore());
                // The tag shows the kind name when there is one, otherwise the item's description.
                if (TextUtils.isEmpty(model.getKindName())) {
                    holder.setTitleText(R.id.food_tag, model.getF_description());
                } else {
                    holder.setTitleText(R.id.food_tag, model.getKindName());
                }
                holder.setTitleText(R.id.food_price, "¥ " + model.getDishesdisprice());
                holder.setTitleText(R.id.num_product, "x " + model.getNum());
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvCommodityO_list.setLayoutManager(mLayoutManager);
        rvCommodityO_list.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            }
        });
        // Runs after the adapter is attached, so the total shown reflects the same list the user
        // sees.
        calculateTotalPrice();
    }

    /**
     * Sums price × count over items with a positive count with ArithUtils, keeping the total as a
     * decimal string. For example, 12.5 × 2 plus 3 × 1 gives "28". The amount to pay is the same as
     * the total.
     */
    private void calculateTotalPrice() {
        String total = "0";
        for (int i = 0; i < listOrderItem.size(); i++) {
            ShopAllFoodModle.ArrayBean model = listOrderItem.get(i);
            if (model.getNum() > 0) {
                total = ArithUtils.add(total, ArithUtils.mul(model.getDishesdisprice(), model.getNum()));
            }
        }
        priceTotal = total;
        payPrice = priceTotal;
        tvCommodityO_money.setText(priceTotal + "元");
    }

    /**
     * Builds the create request from the user id, the per-tap order code, the encoded goods string
     * and the shop id.
     */
    private void requestAddOrderDataApi() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", commonPreferences.getUserId());
        paramsMap.put("action", "create");
        paramsMap.put("ordercode", orderNo);
        paramsMap.put("goodsarray", goodsArray);
        paramsMap.put("storeid", shopBean.getShopId());

        // requestMap is a shared field replaced before every request(). doInBackground reads
        // whichever map was stored last, so each request must set it just before calling
        // request().
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        // Code 1023 selects the create URL in doInBackground and the addOrderDataInfo parser in
        // onSuccess.
        request(1023, true);
    }

    /**
     * 支付回调到支付宝
     */
    private void requestCallBackAlipayDataApi() {

        HashMap<String, String> paramsMap = new HashMap<>();
        // The payment data request sends only the order id returned by the create call.
        paramsMap.put("orderid", orderId);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(1063, true);
    }

    /**
     * 支付回调到微信
     */
    private void requestCallBackWxchatDataApi() {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderid", orderId);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(1062, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        // All three codes use the same POST call and differ only in URL. A code not listed here
        // sends nothing.
        switch (requestCode) {
            case 1023:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.postUserShopFoodInfoUrl);
                break;
            case 1062:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestWeiXinInfoUrl);
                break;
            case 1063:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestZhiFuBaoInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        // Each response string goes to the parser that matches the request code that started it.
        switch (requestCode) {
            case 1023:
                addOrderDataInfo(result.toString());
                break;
            case 1062:
                getCallBackWxchatDataToModel(result.toString());
                break;
            case 1063:
                getCallBackAlipayDataToModel(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every request code fails the same way: the dialog closes and a network error toast
        // appears.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 添加食品订单返回数据
     */
    public void addOrderDataInfo(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusMessage != null) {
                    // State 1 means the order was created, and the message field then carries the
                    // order id. The dialog stays up while the payment request runs.
                    if (statusMessage.getState() == 1) {
                        orderId = statusMessage.getMessage();
                        // Stores the order id, the pay amount, 1 and this activity in the shared
                        // CommonCode instance, where code outside this class can reach them after
                        // payment.
                        CommonCode.getInstance().orderPayModel = new OrderPayBackModel(orderId, payPrice, 1, mActivity);
                        if (typePay == 1) {
                            requestCallBackAlipayDataApi();
                        } else if (typePay == 2) {
                            requestCallBackWxchatDataApi();
                        }
                    } else {
                        // On any other state the message is shown to the user as error text.
                        dialog.dismiss();
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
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
     * 回调到支付宝
     */
    public void getCallBackAlipayDataToModel(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getState() == 1) {
                        // For Alipay the message field carries the payment string that is handed
                        // to the inherited startAliPayment.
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
        // The dialog is dismissed after every branch, success included, because the payment itself
        // continues in the inherited payment methods.
        dialog.dismiss();
    }

    /**
     * 回调到微信
     */
    public void getCallBackWxchatDataToModel(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                WeChatKeyModel statusMessage = JsonMananger.jsonToBean(result, WeChatKeyModel.class);
                if (statusMessage != null) {
                    // The WeChat response uses its own model. Status 1 means success, and only the
                    // first entry of its data list is passed to weiXinPayMethodNew.
                    if (statusMessage.getStatus() == 1) {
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
        dialog.dismiss();
    }

    /**
     * 去到支付结果页面
     */
    @Override
    public void gotoPayFinishActivity(int result, String message) {

        // The result screen receives the payment result code, its message and the order id.
        Intent intent = new Intent(mContext, BuyResultActivity.class);
        intent.putExtra("TypeResult", result);
        intent.putExtra("Message", message);
        intent.putExtra("OrderId", orderId);
        startActivityForResult(intent, 4051);
        // The caller gets RESULT_OK whatever the payment result was. This screen then finishes,
        // leaving only the result screen open.
        this.setResult(Activity.RESULT_OK);
        finish();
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
