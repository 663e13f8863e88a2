/*
 * Shows app-wide toasts in three styles from lazily created shared instances built on the
 * application context, plus a plain short Toast that is reused. Before each styled show, hook
 * swaps the toast's internal handler, reached by reflection through Toast's mTN field and its
 * mHandler, for a wrapper that prints exceptions thrown during message dispatch instead of letting
 * them propagate. All three styled methods share one 500 ms throttle, so a second request of any
 * style within half a second is dropped.
 */
package com.norridor.yunxing.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norridor.huibase.Utils.DialogToast.TPrompt;
import com.norridor.huibase.Utils.DialogToast.TPromptError;
import com.norridor.huibase.Utils.DialogToast.TPromptSuccess;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Created on first use and then kept for the whole process, so every styled call reuses the
     * same object.
     */
    public static TPrompt tPrompt;
    public static TPromptError tPromptError;
    public static TPromptSuccess tPromptSuccess;

    public static void showAnimToast(String msg) {
        if (isFastDoubleClick()) {
            return;
        } else {
            if (tPrompt == null) {
                tPrompt = new TPrompt(MlmmApp.getInstance());
            }
            hook(tPrompt);
            tPrompt.showToast(msg);
        }
    }

    public static void showAnimSuccessToast(String msg) {
        if (isFastDoubleClick()) {
            return;
        } else {
            if (tPromptSuccess == null) {
                tPromptSuccess = new TPromptSuccess(MlmmApp.getInstance());
            }
            hook(tPromptSuccess);
            tPromptSuccess.showToast(msg);
        }
    }

    public static void showAnimErrorToast(String msg) {
        if (isFastDoubleClick()) {
            return;
        } else {
            if (tPromptError == null) {
                tPromptError = new TPromptError(MlmmApp.getInstance());
            }
            hook(tPromptError);
            tPromptError.showToast(msg);
        }
    }

    protected static long lastClickTime;

    /**
     * lastClickTime is only updated when a call passes, so the gap is measured from the last shown
     * toast: calls at T, T+400 and T+600 ms show, drop and show.
     */
    protected static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {//如果两次操作小于0.5秒，视为快速操作
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static Field sFieldTN;
    private static Field sFieldTNHandler;

    static {
        try {
            sFieldTN = Toast.class.getDeclaredField("mTN");
            sFieldTN.setAccessible(true);
            // mHandler is looked up on the declared type of mTN, not on Toast itself.
            sFieldTNHandler = sFieldTN.getType().getDeclaredField("mHandler");
            sFieldTNHandler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void hook(Toast toast) {
        try {
            Object tn = sFieldTN.get(toast);
            Handler preHandler = (Handler) sFieldTNHandler.get(tn);
            // The wrapper's no-argument Handler constructor binds to the calling thread's Looper
            // and throws on a thread without one. That exception is caught below, leaving the
            // original handler in place.
            sFieldTNHandler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a posted Runnable or falls through to handleMessage,
                // so an exception from either is printed here instead of being rethrown.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);//需要委托给原Handler执行
        }
    }

    /**
     * Keeps the first Toast created, so the context passed to later showShort calls is ignored and
     * each call only replaces the text.
     */
    private static Toast toast;

    /**
     * Reusing one Toast means a second call replaces the text of the toast already on screen
     * rather than queuing another, e.g. showing "A" then "B" displays only "B".
     */
    public static Toast showShort(Context context, CharSequence str) {
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
        return toast;
    }
}
