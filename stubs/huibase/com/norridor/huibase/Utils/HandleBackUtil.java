/*
 * Stand-in for the maker's base library module com.norridor.huibase, which no registry serves:
 * lets a screen's fragments consume Back. A shown fragment (or child fragment) of the activity that
 * implements HandleBackUtil.BackHandler and returns true from onBackPressed() has consumed it.
 */
package com.norridor.huibase.Utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class HandleBackUtil {

    public interface BackHandler {
        boolean onBackPressed();
    }

    public static boolean handleBackPress(Activity activity) {
        return activity instanceof FragmentActivity
                && handle(((FragmentActivity) activity).getSupportFragmentManager());
    }

    private static boolean handle(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isAdded() || fragment.isHidden()) {
                continue;
            }
            if (handle(fragment.getChildFragmentManager())) {
                return true;
            }
            if (fragment instanceof BackHandler && ((BackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
