package com.norridor.yunxing.BaseViewManager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.xutils.view.annotation.ViewInject;

/**
 * A screen with a paged list: a pull reaches onLoadDataRefresh, reaching the end of the list asks for
 * the next page through onLoadData.
 */
public abstract class BaseListRefreshActivity extends BaseActivity {

    @ViewInject(R.id.refresh_layout)
    protected RefreshLayout refresh_layout;
    @ViewInject(R.id.recycler_View)
    protected RecyclerView recycler_View;
    @ViewInject(R.id.llEmpty_bg)
    protected View llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    protected TextView tvEmpty_bg;

    protected int pageNum = 1;

    @Override
    public void initView(String title) {
        super.initView(title);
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
        recycler_View.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
        recycler_View.setVisibility(View.GONE);
    }
}
