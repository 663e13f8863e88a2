/*
 * Shows the user's collected shops as a paged, pull-to-refresh list and opens a shop's details on
 * tap. pageNum, isRefreshing and isLoadingMore are shared by the refresh listeners, the request
 * builder and the response handlers. A gesture first sets the page and its flag, then
 * requestRecommendListDataApi posts code 1024, and the answer lands in getRecommendListInfo or
 * onFailure. Both paths call updateLoadingStatus to stop the active indicator, and both step
 * pageNum back on failure, so the next load-more asks for the same page again. A search bar opens
 * a separate collected-shop search screen.
 */
package com.norridor.yunxing.mainManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.controller.SearchCollectShopActivity;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.mainManager.model.MyCollectShopModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class MyCollectFragment extends BaseFragment {
    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.refresh_recycler)
    private RecyclerView refresh_recycler;
    private CommonAdapter adapterPart;

    /**
     * 1-based page number sent as currentpage: page 1 replaces the list, and higher pages append
     * to it.
     */
    private int pageNum = 1;
    /**
     * Set by pull-to-refresh and cleared in onHideRefreshing once that request's answer or failure
     * arrives.
     */
    private boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    private List<MyCollectShopModle.ArrayBean> listType = new ArrayList<>();

    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;

    @ViewInject(R.id.llHome_search)
    private LinearLayout llHome_search;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView(View view) {
        initPartTypeViews();
        initViewListener();
        // The first load runs with pageNum 1 and neither flag set, so only the dialog check in
        // updateLoadingStatus can end an indicator for it.
        onLoadDataRefresh();
    }

    private void initViewListener() {
        llHome_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchCollectShopActivity.class);
                startActivity(intent);
            }
        });

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // While the dialog is showing, a request is already running, so the gesture starts
                // nothing new and only the timed finish below ends its animation.
                if (!dialog.isShowing()) {
                    pageNum = 1;
                    isRefreshing = true;
                    onLoadDataRefresh();
                }
                // Caps the refresh animation at 8000 ms in case no answer clears it;
                // onHideRefreshing ends it sooner.
                refreshLayout.finishRefresh(8000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!dialog.isShowing()) {
                    // Moves to the next page before the request. On failure, onFailure or
                    // getRecommendListInfo moves it back, for example from 3 to 2.
                    pageNum++;
                    isLoadingMore = true;
                    onLoadData();
                }
                refreshLayout.finishLoadMore(8000);
            }
        });
    }

    private void initPartTypeViews() {
        adapterPart = new CommonAdapter<MyCollectShopModle.ArrayBean>(mContext, R.layout.jy_item_collect, listType) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the llShopS_top block; recycled rows must hide it
                // explicitly, or it would reappear further down.
                if (position == 0) {
                    holder.setVisibility(R.id.llShopS_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llShopS_top, View.GONE);
                }
                MyCollectShopModle.ArrayBean shopModel = listType.get(position);
                holder.setThemeImageUrl(R.id.collect_image, shopModel.getStoreimg());
                holder.setTitleText(R.id.collect_title, shopModel.getStorename());
                holder.setTitleText(R.id.collect_tag, shopModel.getTag());
                holder.setTitleText(R.id.collect_address, shopModel.getDetailinfo());
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The store id of the tapped row is passed as "ShopId" to the details screen.
                MyCollectShopModle.ArrayBean shopModel = listType.get(position);
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("ShopId", shopModel.getStoreid());
                startActivity(intent);
            }
        });
        refresh_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh_recycler.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    public void requestRecommendListDataApi() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("action", "detail");
        dataMap.put("userid", commonPreferences.getUserId());
        dataMap.put("keyword", "");
        // pageNum is sent as a decimal string, and keyword is always sent empty from here.
        dataMap.put("currentpage", pageNum + "");
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(dataMap));
        request(1024, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1024:
                // Reads requestMap as left by the last requestRecommendListDataApi call.
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestMyCollectShopUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == 1024) {
            getRecommendListInfo(data.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object data) {
        // Undoes the load-more increment without going below 1: a failed page 4 returns pageNum to
        // 3, and page 1 stays 1.
        pageNum = Math.max(1, pageNum - 1);
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getRecommendListInfo(String strJson) {
        // Called before parsing, so the active indicator stops even when the answer is empty,
        // rejected or unparsable.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(strJson)) {
                MyCollectShopModle entity = JsonMananger.jsonToBean(strJson, MyCollectShopModle.class);
                if (entity != null && entity.getState() == 1) {
                    // The first page replaces the list instead of appending; a failed answer keeps
                    // the rows shown.
                    if (pageNum == 1) {
                        listType.clear();
                    }
                    for (MyCollectShopModle.ArrayBean model : entity.getArray()) {
                        listType.add(model);
                    }
                    // The empty background depends on the merged list, so an empty later page
                    // after non-empty ones keeps it hidden.
                    if (listType.size() > 0) {
                        llEmpty_bg.setVisibility(View.GONE);
                    } else {
                        llEmpty_bg.setVisibility(View.VISIBLE);
                    }
                    adapterPart.notifyDataSetChanged();
                } else {
                    // A rejected answer (state other than 1) rolls back the page like a network
                    // failure but leaves the shown list untouched.
                    pageNum = Math.max(1, pageNum - 1);
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                pageNum = Math.max(1, pageNum - 1);
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse that throws HttpException also rolls back the page, but shows a different
            // toast text.
            pageNum = Math.max(1, pageNum - 1);
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // A fresh first page means more data may exist again, so any "no more data" state is
            // reset.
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
     * True while any of the three loading signals is on: the dialog, a refresh or a load-more.
     */
    public boolean isLoadingData() {
        if (dialog.isShowing()) {
            return true;
        } else if (isRefreshing) {
            return true;
        } else if (isLoadingMore) {
            return true;
        }
        return false;
    }

    /**
     * Stops only the first active indicator, in the order dialog, refresh, load-more. If the
     * dialog and a refresh are both active, the refresh flag stays set until a later call.
     */
    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefreshing();
        } else if (isLoadingMore) {
            onHideLoadingMore();
        }
    }

    /**
     * Get data
     */
    private void onLoadDataRefresh() {
        requestRecommendListDataApi();
    }

    /**
     * Sends the same request as onLoadDataRefresh; the caller sets the page and flag beforehand.
     */
    private void onLoadData() {
        requestRecommendListDataApi();
    }

    /**
     * Shows the blocking dialog only when nothing else is loading, then requests the current
     * pageNum either way.
     */
    public void onLoadDataWithArea() {
        if (!isLoadingData()) {
            dialog.show();
        }
        requestRecommendListDataApi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK under code 4008 reloads through onLoadDataWithArea without resetting
                // pageNum, so the list is replaced only when pageNum is 1.
                case 4008:
                    onLoadDataWithArea();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
