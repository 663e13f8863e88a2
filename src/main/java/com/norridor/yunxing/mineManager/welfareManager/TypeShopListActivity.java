/*
 * Shows a two-column grid of shops fetched from one of two endpoints, chosen by the "TypeFrom"
 * extra read in initView. initView sets typeFrom, typeCoupon, typeId and typeTask from the intent
 * before it builds the list and starts the first load, so the adapter, the click handler and the
 * request builders all read those fields afterward. onLoadData sends request 1033 or 1034,
 * doInBackground maps the code to its URL, and onSuccess passes the raw reply to getListInfo,
 * which refills listShop and redraws the grid. When a shop's coupon screen returns RESULT_OK, this
 * screen passes the same result back to its own caller and closes.
 */
package com.norridor.yunxing.mineManager.welfareManager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseListRefreshActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.ShopListModel;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 類型商家列表
 */
@ContentView(R.layout.activity_refresh_list)
public class TypeShopListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;

    private List<ShopListModel.ArrayBean> listShop = new ArrayList<>();
    private List<String> list = new ArrayList<>();

    /**
     * Default 1 is replaced in initView by the extra, which reads as 0 when absent. Any value
     * other than 2, 3 or 4 leaves typeCoupon at 1 and typeId and typeTask empty, and still loads
     * through the type endpoint.
     */
    private int typeFrom = 1;
    private int typeCoupon = 1;
    private String typeId = "";
    private String typeTask = "";

    /** -------------------------------------- 加载视图 -------------------------------------- */
    @Override
    public void initView(String title) {
        super.initView("平台商家展示");

        typeFrom = getIntent().getIntExtra("TypeFrom", 0);
        if (typeFrom == 2 || typeFrom == 3) { //类型购物福利
            tv_top_center.setText(getIntent().getStringExtra("TypeName"));
            // The coupon type mirrors the entry value here, so TypeFrom 3 sends coupontype "3" in
            // request 1034.
            typeCoupon = typeFrom;
            typeId = getIntent().getStringExtra("TypeId");
            typeTask = getIntent().getStringExtra("TypeTask");

        } else if (typeFrom == 4) { //指定商家展示
            tv_top_center.setText("指定商家展示");
            // Specified-shop mode uses coupon type 2, but that value only reaches
            // ShopCouponActivity, because request 1033 carries no parameters.
            typeCoupon = 2;
            typeTask = getIntent().getStringExtra("TypeTask");
        }

        initListView();
        onLoadDataRefresh();
    }

    private void initListView() {

        adapter = new CommonAdapter<ShopListModel.ArrayBean>(mContext, R.layout.item_type_shop, listShop) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ShopListModel.ArrayBean item = listShop.get(position);
                holder.setImageUrl(R.id.ivShopL_image, item.getStoreimg());
                holder.setTitleText(R.id.tvShopL_title, item.getStorename());

                // Only the exact task text "去消费" shows the shop's own description, falling back to
                // shop_introduce_1 when it is empty; every other task shows shop_introduce_2.
                if (typeTask.equals("去消费")) {
                    if (TextUtils.isEmpty(item.getF_description())) {
                        holder.setTitleText(R.id.tvShopL_fen, getString(R.string.shop_introduce_1));
                    } else {
                        holder.setTitleText(R.id.tvShopL_fen, item.getF_description());
                    }
                } else {
                    holder.setTitleText(R.id.tvShopL_fen, getString(R.string.shop_introduce_2));
                }
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                ShopListModel.ArrayBean item = listShop.get(position);

                // Same task test as in convert. "去消费" opens the shop detail page directly;
                // anything else opens the coupon page for a result under request code 4027, which
                // onActivityResult watches for.
                if (typeTask.equals("去消费")) {
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    intent.putExtra("ShopId", item.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ShopCouponActivity.class);
                    intent.putExtra("TypeFrom", typeFrom);
                    intent.putExtra("TypeCoupon", typeCoupon);
                    intent.putExtra("ShopId", item.getId());
                    startActivityForResult(intent, 4027);
                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(layoutManager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Loading more is turned off, so every load goes through onLoadDataRefresh with pageNum 1
        // and replaces the whole list.
        refresh_layout.setEnableLoadMore(false);
    }

    /** -------------------------------------- 请求网络 -------------------------------------- */
    private void requestSpecialShopListDataApi() {

        // A fresh empty map is sent, so the specified-shop endpoint gets no filter fields.
        requestMap = new HashMap<>();
        request(1033, true);
    }

    private void requestTypeShopListDataApi() {

        HashMap<String, String> params = new HashMap<>();
        params.put("classifyid", typeId);
        params.put("coupontype", typeCoupon + "");
        requestMap = new HashMap<>();
        // The classify id and coupon type are wrapped into one JSON string under the "data" key,
        // the only field in the request body.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(1034, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult result) throws HttpException {
        // The request code set by the request builders selects the URL here; a code other than
        // 1033 or 1034 posts nothing.
        if (code == 1033) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestSpecifyShopListUrl);
        } else if (code == 1034) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestTypeShopListUrl);
        }
    }

    @Override
    public void onSuccess(int code, Object obj) {
        // Both endpoints are parsed as ShopListModel, so one parser handles either reply.
        if (code == 1033) {
            getListInfo(obj.toString());
        } else if (code == 1034) {
            getListInfo(obj.toString());
        }
    }

    @Override
    public void onFailure(int code, int state, Object error) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String result) {
        // On the first page the old shops are cleared and the empty view is shown before parsing,
        // so a failed or empty reply leaves an empty grid rather than stale shops.
        if (pageNum == 1) {
            listShop.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            // 解析json
            if (!TextUtils.isEmpty(result)) {
                ShopListModel dataModel = JsonMananger.jsonToBean(result, ShopListModel.class);

                // A reply counts as successful only when it parses and its state is 1; anything
                // else shows the request-failed toast and leaves the list as cleared above.
                if (dataModel != null && dataModel.getState() == 1) {
                    if (dataModel.getArray().size() > 0) {
                        // An empty array marks the list as having no more data; a non-empty array
                        // resets that flag.
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }

                    for (ShopListModel.ArrayBean item : dataModel.getArray()) {
                        listShop.add(item);
                    }
                    updateListViews();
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

    /** -------------------------------------- 加载刷新 -------------------------------------- */

    //刷新操作
    public void onLoadDataRefresh() {
        // Resetting pageNum first makes getListInfo treat the reply as a first page and clear the
        // list.
        pageNum = 1;
        onLoadData();
    }

    //加载操作
    @Override
    public void onLoadData() {
        // TypeFrom 4 is the only value that uses the specified-shop endpoint.
        if (typeFrom == 4) {
            requestSpecialShopListDataApi();
        } else {
            requestTypeShopListDataApi();
        }
    }

    /** -------------------------------------- private methods -------------------------------------- */
    private void updateListViews() {

        if (listShop.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    /** -------------------------------------- 响应事件 -------------------------------------- */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the coupon page started with code 4027 closes this screen,
        // handing RESULT_OK on so the caller can react as well.
        if (requestCode == 4027 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
