/*
 * Stand-in for the maker's base library module com.norridor.huibase, which no registry serves:
 * places a phone call (ACTION_CALL to "tel:" + phone) and starts it for a result. The caller holds
 * the CALL_PHONE permission before calling.
 */
package com.norridor.huibase.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    public static void makePhoneCall(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivityForResult(intent, requestCode);
    }
}
