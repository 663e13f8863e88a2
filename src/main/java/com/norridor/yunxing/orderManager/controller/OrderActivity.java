/*
 * Hosts an OrderFragment in flOrder_content, passes the TypeFrom value from the launching intent
 * to it, and closes when the left header area is tapped.
 */
package com.norridor.yunxing.orderManager.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mainManager.fragment.OrderFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity {

    @ViewInject(R.id.llOrder_left)
    private LinearLayout llOrder_left;

    private int type = 0;

    @Override
    public void initView(String title) {
        super.initView("");

        // Defaults to 0 when the intent carries no TypeFrom extra.
        type = getIntent().getIntExtra("TypeFrom", 0);

        // A recreated screen gets its order list back from the saved state.
        if (mSavedInstanceState == null) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // TypeFrom reaches the fragment through its arguments bundle.
            bundle.putInt("TypeFrom", type);
            orderFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.flOrder_content, orderFragment).commit();
        }

        // The left area only finishes the activity, with no result set.
        llOrder_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
