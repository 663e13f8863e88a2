/*
 * Tests registering a new phone, reached by logging in with an unregistered number and accepting
 * the offer to register. The login screen starts the register screen for result with the phone
 * filled in. The register screen asks for a code, kept in the server's "codes" table, and opens
 * the interests screen for one pick. Each screen's result is handed back to its starter by hand.
 * The tests check the new user record and the login that follows, the code countdown, a wrong
 * code, and a registered phone being sent back to login.
 */
package com.norridor.yunxing.loginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.loginManager.controller.HobbyListActivity;
import com.norridor.yunxing.loginManager.controller.LoginActivity;
import com.norridor.yunxing.loginManager.controller.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends BackendTestCase {

    /**
     * Absent from the server's users at the start, so the login attempt offers to register it.
     */
    private static final String PHONE = "13900000009";

    /**
     * Kept so the register screen's result can be delivered to the same login screen with the
     * intent it started.
     */
    private LoginActivity login;
    private Intent registerIntent;

    /**
     * Tries to log in with the unregistered phone, takes the offer to register, opens the register screen
     * the login screen starts and asks for a code, which the server keeps in "codes".
     */
    private RegisterActivity openWithCode() throws InterruptedException {
        login = LoginActivityTest.openLogin();
        LoginActivityTest.type(login, PHONE, "abc123");
        login.findViewById(R.id.ivLogin_agree).performClick();
        login.findViewById(R.id.tvLogin_login).performClick();
        // The offer dialog appears only after the login request returns, so it is polled for.
        waitFor(() -> findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机号不存在，立即去注册")
                != null);
        // Confirming the dialog is what starts the register screen for result.
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity activity = launch(RegisterActivity.class, registerIntent);
        // The login screen passes the typed phone on, so it shows up prefilled.
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.etRegister_phone)).getText().toString());
        activity.findViewById(R.id.tvRegister_code).performClick();
        waitFor(() -> code(PHONE) != null);
        return activity;
    }

    /** The record of the table whose key holds the value, or null. */
    private JsonObject row(String table, String key, String value) {
        // Linear scan that returns the first match; every row of the table must hold the key.
        for (JsonObject row : server.table(table)) {
            if (row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private String code(String phone) {
        JsonObject row = row("codes", "phone", phone);
        // Null until the server has stored a code for the phone, which lets openWithCode poll on
        // it.
        return row == null ? null : row.get("code").getAsString();
    }

    /** Picks the interest of the row on the interests screen the register screen opens. */
    private void pickInterest(RegisterActivity activity, int row) throws InterruptedException {
        pass(600);
        activity.findViewById(R.id.tvRegister_hobby).performClick();
        // The interests screen is started for result; the test launches that intent and later
        // returns the result itself.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        HobbyListActivity hobby = launch(HobbyListActivity.class, pick);
        RecyclerView list = hobby.findViewById(R.id.recycler_view_list);
        // Waits only for the first row, since callers pick a low index.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        pass(600);
        HobbyListActivityTest.tick(list, row);
        hobby.findViewById(R.id.tvHobby_submit).performClick();
        // Delivers the interests screen's result with RESULT_OK, as the system would when it
        // finishes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(hobby).getResultIntent());
    }

    private void submit(RegisterActivity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.etRegister_code)).setText(code);
        ((EditText) activity.findViewById(R.id.etRegister_pwd)).setText(password);
        pass(600);
        ShadowToast.reset();
        activity.findViewById(R.id.tvRegister_submit).performClick();
    }

    @Test
    public void registersWithInterestsAndIsLoggedIn() throws Exception {
        RegisterActivity activity = openWithCode();
        pickInterest(activity, 1);
        // Row 1 is 旅行, and the register screen shows the picked interest's name.
        assertEquals("旅行", ((TextView) activity.findViewById(R.id.tvRegister_hobby)).getText().toString());
        submit(activity, code(PHONE), "abc123");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("Phone"));
        assertEquals("abc123", result.getStringExtra("Password"));
        // The new record, found by account equal to the phone, stores the password and the picked
        // interest.
        assertEquals("abc123", row("users", "account", PHONE).get("password").getAsString());
        assertEquals("旅行", row("users", "account", PHONE).get("interest").getAsString());

        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, result);
        waitFor(() -> LoginActivityTest.opensMain(login));
        // The stored user id must be the new record's id, so the follow-up login used the
        // registered account.
        assertEquals(row("users", "account", PHONE).get("id").getAsString(), LoginActivityTest.storedUserId());
    }

    @Test
    public void wrongCodeIsRefusedAndARegisteredPhoneGoesBackToLogin() throws Exception {
        RegisterActivity activity = openWithCode();
        // Ten seconds after the code request, the code button still shows a countdown ending in "
        // s".
        pass(10_000);
        TextView codeButton = activity.findViewById(R.id.tvRegister_code);
        assertTrue(codeButton.getText().toString().endsWith(" s"));
        pickInterest(activity, 0);
        submit(activity, "12345", "abc123");
        assertEquals("验证码错误", awaitToast());
        assertFalse(activity.isFinishing());
        // A wrong code must create no user.
        assertNull(row("users", "account", PHONE));

        ((EditText) activity.findViewById(R.id.etRegister_phone)).setText("13800000001");
        submit(activity, "12345", "abc123");
        waitFor(activity::isFinishing);
        // A phone that is already registered makes the screen finish with result code 1, not
        // RESULT_OK, and return that phone.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra("Phone"));
        shadowOf(login).receiveResult(registerIntent, 1, shadowOf(activity).getResultIntent());
        // The login screen fills its name field with the returned phone.
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.etLogin_name)).getText().toString());
    }
}
