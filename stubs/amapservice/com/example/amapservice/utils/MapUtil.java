/*
 * Stand-in for the maker's location module com.example.amapservice, which no registry serves: checks
 * for the AMap (高德地图) app and opens its route planning. isGdMapInstalled() has no Context, so it
 * gets the Application from android.app.ActivityThread.currentApplication() by reflection.
 */
package com.example.amapservice.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MapUtil {

    private static final String GD_PACKAGE = "com.autonavi.minimap";

    public static boolean isGdMapInstalled() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(GD_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    public static void openGaoDeNavi(Context context, double startLat, double startLng, String startName,
                                     double endLat, double endLng, String endName) {
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(nonNull(startName))
                + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(nonNull(endName))
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(GD_PACKAGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
