package com.norridor.yunxing.Utils.Service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the login check service while the main screen is open.
 */
public class ServiceUtil {

    public static void startLoginService(Context context) {
        context.startService(new Intent(context, LoginService.class));
    }

    public static void cancelLoginService(Context context) {
        context.stopService(new Intent(context, LoginService.class));
    }
}
