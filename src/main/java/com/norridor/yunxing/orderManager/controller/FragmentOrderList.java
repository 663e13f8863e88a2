/*
 * Shows one tab of a user's order list, filtered by the status index passed to newInstance, with
 * paging, and lets the user pay, cancel, delete, review or open each order. initData reads the
 * arguments, binds the adapter, turns the status index into the status text the server filters on,
 * and loads page 1. Every network call goes through request(code): doInBackground picks the URL
 * for the code and onSuccess sends the reply to a parser. Cancel and delete pass through a reused
 * confirm dialog, and selectedIndex carries the tapped row from the dialog to the reply handler.
 */
package com.norridor.yunxing.orderManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseListFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.orderManager.model.OrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses inherited state from BaseListFragment: recyclerView, refresh_layout, pageNum, dialog,
 * requestMap, action, commonPreferences and mContext.
 */
public class FragmentOrderList extends BaseListFragment {

    /**
     * Backing list for the adapter; binding and click handlers index into it by position, so it
     * must only change together with a notifyDataSetChanged call.
     */
    private List<OrderModel.ArrayBean> listOrder = new ArrayList<>();
    private CommonAdapter orderAdapter;
    /**
     * Created lazily on the first cancel or delete, then reused for every later confirmation.
     */
    private SelfTwoButtonDialog conformDialog;

