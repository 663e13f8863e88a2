/*
 * Tests the login screen, which is opened through the package's launch intent. Its static helpers
 * are reused by the SMS-code and register tests in the same package. The tests cover field checks
 * and the privacy-policy gate, then a wrong and a right password, with the right one ending on the
 * main screen and the user id stored. They also cover the password and agree toggles, the WeChat
 * and Alipay refusals, and a login that fails once the server is stopped.
 */
package com.norridor.yunxing.loginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.homeManager.controller.WebContentActivity;
import com.norridor.yunxing.loginManager.controller.LoginActivity;
import com.norridor.yunxing.mainManager.controller.MainActivity;
import com.norridor.yunxing.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTestCase {

    /** Starts the manifest's launcher screen, which is the login screen. */
    static LoginActivity openLogin() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is no longer the login screen, since every
        // login-flow test starts from it.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views take clicks at once.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void type(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.etLogin_name)).setText(name);
        ((EditText) activity.findViewById(R.id.etLogin_pwd)).setText(password);
    }

    /** Whether the login screen has opened the main screen and closed itself (takes the started screens). */
    static boolean opensMain(LoginActivity activity) {
        // Each getNextStartedActivity call removes one intent from the queue, so screens started
        // before MainActivity are consumed, and a later call no longer sees MainActivity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                // Starting MainActivity counts only if the login screen is also finishing.
                return activity.isFinishing();
            }
        }
        // No MainActivity in the queue yet, so a caller polling this keeps waiting.
        return false;
    }

    static String storedUserId() {
        // Reads the user id kept in CommonPreferences; the tests expect "1" after logging in as
        // 13800000001.
        return new CommonPreferences(RuntimeEnvironment.getApplication()).getUserId();
    }

    private void logIn(LoginActivity activity, String name, String password) {
        type(activity, name, password);
        pass(600);
        // Toasts are cleared just before the click, so a toast read afterwards can only come from
        // this attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.tvLogin_login).performClick();
    }

    private static String dialogShows(String text) {
        // Returns the text itself if a view showing it is found in the latest dialog's window,
        // else null, so assertEquals prints the missing text on failure.
        return findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) == null ? null : text;
    }

    @Test
    public void refusesWhatIsMissingOrWrongThenLogsInWithPhoneAndPassword() throws Exception {
        LoginActivity activity = openLogin();
        // Checks run in order: an empty name is refused first, then an empty password, and only
        // with both filled does the unticked policy box block login with a dialog.
        logIn(activity, "", "123456");
        assertEquals("请填写用户名/手机号", latestToast());
        logIn(activity, "13800000001", "");
        assertEquals("请填写密码", latestToast());
        logIn(activity, "13800000001", "123456");
        assertEquals("请先阅读并同意隐私政策~", dialogShows("请先阅读并同意隐私政策~"));

        // With the policy ticked the request reaches the server; the wrong password is refused
        // there and the screen stays open.
        activity.findViewById(R.id.ivLogin_agree).performClick();
        logIn(activity, "13800000001", "wrong");
        assertEquals("账号密码错误", awaitToast());
        assertFalse(activity.isFinishing());
        logIn(activity, "13800000001", "123456");
        // Login is asynchronous; polling opensMain waits until MainActivity is started and the
        // login screen finishes.
        waitFor(() -> opensMain(activity));
        assertEquals("1", storedUserId());
    }

    @Test
    public void showsThePasswordTicksAndOpensThePrivacyPolicy() {
        LoginActivity activity = openLogin();
        EditText password = activity.findViewById(R.id.etLogin_pwd);
        activity.findViewById(R.id.ivLogin_pwd).performClick();
        // The eye icon switches to TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, and a second click
        // restores the masked TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        activity.findViewById(R.id.ivLogin_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        ImageView agree = activity.findViewById(R.id.ivLogin_agree);
        agree.performClick();
        // The agree box starts unticked (ic_choose_01): one click shows ic_choose_02 and a second
        // brings ic_choose_01 back.
        assertEquals(R.drawable.ic_choose_02, shadowOf(agree.getDrawable()).getCreatedFromResId());
        agree.performClick();
        assertEquals(R.drawable.ic_choose_01, shadowOf(agree.getDrawable()).getCreatedFromResId());

        pass(600);
        activity.findViewById(R.id.tvLogin_agree).performClick();
        // The policy link's intent is launched as started, and the page's title bar must read
        // 隐私政策.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        WebContentActivity page = launch(WebContentActivity.class, policy);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_top_center)).getText().toString());
    }

    @Test
    public void weChatAndAlipaySignInRefusalsAreShown() throws Exception {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.ivLogin_agree).performClick();
        pass(600);
        activity.findViewById(R.id.ivLogin_wei).performClick();
        // With the policy ticked, the WeChat button starts WXEntryActivity, and launching that
        // screen here ends with the 微信授权失败 toast.
        Intent weChat = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), weChat.getComponent().getClassName());
        ShadowToast.reset();
        launch(WXEntryActivity.class, weChat);
        assertEquals("微信授权失败", latestToast());

        pass(600);
        ShadowToast.reset();
        activity.findViewById(R.id.ivLogin_zhi).performClick();
        // Alipay's refusal is reported as a toast on the login screen itself, which stays open.
        assertEquals("支付宝授权失败", awaitToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInsNeedThePolicyAndAFailedRequestIsReported() throws Exception {
        LoginActivity activity = openLogin();
        pass(600);
        activity.findViewById(R.id.ivLogin_wei).performClick();
        // Without the policy ticked, both third-party buttons show the policy dialog; the first
        // dialog is dismissed so that the second check reads a new one.
        assertEquals("请先阅读并同意隐私政策~", dialogShows("请先阅读并同意隐私政策~"));
        ShadowDialog.getLatestDialog().dismiss();
        pass(600);
        activity.findViewById(R.id.ivLogin_zhi).performClick();
        assertEquals("请先阅读并同意隐私政策~", dialogShows("请先阅读并同意隐私政策~"));
        // Neither refused button may have started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the server stopped, valid credentials fail as a network error; the latest dialog
        // must no longer be showing and the screen stays open.
        server.stop();
        activity.findViewById(R.id.ivLogin_agree).performClick();
        logIn(activity, "13800000001", "123456");
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
