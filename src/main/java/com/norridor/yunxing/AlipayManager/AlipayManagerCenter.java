package com.norridor.yunxing.AlipayManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands the order string the server signed to Alipay and reports the outcome to the listener; asks
 * Alipay for the user's authorisation and reports the auth code (or "授权失败") through
 * alipayGoodsFailed, where the login screen reads it.
 */
public class AlipayManagerCenter {

    /** Alipay's result status of a paid order or a given authorisation. */
    private static final String PAY_SUCCESS = "9000";

    private final Activity activity;
    private final AlipayManagerListener listener;

    public AlipayManagerCenter(Activity activity, AlipayManagerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** payV2 blocks until Alipay answers, so it runs on a worker thread; the outcome comes back on the main thread. */
    public void aliPayMethodNew(final String orderInfo) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PAY_SUCCESS.equals(result.get("resultStatus"))) {
                            listener.alipayGoodsSuccess();
                        } else {
                            listener.alipayGoodsFailed(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    /** authV2 blocks until Alipay answers, so it runs on a worker thread; the answer comes back on the main thread. */
    public void aliAuthV2(final String authInfo) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                String authCode = "授权失败";
                if (PAY_SUCCESS.equals(result.get("resultStatus"))) {
                    for (String pair : result.get("result").split("&")) {
                        if (pair.startsWith("auth_code=")) {
                            authCode = pair.substring("auth_code=".length());
                        }
                    }
                }
                final String answer = authCode;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.alipayGoodsFailed(answer);
                    }
                });
            }
        }).start();
    }
}
