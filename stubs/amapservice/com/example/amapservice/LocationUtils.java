/*
 * Stand-in for the maker's location module com.example.amapservice, which no registry serves: takes
 * one location fix (AMapLocation.fromSettings(), i.e. the amap.* system properties) and reports it
 * once on the main thread: getData with the fix, or getFailed when there is none.
 */
package com.example.amapservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

public class LocationUtils {

    public interface onLocationListener {
        void getData(AMapLocation location);

        void getFailed();
    }

    public void start(Context context, onLocationListener listener) {
        AMapLocation location = AMapLocation.fromSettings();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (location != null) {
                listener.getData(location);
            } else {
                listener.getFailed();
            }
        });
    }
}
