/*
 * Shows a shop search screen that switches between a history panel of past search words and a
 * two-column grid of matching shops. A search starts from the keyboard's search key or from a
 * tapped history chip. It hides the keyboard, shows the result panel, requests page 1 under code
 * 1026 and writes the word to history. History is kept in preferences as one string of words
 * joined by ",,," (oldest first) and is loaded into listHistory newest first. Replies go through
 * getShopListInfo, which fills listShop and switches between the grid and the empty background.
 */
package com.norridor.yunxing.homeManager.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.FlowlayoutManaget.FlowLayoutAdapter;
import com.norridor.huibase.FlowlayoutManaget.FlowLayoutScrollView;
import com.norridor.huibase.Utils.HandleBackUtil;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseListRefreshActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.ShopListModel;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_shop)
public class SearchShopActivity extends BaseListRefreshActivity implements View.OnClickListener {

    @ViewInject(R.id.ivSearch_cancel)
    public ImageView ivSearch_cancel;
    @ViewInject(R.id.llSearch_history)
    public LinearLayout llSearch_history;
    @ViewInject(R.id.etSearch_words)
    private EditText etSearch_words;
    @ViewInject(R.id.rlRecycle_list)
    private RelativeLayout rlRefresh;
    @ViewInject(R.id.flow_history)
    public FlowLayoutScrollView flow_history;
    @ViewInject(R.id.llSearch_delete)
    public LinearLayout llSearch_delete;

    private CommonAdapter adapterShop;
    private List<ShopListModel.ArrayBean> listShop = new ArrayList<>();
    private FlowLayoutAdapter<String> flowLayoutAdapter;
    private InputMethodManager imm;

    /**
     * Passed with every history read and write, so it picks which stored history this screen uses.
     */
    private int typeFrom = 1;
    private String searchWord = "";
    /**
     * Separator between stored history words. getSearchHistoryText joins with it and
     * getHistorySearchList splits with it, so both must change together; split reads it as a
     * regular expression, in which commas are literal.
     */
    private String searchChart = ",,,";

