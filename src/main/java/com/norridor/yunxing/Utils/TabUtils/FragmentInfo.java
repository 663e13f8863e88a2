package com.norridor.yunxing.Utils.TabUtils;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed pager: its title and its fragment.
 */
public class FragmentInfo {

    public final String title;
    public final Fragment fragment;

    public FragmentInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
