package com.norridor.yunxing.BaseViewManager;

/**
 * A list page inside another screen's pager; it loads its whole list at once, so a pull for more
 * only closes the loading state.
 */
public abstract class BaseListSubFragment extends BaseListFragment {

    @Override
    public void onLoadData() {
        updateLoadingStatus();
    }

    @Override
    public void onLoadDataRefresh() {
        updateLoadingStatus();
    }
}
