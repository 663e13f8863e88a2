/*
 * Shows the signed-in user's notices as a paged pull-to-refresh list and opens a notice's detail
 * screen on tap. initView builds the adapter over listData and starts the first load. onLoadData
 * posts the user id and page number as request 1020, and doInBackground sends it to the notice
 * list URL. onSuccess or onFailure then handles the reply. listData is the one list read by the
 * adapter and the click handler and filled by the reply handler, so row positions always index
 * into it.
 */
package com.norridor.yunxing.homeManager.controller;

import android.content.Intent;
import android.text.TextUtils;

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
import com.norridor.yunxing.homeManager.model.NoticeListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * The user's notices, paged; a row opens the notice in WebContentActivity ("消息详情").
 */
@ContentView(R.layout.activity_refresh_list)
public class NoticeListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    /**
     * The adapter holds this same list; the code here only clears it and appends to it, so the
     * adapter always sees the current rows.
     */
    private List<NoticeListModel.ArrayBean> listData = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("消息通知");
        tvEmpty_bg.setText("暂无消息");

        adapter = new CommonAdapter<NoticeListModel.ArrayBean>(mContext, R.layout.item_notice_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setTitleText(R.id.tvNotice_title, listData.get(position).getTitle());
                holder.setTitleText(R.id.tvNotice_date, listData.get(position).getCreatedate());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "消息详情");
                // The notice's id, not a URL, is what travels under the "WebUrl" key.
                intent.putExtra("WebUrl", listData.get(position).getId());
                startActivity(intent);
            }
        });
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);

        // Loads page 1 as soon as the view is built, so the list fills without a pull.
        onLoadDataRefresh();
    }

    @Override
    public void onLoadDataRefresh() {
        // Resetting to 1 makes onSuccess drop the old rows before adding the new page.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        // The page number is sent as text, e.g. 2 becomes "2".
        map.put("currentpage", "" + pageNum);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1020, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestNoticeListUrl);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only a first-page reply replaces the list; later pages are appended. The clear runs
        // before parsing, so a failed refresh leaves the list empty and the empty view showing.
        if (pageNum == 1) {
            listData.clear();
        }
        updateLoadingStatus();
        try {
            NoticeListModel model = TextUtils.isEmpty(result.toString()) ? null
                    : JsonMananger.jsonToBean(result.toString(), NoticeListModel.class);
            if (model != null && model.getState() == 1) {
                // An empty page marks the end of paging, so the layout stops offering more loads.
                refresh_layout.setNoMoreData(model.getArray().isEmpty());
                listData.addAll(model.getArray());
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // The empty view follows the merged list, not just this reply, so a failed later page
        // keeps the earlier rows visible.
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
