/*
 * Shows the topics of one circle category as a paged list in the shared refresh-list layout.
 * initView reads the category id, sets up the adapter over listTheme and starts a refresh; each
 * load posts request 1025 with the page number held by the base class, and getListInfo merges the
 * reply into listTheme. The base class's pageNum, requestMap, dialog and refresh_layout are shared
 * state read by these steps.
 */
package com.norridor.yunxing.friendsCircleManager.controller;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.norridor.yunxing.friendsCircleManager.model.ThemeModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * The topics of one circle category ("TypeId"), paged, under the category's name ("TypeName").
 */
@ContentView(R.layout.activity_refresh_list)
public class ThemeDynamicActivity extends BaseListRefreshActivity {

    /**
     * Sent as categoryid with every page request; null if the intent carried no TypeId.
     */
    private String typeId = "";
    private CommonAdapter adapter;
    /**
     * The adapter reads this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ThemeModle.ArrayBean> listTheme = new ArrayList<>();

    @Override
    public void initView(String title) {
        // The category name, not the title argument, becomes the screen title.
        super.initView(getIntent().getStringExtra("TypeName"));
        typeId = getIntent().getStringExtra("TypeId");
        tvEmpty_bg.setText("还没有话题哟~");
        initListView();
        onLoadDataRefresh();
    }

    private void initListView() {
        adapter = new CommonAdapter<ThemeModle.ArrayBean>(mContext, R.layout.item_circle_theme_sub, listTheme) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ThemeModle.ArrayBean itemBean = listTheme.get(position);
                holder.setThemeImageUrl(R.id.theme_image, itemBean.getImage());
                holder.setTitleText(R.id.theme_title, itemBean.getTitle());
                holder.setTitleText(R.id.theme_content, itemBean.getContent());
                holder.setTitleText(R.id.theme_number, itemBean.getDiscussnum() + "人参与此话题");
            }
        };
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);
    }

    private void requestListDataApi() {
        dialog.show();
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("action", "list");
        mapData.put("categoryid", typeId);
        // pageNum is set to 1 by onLoadDataRefresh; onLoadData sends whatever value it holds.
        mapData.put("currentpage", "" + pageNum);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(mapData));
        request(1025, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 1025) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestCategoryThemeListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == 1025) {
            getListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The list is left as it was; only the loading state and a toast change.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String result) {
        // Page 1 replaces the list; later pages are appended.
        if (pageNum == 1) {
            // Cleared before the reply is parsed, so a failed page-1 reply leaves the list empty.
            listTheme.clear();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result)) {
                ThemeModle model = JsonMananger.jsonToBean(result, ThemeModle.class);
                if (model != null && model.getState() == 1) {
                    // An empty page tells the refresh layout there is no more data; a non-empty
                    // one allows loading more again.
                    refresh_layout.setNoMoreData(model.getArray().size() == 0);
                    listTheme.addAll(model.getArray());
                } else {
                    // A reply whose state is not 1 adds nothing and shows the failed toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // The empty view depends on the whole list, not on this page, so a failed later page keeps
        // the items already shown.
        if (listTheme.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadDataRefresh() {
        // Resets to the first page so getListInfo replaces the list rather than appending.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        requestListDataApi();
    }
}
