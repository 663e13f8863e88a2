package com.norridor.yunxing.mainManager.controller;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.multidex.MultiDex;

import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.AppManager;
import com.tencent.bugly.Bugly;

import org.xutils.x;

/**
 * The application: multidex and xUtils are set up here, the server addresses come from the
 * server_address setting, and the open screens are tracked by appManager. The main screen sets the
 * order handler (a handler on the main thread) and starts Bugly.
 */
public class MlmmApp extends BaseHuiApp {

    /** The number of rows the server sends in one page. */
    public static int pageSize = 10;

    private static MlmmApp instance;
    private static long lastClickTime;

    public AppManager appManager;

    private Handler orderHandler;

    public static MlmmApp getInstance() {
        return instance;
    }

    /** A tap is taken when at least 500 ms have passed since the last tap taken. */
    public static boolean isCanClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        setServerAddress(getString(R.string.server_address));
        appManager = new AppManager();
        registerActivityLifecycleCallbacks(appManager);
    }

    public void setOrderHandler(Handler handler) {
        orderHandler = handler;
    }

    public Handler getOrderHandler() {
        return orderHandler;
    }

    /** Crash reports and upgrade checks, with the app id of the bugly_app_id setting. */
    public void initBugly() {
        Bugly.init(getApplicationContext(), getString(R.string.bugly_app_id), false);
    }
}
