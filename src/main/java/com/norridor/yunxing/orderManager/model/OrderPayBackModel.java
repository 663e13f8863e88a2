package com.norridor.yunxing.orderManager.model;

import android.app.Activity;

/**
 * The order being paid and the screen paying it. typeContext tells which screen that is
 * (1 = a BasePayActivity, 3 = OrderPaymentActivity, 4 = WebOrderBuyActivity), so a payment
 * callback can hand the outcome back to it.
 */
public class OrderPayBackModel {

    private String orderId;
    private String price;
    private int typeContext;
    private Activity activity;

    public OrderPayBackModel(String orderId, String price, int typeContext, Activity activity) {
        this.orderId = orderId;
        this.price = price;
        this.typeContext = typeContext;
        this.activity = activity;
    }

    public int getTypeContext() {
        return typeContext;
    }

    public Activity getActivity() {
        return activity;
    }
}
