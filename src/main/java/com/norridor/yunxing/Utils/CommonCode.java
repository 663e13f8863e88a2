package com.norridor.yunxing.Utils;

/**
 * Titles shared by the screens.
 */
public class CommonCode {

    /** The tabs of the feedback screen: problem feedback, shop feedback. */
    public static String[] titleFeedback = {"问题反馈", "商家反馈"};
}
