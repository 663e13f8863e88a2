/*
 * Shows one order's details, fetched from the server by the id passed in the launching intent, and
 * lets the user cancel, delete, pay for or evaluate the order, or call the shop. Initialisation
 * sends request code 1062. doInBackground maps each code (1062 details, 1063 cancel, 1068 delete)
 * to its URL and sends the shared requestMap, and onSuccess routes the reply to a parser that
 * fills the header, the goods list and the payment rows. Cancel and delete go through one reused
 * confirmation dialog. A successful cancel reloads the details, a successful delete closes the
 * screen, and both mark this activity's result as RESULT_OK.
 */
package com.norridor.yunxing.orderManager.controller;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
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
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.PhoneUtils;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.norridor.yunxing.mineManager.controller.FeedbackAddActivity;
import com.norridor.yunxing.orderManager.model.OrderDetailInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivOrderL_image)
    private ImageView ivOrderL_image;
    @ViewInject(R.id.tvOrderL_status)
    private TextView tvOrderL_status;
    @ViewInject(R.id.tvOrderL_shop)
    private TextView tvOrderL_shop;
    @ViewInject(R.id.tvOrderL_project)
    private TextView tvOrderL_project;
    @ViewInject(R.id.tvOrderL_technician)
    private TextView tvOrderL_technician;
    @ViewInject(R.id.tvOrderL_price)
    private TextView tvOrderL_price;
    @ViewInject(R.id.tvOrderD_orderNumber)
    private TextView tvOrderD_orderNumber;
    @ViewInject(R.id.tvOrderD_createTime)
    private TextView tvOrderD_createTime;
    @ViewInject(R.id.tvOrderD_payment)
    private TextView tvOrderD_payment;
    @ViewInject(R.id.tvOrderD_payTime)
    private TextView tvOrderD_payTime;
    @ViewInject(R.id.tvOrderD_allPrice)
    private TextView tvOrderD_allPrice;
    @ViewInject(R.id.rvOrder_detail)
    private RecyclerView rvOrder_detail;

    /**
     * Created on first use and reused for both cancel and delete, so its message and yes-listener
     * are reset on every show.
     */
    private SelfTwoButtonDialog conformDialog;

    private CommonAdapter goodsBeanAdapter;

    /**
     * Read from the "OrderId" extra in initView and sent with every request and with the pay and
     * evaluation intents.
     */
    private String orderId = "";
    /**
     * Filled from the detail response and forwarded to the payment screen, so it stays empty until
     * the first successful load.
     */
    private String orderMoney = "";
    /**
     * An empty value makes the phone row do nothing when tapped.
     */
    private String shopPhone = "";

    /**
     * Backing list of the goods adapter; the detail parser clears and refills it in place so the
     * adapter keeps the same list reference.
     */
    private List<OrderDetailInfoModel.ArrayBean.GoodsArrayBean> goodsArrayBeans = new ArrayList<>();

    /**
     * Reused for both the payment and evaluation launches.
     */
    Intent intent = null;

    @Override
    public void initView(String title) {
        super.initView("订单详情");
        // Without this extra, orderId stays null and that null is what the detail, cancel and
        // delete requests send.
        this.orderId = getIntent().getStringExtra("OrderId");
        for (int id : new int[]{R.id.tvOrderL_delete, R.id.tvOrderL_cancel, R.id.tvOrderL_pay,
                R.id.tvOrderL_evaluation, R.id.llOrderD_phone}) {
            findViewById(id).setOnClickListener(this);
        }
        // Shows the loading dialog and sends the detail request; the adapter is built on the next
        // line, and the response handler later calls notifyDataSetChanged on it.
        onLoadDataRefresh();

        initShopFoodsList();
    }

    public void initShopFoodsList() {

        goodsBeanAdapter = new CommonAdapter<OrderDetailInfoModel.ArrayBean.GoodsArrayBean>(mContext,
                R.layout.submit_item_food, goodsArrayBeans) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {

                // The divider is hidden on the first row so lines only appear between items.
                if (position == 0) {
                    holder.setVisibility(R.id.food_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.food_line, View.VISIBLE);
                }

                final OrderDetailInfoModel.ArrayBean.GoodsArrayBean foodBean = goodsArrayBeans.get(position);
                holder.setTitleText(R.id.food_title, foodBean.getDishesname());
                holder.setTitleText(R.id.food_fen, foodBean.getScore());
                holder.setTitleText(R.id.food_tag, foodBean.getF_description());
                // Price is shown with a "¥" prefix and quantity with an "x" prefix, e.g. 28 and 2
                // become "¥28" and "x2".
                holder.setTitleText(R.id.food_price, "¥" + foodBean.getDishesdisprice());
                holder.setImageUrl(R.id.food_image, foodBean.getDishesimg());

                holder.setTitleText(R.id.num_product, "x" + foodBean.getNum());
            }
        };
        rvOrder_detail.setLayoutManager(new LinearLayoutManager(this));
        rvOrder_detail.setAdapter(goodsBeanAdapter);
    }

    public void initOrderDetailPayInfo(final OrderDetailInfoModel.ArrayBean arrayBean) {

        tvOrderD_orderNumber.setText(arrayBean.getOrdercode());
        tvOrderD_createTime.setText(arrayBean.getF_modifydate());

        // An empty or null pay type or pay time is shown as "无" rather than left blank.
        if (TextUtils.isEmpty(arrayBean.getPaytype())) {
            tvOrderD_payment.setText("无");
        } else {
            tvOrderD_payment.setText(arrayBean.getPaytype());
        }
        if (TextUtils.isEmpty(arrayBean.getPaytime())) {
            tvOrderD_payTime.setText("无");
        } else {
            tvOrderD_payTime.setText(arrayBean.getPaytime());
        }
        // The total gets the "元" suffix, e.g. "56" becomes "56元".
        tvOrderD_allPrice.setText(arrayBean.getOrdermoney() + "元");
        // The feedback button appears only for the "已完成" and "已评价" states; for every other state
        // it is hidden, so a reload after a state change updates it.
        if (arrayBean.getState().equals("已完成") || arrayBean.getState().equals("已评价")) {
            tv_top_right.setText("立即反馈");
            tv_top_right.setVisibility(View.VISIBLE);
            tv_top_right.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    Intent intent = new Intent(mContext, FeedbackAddActivity.class);
                    // The store id from this order's data is passed as "ShopId".
                    intent.putExtra("ShopId", arrayBean.getStoreid());
                    startActivity(intent);
                }
            });
        } else {
            tv_top_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button is ignored unless MlmmApp.isCanClick() returns true.
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                case R.id.tvOrderL_delete:
                    // Type 2 selects the delete wording and, after confirmation, request code
                    // 1068; type 1 selects cancel and code 1063.
                    showConformDialog(2, "del");
                    break;
                case R.id.tvOrderL_cancel:
                    showConformDialog(1, "cancel");
                    break;
                case R.id.tvOrderL_pay:
                    intent = new Intent(mContext, OrderPaymentActivity.class);
                    intent.putExtra("TypeFrom", 3);
                    intent.putExtra("OrderId", orderId);
                    intent.putExtra("OrderMoney", orderMoney);
                    // Payment and evaluation share request code 4051; onActivityResult only checks
                    // resultCode, so either screen returning RESULT_OK triggers a reload.
                    startActivityForResult(intent, 4051);
                    break;
                case R.id.tvOrderL_evaluation:
                    intent = new Intent(mContext, OrderEvaluationActivity.class);
                    intent.putExtra("OrderId", orderId);
                    startActivityForResult(intent, 4051);
                    break;

                case R.id.llOrderD_phone:
                    if (!shopPhone.equals("")) {
                        // From API 23 the call waits for the CALL_PHONE permission and proceeds
                        // through granted(); older versions call directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(mContext, permissionsPhone);
                        } else {
                            callShop();
                        }
                    }
                    break;
            }
        }
    }

    private String[] permissionsPhone = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    public void granted() {
        callShop();
    }

    @Override
    public void denied() {

    }

    private void callShop() {
        PhoneUtils.makePhoneCall(OrderDetailsActivity.this, shopPhone, 1);
    }

    private void showConformDialog(final int type, final String actionName) {

        String message = "";

        if (type == 1) {
            message = "确定要取消此条订单吗？";
        } else if (type == 2) {
            message = "确定要删除此条订单吗？";
        }

        // Only the first show builds the dialog and its "取消" button; later shows only swap the
        // message text.
        if (conformDialog == null) {
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage(message);
            conformDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
        } else {
            conformDialog.setMessageStr(message);
        }
        // The yes-listener is replaced on every show so it captures the current type and
        // actionName instead of those from the first show.
        conformDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                conformDialog.dismiss();
                requestOrderStatusDataApi(type, actionName);
            }
        });
        conformDialog.show();
    }

    /*
     * 网络请求
     */
    public void requestOrderDetailsDataApi() {

        // The parameters are serialised into a single "data" JSON entry; requestMap is a shared
        // field that doInBackground reads, so each request call replaces it before calling
        // request.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("action", "detail");
        params.put("userid", commonPreferences.getUserId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(1062, true);
    }

    private void requestOrderStatusDataApi(final int type, final String actionName) {

        // The loading dialog stays up across a cancel: on success the follow-up detail load
        // dismisses it, on failure getOrderDataInfo does.
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", actionName);
        params.put("userid", commonPreferences.getUserId());
        params.put("orderid", orderId);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        // A type other than 1 or 2 sends no request.
        if (type == 1) {
            request(1063, true);
        } else if (type == 2) {
            request(1068, true);
        }
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Runs the HTTP post for the request code chosen when the request was started; a code not
        // listed here sends nothing.
        switch (requestCode) {
            case 1062:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getOrderDetailsUrl);
                break;
            case 1063:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderCancelUrl);
                break;
            case 1068:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderDeleteUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Each reply is turned into a String and passed to the parser for its request code.
        switch (requestCode) {
            case 1062:
                orderDetailsInfoDataToBean(result.toString());
                break;
            case 1063:
                getOrderDataInfo(result.toString(), 1063);
                break;
            case 1068:
                getOrderDataInfo(result.toString(), 1068);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object msg) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    private void orderDetailsInfoDataToBean(String response) {
        // The dialog is dismissed at the start and again at the end, so it closes on every path,
        // including a parse exception.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(response)) {
                OrderDetailInfoModel model = JsonMananger.jsonToBean(response, OrderDetailInfoModel.class);
                if (model != null) {
                    // Only state 1 updates the screen; any other state leaves the previous content
                    // in place with no message.
                    if (model.getState() == 1) {
                        // Only the first element of the returned array is used as the order.
                        OrderDetailInfoModel.ArrayBean bean = model.getArray().get(0);

                        goodsArrayBeans.clear();
                        for (OrderDetailInfoModel.ArrayBean.GoodsArrayBean foodSBean : bean.getGoodsArray()) {
                            goodsArrayBeans.add(foodSBean);
                        }
                        goodsBeanAdapter.notifyDataSetChanged();

                        tvOrderL_shop.setText(bean.getStorename());
                        tvOrderL_status.setText(bean.getState());
                        // The store image path is appended to the server base URL, and a
                        // placeholder is shown until it loads.
                        Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + bean.getStoreimg())
                                .apply(new RequestOptions().placeholder(R.drawable.ic_720x400))
                                .into(ivOrderL_image);
                        tvOrderL_project.setText(bean.getStorename());
                        // Concatenating with an empty string turns the value into text, whatever
                        // its type.
                        tvOrderL_technician.setText("" + bean.getTag());
                        tvOrderL_price.setText("" + bean.getDetailinfo());
                        // Kept so a later tap on the pay button forwards the current amount.
                        orderMoney = bean.getOrdermoney();

                        initOrderDetailPayInfo(bean);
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

    private void getOrderDataInfo(String response, int type) {
        try {
            if (!TextUtils.isEmpty(response)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(response, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getState() == 1) {
                        // Setting RESULT_OK before finishing or reloading tells the launching
                        // screen that the order changed.
                        setResult(RESULT_OK);
                        // A deleted order has nothing left to show, so the screen shows the server
                        // message and closes; a cancelled order is reloaded to show its new state.
                        if (type == 1068) {
                            ToastUtils.showAnimSuccessToast(statusMessage.getMessage());
                            dialog.dismiss();
                            finish();
                        } else {
                            // Reloads without showing the dialog again, since the one from the
                            // cancel request is still open.
                            onLoadData();
                        }
                    } else {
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

    /*
     * 显示加载框并刷新
     */
    private void onLoadDataRefresh() {
        dialog.show();
        onLoadData();
    }

    private void onLoadData() {
        requestOrderDetailsDataApi();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK triggers a full reload with the loading dialog and
        // passes the change on to this activity's caller.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
            setResult(RESULT_OK);
        }
    }

}
