package com.norridor.yunxing.CommonAdapter;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming within 500 ms of the last one it took.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || time - lastClickTime >= 500) {
            lastClickTime = time;
            onMultiClick(v);
        }
    }
}
