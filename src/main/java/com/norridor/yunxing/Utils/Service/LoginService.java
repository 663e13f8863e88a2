/*
 * Runs a background login watch: onCreate clears the other-device flag, sends an update request
 * (1001) and schedules checkTask, which sends a check request (1002) and reschedules itself on the
 * main looper. Both requests go through RequestCycle with the shared requestMap, which
 * doInBackground posts to the login device URL. Only check replies are read, and one whose state
 * is not 1 stops the schedule and hands over to onOtherDeviceLogin.
 */
package com.norridor.yunxing.Utils.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.RequestCycle;
import com.norridor.yunxing.Utils.CommonAction;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.loginManager.controller.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the login: on start it tells the server the device id saved at login (the account's
 * current device), then asks every 30 s whether that is still so. When the account has been logged
 * in on another device, the flag is saved and the login screen opens with "异地登录", closing the
 * main screen.
 */
public class LoginService extends Service implements RequestCycle {

    /**
     * Milliseconds between the update and the first check, and between later checks.
     */
    private static final long CHECK_INTERVAL = 30000;

    private CommonPreferences commonPreferences;
    private CommonAction action;
    private Map<String, String> requestMap = new HashMap<>();
    /**
     * Bound to the main looper, so checkTask and its reposting run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            requestLoginMacIdApi("check", 1002);
            // Reposting after each request keeps the check repeating until the callbacks are
            // removed in onDestroy or onOtherDeviceLogin; a failed request does not stop it.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        commonPreferences = new CommonPreferences(this);
        action = new CommonAction();
        // Cleared on each start, so only a check made during this run of the service can set it.
        commonPreferences.saveIsOtherDeviceLogin(false);
        requestLoginMacIdApi("update", 1001);
        handler.postDelayed(checkTask, CHECK_INTERVAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the handler would keep running checkTask after the service is gone.
        handler.removeCallbacks(checkTask);
    }

    private void requestLoginMacIdApi(String actionName, int requestCode) {
        Map<String, String> map = new HashMap<>();
        map.put("action", actionName);
        map.put("userid", commonPreferences.getUserId());
        map.put("macid", commonPreferences.getAndroidDeviceId());
        // doInBackground reads this field rather than a parameter, so it is rebuilt right before
        // each start.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        RequestCycle.start(this, requestCode, requestMap);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetLoginMacIdUrl);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Replies to the update (1001) are not read; an empty check reply changes nothing.
        if (requestCode != 1002 || TextUtils.isEmpty(result.toString())) {
            return;
        }
        try {
            StatusMessage message = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
            // state 1: this device is still the account's device.
            if (message != null && message.getState() != 1) {
                onOtherDeviceLogin();
            }
        } catch (HttpException e) {
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }

    private void onOtherDeviceLogin() {
        handler.removeCallbacks(checkTask);
        commonPreferences.saveIsOtherDeviceLogin(true);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("Message", "异地登录");
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK drops every
        // activity already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
