/*
 * Drives a verification-code button label: while the platform timer runs it shows the remaining
 * whole seconds in white and blocks clicks, and on finishing it restores the prompt text, the
 * black colour and clickability. Nothing happens until the inherited start() is called.
 */
package com.norridor.yunxing.Utils;

import android.content.Context;
import android.widget.TextView;

import com.norridor.yunxing.R;

public class CountDownTimer extends android.os.CountDownTimer {

    private Context mContext;
    private TextView mTextView;
    private String message = "获取验证码";

    public CountDownTimer(Context context, TextView textView) {
        // 60 * 1000 = 60,000 ms, so with 1,000 ms ticks the label counts down from 60 s.
        super(60 * 1000, 1000);
        this.mTextView = textView;
        this.mContext = context;
    }

    /**
     * Both values are in milliseconds and go straight to the platform timer.
     */
    public CountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59,500 ms left shows "59 s".
        mTextView.setText((millisUntilFinished / 1000) + " s");
        mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    @Override
    public void onFinish() {
        mTextView.setText(message);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        mTextView.setClickable(true);
        cancel();
    }
}
