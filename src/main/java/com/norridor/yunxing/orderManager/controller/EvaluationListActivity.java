/*
 * Loads the reviews of one product and lists them vertically, with an empty-state panel when there
 * are none. initView reads the product id from the "ProjectId" extra, builds the list, then starts
 * the first load. onLoadData sends request 1071, doInBackground posts it to the review-list URL,
 * and onSuccess hands the reply to getListInfo. getListInfo appends the parsed reviews and
 * refreshes the view.
 */
package com.norridor.yunxing.orderManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.StarBar;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.orderManager.model.EvaluationListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品评分详情列表
 */
@ContentView(R.layout.activity_evaluation_list)
public class EvaluationListActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recycler_View;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    private CommonAdapter adapter;

    private List<EvaluationListModel.ArrayBean> listData = new ArrayList<>();
    /**
     * Filled from the "ProjectId" extra and sent as "dishesid" in the request.
     */
    private String productId = "";

    @Override
    public void initView(String title) {
        super.initView("商品评价");

        tvEmpty_bg.setText("暂时还没有评价哟~");

        productId = getIntent().getStringExtra("ProjectId");

        initListView();
        onLoadDataRefresh();
    }

    private void initListView() {
        adapter = new CommonAdapter<EvaluationListModel.ArrayBean>(mContext, R.layout.item_evaluation_list, listData) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                // Only the first row shows the llEvaluationL_top header block, so it appears once
                // at the top of the list.
                if (position == 0) {
                    holder.setVisibility(R.id.llEvaluationL_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llEvaluationL_top, View.GONE);
                }

                EvaluationListModel.ArrayBean item = listData.get(position);

                //用户信息
                holder.setImageHead(R.id.ivEvaluationL_head, item.getHeadimg());
                // Every review shows the fixed anonymous label rather than a name from the data,
                // while the avatar still comes from item.getHeadimg().
                holder.setTitleText(R.id.tvEvaluationL_name, "匿名评价");
                holder.setTitleText(R.id.tvEvaluationL_date, item.getF_createdate());

                //评分信息
                StarBar starBar = holder.getView(R.id.starEvaluationL_shop);
                String scoreNum = item.getScore();
                // Drops the last character of the score (its unit, as in "4.5分") before parsing. A
                // score sent without the unit loses its last digit instead.
                starBar.setStarMark(Float.parseFloat(scoreNum.substring(0, scoreNum.length() - 1)));
                holder.setTitleText(R.id.tvEvaluationL_content, item.getAppraisemsg());

                //评论图片信息
                holder.setVisibility(R.id.llImage_evaluation, View.GONE);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycler_View.setLayoutManager(layoutManager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**---------------------------------------- 请求数据 ---------------------------------------- */
    private void requestListDataApi() {

        HashMap<String, String> params = new HashMap<>();
        params.put("dishesid", productId);
        params.put("action", "list");
        requestMap = new HashMap<>();
        // The product id and the fixed action "list" are wrapped into one JSON string under
        // "data".
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(1071, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult result) throws HttpException {
        if (code == 1071) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.commentFoodEvaluationListUrl);
        }
    }

    @Override
    public void onSuccess(int code, Object obj) {
        if (code == 1071) {
            getListInfo(obj.toString());
        }
    }

    @Override
    public void onFailure(int code, int state, Object error) {
        // Closes the progress dialog that onLoadDataRefresh opened, since getListInfo is not
        // reached on this path.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String result) {
        // The dismiss runs first, so the dialog closes whether the reply parses, fails its state
        // check or throws.
        dialog.dismiss();
        try {
            // 解析json
            if (!TextUtils.isEmpty(result)) {
                EvaluationListModel dataModel = JsonMananger.jsonToBean(result, EvaluationListModel.class);

                // State 1 marks success; the reviews are appended to listData and the view
                // refreshed. On any other state updateListViews is not called, so the panels keep
                // their previous visibility.
                if (dataModel != null && dataModel.getState() == 1) {
                    for (EvaluationListModel.ArrayBean item : dataModel.getArray()) {
                        listData.add(item);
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

    /**--------------------------------------- 加载刷新 ---------------------------------------- */

    //刷新操作
    public void onLoadDataRefresh() {
        // The progress dialog is shown before the request goes out and is closed in getListInfo or
        // onFailure.
        dialog.show();
        onLoadData();
    }

    //加载操作
    public void onLoadData() {
        requestListDataApi();
    }

    /** -------------------------------------- private methods -------------------------------------- */
    private void updateListViews() {

        if (listData.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_View.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's space in the layout while the empty panel is shown,
            // unlike GONE.
            recycler_View.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
