/*
 * Lists one store's goods, lets the user set a quantity and pick a spec for each row, keeps a
 * running total and hands the chosen rows to CommodityOrderActivity. initView reads the store from
 * the intent, builds the adapter, wires the listeners and starts a load.
 * requestClassifyListDataApi posts the store id under code 1024, and onSuccess passes the reply to
 * getRecommendListInfo, which resets each row's count and spec before adding it to listType.
 * listType is shared by the adapter, the total, the submit step and the spec callback.
 * selectedIndex links a spec chosen in DialogCommodityKinds back to the row that opened the
 * dialog.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.NumberAddSubView;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.MyShopBean;
import com.norridor.yunxing.homeManager.model.ShopAllFoodModle;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implementing DialogCommodityKinds.OnItemClickListener lets the spec dialog report a choice back
 * through onButtonClick.
 */
@ContentView(R.layout.activity_collect_food)
public class ShopFoodCategorySActivity extends BaseActivity implements View.OnClickListener, DialogCommodityKinds.OnItemClickListener {

    @ViewInject(R.id.llEmpty_home_recommend)
    private LinearLayout llEmpty_recommend;
    @ViewInject(R.id.refresh_layout_home)
    private RefreshLayout refresh_layout;

    @ViewInject(R.id.food_total_money)
    private TextView food_total_money;
    @ViewInject(R.id.food_submit)
    private ImageView food_submit;

    @ViewInject(R.id.recycler_home_recommend)
    private RecyclerView recycler_home_recommend;
    /**
     * Binds the same row objects held in listType, so counts changed through a row's counter are
     * the ones summed and submitted.
     */
    private CommonAdapter adapterPart;

    /**
     * Built once in initView and reused for every row; selectProductItems reloads its header only
     * when a different row is picked.
     */
    private DialogCommodityKinds dialogCommodityKinds;
    /**
     * Read from the "STOREINFO" extra; its shop id goes into every list request and the object is
     * forwarded to the order screen.
     */
    private MyShopBean shopBean;
    private SelfTwoButtonDialog twoDialog;

    /**
     * getRecommendListInfo replaces the list only while this is 1; the refresh listener sets it
     * back to 1 before reloading.
     */
    private int pageNum = 1;
    private boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    /**
     * Rows shown on screen; the counter and onButtonClick edit each row's num, kucun, kindId,
     * kindName and price in place.
     */
    private List<ShopAllFoodModle.ArrayBean> listType = new ArrayList<>();

    /**
     * Declared as ArrayList so it can go into the intent through the Serializable overload of
     * putExtra. The same instance is cleared and refilled on each submit.
     */
    private ArrayList<ShopAllFoodModle.ArrayBean> selectFoods = new ArrayList<>();
    /**
     * Row last passed to selectProductItems; onButtonClick writes the dialog's result into this
     * row.
     */
    private int selectedIndex = 0;
    /**
     * Compared with the next picked row's id so the dialog header is rebuilt only when the row
     * changes.
     */
    private String selectedId = "";
    /**
     * True when the row itself was tapped and false when a counter button opened the dialog; the
     * false case makes onButtonClick set the count to 1 if stock allows.
     */
    private boolean isSelectedItem = false;

    @Override
    public void initView(String tittle) {
        // The incoming title is ignored and a fixed title is used.
        super.initView("店铺商品");
        shopBean = (MyShopBean) getIntent().getSerializableExtra("STOREINFO");

        initPartTypeViews();
        initViewListener();
        // Shows the blocking loading dialog before the request; updateLoadingStatus dismisses it
        // when the reply or failure arrives.
        onLoadDataRefresh();

        dialogCommodityKinds = new DialogCommodityKinds(mActivity, 2);
        dialogCommodityKinds.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // selectFoods is rebuilt first so the emptiness check reflects the current counts rather
        // than the previous submit.
        if (v.getId() == R.id.food_submit) {
            submitUserSelectFoodsToPay();
            if (selectFoods.size() == 0) {
                ToastUtils.showAnimToast("请选择需要购买的商品");
            } else {
                showChooseDialog();
            }
        }
    }

