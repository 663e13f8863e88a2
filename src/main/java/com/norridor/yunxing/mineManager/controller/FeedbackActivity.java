/*
 * Shows a two-tab feedback screen. getItemList builds the tab fragments once, initViewPager binds
 * them to the pager and the tab strip, and the tab listener keeps titleType equal to the selected
 * position. showFeedbackAdd reads titleType and shows the top-right button only on the first tab.
 * That button opens FeedbackAddActivity with an empty ShopId. When that screen returns RESULT_OK
 * while the first tab is selected, onActivityResult asks the first fragment to reload.
 */
package com.norridor.yunxing.mineManager.controller;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.Utils.TabUtils.FragmentInfo;
import com.norridor.yunxing.Utils.TabUtils.TablayoutAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.tab_feedback)
    private XTabLayout tab_layout;
    @ViewInject(R.id.vp_feedback)
    private ViewPager view_pager;

    /**
     * Built lazily by getItemList. Index 0 must stay the FragmentFeedProblem, because
     * onActivityResult casts that entry to it.
     */
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Index of the selected tab, 0 at start, so the pager opens on the first tab and the add
     * button starts out visible.
     */
    private int titleType = 0;

    @Override
    public void initView(String title) {
        super.initView("反馈列表");

        initViewPager();
        showFeedbackAdd();
        tv_top_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, FeedbackAddActivity.class);
                // An empty ShopId makes FeedbackAddActivity send general feedback rather than
                // feedback for a shop.
                intent.putExtra("ShopId", "");
                startActivityForResult(intent, 4009);
            }
        });
    }

    private void showFeedbackAdd() {
        if (titleType == 0) {
            tv_top_right.setText("立即反馈");
            tv_top_right.setVisibility(View.VISIBLE);
        } else {
            tv_top_right.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {

        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(XTabLayout.MODE_FIXED);
        view_pager.setCurrentItem(titleType);
        // titleType must be updated before showFeedbackAdd runs, since the button's visibility is
        // read from it. Unselect and reselect need no work.
        tab_layout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                titleType = tab.getPosition();
                view_pager.setCurrentItem(titleType);
                showFeedbackAdd();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    public List<FragmentInfo> getItemList() {
        // Filled only when empty, so repeated calls return the same two fragments instead of
        // adding duplicates.
        if (fragmentInfos.size() == 0) {
            fragmentInfos.add(new FragmentInfo(CommonCode.titleFeedback[0], new FragmentFeedProblem()));
            fragmentInfos.add(new FragmentInfo(CommonCode.titleFeedback[1], new FragmentFeedShop()));
        }
        return fragmentInfos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any request code is accepted and only RESULT_OK matters. Only the first tab is
            // reloaded, matching the only tab on which the add button is shown.
            if (titleType == 0) {
                FragmentFeedProblem fragment = (FragmentFeedProblem) (fragmentInfos.get(0).fragment);
                fragment.onLoadDataRefresh();
            }
        }
    }

}
