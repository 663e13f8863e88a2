package com.norridor.yunxing.BaseViewManager;

import android.os.Handler;
import android.os.Looper;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * The request cycle every screen base shares: doInBackground runs on a worker thread with a copy of
 * the parameters the screen set for this request, then onSuccess or onFailure runs on the main thread.
 */
public interface RequestCycle {

    void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int state, Object result);

    static void start(RequestCycle cycle, int requestCode, Map<String, String> requestMap) {
        AsyncResult asyncResult = new AsyncResult(requestMap == null ? null : new HashMap<>(requestMap));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                cycle.doInBackground(requestCode, asyncResult);
                main.post(() -> cycle.onSuccess(requestCode, asyncResult.getResult()));
            } catch (HttpException e) {
                main.post(() -> cycle.onFailure(requestCode, e.getState(), e.getMessage()));
            }
        }).start();
    }
}
