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
import com.norridor.yunxing.loginManager.controller.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends BackendTestCase {

    private static final String PHONE = "13900000009";

    /** Opens the screen for the phone and asks for a code, which the server keeps in "codes". */
    private RegisterActivity openWithCode() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        RegisterActivity activity = launch(RegisterActivity.class, intent.putExtra("Phone", PHONE));
        activity.findViewById(R.id.tvRegister_code).performClick();
        waitFor(() -> code(PHONE) != null);
        return activity;
    }

    /** The record of the table whose key holds the value, or null. */
    private JsonObject row(String table, String key, String value) {
        for (JsonObject row : server.table(table)) {
            if (row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private String code(String phone) {
        JsonObject row = row("codes", "phone", phone);
        return row == null ? null : row.get("code").getAsString();
    }

    /** Picks the interest of the row on the interests screen the register screen opens. */
    private void pickInterest(RegisterActivity activity, int row) throws InterruptedException {
        pass(600);
        activity.findViewById(R.id.tvRegister_hobby).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        HobbyListActivity hobby = launch(HobbyListActivity.class, pick);
        RecyclerView list = hobby.findViewById(R.id.recycler_view_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        pass(600);
        HobbyListActivityTest.tick(list, row);
        hobby.findViewById(R.id.tvHobby_submit).performClick();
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
    public void registersWithInterestsAndReturnsPhoneAndPassword() throws Exception {
        RegisterActivity activity = openWithCode();
        pickInterest(activity, 1);
        assertEquals("旅行", ((TextView) activity.findViewById(R.id.tvRegister_hobby)).getText().toString());
        submit(activity, code(PHONE), "abc123");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("Phone"));
        assertEquals("abc123", result.getStringExtra("Password"));
        assertEquals("abc123", row("users", "account", PHONE).get("password").getAsString());
        assertEquals("旅行", row("users", "account", PHONE).get("interest").getAsString());
    }

    @Test
    public void wrongCodeIsRefusedAndARegisteredPhoneGoesBackToLogin() throws Exception {
        RegisterActivity activity = openWithCode();
        pass(10_000);
        TextView codeButton = activity.findViewById(R.id.tvRegister_code);
        assertTrue(codeButton.getText().toString().endsWith(" s"));
        pickInterest(activity, 0);
        submit(activity, "12345", "abc123");
        assertEquals("验证码错误", awaitToast());
        assertFalse(activity.isFinishing());
        assertNull(row("users", "account", PHONE));

        ((EditText) activity.findViewById(R.id.etRegister_phone)).setText("13800000001");
        submit(activity, "12345", "abc123");
        waitFor(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("13800000001", shadowOf(activity).getResultIntent().getStringExtra("Phone"));
    }
}
