/*
 * Searches the user's collected shops by a typed keyword, lists the matches page by page and opens
 * a shop's details on tap. Nothing loads when the screen opens. Pressing the keyboard's search
 * action calls onLoadDataRefresh, which resets to page 1 and posts action "detail", the user id,
 * the keyword and the page as request 1024 to the collected-shops URL. onSuccess clears listData
 * on page 1, appends the parsed shops and refreshes the adapter, which reads the same list both
 * for binding and for clicks.
 */
package com.norridor.yunxing.homeManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.mainManager.model.MyCollectShopModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The user's collected shops whose name holds the word searched for; a row opens the shop.
 */
@ContentView(R.layout.activity_search_collect)
public class SearchCollectShopActivity extends BaseListRefreshActivity {

    @ViewInject(R.id.etCollect_words)
    private EditText etCollect_words;

    private CommonAdapter adapter;
    private List<MyCollectShopModle.ArrayBean> listData = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("搜索收藏");
        tvEmpty_bg.setText("没有找到收藏的店铺");
        // Only the IME search action starts a query. Returning false leaves the editor's own
        // handling of the action in place.
        etCollect_words.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onLoadDataRefresh();
            }
            return false;
        });

        adapter = new CommonAdapter<MyCollectShopModle.ArrayBean>(mContext, R.layout.jy_item_collect, listData) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                MyCollectShopModle.ArrayBean shop = listData.get(position);
                // Only position 0 shows the top section, so it appears once above the results.
                // Every other position sets it to GONE, which also resets recycled views.
                holder.setVisibility(R.id.llShopS_top, position == 0 ? View.VISIBLE : View.GONE);
                holder.setThemeImageUrl(R.id.collect_image, shop.getStoreimg());
                holder.setTitleText(R.id.collect_title, shop.getStorename());
                holder.setTitleText(R.id.collect_tag, shop.getTag());
                holder.setTitleText(R.id.collect_address, shop.getDetailinfo());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                // The details screen gets the shop's store id under "ShopId".
                intent.putExtra("ShopId", listData.get(position).getStoreid());
                startActivity(intent);
            }
        });
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        // No load is started here, so the list stays empty until the first search.
        recycler_View.setAdapter(adapter);
    }

    @Override
    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "detail");
        map.put("userid", commonPreferences.getUserId());
        // The keyword is sent exactly as typed, so an empty field still sends a request with an
        // empty keyword.
        map.put("keyword", etCollect_words.getText().toString());
        map.put("currentpage", "" + pageNum);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1024, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestMyCollectShopUrl);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A new search resets pageNum to 1, so the previous keyword's results are dropped before
        // the matches are added.
        if (pageNum == 1) {
            listData.clear();
        }
        updateLoadingStatus();
        try {
            MyCollectShopModle model = TextUtils.isEmpty(result.toString()) ? null
                    : JsonMananger.jsonToBean(result.toString(), MyCollectShopModle.class);
            if (model != null && model.getState() == 1) {
                // An empty page ends paging for the current keyword.
                refresh_layout.setNoMoreData(model.getArray().isEmpty());
                listData.addAll(model.getArray());
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // With no matches, the empty view shows the "no collected shop found" text set in
        // initView.
        if (listData.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }
}
