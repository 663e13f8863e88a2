/*
 * Fetches the shops linked to the stored user in a single request and lists each by name and
 * address; tapping a row opens FeedbackListActivity for that shop. initData sets up the list and
 * sends the request. doInBackground posts the prepared requestMap under request code 1015, and
 * onSuccess hands the reply body to getShopListInfo, which refills the list the adapter shares.
 * Loading more is switched off, so each load replaces the whole list.
 */
package com.norridor.yunxing.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseListFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.ShopDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tab 1 of FeedbackActivity: the shops the user can give feedback on, in one answer. A row opens
 * the user's feedback list for that shop.
 */
public class FragmentFeedShop extends BaseListFragment {

    /**
     * Backs both the row binder and the click handler, which index it by adapter position; only
     * getShopListInfo changes it.
     */
    private List<ShopDetailsModel.ArrayBean> list = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    public void initData() {
        super.initData();
        // There is no paging, since one reply carries every shop, so the load-more gesture stays
        // off.
        refresh_layout.setEnableLoadMore(false);

        initListView();
        // Runs after initListView, so the reply always finds the adapter in place.
        onLoadDataRefresh();
    }

    private void initListView() {
        adapter = new CommonAdapter<ShopDetailsModel.ArrayBean>(mContext, R.layout.item_feed_shop, list) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ShopDetailsModel.ArrayBean bean = list.get(position);
                holder.setTitleText(R.id.tvFeedShop_name, bean.getStorename());
                holder.setTitleText(R.id.tvFeedShop_address, bean.getDetailinfo());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, FeedbackListActivity.class);
                // position indexes the same list the row was drawn from, so the tapped shop's id
                // is sent as the "ShopId" extra.
                intent.putExtra("ShopId", list.get(position).getId());
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    private void requestShopListApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());

        // A new map is made on every call and kept in the field that doInBackground posts from.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1015, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        if (what == 1015) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestFeedShopListUrl);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == 1015) {
            getShopListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int what, int state, Object result) {
        // The list and rows stay as they were; only the status update and the network toast
        // happen.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getShopListInfo(String result) {
        // The list is cleared before parsing, so a reply whose state is not 1 leaves it empty. For
        // example, state 0 shows the empty view with no rows and no toast.
        list.clear();
        // Called before any outcome is known, so it runs even when the reply is empty or fails to
        // parse.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result)) {
                ShopDetailsModel model = JsonMananger.jsonToBean(result, ShopDetailsModel.class);
                if (model != null) {
                    if (model.getState() == 1) {
                        list.addAll(model.getArray());
                    }
                    // For example, state 1 with three shops gives three rows and hides the empty
                    // view.
                    if (list.size() > 0) {
                        hideEmptyView();
                    } else {
                        showEmptyView();
                    }
                    adapter.notifyDataSetChanged();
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
     * Sends the same single request as onLoadData, since there is no page position to reset.
     */
    public void onLoadDataRefresh() {
        onLoadData();
    }

    @Override
    public void onLoadData() {
        requestShopListApi();
    }
}
