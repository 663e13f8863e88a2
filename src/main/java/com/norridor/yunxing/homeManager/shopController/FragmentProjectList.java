/*
 * Lists a shop's special items in a two-column grid on one pager page and opens a detail screen
 * for a tapped item. initData registers the page view with the pager, builds the adapter and
 * issues request 1028. The base fragment then calls doInBackground for the HTTP post, followed by
 * onSuccess or onFailure. getProductListInfo parses the reply into listProject, which the adapter
 * renders directly. A tap copies the item's fields into the shared MyShopBean and sends it as the
 * STOREINFO extra.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.ViewPagerForScrollView;
import com.norridor.yunxing.BaseViewManager.BaseListSubFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.MyShopBean;
import com.norridor.yunxing.homeManager.model.ShopProjectListModel;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentProjectList extends BaseListSubFragment {

    private List<ShopProjectListModel.ArrayBean> listProject = new ArrayList<>();
    private CommonAdapter adapter;
    private int type = 0;
    private MyShopBean shopBean;
    private ViewPagerForScrollView pager;

    /**
     * type is this page's position in the pager. shopBean is the caller's object and is changed in
     * place on every tap.
     */
    public FragmentProjectList(int type, MyShopBean shopBean, ViewPagerForScrollView pager) {
        this.type = type;
        this.shopBean = shopBean;
        this.pager = pager;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        pager.setObjectForPosition(getView(), type);
        initListView();
        requestProductListDataApi();
    }

    public void initListView() {
        // Pull-to-refresh is off. Load-more stays as the base class left it until
        // getProductListInfo may turn it off.
        refresh_layout.setEnableRefresh(false);

        // The adapter holds the listProject reference itself, so adding items and calling
        // notifyDataSetChanged is enough to show them.
        adapter = new CommonAdapter<ShopProjectListModel.ArrayBean>(mContext, R.layout.item_shop_category_sub, listProject) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ShopProjectListModel.ArrayBean projectBean = listProject.get(position);
                holder.setImageUrl(R.id.ivShopL_image, projectBean.getDishesimg());
                holder.setTitleText(R.id.tvShopL_title, projectBean.getDishesname());
                holder.setTitleText(R.id.tvShopL_number, projectBean.getF_description());
                holder.setTitleText(R.id.tvShopL_price, "¥ " + projectBean.getDishesdisprice());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                ShopProjectListModel.ArrayBean projectBean = listProject.get(position);

                shopBean.setProductId(projectBean.getId());
                shopBean.setProductImg(projectBean.getDishesimg());
                shopBean.setProductName(projectBean.getDishesname());
                shopBean.setProductPrice(projectBean.getDishesdisprice());
                shopBean.setProductScore(projectBean.getScore());
                shopBean.setProductDescription(projectBean.getF_description());
                // Stock arrives as text and is parsed to an int here; non-numeric text would throw
                // NumberFormatException.
                shopBean.setProductStock(Integer.parseInt(projectBean.getKucun()));

                Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                intent.putExtra("STOREINFO", shopBean);
                startActivity(intent);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*======================================= 获取项目列表 =============================================*/
    private void requestProductListDataApi() {
        HashMap<String, String> contentMap = new HashMap<>();
        contentMap.put("storeid", shopBean.getShopId());
        contentMap.put("action", "getbyspecial");
        // requestMap is an inherited field that doInBackground reads, so it must be filled before
        // request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(contentMap));
        // Code 1028 is the key that ties this call to the matching cases in doInBackground and
        // onSuccess.
        request(1028, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1028:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestShopSpecilCategoryUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1028:
                getProductListInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 获取数据转为Bean
     */
    public void getProductListInfo(String result) {

        // Page 1 replaces the list rather than adding to it; pageNum itself is managed by the base
        // class.
        if (pageNum == 1) {
            listProject.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {
                ShopProjectListModel myDataBean = JsonMananger.jsonToBean(result, ShopProjectListModel.class);
                if (myDataBean != null && myDataBean.getState() == 1) {
                    // An empty page marks that there is no more data to load.
                    if (myDataBean.getArray().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }
                    if (pageNum == 1) {
                        // A first page shorter than MlmmApp.pageSize disables load-more; for
                        // example, 6 items with a page size of 10 means nothing more is fetched.
                        if (myDataBean.getArray().size() < MlmmApp.pageSize) {
                            refresh_layout.setEnableLoadMore(false);
                        }
                    }
                    for (ShopProjectListModel.ArrayBean object : myDataBean.getArray()) {
                        listProject.add(object);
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

    /**
     * Switches between the empty view and the list, depending on whether any items were loaded.
     */
    private void updateListViews() {
        if (listProject.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }
}
