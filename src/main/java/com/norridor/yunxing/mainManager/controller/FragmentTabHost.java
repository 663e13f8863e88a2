package com.norridor.yunxing.mainManager.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host: each tab holds a fragment made from its class, put into the container
 * the first time the tab is shown. Switching tabs hides and shows the fragments, so their views live on.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // The tab's own content is an empty view; the fragment lives in the container.
        tabSpec.setContent(tag -> new View(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), fragmentClass, args);
        // A fragment the manager kept from an earlier instance of the screen is taken over.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once the host is on screen, the current tab's fragment is shown (and only it).
        onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId)) {
                if (info.fragment == null) {
                    info.fragment = fragmentManager.getFragmentFactory()
                            .instantiate(context.getClassLoader(), info.fragmentClass.getName());
                    info.fragment.setArguments(info.args);
                    transaction.add(containerId, info.fragment, info.tag);
                } else {
                    transaction.show(info.fragment);
                }
            } else if (info.fragment != null) {
                transaction.hide(info.fragment);
            }
        }
        transaction.commit();
    }

    private static class TabInfo {

        private final String tag;
        private final Class<?> fragmentClass;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }
}
