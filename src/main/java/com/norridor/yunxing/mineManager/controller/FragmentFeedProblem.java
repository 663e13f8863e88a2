/*
 * Lists the user's feedback entries page by page under request code 1014. onLoadDataRefresh resets
 * pageNum to 1, onLoadData posts the current page with the user id, and getFeedListInfo merges the
 * answer into list. pageNum, recyclerView, refresh_layout and the empty-view helpers are inherited
 * from BaseListFragment.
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
import com.norridor.yunxing.mineManager.model.FeedListModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tab 0 of FeedbackActivity: the user's general feedback, paged. A row opens its detail.
 */
public class FragmentFeedProblem extends BaseListFragment {

    /**
     * The adapter and convert both read this one list object, so pages are cleared or appended in
     * place.
     */
    private List<FeedListModle.ArrayBean> list = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    public void initData() {
        super.initData();

        // The adapter is set up before the first load, because the answer handler calls
        // notifyDataSetChanged on it.
        initListView();
        onLoadDataRefresh();
    }

    private void initListView() {
        adapter = new CommonAdapter<FeedListModle.ArrayBean>(mContext, R.layout.item_feedback_list, list) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                FeedListModle.ArrayBean beanModle = list.get(position);
                holder.setTitleText(R.id.tvFeedback_time, beanModle.getCreatedate());
                // A row's state is shown as the server's own text. This is separate from the
                // numeric state of the whole answer, which getFeedListInfo checks.
                holder.setTitleText(R.id.tvFeedback_status, beanModle.getState());
                holder.setTitleText(R.id.tvFeedback_tittle, beanModle.getTitle());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, FeedbackDetailsActivity.class);
                // TypeFrom 0 matches this fragment's tab index. FEEDID carries the tapped entry's
                // id.
                intent.putExtra("TypeFrom", 0);
                intent.putExtra("FEEDID", list.get(position).getId());
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    private void requestFeedListApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "list");
        map.put("userid", commonPreferences.getUserId());
        // The page number is sent as a string. For example, pageNum 3 becomes "3".
        map.put("currentpage", "" + pageNum);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1014, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        // Only code 1014 posts, and it goes to the feedback list URL.
        if (what == 1014) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestFeedListUrl);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (what == 1014) {
            getFeedListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int what, int state, Object result) {
        // updateLoadingStatus runs on failure as well as on success. The rows already loaded are
        // kept.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Page 1 replaces the rows, later pages append; an empty page ends the paging. The server
     * answers a state other than 1 when the user has no feedback.
     */
    public void getFeedListInfo(String result) {
        // Page 1 is cleared before the body is checked, so after a refresh the rows come only from
        // this answer.
        if (pageNum == 1) {
            list.clear();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result)) {
                FeedListModle model = JsonMananger.jsonToBean(result, FeedListModle.class);
                if (model != null) {
                    if (model.getState() == 1) {
                        // Only a page with zero rows marks the end. A page of 3 rows still lets
                        // the next load run.
                        refresh_layout.setNoMoreData(model.getArray().size() == 0);
                        list.addAll(model.getArray());
                    }
                    // The empty view depends on the total row count. A state other than 1 on page
                    // 1 therefore leaves list empty and shows it.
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
     * Setting pageNum to 1 before loading makes the next answer replace the rows rather than
     * append to them.
     */
    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        requestFeedListApi();
    }
}
