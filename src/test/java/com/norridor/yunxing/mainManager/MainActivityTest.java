/*
 * Drives the main screen through the MainTestCase helpers. One test opens each of the five tabs in
 * turn and waits for text from its own content. It then runs the activity through a
 * pause-to-resume cycle and checks that the first tab keeps its view. The other test lets
 * LoginService record the local device id on the server and then changes that id on the server. It
 * checks that the main screen then sends the user to LoginActivity with the other-device message.
 */
package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.Utils.Service.LoginService;
import com.norridor.yunxing.loginManager.controller.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends MainTestCase {

    @Test
    public void switchesBetweenTheFiveTabs() throws Exception {
        loginAs("1");
        View home = showTab(0);
        await(home, "云行咖啡馆");
        await(showTab(1), "台东夜市必吃榜");
        await(showTab(2), "青青面馆");
        await(showTab(3), "辣炒蛤蜊");
        await(showTab(4), "云行用户");
        // Tab 4 is the current tab after the last showTab, so only indices 0 to 3 are expected to
        // be hidden.
        for (int i = 0; i < 4; i++) {
            assertTrue(tab(i).isHidden());
        }
        // another screen covers the main screen and is closed again
        mainScreen.pause().stop().restart().start().resume();
        // assertSame, not assertEquals, so the check fails if the fragment's view was rebuilt
        // during the stop and restart rather than kept.
        assertSame(home, showTab(0));
        assertTrue(tab(4).isHidden());
        assertTrue(findByText(home, "云行咖啡馆").isShown());
    }

    @Test
    public void tellsTheUserWhenTheAccountIsUsedOnAnotherDevice() throws Exception {
        loginAs("1");
        CommonPreferences preferences = new CommonPreferences(RuntimeEnvironment.getApplication());
        // The id saved here is what the service is expected to copy into the server user's macid,
        // which the waitFor below polls for.
        preferences.saveAndroidDeviceId("device-A");
        showTab(0);
        // Robolectric only records started services, so the intent the main screen sent is checked
        // and then used to build and create LoginService by hand.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LoginService.class, service).create();
        JsonObject user = server.find("users", "1");
        waitFor(() -> user.has("macid") && user.get("macid").getAsString().equals("device-A"));
        // While the server's macid still matches the saved id, passing time must not start any
        // screen.
        pass(30000);
        Thread.sleep(500);
        pass(0);
        assertNull(shadowOf(main).peekNextStartedActivity());

        // A different macid on the server is the condition under which the next pass(30000) must
        // start LoginActivity.
        user.addProperty("macid", "device-B");
        pass(30000);
        Intent login = started(main, LoginActivity.class);
        assertEquals("异地登录", login.getStringExtra("Message"));
        assertTrue(preferences.getIsOtherDeviceLogin());
        // Launching the recorded intent shows whether LoginActivity turns the 异地登录 extra into a
        // dialog holding the test_other_login string.
        launch(LoginActivity.class, login);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findByText(dialog, main.getString(R.string.test_other_login)));
    }
}