    /**
     * Newest-first list of words behind the history chips; it is cleared and refilled in place and
     * never reassigned.
     */
    private List<String> listHistory = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(String title) {
        // The title argument is ignored and a fixed title is passed up instead.
        super.initView("附近店铺搜索");

        tvEmpty_bg.setText("暂无搜索记录");

        // Must run before any search, because it sets imm, which hideKeyBoard reads.
        showSoftInputFromWindow(etSearch_words);

        initViewListener();
        // Creates flowLayoutAdapter, which showSearchHistoryView notifies just below, so this call
        // must come first; initSearchListView likewise creates adapterShop before any reply can
        // reach updateListViews.
        initHistoryListViews();
        initSearchListView();

        showSearchHistoryView();
    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void initViewListener() {
        View[] views = {ivSearch_cancel, llSearch_delete};
        for (View view : views) {
            view.setOnClickListener(this);
        }

        etSearch_words.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a search; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchWord();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // A click is acted on only when MlmmApp.isCanClick() returns true; otherwise the tap is
        // dropped.
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                case R.id.ivSearch_cancel:
                    // Clearing the word goes back to the history panel without touching the saved
                    // history.
                    etSearch_words.setText("");
                    rlRefresh.setVisibility(View.GONE);
                    llSearch_history.setVisibility(View.VISIBLE);
                    break;
                case R.id.llSearch_delete:
                    // Saving an empty string erases the stored history for this typeFrom, and
                    // listHistory is cleared to match before the empty state is shown.
                    commonPreferences.saveHistorySearchTextInfo("", typeFrom);
                    listHistory.clear();
                    showNoHistoryList();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 获取搜索的名字
     */
    private void getSearchWord() {
        searchWord = etSearch_words.getText().toString();
        // An empty field only shows a toast; text is not trimmed, so spaces alone are searched as
        // typed.
        if (searchWord.equals("")) {
            ToastUtils.showAnimToast("请输入要搜索的信息");
        } else {
            showSearchWord();
        }
    }

    /**
     * 展示搜索的数据
     */
    private void showSearchWord() {
        //收起键盘，显示下一页，请求接口
        hideKeyBoard();
        llSearch_history.setVisibility(View.GONE);
        rlRefresh.setVisibility(View.VISIBLE);
        onLoadDataRefresh();
        saveSearchHistoryText();
    }

    /**
     * 保存搜索的信息
     */
    private void saveSearchHistoryText() {
        if (listHistory.size() == 0) {
            //如果记录列表里面没有搜索记录 , 直接保存搜索信息
            commonPreferences.saveHistorySearchTextInfo(searchWord, typeFrom);
        } else {
            // Any entry equal to the new word is removed here, so that saving below moves it to
            // the newest slot instead of storing it twice.
            for (int i = 0; i < listHistory.size(); i++) {
                //如果搜索信息已经在列表里面 , 删除已搜索的数据
                if (listHistory.get(i).equals(searchWord)) {
                    listHistory.remove(i);
                }
            }
            String historyText = getSearchHistoryText();
            if (historyText.equals("")) {
                commonPreferences.saveHistorySearchTextInfo(searchWord, typeFrom);
            } else {
                // The new word goes at the end of the stored string, the newest slot. For example,
                // stored "a,,,b" loads as [b, a]. Searching "c" saves "a,,,b,,,c", which reloads
                // as [c, b, a]. Searching "a" instead drops it from [b, a], saves "b,,,a" and
                // reloads as [a, b].
                commonPreferences.saveHistorySearchTextInfo(historyText + searchChart + searchWord, typeFrom);
            }
        }
        //刷新列表数据
        getHistorySearchList();
        // The reload just above rebuilds listHistory from the saved string, so this redraw shows
        // the new order.
        flowLayoutAdapter.notifyDataSetChanged();
    }

    /**
     * 获取要保存的搜索记录
     *
     * @return 记录数据
     */
    private String getSearchHistoryText() {
        // Reverses the list to oldest first and follows each word with the separator. It then
        // reverses the list back and cuts the trailing separator. For example, [b, a] builds
        // "a,,,b,,," and returns "a,,,b".
        int listSize = listHistory.size();
        String valueText = "";
        if (listSize == 0) {
            return "";
        }
        Collections.reverse(listHistory);
        for (String text : listHistory) {
            valueText = valueText + text + searchChart;
        }
        // Restores newest-first order, which the chips and the position used in onItemClick rely
        // on.
        Collections.reverse(listHistory);
        //去掉最后一个符号
        return valueText.substring(0, valueText.lastIndexOf(searchChart));
    }

    /**
     * 显示搜索记录
     */
    private void showSearchHistoryView() {
        // When nothing is stored, getHistorySearchList already shows the empty state; only the
        // non-empty case reveals the history panel.
        getHistorySearchList();
        if (listHistory.size() > 0) {
            flowLayoutAdapter.notifyDataSetChanged();
            llSearch_history.setVisibility(View.VISIBLE);
            rlRefresh.setVisibility(View.GONE);
        } else {
            showNoHistoryList();
        }
    }

    /**
     * 显示没有搜索记录
     */
    private void showNoHistoryList() {
        // The empty state reuses the result panel, showing it with its empty background and the
        // grid hidden.
        llSearch_history.setVisibility(View.GONE);
        rlRefresh.setVisibility(View.VISIBLE);

        llEmpty_bg.setVisibility(View.VISIBLE);
        recycler_View.setVisibility(View.GONE);
    }

    /**
     * 获取搜索记录
     */
    private void getHistorySearchList() {
        if (listHistory.size() > 0) {
            listHistory.clear();
        }
        // A null or empty stored string means no history: listHistory stays empty and the empty
        // state is shown.
        String historyText = commonPreferences.getHistorySearchTextInfo(typeFrom);
        if (historyText == null || historyText.equals("")) {
            showNoHistoryList();

        } else {
            // split drops trailing empty strings, so a stored string that ends in the separator
            // yields no blank chip.
            Collections.addAll(listHistory, historyText.split(searchChart));
            //做反转处理，第一个数据显示为最后搜索的记录
            Collections.reverse(listHistory);
        }
    }

    /**
     * 初始化显示历史记录
     */
    private void initHistoryListViews() {
        flowLayoutAdapter = new FlowLayoutAdapter<String>(listHistory) {
            @Override
            public void bindDataToView(ViewHolder holder, int position, String model) {
                holder.setText(R.id.tvSearch_history, model);
            }

            @Override
            public void onItemClick(int position, String model) {
                // position indexes the newest-first listHistory, so the tapped word is searched
                // again and, through showSearchWord, moved to the newest slot.
                searchWord = listHistory.get(position);
                etSearch_words.setText(searchWord);
                etSearch_words.setSelection(searchWord.length());
                showSearchWord();
            }

            @Override
            public int getItemLayoutID(int position, String model) {
                return R.layout.item_history;
            }
        };
        flow_history.setAdapter(flowLayoutAdapter);
    }

    public void initSearchListView() {
        recycler_View.setHasFixedSize(true);
        recycler_View.setNestedScrollingEnabled(false);

        // Each cell shows the shop image and name, and a fixed placeholder line when the shop has
        // no description.
        adapterShop = new CommonAdapter<ShopListModel.ArrayBean>(mContext, R.layout.item_shop_list, listShop) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ShopListModel.ArrayBean shopArrayBean = listShop.get(position);
                holder.setImageUrl(R.id.ivShopL_image, shopArrayBean.getStoreimg());
                holder.setTitleText(R.id.tvShopL_title, shopArrayBean.getStorename());
                if (TextUtils.isEmpty(shopArrayBean.getF_description()))
                    holder.setTitleText(R.id.tvShopL_fen, "环境优雅,物美价廉");
                else
                    holder.setTitleText(R.id.tvShopL_fen, shopArrayBean.getF_description());

            }
        };
        // A tap opens ShopDetailsActivity with the tapped shop's id under the "ShopId" key.
        adapterShop.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                ShopListModel.ArrayBean shopArrayBean = listShop.get(position);

                Intent mIntent = new Intent(mContext, ShopDetailsActivity.class);
                mIntent.putExtra("ShopId", shopArrayBean.getId());
                startActivity(mIntent);
            }
        });
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(gridLayoutManager);
        recycler_View.setAdapter(adapterShop);
        adapterShop.notifyDataSetChanged();
    }

    /**
     * 请求数据
     */
    private void requestShopListDataApi() {

        // Sends the search word as storename, the area name kept in preferences and the page
        // number as a string. All of them are wrapped as JSON under "data" in requestMap, which
        // doInBackground posts.
        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("action", "getbyname");
        mapData.put("storename", searchWord);
        mapData.put("area", commonPreferences.getMapAreaName());
        mapData.put("currentpage", "" + pageNum);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(mapData));
        // 1026 must match the cases in doInBackground and onSuccess, which post to
        // searchShopDataUrl and parse the reply.
        request(1026, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1026:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.searchShopDataUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1026:
                getShopListInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Loading status is updated on failure as well as in getShopListInfo.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 解析店铺列表数据
     *
     * @param result 字符数据
     */
    public void getShopListInfo(String result) {

        // On page 1 the old results are cleared and the empty state shown first, so a new search
        // never mixes with earlier results; later pages append.
        if (pageNum == 1) {
            listShop.clear();
            updateListViews(0);
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {
                ShopListModel model = JsonMananger.jsonToBean(result, ShopListModel.class);
                // A reply counts only when it parses and its state is 1. Anything else, including
                // an empty body, shows a failure toast and leaves the list as it is.
                if (model != null && model.getState() == 1) {

                    // An empty page marks the list as having no more data; any non-empty page
                    // turns loading more back on.
                    if (model.getArray().size() > 0) refresh_layout.setNoMoreData(false);
                    else refresh_layout.setNoMoreData(true);

                    for (ShopListModel.ArrayBean arrayBean : model.getArray()) {
                        listShop.add(arrayBean);
                    }
                    updateListViews(listShop.size());
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }

        } catch (HttpException e) {
            // An HttpException raised while parsing shows a different toast from a failed state.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Shows the grid when size is above zero and the empty background otherwise, then redraws;
     * getShopListInfo passes 0 while clearing to force the empty view.
     */
    private void updateListViews(int size) {
        if (size > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_View.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recycler_View.setVisibility(View.GONE);
        }
        adapterShop.notifyDataSetChanged();
    }

    public void onLoadDataRefresh() {
        // Back to page 1, so the reply replaces the results rather than extending them.
        pageNum = 1;
        // The progress dialog is shown only for refreshes; onLoadData alone requests the current
        // pageNum without it.
        dialog.show();
        onLoadData();
    }

    @Override
    public void onLoadData() {
        requestShopListDataApi();
    }

    /*
     * 强制隐藏输入法键盘
     *
     */
    private void hideKeyBoard() {
        // imm is set in showSoftInputFromWindow; the keyboard is hidden from the focused view's
        // window only while the input method reports active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        // HandleBackUtil gets the first chance to consume back; the activity closes only when it
        // returns false.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

}
