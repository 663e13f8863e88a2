package com.norridor.yunxing.AlipayManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands the order string the server signed to Alipay and reports the outcome to the listener.
 */
public class AlipayManagerCenter {

    /** Alipay's result status of a paid order. */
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
}
