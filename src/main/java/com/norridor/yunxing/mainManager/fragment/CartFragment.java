/*
 * Shows the signed-in user's cart as a list under request code 1050. requestCartListDataApi builds
 * the body, doInBackground posts it to the cart URL, and onSuccess passes the text to
 * getCartListInfo. That method refills listCart, toggles the empty view and refreshes the adapter.
 * The fetch runs once when the view is built and again each time the fragment is shown after being
 * hidden.
 */
package com.norridor.yunxing.mainManager.fragment;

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
import com.norridor.yunxing.BaseViewManager.BaseFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mainManager.model.CartListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * Tab "购物车": the user's cart, one row per dish (shop, dish, count, price), or the empty view. It is
 * loaded when the tab is built and again each time the tab comes back into view.
 */
public class CartFragment extends BaseFragment {

    @ViewInject(R.id.rvCart_list)
    private RecyclerView rvCart_list;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    private CommonAdapter adapterCart;
    /**
     * The adapter is built over this list object and convert reads it by position, so updates
     * clear and refill it in place rather than assign a new list.
     */
    private List<CartListModel.ArrayBean> listCart = new ArrayList<>();

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void initView(View view) {
        // The empty text is set before any request, so the empty view reads correctly if the first
        // answer has no rows.
        tvEmpty_bg.setText("购物车还是空的~");
        // The adapter must exist before the request goes out, because the answer handler calls
        // notifyDataSetChanged on it.
        initCartViews();
        requestCartListDataApi();
    }

    private void initCartViews() {
        adapterCart = new CommonAdapter<CartListModel.ArrayBean>(mContext, R.layout.item_cart, listCart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                CartListModel.ArrayBean cartBean = listCart.get(position);
                holder.setTitleText(R.id.tvCart_shop, cartBean.getStorename());
                holder.setTitleText(R.id.tvCart_name, cartBean.getDishesname());
                // For example, num 3 shows "x3" and a price of "12.5" shows "¥12.5". The price
                // string is shown exactly as sent, with no formatting.
                holder.setTitleText(R.id.tvCart_num, "x" + cartBean.getNum());
                holder.setTitleText(R.id.tvCart_price, "¥" + cartBean.getPrice());
            }
        };
        rvCart_list.setLayoutManager(new LinearLayoutManager(mContext));
        rvCart_list.setAdapter(adapterCart);
    }

    public void requestCartListDataApi() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", commonPreferences.getUserId());
        // requestMap is a shared field that doInBackground reads later, so it is rebuilt before
        // each request.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(dataMap));
        request(1050, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Only code 1050 triggers a network post here; any other code returns without a call.
        if (requestCode == 1050) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestCartListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == 1050) {
            getCartListInfo(data.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object data) {
        // Every failure shows the same network toast, whatever the code, and the rows already
        // shown stay as they were.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * With state 1, all rows are replaced by the answer's Array, and the empty view shows only
     * when that Array is empty. Any other state, an empty body, a null parse result or a parse
     * exception keeps the current rows and shows a toast instead.
     */
    public void getCartListInfo(String strJson) {
        try {
            if (!TextUtils.isEmpty(strJson)) {
                CartListModel entity = JsonMananger.jsonToBean(strJson, CartListModel.class);
                if (entity != null && entity.getState() == 1) {
                    listCart.clear();
                    listCart.addAll(entity.getArray());
                    if (listCart.size() > 0) {
                        llEmpty_bg.setVisibility(View.GONE);
                    } else {
                        llEmpty_bg.setVisibility(View.VISIBLE);
                    }
                    adapterCart.notifyDataSetChanged();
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
     * This fires when a transaction hides or shows the fragment, but not on its first add, which
     * initView covers. Refetching on show picks up cart changes made while another screen was up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestCartListDataApi();
        }
    }
}
