package com.norridor.yunxing.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CommonUtils {

    /** The phone number followed by the current time (yyyyMMddHHmmss): the id of this device's login. */
    public static String getLoginMacId(String phoneNo) {
        return phoneNo + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** A new order code: the current time (yyyyMMddHHmmss) and two random digits, 16 characters. */
    public static String getOrderIdByTime16() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.CHINA, "%02d", new Random().nextInt(100));
    }
}
