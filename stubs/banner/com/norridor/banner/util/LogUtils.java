/*
 * Stand-in for the maker's banner module com.norridor.banner, which no registry serves: debug
 * logging through android.util.Log.
 */
package com.norridor.banner.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Banner";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
