/*
 * Shows the user's orders with the status 已评价 in a paged, refreshable list, and lets each order be
 * deleted or opened. Loading starts in initView through onLoadDataRefresh, which resets pageNum to
 * 1 and builds a request tagged 1061. That code picks the URL in doInBackground and the parser in
 * onSuccess, and 1068 does the same for deletion. getOrderListInfo clears listOrder on page 1 and
 * appends later pages, while getOrderDataInfo removes the row recorded in selectedIndex. Coming
 * back with RESULT_OK from a detail screen reloads from page 1.
 */
package com.norridor.yunxing.orderManager.controller;

import android.content.Intent;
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
import com.norridor.yunxing.BaseViewManager.BaseListRefreshActivity;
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

import org.xutils.view.annotation.ContentView;

/**
 * 我的评论
 */
@ContentView(R.layout.activity_refresh_list)
public class MyCommentOrderActivity extends BaseListRefreshActivity {

    /**
     * Built once in initOrderListView over listOrder, so rows change only through edits to that
     * list followed by notifyDataSetChanged.
     */
    private CommonAdapter orderAdapter;
    /**
     * The adapter reads this instance by position, so it is cleared and refilled but never
     * replaced.
     */
    private List<OrderModel.ArrayBean> listOrder = new ArrayList<>();

    /**
     * Created on the first delete tap and reused afterwards.
     */
    private SelfTwoButtonDialog conformDialog;
    /**
     * Adapter position of the last row whose delete button was tapped; getOrderDataInfo removes
     * this index once the server confirms the delete.
     */
    private int selectedIndex = 0;
    // 待删除订单的ID，对话框只创建一次，确认时读取此值
    private String deleteOrderId;

    @Override
    public void initView(String title) {
        // The title argument is ignored and a fixed title is passed instead.
        super.initView("我的评价");
        initOrderListView();
        // The list must be set up before loading, since the response handlers notify orderAdapter.
        onLoadDataRefresh();
    }

