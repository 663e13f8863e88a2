/*
 * Drives the password-change screen as user 1 against the test backend. Each case types the old,
 * new and confirm passwords, taps save, and checks three things: the toast, whether the screen
 * closes, and the password stored in the server's users table. The local-refusal case reads
 * latestToast right after each tap instead of awaiting one, since it expects the toast at once.
 */
package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mineManager.controller.PwdEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PwdEditActivityTest extends BackendTestCase {

    private PwdEditActivity open() {
        loginAs("1");
        return launch(PwdEditActivity.class, null);
    }

    /**
     * All three fields are set before ShadowToast.reset(), so the toast read after the click is
     * the one this save raised, not one left over from an earlier fill in the same test.
     */
    private void fill(PwdEditActivity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.etPwd_old)).setText(old);
        ((EditText) activity.findViewById(R.id.etPwd_new)).setText(fresh);
        ((EditText) activity.findViewById(R.id.etPwd_confirm)).setText(confirm);
        pass(600);
        ShadowToast.reset();
        activity.findViewById(R.id.tvPwd_save).performClick();
    }

    @Test
    public void changesThePasswordAndCloses() throws Exception {
        PwdEditActivity activity = open();
        fill(activity, "123456", "654321", "654321");
        assertEquals("修改成功", awaitToast());
        assertTrue(activity.isFinishing());
        // The stored password now equals the new one. The wrong-password case checks that the same
        // field still reads 123456.
        assertEquals("654321", server.find("users", "1").get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        PwdEditActivity activity = open();
        fill(activity, "000000", "654321", "654321");
        assertEquals("原密码错误", awaitToast());
        assertFalse(activity.isFinishing());
        assertEquals("123456", server.find("users", "1").get("password").getAsString());
    }

    @Test
    public void aFailedRequestIsReported() throws Exception {
        PwdEditActivity activity = open();
        // Stopping the server before the save makes the request fail. The screen must then show
        // the network_error string, dismiss its loading dialog and stay open.
        server.stop();
        fill(activity, "123456", "654321", "654321");
        assertEquals(activity.getString(R.string.network_error), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyAndMismatchedFieldsAreRefusedLocally() {
        PwdEditActivity activity = open();
        fill(activity, "", "654321", "654321");
        assertEquals("请输入原密码", latestToast());
        fill(activity, "123456", "", "");
        assertEquals("请输入新密码", latestToast());
        fill(activity, "123456", "654321", "654322");
        assertEquals("新密码不一致", latestToast());
    }
}