    /**
     * When index equals orderType, this is the tab opened first, and it shows the loading dialog
     * on its first load; for example newInstance(2, 2) sets isFirst, newInstance(0, 2) does not.
     */
    public static FragmentOrderList newInstance(int index, int orderType) {
        FragmentOrderList fragment = new FragmentOrderList();
        Bundle args = new Bundle();
        args.putInt("OrderStatus", index);
        args.putInt("OrderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    private int orderStatus = 0;
    private boolean isFirst = false;
    /**
     * Position of the row whose cancel or delete was last confirmed; the reply handler removes
     * this row on success.
     */
    private int selectedIndex = 0;
    /**
     * Stays empty when the status index is outside 0 to 3, and is then sent to the server as an
     * empty filter.
     */
    private String orderStatusInfo = "";

    @Override
    public void initData() throws NullPointerException {
        super.initData();

        Bundle bundle = getArguments();
        orderStatus = bundle.getInt("OrderStatus");
        int orderType = bundle.getInt("OrderType");

        // The adapter must exist before loading, since the reply parser calls notifyDataSetChanged
        // on it.
        initOrderListView();

        if (orderStatus == orderType) {
            isFirst = true;
        } else {
            isFirst = false;
        }

        // Maps the tab index to the status text the server filters on; for example index 2 sends
        // the completed label.
        if (orderStatus == 0) {
            orderStatusInfo = "待支付";
        } else if (orderStatus == 1) {
            orderStatusInfo = "已支付";
        } else if (orderStatus == 2) {
            orderStatusInfo = "已完成";
        } else if (orderStatus == 3) {
            orderStatusInfo = "已取消";
        }

        onLoadDataRefresh();
    }

    /**
     * 初始化订单列表
     */
    public void initOrderListView() {
        orderAdapter = new CommonAdapter<OrderModel.ArrayBean>(mContext, R.layout.item_order_list, listOrder) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {

                // The header strip only appears above the first row.
                if (position == 0) {
                    holder.setVisibility(R.id.llOrderL_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llOrderL_top, View.GONE);
                }

                // Captured as final so each button listener acts on the order bound to this row.
                final OrderModel.ArrayBean itemBean = listOrder.get(position);
                holder.setTitleText(R.id.tvOrderL_shop, itemBean.getStorename());
                holder.setTitleText(R.id.tvOrderL_status, itemBean.getState());

                holder.setImageUrl(R.id.ivOrderL_image, itemBean.getStoreimg());
                holder.setTitleText(R.id.tvOrderL_project, itemBean.getStorename());
                holder.setTitleText(R.id.tvOrderL_technician, itemBean.getTag());
                holder.setTitleText(R.id.tvOrderL_price, "" + itemBean.getDetailinfo());
                holder.setTitleText(R.id.tvOrderL_code, itemBean.getOrdercode());
                holder.setTitleText(R.id.tvOrderL_money, itemBean.getCreatetime());

                // Rows are recycled, so every action button is hidden first; otherwise buttons
                // left over from a row with another state would stay visible.
                holder.setVisibility(R.id.llOrderL_bottom, View.VISIBLE);
                holder.setVisibility(R.id.tvOrderL_pay, View.GONE);
                holder.setVisibility(R.id.tvOrderL_cancel, View.GONE);
                holder.setVisibility(R.id.tvOrderL_refund, View.GONE);
                holder.setVisibility(R.id.tvOrderL_finish, View.GONE);
                holder.setVisibility(R.id.tvOrderL_evaluation, View.GONE);
                holder.setVisibility(R.id.tvOrderL_delete, View.GONE);

                // The state text picks which buttons show: pending payment shows pay and cancel,
                // cancelled shows delete, completed shows review and delete, reviewed shows
                // view-review and delete. Paid and any unmatched state show none.
                String stateInfo = itemBean.getState();
                if (stateInfo.equals("待支付")) {
                    holder.setVisibility(R.id.tvOrderL_pay, View.VISIBLE);
                    holder.setVisibility(R.id.tvOrderL_cancel, View.VISIBLE);

                } else if (stateInfo.equals("已支付")) {
                    holder.setVisibility(R.id.tvOrderL_cancel, View.GONE);

                } else if (stateInfo.equals("已取消")) {
                    holder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);

                } else if (stateInfo.equals("已完成")) {
                    holder.setVisibility(R.id.tvOrderL_evaluation, View.VISIBLE);
                    holder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);

                } else if (stateInfo.equals("已评价")) {
                    holder.setVisibility(R.id.tvOrderL_evaluation, View.GONE);
                    holder.setVisibility(R.id.tvOrderL_finish, View.VISIBLE);
                    holder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                }

                // Type 1 with action cancel; the order is only changed after the user confirms in
                // the dialog.
                holder.setOnClickListener(R.id.tvOrderL_cancel, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showConformDialog(1, position, itemBean.getId(), "cancel");
                    }
                });
                // All launches here use request code 4051, but onActivityResult checks only the
                // result code, so any screen that returns RESULT_OK reloads the list.
                holder.setOnClickListener(R.id.tvOrderL_pay, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(mContext, OrderPaymentActivity.class);
                        intent.putExtra("TypeFrom", 2);
                        intent.putExtra("OrderId", itemBean.getId());
                        intent.putExtra("OrderMoney", itemBean.getOrdermoney());
                        startActivityForResult(intent, 4051);
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_evaluation, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(mContext, OrderEvaluationActivity.class);
                        intent.putExtra("OrderId", itemBean.getId());
                        startActivityForResult(intent, 4051);
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_delete, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showConformDialog(2, position, itemBean.getId(), "del");
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_finish, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(mContext, OrderEvaluationDetailActivity.class);
                        intent.putExtra("OrderId", itemBean.getId());
                        startActivityForResult(intent, 4051);
                    }
                });
            }
        };

        // Tapping anywhere else on a row opens the order details screen.
        orderAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                final OrderModel.ArrayBean itemBean = listOrder.get(position);

                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("OrderId", itemBean.getId());
                startActivityForResult(intent, 4051);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * 操作订单询问弹窗
     */
    private void showConformDialog(int type, int index, String orderId, String action) {

        // Stored now because the server reply arrives later in getOrderDataInfo, which has no
        // other way to know which row to remove. Only one index is kept.
        selectedIndex = index;

        String message = "";
        if (type == 1) {
            message = "确定要取消此条订单吗？";
        } else if (type == 2) {
            message = "确定要删除此条订单吗？";
        }
        // The dialog is built once and reused. The message and the confirm listener are replaced
        // on every call, so the confirm button always acts on the latest order, type and action.
        // The cancel listener only dismisses, so it is set once.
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
        // type 1 cancels and type 2 deletes. requestOrderStatusDataApi turns this into request
        // code 1063 or 1068.
        conformDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                conformDialog.dismiss();
                requestOrderStatusDataApi(type, orderId, action);
            }
        });
        conformDialog.show();
    }

    /**
     * Builds the paged list request for this tab's status; pageNum decides whether the reply
     * replaces or extends the list.
     */
    private void requestOrderListDataApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        map.put("status", orderStatusInfo);
        map.put("action", "get");
        map.put("currentpage", "" + pageNum);

        // doInBackground reads this field when the request runs, so it must be filled before
        // request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1061, true);
    }

    private void requestOrderStatusDataApi(int type, String orderId, String action) {
        // Shows the progress dialog; getOrderDataInfo dismisses it when a reply arrives.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("userid", commonPreferences.getUserId());
        map.put("orderid", orderId);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        // Any type other than 1 or 2 builds the parameters but sends nothing.
        if (type == 1) {
            request(1063, true);
        } else if (type == 2) {
            request(1068, true);
        }
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        // Runs off the main thread and maps each request code to its URL; all three go through the
        // same POST helper with the shared requestMap.
        switch (what) {
            case 1061:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.getOrderListUrl);
                break;

            case 1063:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestOrderCancelUrl);
                break;
            case 1068:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestOrderDeleteUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 1061:
                getOrderListInfo(result.toString());
                break;

            // All order status changes share one parser, which removes the selected row on
            // success.
            case 1068:
            case 1063:
            case 1064:
            case 1065:
                getOrderDataInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int what, int error, Object result) {
        // Every failed request, whatever its code or error, shows the same network error toast.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 解析订单数据列表
     */
    public void getOrderListInfo(String result) {

        // Page 1 empties the list first so a refresh replaces the rows; later pages append, so
        // page 3 adds its rows after those of pages 1 and 2.
        if (pageNum == 1) {
            listOrder.clear();
            updateListViews();
        }

        // Sits outside the try block, so it runs whatever the reply contains.
        updateLoadingStatus();
        try {
            if (!(TextUtils.isEmpty(result))) {
                OrderModel model = JsonMananger.jsonToBean(result, OrderModel.class);
                if (model != null) {
                    if (model.getState() == 1) {
                        // An empty page marks the end of data so load-more stops; any non-empty
                        // page re-enables it.
                        if (model.getArray().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }
                        for (OrderModel.ArrayBean bean : model.getArray()) {
                            listOrder.add(bean);
                        }
                        updateListViews();
                    } else {
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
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

    /**
     * 解析订单数据
     */
    private void getOrderDataInfo(String result) {
        // Dismissed first so the progress dialog closes on every outcome of the parse.
        dialog.dismiss();
        try {
            if (!(TextUtils.isEmpty(result))) {
                StatusMessage model = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (model != null) {
                    if (model.getState() == 1) {
                        // Removes the row locally instead of reloading; updateListViews then shows
                        // the empty view if this was the last row.
                        listOrder.remove(selectedIndex);
                        orderAdapter.notifyDataSetChanged();
                        updateListViews();
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMessage());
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

    /**
     * Always restarts at page 1. The loading dialog shows only while isFirst is set, and clearing
     * the flag keeps later pull-to-refresh loads from showing it.
     */
    public void onLoadDataRefresh() {

        if (isFirst) {
            dialog.show();
            isFirst = false;
        }

        pageNum = 1;
        onLoadData();
    }

    /**
     * Sends the list request for whatever pageNum currently holds.
     */
    @Override
    public void onLoadData() {
        requestOrderListDataApi();
    }

    /**
     * 更新数据列表
     */
    private void updateListViews() {
        // Switches between the list and the empty view before redrawing, so an empty page 1 shows
        // the empty view.
        if (listOrder.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sets isFirst so the reload after returning from another screen shows the loading dialog;
        // any other result code leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            isFirst = true;
            onLoadDataRefresh();
        }
    }

}
