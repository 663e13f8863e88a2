/*
 * Shows the user's orders as tabs over a ViewPager, with one FragmentOrderList page per title in
 * CommonCode.tittleOrderCustomer. initView reads the "TypeFrom" argument into orderType before
 * initViewPager runs. orderType then picks the starting tab and is passed as the second argument
 * to every page.
 */
package com.norridor.yunxing.mainManager.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.norridor.yunxing.BaseViewManager.BaseFragment;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.Utils.TabUtils.FragmentInfo;
import com.norridor.yunxing.Utils.TabUtils.TablayoutAdapter;
import com.norridor.yunxing.orderManager.controller.FragmentOrderList;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OrderFragment extends BaseFragment {

    @ViewInject(R.id.tvTopM_tittle)
    protected TextView tvTopM_tittle;

    @ViewInject(R.id.tab_order)
    private XTabLayout tab_layout;
    @ViewInject(R.id.vp_order)
    private ViewPager view_pager;
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    private int orderType = 0;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("我的订单");
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing arguments leave orderType at 0, the first tab.
            orderType = bundle.getInt("TypeFrom");
        }
        initViewPager();
    }

    private void initViewPager() {
        // Uses the child fragment manager because the pages live inside this fragment.
        view_pager.setAdapter(new TablayoutAdapter(getChildFragmentManager(), getItemList()));
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(XTabLayout.MODE_FIXED);
        // Selects tab orderType; for example, 2 opens the third tab.
        view_pager.setCurrentItem(orderType);
    }

    public List<FragmentInfo> getItemList() {
        // Pages are created only on the first call; later calls return the cached list, so a
        // changed orderType does not rebuild them.
        if (fragmentInfos.size() == 0) {
            for (int i = 0; i < CommonCode.tittleOrderCustomer.length; i++) {
                fragmentInfos.add(new FragmentInfo(CommonCode.tittleOrderCustomer[i],
                        FragmentOrderList.newInstance(i, orderType)));
            }
        }
        return fragmentInfos;
    }
}
