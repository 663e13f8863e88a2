/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: the
 * Application base holding the server addresses. All three come from one setting, the server address
 * (API paths and the notice page are joined to APP_SERVER_URL; files, images and the privacy and news
 * pages to APP_SERVER_SUO_URL; the other static pages to APP_SERVER_WEB_URL).
 */
package com.norridor.huibase.BaseViewManager;

import android.app.Application;

public class BaseHuiApp extends Application {

    public static String APP_SERVER_URL;
    public static String APP_SERVER_SUO_URL;
    public static String APP_SERVER_WEB_URL;

    public static void setServerAddress(String address) {
        APP_SERVER_URL = address.endsWith("/") ? address : address + "/";
        APP_SERVER_SUO_URL = APP_SERVER_URL.substring(0, APP_SERVER_URL.length() - 1);
        APP_SERVER_WEB_URL = APP_SERVER_URL + "Views/";
    }
}
