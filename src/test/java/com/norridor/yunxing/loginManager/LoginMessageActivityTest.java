/*
 * Tests logging in with an SMS code, reached through the login screen's link. Each test opens the
 * code screen for result, types a phone and asks for a code, which the test reads back from the
 * server's "codes" table. The success path checks that the new password is saved on the server,
 * returned to the login screen, and followed by the main screen. The failure path checks a wrong
 * code and an unregistered phone.
 */
package com.norridor.yunxing.loginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.loginManager.controller.LoginActivity;
import com.norridor.yunxing.loginManager.controller.LoginMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginMessageActivityTest extends BackendTestCase {

    /**
     * Kept so a test can feed the code screen's result back into the same login screen that
     * started it.
     */
    private LoginActivity login;
    /**
     * The intent the login screen started for result, reused when handing the result back.
     */
    private Intent messageIntent;

    /**
     * Opens the screen from the login screen's link, types the phone and asks for a code, which the server
     * keeps in "codes".
     */
    private LoginMessageActivity open(String phone) throws InterruptedException {
        login = LoginActivityTest.openLogin();
        login.findViewById(R.id.tvLogin_message).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The login screen must start this screen with request code 4004.
        assertEquals(4004, started.requestCode);
        messageIntent = started.intent;
        LoginMessageActivity activity = launch(LoginMessageActivity.class, messageIntent);
        ((EditText) activity.findViewById(R.id.etMessage_phone)).setText(phone);
        activity.findViewById(R.id.tvMessage_code).performClick();
        // The code request is asynchronous; waiting for a row in "codes" makes sure keptCode() has
        // one to read.
        waitFor(() -> !server.table("codes").isEmpty());
        return activity;
    }

    private String keptCode() {
        // Reads row 0, the code sent for the phone open() typed.
        return server.table("codes").get(0).get("code").getAsString();
    }

    private void logIn(LoginMessageActivity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.etMessage_code)).setText(code);
        ((EditText) activity.findViewById(R.id.etMessage_pwd)).setText(password);
        pass(600);
        ShadowToast.reset();
        activity.findViewById(R.id.tvMessage_login).performClick();
    }

    @Test
    public void logsInWithTheSmsCodeAndTheNewPassword() throws Exception {
        LoginMessageActivity activity = open("13800000001");
        logIn(activity, keptCode(), "newpass");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("13800000001", result.getStringExtra("Phone"));
        assertEquals("newpass", result.getStringExtra("Password"));
        // The server's user 1 now holds the new password, so a code login also changes the stored
        // password.
        assertEquals("newpass", server.find("users", "1").get("password").getAsString());

        // Hands the result to the login screen as the finished code screen would; it then logs in
        // with the returned phone and password and opens the main screen.
        shadowOf(login).receiveResult(messageIntent, Activity.RESULT_OK, result);
        waitFor(() -> LoginActivityTest.opensMain(login));
        assertEquals("1", LoginActivityTest.storedUserId());
    }

    @Test
    public void wrongCodeOrUnregisteredPhoneIsRefused() throws Exception {
        LoginMessageActivity activity = open("13800000001");
        // A made-up code is refused, and user 1's password stays 123456.
        logIn(activity, "12345", "newpass");
        assertEquals("验证码错误", awaitToast());
        assertFalse(activity.isFinishing());
        JsonObject user = server.find("users", "1");
        assertEquals("123456", user.get("password").getAsString());

        ((EditText) activity.findViewById(R.id.etMessage_phone)).setText("13900000009");
        // The valid code for 13800000001 is sent with an unregistered phone instead, and the
        // server answers 手机号未注册.
        logIn(activity, keptCode(), "newpass");
        assertEquals("手机号未注册", awaitToast());
        assertFalse(activity.isFinishing());
    }
}
