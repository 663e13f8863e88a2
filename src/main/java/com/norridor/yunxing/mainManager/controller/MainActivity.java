/*
 * Builds the main screen as a tab host and ties it to app-wide services. initView reads the user
 * type from preferences into roleId, then builds tabs from MainTabBarController's three arrays.
 * The labels, icons and fragment classes in those arrays are matched by index. It then starts the
 * login service, registers a fresh OrderReceiveHandler with the app singleton, and checks for
 * upgrades. onDestroy undoes both: it cancels the login service, and it clears the app's handler
 * only while that handler is still the one this activity registered.
 */
package com.norridor.yunxing.mainManager.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.tencent.bugly.beta.Beta;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.Service.ServiceUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    private FragmentTabHost mFragmentTabHost;

    private long startTime = 0;

    /**
     * Holds "1" only until initView overwrites it from preferences; every MainTabBarController
     * lookup receives this value.
     */
    private String roleId = "1";

    /**
     * Kept so onDestroy can compare it by identity with what the app currently holds.
     */
    private OrderReceiveHandler myOrderHandler = null;

    /**
     * Replaces whatever handler the app singleton holds with a new one owned by this activity.
     */
    public void appHandlerSet() {
        myOrderHandler = new OrderReceiveHandler();
        MlmmApp.getInstance().setOrderHandler(myOrderHandler);
    }

    @Override
    public void initView(String mTitle) {
        super.initView("");
        MultiDex.install(this);

        MlmmApp.getInstance().initBugly();

        // The role is read before initLayout, which hands it to MainTabBarController for the tab
        // text, icons and fragments.
        roleId = commonPreferences.getUserType();

        initLayout();

        startLoginService();

        appHandlerSet();

        //Bugly检测是否有新版本
        Beta.checkUpgrade(false, false);
    }

    private void initLayout() {
        mFragmentTabHost = findViewById(R.id.tabhost);
        // setup must run before any addTab; tab fragments are placed into R.id.contentLayout
        // through the support fragment manager.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        mFragmentTabHost.getTabWidget().setDividerDrawable(null);

        String[] list = MainTabBarController.getTabText(roleId);
        // The loop is bounded by the label array, so the icon and fragment arrays must be at least
        // as long; with five entries each, i runs 0 to 4 and tab i gets label i, icon i and
        // fragment i.
        for (int i = 0; i < list.length; i++) {
            // The label doubles as the tab's tag, which the tab host uses to name that tab's
            // fragment, so labels need to be distinct.
            TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(list[i]).setIndicator(getTabView(i));
            mFragmentTabHost.addTab(tabSpec, MainTabBarController.getFragments(roleId)[i], null);
            // The host's single tag is overwritten on every pass, so it ends as the last index, 4
            // with five tabs.
            mFragmentTabHost.setTag(i);
        }
    }

    private View getTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabitem_havetext, null);
        TextView tvTabText = view.findViewById(R.id.itemTextView);
        ImageView ivTabIcon = view.findViewById(R.id.itemImgView);
        // Fetches a fresh label array per tab and reads the same index that initLayout uses for
        // the tag and fragment.
        tvTabText.setText(MainTabBarController.getTabText(roleId)[index]);
        ivTabIcon.setImageDrawable(getResources().getDrawable(MainTabBarController.getTabImg(roleId)[index]));
        return view;
    }

    private void startLoginService() {
        ServiceUtil.startLoginService(this);
    }

    private void cancelLoginService() {
        ServiceUtil.cancelLoginService(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoginService();
        // The identity check leaves a handler set by another activity in place.
        if (MlmmApp.getInstance().getOrderHandler() == myOrderHandler) {
            MlmmApp.getInstance().setOrderHandler(null);
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, here the
     * main thread because appHandlerSet runs from initView.
     */
    public class OrderReceiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 290 is read, and its obj must be a String or the cast throws
            // ClassCastException.
            if (msg.what == 290) {
                String socketBack = (String) msg.obj;

            }
        }
    }

}
