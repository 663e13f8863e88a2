/*
 * Supplies the tab bar's three parallel arrays: labels, drawable ids and fragment classes, matched
 * by position. The role argument is ignored, so every role gets the same five tabs. Each call
 * builds a new array.
 */
package com.norridor.yunxing.mainManager.controller;

import com.norridor.yunxing.R;
import com.norridor.yunxing.mainManager.fragment.CartFragment;
import com.norridor.yunxing.mainManager.fragment.FriendCircleFragment;
import com.norridor.yunxing.mainManager.fragment.HomeFragment;
import com.norridor.yunxing.mainManager.fragment.MineFragment;
import com.norridor.yunxing.mainManager.fragment.MyCollectFragment;

public class MainTabBarController {

    //底部导航数据
    public static String[] getTabText(String role) {
        return new String[]{"首页", "圈子", "收藏", "购物车", "我的"};
    }

    public static int[] getTabImg(String role) {
        return new int[]{R.drawable.tabbar_home, R.drawable.tabbar_news, R.drawable.tabbar_order,
                R.drawable.tabbar_cart, R.drawable.tabbar_mine};
    }

    /**
     * Returns classes, not instances; the tab host creates each fragment itself.
     */
    public static Class[] getFragments(String role) {
        return new Class[]{HomeFragment.class, FriendCircleFragment.class, MyCollectFragment.class,
                CartFragment.class, MineFragment.class};
    }
}
