package com.norridor.yunxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.norridor.backend.BackendServer;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend stand-in, started fresh on a free loopback port
 * for each test, with the server address setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(Paths.get("stubs/server/backend-data.json"));
        BaseHuiApp.setServerAddress("http://127.0.0.1:" + server.start(0) + "/");
        toastClock().setLong(null, 0);
        Field tapClock = MlmmApp.class.getDeclaredField("lastClickTime");
        tapClock.setAccessible(true);
        tapClock.setLong(null, 0);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** ToastUtils throttles on the wall clock, which Robolectric does not move. */
    private static Field toastClock() throws NoSuchFieldException {
        Field field = ToastUtils.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        return field;
    }

    /** Stores the user as a login does. */
    protected void loginAs(String userId) {
        JsonObject user = server.find("users", userId);
        new CommonPreferences(RuntimeEnvironment.getApplication()).saveUserLoginInfo(userId,
                user.get("account").getAsString(), user.get("nickname").getAsString(), "", "",
                user.get("gender").getAsString(), "", "");
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets time pass for the throttles and runs what the main thread has due. */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Field clock = toastClock();
            clock.setLong(null, clock.getLong(null) - millis);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread until the condition holds (requests run on worker threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    protected String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Waits for a toast with a text and returns it. */
    protected String awaitToast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return latestToast();
    }

    /** The visible view showing exactly the text, searched from the root. */
    protected static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
