/*
 * Lists one shop's feedback entries page by page and opens the detail or add screen from them.
 * initView reads ShopId, sets up the add button and the adapter, then loads page 1.
 * requestFeedListApi sends shopid, userid and the current page under request 1013, and
 * feedListBeanData appends the parsed rows and switches between the list and the empty view.
 * onLoadDataRefresh resets the inherited pageNum to 1, and onLoadData fetches whatever page it
 * holds. A successful add returns RESULT_OK and triggers a reload from page 1.
 */
package com.norridor.yunxing.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseListRefreshActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mineManager.model.FeedListModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_refresh_list)
public class FeedbackListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;

    /**
     * Backs the adapter directly, so rows added or cleared here appear after notifyDataSetChanged.
     */
    private List<FeedListModle.ArrayBean> list = new ArrayList<>();
    private String shopId = "";

    @Override
    public void initView(String title) {
        super.initView("商家反馈");

        shopId = getIntent().getStringExtra("ShopId");

        tvEmpty_bg.setText("还没有反馈哟~");

        tv_top_right.setText("立即反馈");
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, FeedbackAddActivity.class);
                // Passes this screen's shop id, so the add screen sends shop feedback for the same
                // shop this list shows.
                intent.putExtra("ShopId", shopId);
                startActivityForResult(intent, 4009);
            }
        });

        // The adapter must exist before the first load, since feedListBeanData calls
        // adapter.notifyDataSetChanged.
        initListView();
        onLoadDataRefresh();
    }

    private void initListView() {

        adapter = new CommonAdapter<FeedListModle.ArrayBean>(mContext, R.layout.item_feedback_list, list) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                FeedListModle.ArrayBean beanModle = list.get(position);
                holder.setTitleText(R.id.tvFeedback_time, beanModle.getCreatedate());
                // Time, status and title are shown as the strings the server returned.
                holder.setTitleText(R.id.tvFeedback_status, beanModle.getState());
                holder.setTitleText(R.id.tvFeedback_tittle, beanModle.getTitle());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

                FeedListModle.ArrayBean beanModle = list.get(position);
                Intent intent = new Intent(mContext, FeedbackDetailsActivity.class);
                // TypeFrom 1 makes the detail screen query by keyid at its second endpoint.
                intent.putExtra("TypeFrom", 1);
                intent.putExtra("FEEDID", beanModle.getId());
                startActivity(intent);
            }
        });

        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void requestFeedListApi() {

        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("shopid", shopId);
        map.put("userid", commonPreferences.getUserId());
        // The page number is sent as a string; for example, pageNum 2 becomes "2".
        map.put("currentpage", "" + pageNum);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1013, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {

        if (what == 1013) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestFeedbackListUrl);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 1013:
                feedListBeanData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int what, int state, Object result) {
        // Ends the loading state without touching the rows, so rows already shown stay in place.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void feedListBeanData(String resultStr) {

        // Cleared only for page 1, so later pages append. For example, two pages of 10 show 20
        // rows. The clear happens before parsing, so a failed page-1 load leaves the list empty;
        // the adapter is told at once, as the rows it shows are gone.
        if (pageNum == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // Runs before parsing, so the loading state ends even when the reply is empty or fails to
        // parse.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(resultStr)) {
                FeedListModle beanModle = JsonMananger.jsonToBean(resultStr, FeedListModle.class);
                if (beanModle != null) {
                    if (beanModle.getState() == 1) {
                        for (FeedListModle.ArrayBean arrBean : beanModle.getArray()) {
                            list.add(arrBean);
                        }
                        llEmpty_bg.setVisibility(View.GONE);
                        recycler_View.setVisibility(View.VISIBLE);
                    } else if (list.isEmpty()) {
                        // Any other state shows the empty view only when no rows are loaded, so a
                        // later page past the end keeps the rows already shown.
                        llEmpty_bg.setVisibility(View.VISIBLE);
                        recycler_View.setVisibility(View.GONE);

                    }
                    // Runs after state 1 and after any other state, so the adapter always matches
                    // the list once rows are appended.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A checked HttpException from the parse block gets the unusual-request toast. Rows
            // appended before it was thrown stay in the list.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Reloads from page 1, so the earlier rows are replaced.
     */
    public void onLoadDataRefresh() {
        dialog.show();
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        requestFeedListApi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK reloads from page 1. An example is FeedbackAddActivity returning after
            // a state-1 reply.
            onLoadDataRefresh();
        }
    }
}