    /**
     * 已评价订单列表
     */
    public void initOrderListView() {

        orderAdapter = new CommonAdapter<OrderModel.ArrayBean>(mContext, R.layout.item_order_list, listOrder) {
            // convert hides every action button first and then shows only those for the row's
            // state, because a recycled view keeps the visibility it had for an earlier row; for
            // example, an 已取消 row ends up showing only delete.
            @Override
            public void convert(BaseViewHolder viewHolder, final int position) {

                //设置标题
                if (position == 0) {
                    // Only position 0 shows the top header block, so the header appears once at
                    // the head of the list.
                    viewHolder.setVisibility(R.id.llOrderL_top, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(R.id.llOrderL_top, View.GONE);
                }
                final OrderModel.ArrayBean itemBean = listOrder.get(position);
                viewHolder.setTitleText(R.id.tvOrderL_shop, itemBean.getStorename());
                viewHolder.setTitleText(R.id.tvOrderL_status, itemBean.getState());

                //设置内容
                viewHolder.setImageUrl(R.id.ivOrderL_image, itemBean.getStoreimg());
                viewHolder.setTitleText(R.id.tvOrderL_project, itemBean.getStorename());
                viewHolder.setTitleText(R.id.tvOrderL_technician, itemBean.getTag());
                // Concatenating with an empty string turns detailinfo into text whatever its type.
                viewHolder.setTitleText(R.id.tvOrderL_price, "" + itemBean.getDetailinfo());

                //设置底部
                viewHolder.setTitleText(R.id.tvOrderL_code, itemBean.getOrdercode());
                viewHolder.setTitleText(R.id.tvOrderL_money, itemBean.getCreatetime());
                viewHolder.setVisibility(R.id.llOrderL_bottom, View.VISIBLE);
                viewHolder.setVisibility(R.id.tvOrderL_pay, View.GONE);
                viewHolder.setVisibility(R.id.tvOrderL_cancel, View.GONE);
                viewHolder.setVisibility(R.id.tvOrderL_refund, View.GONE);
                viewHolder.setVisibility(R.id.tvOrderL_finish, View.GONE);
                viewHolder.setVisibility(R.id.tvOrderL_evaluation, View.GONE);
                viewHolder.setVisibility(R.id.tvOrderL_delete, View.GONE);
                // An unmatched state leaves all six buttons hidden; the 已支付 branch ends the same
                // way, since cancel is already hidden.
                String state = itemBean.getState();
                if (state.equals("待支付")) {
                    viewHolder.setVisibility(R.id.tvOrderL_pay, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tvOrderL_cancel, View.VISIBLE);

                } else if (state.equals("已支付")) {

                    viewHolder.setVisibility(R.id.tvOrderL_cancel, View.GONE);
                } else if (state.equals("已取消")) {

                    viewHolder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                } else if (state.equals("已完成")) {
                    viewHolder.setVisibility(R.id.tvOrderL_evaluation, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                } else if (state.equals("已评价")) {
                    viewHolder.setVisibility(R.id.tvOrderL_evaluation, View.GONE);
                    viewHolder.setVisibility(R.id.tvOrderL_finish, View.VISIBLE);
                    viewHolder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                }

                // The listener captures this row's position and bean, so each bind replaces it
                // with the values for the row now shown.
                viewHolder.setOnClickListener(R.id.tvOrderL_delete, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Recorded before the dialog opens so the success handler knows which row
                        // to drop.
                        selectedIndex = position;
                        showConformDialog(itemBean.getId());
                    }
                });

                viewHolder.setOnClickListener(R.id.tvOrderL_finish, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(mContext, OrderEvaluationDetailActivity.class);
                        intent.putExtra("OrderId", itemBean.getId());
                        // Request code 4051 brings the result to onActivityResult, which reloads
                        // only on RESULT_OK.
                        startActivityForResult(intent, 4051);
                    }
                });
            }
        };

        // Tapping elsewhere on the row opens the order detail screen with the same request code as
        // the evaluation screen.
        orderAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                OrderModel.ArrayBean itemBean = listOrder.get(position);
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("OrderId", itemBean.getId());
                startActivityForResult(intent, 4051);
            }
        });

        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    /*
     * 提示框
     */
    private void showConformDialog(final String orderId) {

        // Kept in a field rather than captured, because the yes listener is created only with the
        // first dialog and must still delete the order chosen by the latest tap.
        deleteOrderId = orderId;
        if (conformDialog == null) {
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage("确定要删除此条订单吗？");
            conformDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
            conformDialog.setYesOnclickListener("删除", new SelfTwoButtonDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    conformDialog.dismiss();
                    requestOrderDeleteDataApi(deleteOrderId);
                }
            });
        }
        conformDialog.show();
    }

    /*
     * 请求订单列表
     */
    private void requestOrderListDataApi() {
        // The list request always filters on status 已评价 and asks for page pageNum; the map is
        // wrapped as JSON under a single data key.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        map.put("status", "已评价");
        map.put("action", "get");
        map.put("currentpage", "" + pageNum);
        // requestMap is replaced for each request and read later in doInBackground, so it holds
        // whichever request was built last.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1061, true);
    }

    private void requestOrderDeleteDataApi(String orderId) {
        // Shown here and dismissed first thing in getOrderDataInfo.
        dialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "del");
        map.put("userid", commonPreferences.getUserId());
        map.put("orderid", orderId);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1068, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Both codes go through the same POST helper and differ only in URL.
        switch (requestCode) {
            case 1061:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getOrderListUrl);
                break;
            case 1068:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderDeleteUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        switch (requestCode) {
            case 1061:
                getOrderListInfo(object.toString());
                break;
            case 1068:
                getOrderDataInfo(object.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object object) {
        // Every failure, for either request code, shows the same network error toast.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    private void getOrderDataInfo(String result) {

        // Dismissed before parsing so the progress dialog closes on every outcome, including the
        // exception path.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage message = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (message != null) {
                    // State 1 means success; any other state shows the server's own message.
                    if (message.getState() == 1) {
                        // For example, tapping delete on the third row set selectedIndex to 2, so
                        // that row is removed here.
                        listOrder.remove(selectedIndex);
                        orderAdapter.notifyDataSetChanged();
                        updateListViews();
                    } else {
                        ToastUtils.showAnimErrorToast(message.getMessage());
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

    public void getOrderListInfo(String result) {

        // Page 1 means a full refresh, so old rows are cleared before any parsing; a failed
        // refresh therefore leaves an empty list with the empty view shown.
        if (pageNum == 1) {
            listOrder.clear();
            updateListViews();
        }
        // Runs on every list response, whether or not parsing later succeeds.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {
                OrderModel model = JsonMananger.jsonToBean(result, OrderModel.class);
                if (model != null) {
                    if (1 == model.getState()) {
                        { //设置刷新状态
                            // A page with items keeps load-more enabled; an empty page, such as
                            // page 3 returning nothing, marks the list as having no more data.
                            if (model.getArray().size() > 0) {
                                refresh_layout.setNoMoreData(false);
                            } else {
                                refresh_layout.setNoMoreData(true);
                            }
                        }
                        // Later pages are appended after the existing rows.
                        for (OrderModel.ArrayBean itemModel : model.getArray()) {
                            listOrder.add(itemModel);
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

    public void onLoadDataRefresh() {
        // Showing only when not already visible avoids a second show call while a load is running.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Resetting pageNum to 1 makes getOrderListInfo clear the list when the response arrives.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // Loads whatever page pageNum holds; a refresh has set it to 1 beforehand.
        requestOrderListDataApi();
    }

    private void updateListViews() {
        // Switches between the empty view and the list by item count, then redraws the rows.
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
        // The request code is not checked, so any child screen returning RESULT_OK reloads from
        // page 1, and other results keep the current list.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }

}
