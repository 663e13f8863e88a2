/*
 * Lists the shops of one category in a two-column grid, loaded page by page from the server. The
 * category comes from the "TypeName" extra and serves both as the screen title and as the
 * classifyname request field. Opening the screen requests page 1 at once. Each reply under code
 * 1028 goes to getListInfo, which clears on page 1, appends on later pages and switches between
 * the grid and the empty view.
 */
package com.norridor.yunxing.homeManager.controller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

@ContentView(R.layout.activity_type_list)
public class TypeListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    private List<ShopListModel.ArrayBean> listData = new ArrayList<>();

    private String typeName;

    @Override
    public void initView(String title) {

        // Read before super.initView because the same value becomes the title.
        typeName = getIntent().getStringExtra("TypeName");
        super.initView(typeName);

        initListView();

        //请求列表数据
        onLoadDataRefresh();
    }

    private void initListView() {
        // Each cell shows the shop image and name, and a fixed placeholder line when the
        // description is empty.
        adapter = new CommonAdapter<ShopListModel.ArrayBean>(mContext, R.layout.item_shop_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ShopListModel.ArrayBean dataArrayBean = listData.get(position);
                holder.setImageUrl(R.id.ivShopL_image, dataArrayBean.getStoreimg());
                holder.setTitleText(R.id.tvShopL_title, dataArrayBean.getStorename());
                if (TextUtils.isEmpty(dataArrayBean.getF_description()))
                    holder.setTitleText(R.id.tvShopL_fen, "环境优雅,物美价廉");
                else
                    holder.setTitleText(R.id.tvShopL_fen, dataArrayBean.getF_description());

            }
        };
        // A tap opens ShopDetailsActivity with the tapped shop's id under the "ShopId" key.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                ShopListModel.ArrayBean dataArrayBean = listData.get(position);

                Intent mIntent = new Intent(mContext, ShopDetailsActivity.class);
                mIntent.putExtra("ShopId", dataArrayBean.getId());
                startActivity(mIntent);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(gridLayoutManager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求数据
     */
    private void requestListDataApi() {
        // Unlike the search screen, the dialog is shown for every page request, not only on
        // refresh.
        dialog.show();

        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("action", "getbyclassify");
        mapData.put("classifyname", typeName);
        mapData.put("area", commonPreferences.getMapAreaName());
        // Request fields: the category as classifyname, the area name kept in preferences and the
        // page number as a string, wrapped as JSON under "data".
        mapData.put("currentpage", "" + pageNum);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(mapData));
        // 1028 must match doInBackground and onSuccess, which post to requestGetProjectListUrl and
        // parse the reply.
        request(1028, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1028:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetProjectListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1028:
                getListInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 解析店铺列表数据
     *
     * @param result 字符数据
     */
    public void getListInfo(String result) {

        // Page 1 clears the old rows first, so a refresh replaces them; later pages append.
        if (pageNum == 1) {
            listData.clear();
            updateListViews();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result)) {
                ShopListModel model = JsonMananger.jsonToBean(result, ShopListModel.class);
                // Only a parsed reply with state 1 adds rows; anything else shows a failure toast.
                if (model != null && model.getState() == 1) {

                    // An empty page marks the list as having no more data; a non-empty page turns
                    // loading more back on.
                    if (model.getArray().size() > 0) refresh_layout.setNoMoreData(false);
                    else refresh_layout.setNoMoreData(true);

                    for (ShopListModel.ArrayBean arrayBean : model.getArray()) {
                        listData.add(arrayBean);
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

    public void onLoadDataRefresh() {
        // Resetting to page 1 makes getListInfo clear before adding.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        requestListDataApi();
    }

    /**
     * 刷新数据
     */
    private void updateListViews() {
        // Shows the empty view when listData is empty and the grid otherwise, then redraws.
        if (listData.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }
}
