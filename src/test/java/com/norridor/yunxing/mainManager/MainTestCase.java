package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mainManager.controller.FragmentTabHost;
import com.norridor.yunxing.mainManager.controller.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the main screen tests. */
abstract class MainTestCase extends BackendTestCase {

    static final String[] TABS = {"首页", "圈子", "收藏", "购物车", "我的"};

    ActivityController<MainActivity> mainScreen;
    MainActivity main;

    /** Shows the tab (0 首页 ... 4 我的) of the main screen, started on first use, and returns its view. */
    View showTab(int index) {
        if (main == null) {
            mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
            main = mainScreen.get();
        }
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return tab(index).getView();
    }

    Fragment tab(int index) {
        return main.getSupportFragmentManager().findFragmentByTag(TABS[index]);
    }

    void tap(View view) {
        pass(600);
        view.performClick();
    }

    View await(View root, String text) throws InterruptedException {
        waitFor(() -> findByText(root, text) != null);
        return findByText(root, text);
    }

    /** The row of the list showing the text, once it shows. */
    View row(RecyclerView list, String text) throws InterruptedException {
        View view = await(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Pulls the content of the refresh layout down far enough to refresh it. */
    static void pullDown(View refreshLayout) {
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The screen of this class the activity starts next, once it is started. */
    Intent started(Activity activity, Class<?> cls) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
