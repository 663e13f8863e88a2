/*
 * Serves a fixed list of FragmentInfo pages to a ViewPager, returning each entry's ready-made
 * fragment and its title for the tab.
 */
package com.norridor.yunxing.Utils.TabUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed pager, each titled for its tab.
 */
public class TablayoutAdapter extends FragmentPagerAdapter {

    private final List<FragmentInfo> fragmentInfos;

    public TablayoutAdapter(FragmentManager fragmentManager, List<FragmentInfo> fragmentInfos) {
        // With this behaviour only the page shown is resumed; the others are held at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        // The same stored fragment is handed back each time.
        return fragmentInfos.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).title;
    }
}
