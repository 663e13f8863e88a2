package com.norridor.yunxing.Utils;

import com.norridor.yunxing.orderManager.model.OrderPayBackModel;

/**
 * Titles shared by the screens, and the order being paid.
 */
public class CommonCode {

    /** The tabs of the feedback screen: problem feedback, shop feedback. */
    public static String[] titleFeedback = {"问题反馈", "商家反馈"};

    /** The tabs of the order screen, in the order of FragmentOrderList's status filters. */
    public static String[] tittleOrderCustomer = {"待支付", "已支付", "已完成", "已取消"};

    private static final CommonCode instance = new CommonCode();

    /** The order being paid, kept for the screens that report the payment's outcome. */
    public OrderPayBackModel orderPayModel;

    public static CommonCode getInstance() {
        return instance;
    }
}