    private void showChooseDialog() {
        // Built once and reused; the listener reads the selectFoods field, which keeps the same
        // instance, so later confirmations still send the current picks.
        if (twoDialog == null) {
            twoDialog = new SelfTwoButtonDialog(mContext);
            twoDialog.setMessage("确定购买已经选择的商品吗？");
            twoDialog.setNoOnclickListener("继续选择", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    twoDialog.dismiss();
                }
            });
            twoDialog.setYesOnclickListener("提交订单", new SelfTwoButtonDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    twoDialog.dismiss();
                    shopBean.setFrom(2);
                    Intent intent = new Intent(mContext, CommodityOrderActivity.class);
                    intent.putExtra("MyList", selectFoods);
                    intent.putExtra("STOREINFO", shopBean);
                    // Request code 4051 is matched in onActivityResult, which closes this screen
                    // when the order screen returns RESULT_OK.
                    startActivityForResult(intent, 4051);
                }
            });
        }
        twoDialog.show();
    }

    private void initViewListener() {
        food_submit.setOnClickListener(this);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads only when the blocking dialog is not showing, so a pull during the first
                // load does not send a second request.
                if (!dialog.isShowing()) {
                    pageNum = 1;
                    isRefreshing = true;
                    onLoadData();
                }
                // Closes the pull-to-refresh spinner after a delay of at most 8000 ms even if no
                // reply comes; onHideRefreshing closes it sooner when one does.
                refreshLayout.finishRefresh(8000);
            }
        });
    }

    private void initPartTypeViews() {
        adapterPart = new CommonAdapter<ShopAllFoodModle.ArrayBean>(mContext, R.layout.jy_item_food, listType) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // The header view is shown only above the first row.
                if (position == 0) {
                    holder.setVisibility(R.id.llShopS_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llShopS_top, View.GONE);
                }

                final ShopAllFoodModle.ArrayBean itemBean = listType.get(position);
                holder.setImageUrl(R.id.food_image, itemBean.getDishesimg());
                holder.setTitleText(R.id.food_title, itemBean.getDishesname());
                holder.setTitleText(R.id.food_fen, itemBean.getScore());
                holder.setTitleText(R.id.food_tag, itemBean.getKindName());
                holder.setTitleText(R.id.food_price, "¥ " + itemBean.getDishesdisprice());

                final NumberAddSubView numberAddSubView = holder.getView(R.id.num_control_product);
                // kucun is stored as a string and must parse as an integer here, since it sets the
                // counter's upper bound.
                numberAddSubView.setMaxValue(Integer.parseInt(itemBean.getKucun()));
                numberAddSubView.setMinValue(0);
                // The counter shows the row's stored num, so recycled views display the right
                // count after a rebind.
                numberAddSubView.setValue(itemBean.getNum());
                numberAddSubView.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
                    @Override
                    public void onButtonAddClick(View view, int value) {
                        // An empty kindId together with the placeholder name from
                        // getRecommendListInfo means no spec has been chosen yet. The button then
                        // opens the spec dialog instead of changing the count.
                        if (itemBean.getKindId().equals("") && itemBean.getKindName().equals("请选择商品规格")) {
                            isSelectedItem = false;
                            selectProductItems(position);
                        } else {
                            int kucun = Integer.parseInt(itemBean.getKucun());
                            // Accepts the new value only if stock is non-zero and both the old and
                            // new counts are within it. For example, with kucun 3, num 3 and value
                            // 4, the change is rejected and the out-of-stock toast is shown.
                            if ((kucun != 0) && itemBean.getNum() <= kucun && value <= kucun) {
                                numberAddSubView.setValue(value);
                                itemBean.setNum(value);
                                calculateTotalPrice();
                            } else {
                                if (MlmmApp.isCanClick()) {
                                    ToastUtils.showAnimErrorToast("库存不足");
                                }
                            }
                        }
                    }

                    @Override
                    public void onButtonSubClick(View view, int value) {
                        if (itemBean.getKindId().equals("") && itemBean.getKindName().equals("请选择商品规格")) {
                            isSelectedItem = false;
                            selectProductItems(position);
                        } else {
                            // Decreasing needs no stock check; the counter's minimum of 0 bounds
                            // it.
                            numberAddSubView.setValue(value);
                            itemBean.setNum(value);
                            calculateTotalPrice();
                        }
                    }
                });
            }
        };

        // Tapping a row opens the spec dialog with isSelectedItem true, so a spec choice changes
        // the count only by clamping it to the new stock.
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                isSelectedItem = true;
                selectProductItems(position);
            }
        });

        recycler_home_recommend.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_home_recommend.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    /**
     * Sums price times count over rows with a positive count. For example, 2 at 12.5 plus 1 at 8.0
     * gives 33.0, shown as "¥ 33.0".
     */
    private void calculateTotalPrice() {
        double totalMoney = 0.0;
        for (ShopAllFoodModle.ArrayBean bean : listType) {
            int myNumber = bean.getNum();
            if (myNumber > 0) {
                totalMoney = totalMoney + (bean.getDishesdisprice() * myNumber);
            }
        }
        food_total_money.setText("¥ " + totalMoney);
    }

    /**
     * Collects the row objects themselves, in list order, for every row with a count above zero.
     */
    public void submitUserSelectFoodsToPay() {
        selectFoods.clear();
        for (ShopAllFoodModle.ArrayBean foodModle : listType) {
            if (foodModle.getNum() > 0) {
                selectFoods.add(foodModle);
            }
        }
    }

    //***商品规格选择
    private void selectProductItems(final int index) {
        // The details request is sent on every call, so stock and specs are fetched again even for
        // the same row.
        ShopAllFoodModle.ArrayBean myBean = listType.get(index);

        if (!myBean.getId().equals(selectedId)) {
            selectedId = myBean.getId();
            dialogCommodityKinds.initDataView(myBean.getDishesimg(), myBean.getDishesname(), myBean.getDishesdisprice());
        }
        // Set before the request so the later onButtonClick callback writes into this row.
        selectedIndex = index;
        dialogCommodityKinds.requestProductDetailsDataApi(myBean.getId());
    }

    private void requestClassifyListDataApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getbystoreid");
        params.put("storeid", shopBean.getShopId());

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        // The code 1024 is the key that doInBackground and onSuccess switch on.
        request(1024, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult result) throws HttpException {
        switch (code) {
            case 1024:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.reqeustShopAllFoodCategoryUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object object) {
        switch (code) {
            case 1024:
                getRecommendListInfo(object.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, int state, Object object) {
        // Clears whichever loading indicator is active before the toast, so neither stays up after
        // a failed request.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getRecommendListInfo(String JsonData) {
        // Page 1 replaces the list; any other page value would append to it.
        if (pageNum == 1) {
            listType.clear();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(JsonData)) {
                ShopAllFoodModle result = JsonMananger.jsonToBean(JsonData, ShopAllFoodModle.class);
                if ((null != result) && (result.getState() == 1)) {

                    // Every incoming row starts with count 0, an empty kindId and the placeholder
                    // name, the exact pair the counter handlers test for "no spec chosen".
                    for (ShopAllFoodModle.ArrayBean itemBean : result.getArray()) {
                        itemBean.setNum(0);
                        itemBean.setKindId("");
                        itemBean.setKindName("请选择商品规格");
                        listType.add(itemBean);
                    }

                    // The empty-state view is toggled only after a successful parse; the failure
                    // branches leave it as it was.
                    if (listType.size() > 0) {
                        llEmpty_recommend.setVisibility(View.GONE);
                    } else {
                        llEmpty_recommend.setVisibility(View.VISIBLE);
                    }
                    adapterPart.notifyDataSetChanged();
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
     * Also resets the no-more-data flag so a later load-more is allowed again.
     */
    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
    }

    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    /**
     * Closes only one indicator per reply. The first load uses the blocking dialog, while
     * pull-to-refresh runs without it, because the listener skips reloading while the dialog
     * shows.
     */
    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            if (isRefreshing) {
                onHideRefreshing();
            } else if (isLoadingMore) {
                onHideLoadingMore();
            }
        }
    }

    /**
     * Entry point for the first load, which shows the blocking dialog; pull-to-refresh calls
     * onLoadData directly.
     */
    public void onLoadDataRefresh() {
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestClassifyListDataApi();
    }

    //***规格商品回传
    @Override
    public void onButtonClick(boolean isSku, String id, String title, double price, int inventory) {
        // This applies the spec picked in the dialog to the row recorded by selectProductItems, so
        // selectedIndex must still point at that row.
        ShopAllFoodModle.ArrayBean myBean = listType.get(selectedIndex);
        // With no specs, a fixed title replaces the placeholder, so the counter buttons change the
        // count directly from then on.
        if (!isSku) {
            title = "暂无商品规格";
        }
        // Clamps the count to the new stock; for example, count 5 with inventory 3 becomes 3.
        if (inventory < myBean.getNum()) {
            myBean.setNum(inventory);
        }

        //自动点击
        if (!isSelectedItem) {
            // Applies only when a counter button opened the dialog. The count becomes 1 when in
            // stock; with no stock it was already clamped to 0 above.
            if (inventory > 0) {
                myBean.setNum(1);
            } else {
                if (MlmmApp.isCanClick()) {
                    ToastUtils.showAnimErrorToast("库存不足");
                }
            }
        }

        // Stored back as a string so the next bind's parseInt sets the counter's new maximum.
        myBean.setKucun("" + inventory);
        myBean.setKindId(id);
        myBean.setKindName(title);
        myBean.setDishesdisprice(price);
        // Rebinding this row picks up its new maximum, count, price and spec label before the
        // total is recalculated.
        adapterPart.notifyItemChanged(selectedIndex);
        calculateTotalPrice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 4051 closes this screen; any other result leaves the
        // selection as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4051) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
