/*
 * Stand-in for the maker's base library module com.norridor.huibase, which no registry serves: a
 * quantity stepper laid out as a "-" Button, the value TextView and a "+" Button (children 0, 1, 2).
 * A tap reports the proposed value (current + 1 or current - 1, only when it stays within max or
 * min) to the listener, with the tapped Button as the view; the widget shows a new value only when
 * setValue is called.
 */
package com.norridor.huibase.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberAddSubView extends LinearLayout {

    public interface OnButtonClickListener {
        void onButtonAddClick(View view, int value);

        void onButtonSubClick(View view, int value);
    }

    private final TextView valueView;
    private int value;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private OnButtonClickListener listener;

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button sub = new Button(context);
        sub.setText("-");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        valueView.setPadding(pad, 0, pad, 0);
        Button add = new Button(context);
        add.setText("+");
        addView(sub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sub.setOnClickListener(v -> {
            if (listener != null && value - 1 >= minValue) {
                listener.onButtonSubClick(v, value - 1);
            }
        });
        add.setOnClickListener(v -> {
            if (listener != null && value + 1 <= maxValue) {
                listener.onButtonAddClick(v, value + 1);
            }
        });
        setValue(0);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setValue(int value) {
        this.value = value;
        valueView.setText(String.valueOf(value));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
