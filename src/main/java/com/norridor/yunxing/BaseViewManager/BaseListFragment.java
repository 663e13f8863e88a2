package com.norridor.yunxing.BaseViewManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.xutils.view.annotation.ViewInject;

/**
 * A fragment showing a paged list in its own layout: a pull reaches onLoadDataRefresh, reaching the
 * end of the list asks for the next page through onLoadData.
 */
public abstract class BaseListFragment extends BaseFragment {

    @ViewInject(R.id.refresh_layout)
    protected RefreshLayout refresh_layout;
    @ViewInject(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.llEmpty_bg)
    protected View llEmpty_bg;

    protected int pageNum = 1;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    public void initView(View view) {
        initData();
    }

    public void initData() {
        refresh_layout.setOnRefreshListener(layout -> onLoadDataRefresh());
        refresh_layout.setOnLoadMoreListener(layout -> {
            pageNum++;
            onLoadData();
        });
    }

    public abstract void onLoadData();

    public abstract void onLoadDataRefresh();

    /** Closes the loading dialog and the running refresh or load-more. */
    public void updateLoadingStatus() {
        dialog.dismiss();
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
