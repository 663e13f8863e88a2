package com.norridor.yunxing.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /** The phone number followed by the current time (yyyyMMddHHmmss): the id of this device's login. */
    public static String getOrderTime(String phoneNo) {
        return phoneNo + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
