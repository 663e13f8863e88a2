/*
 * Tests the second main tab, the circle page, for user 1. It lists two recommended topics, leaves
 * out one that belongs only to a category, and shows the image and a single banner. Tapping the
 * 美食探店 category opens the topic screen with TypeId 1, and that topic is listed there. A second
 * test checks that a failed reload for a new area closes its loading dialog.
 */
package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.R;
import com.norridor.yunxing.friendsCircleManager.controller.ThemeDynamicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FriendCircleFragmentTest extends MainTestCase {

    @Test
    public void showsTheCirclePageAndOpensACategorysTopics() throws Exception {
        loginAs("1");
        View circle = showTab(1);
        RecyclerView topics = circle.findViewById(R.id.recycler_home_recommend);
        // The first two topics must be listed, while 一个人吃饭去哪儿 must not; that topic is found later
        // on the category's own screen.
        row(topics, "十分钟快手菜");
        row(topics, "台东夜市必吃榜");
        assertNull(findByText(topics, "一个人吃饭去哪儿"));
        waitFor(() -> circle.findViewById(R.id.ivHome_image).getVisibility() == View.VISIBLE);
        // The banner's first child is treated as the holder of one view per banner, so its child
        // count is the number of banners.
        ViewGroup banners = (ViewGroup) ((ViewGroup) circle.findViewById(R.id.banner_home)).getChildAt(0);
        waitFor(() -> banners.getChildCount() == 1);

        tap(row(circle.findViewById(R.id.rvHome_type), "美食探店"));
        Intent category = started(main, ThemeDynamicActivity.class);
        assertEquals("1", category.getStringExtra("TypeId"));
        ThemeDynamicActivity themes = launch(ThemeDynamicActivity.class, category);
        await(themes.getWindow().getDecorView(), "一个人吃饭去哪儿");
    }

    @Test
    public void aFailedReloadForANewAreaClosesItsLoadingDialog() throws Exception {
        loginAs("1");
        row(showTab(1).findViewById(R.id.recycler_home_recommend), "十分钟快手菜");
        // Points the app at an address the test expects to refuse connections, so the next request
        // fails.
        BaseHuiApp.setServerAddress("http://127.0.0.1:1/");
        // Calls the tab's result handler directly with request code 4008 and RESULT_OK, which
        // starts the reload for a new area.
        tab(1).onActivityResult(4008, Activity.RESULT_OK, null);
        assertEquals("网络连接失败，请检查网络", awaitToast());
        // After the failure, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
