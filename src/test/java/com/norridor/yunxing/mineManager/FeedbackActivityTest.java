/*
 * Tests the feedback screens: the two-tab FeedbackActivity, the per-shop FeedbackListActivity and
 * the FeedbackAddActivity form. submit fills and sends the form from whichever screen started it.
 * It hands the form's result code back to that caller and returns the server's feedback rows, so
 * tests can check the shopid stored with the newest row. Other tests make the list's server path
 * fail, answer empty or stop the server. They check the toast shown, that the loading dialog is
 * closed and that the rows stay usable.
 */
package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norridor.backend.BackendServer;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mineManager.controller.FeedbackActivity;
import com.norridor.yunxing.mineManager.controller.FeedbackAddActivity;
import com.norridor.yunxing.mineManager.controller.FeedbackListActivity;
import com.norridor.yunxing.mineManager.controller.FragmentFeedShop;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FeedbackActivityTest extends BackendTestCase {

    /** Opens the form a tap on "立即反馈" started, submits a title and closes it with its result. */
    private List<JsonObject> submit(Activity caller, String title) throws Exception {
        // Time passes before the click, as tap does in the main screen tests.
        pass(600);
        caller.findViewById(R.id.tv_top_right).performClick();
        // The form is opened with the intent the caller recorded, so the ShopId the caller put in
        // it reaches the form.
        IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        FeedbackAddActivity form = launch(FeedbackAddActivity.class, request.intent);
        ((EditText) form.findViewById(R.id.etFeedback_title)).setText(title);
        ((EditText) form.findViewById(R.id.etFeedback_content)).setText("结账时页面一直转圈。");
        pass(600);
        // Earlier toasts are cleared, so the toast awaited next comes from this submit.
        ShadowToast.reset();
        form.findViewById(R.id.tvFeedback_submit).performClick();
        assertEquals("提交成功", awaitToast());
        assertTrue(form.isFinishing());
        // Feeding the form's result code back is what makes the caller reload its list.
        shadowOf(caller).receiveResult(request.intent, shadowOf(form).getResultCode(), null);
        // The last element is the row this submit added, which callers read to check its shopid.
        return server.table("feedback");
    }

    @Test
    public void givesGeneralFeedbackAndTheProblemTabShowsIt() throws Exception {
        loginAs("1");
        FeedbackActivity activity = launch(FeedbackActivity.class, null);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findByText(root, "建议增加夜间模式") != null);

        List<JsonObject> stored = submit(activity, "支付页面卡顿");
        // Feedback given from the general tab is stored with an empty shopid.
        assertEquals("", stored.get(stored.size() - 1).get("shopid").getAsString());
        waitFor(() -> findByText(root, "支付页面卡顿") != null);
    }

    @Test
    public void givesShopFeedbackAndTheListReloadsFromPageOne() throws Exception {
        loginAs("1");
        FeedbackActivity activity = launch(FeedbackActivity.class, null);
        findByText(activity.getWindow().getDecorView(), "商家反馈").performClick();
        // The shop tab's fragment is picked by its type from the fragment manager.
        Fragment shopTab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentFeedShop).findFirst().get();
        RecyclerView shops = shopTab.getView().findViewById(R.id.recyclerView);
        waitFor(() -> shops.getChildCount() > 0);
        // Tapping the first shop starts FeedbackListActivity, and its ShopId extra is reused for
        // the rows and checks below.
        shops.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        String shopId = open.getStringExtra("ShopId");

        // Eleven older items, so the shop's list has a second page.
        for (int i = 1; i <= 11; i++) {
            JsonObject row = new JsonObject();
            // The ids run from "101" for i = 1 to "1011" for i = 11, built as strings.
            row.addProperty("id", "10" + i);
            row.addProperty("userid", "1");
            row.addProperty("shopid", shopId);
            row.addProperty("title", "旧反馈" + i);
            row.addProperty("createdate", "2024-01-01 08:00:00");
            row.addProperty("state", "已回复");
            server.table("feedback").add(row);
        }
        FeedbackListActivity list = launch(FeedbackListActivity.class, open);
        RecyclerView rows = list.findViewById(R.id.recycler_View);
        // The first page holds 10 rows, and scrolling to the end loads more.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 10000);
        waitFor(() -> rows.getAdapter().getItemCount() > 10);

        List<JsonObject> stored = submit(list, "上菜太慢");
        assertEquals(shopId, stored.get(stored.size() - 1).get("shopid").getAsString());
        // After a submit the list reloads from page one, so the count drops back to 10 and the new
        // item shows at the top.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, -10000);
        waitFor(() -> findByText(list.getWindow().getDecorView(), "上菜太慢") != null);
    }

    @Test
    public void failedListAnswersKeepTheListUsable() throws Exception {
        loginAs("1");
        for (int i = 1; i <= 10; i++) {
            // Ten copies of feedback row 3 give shop 1's list enough rows to scroll and ask for a
            // later page.
            JsonObject row = server.find("feedback", "3").deepCopy();
            row.addProperty("id", "10" + i);
            server.table("feedback").add(row);
        }
        FeedbackListActivity list = launch(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class).putExtra("ShopId", "1"));
        RecyclerView rows = list.findViewById(R.id.recycler_View);
        RefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        waitFor(() -> rows.getChildCount() > 0);

        // A later page past the end is refused: the rows stay and the load ends.
        String path = "/yunxing/YX_GetMerchantFeedBackListByUserId.ashx";
        server.route(path, d -> BackendServer.fail("没有更多了"));
        rows.scrollBy(0, 10000);
        // The load starts at once on the scroll, and the refused answer must still bring the state
        // back to None.
        assertEquals(RefreshState.Loading, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, rows.getVisibility());

        // A refresh with an empty answer empties the rows on screen too.
        server.route(path, d -> new JsonPrimitive(""));
        ShadowToast.reset();
        // The refresh is called directly; an empty string as the answer counts as a failed request
        // and must clear the shown rows.
        list.onLoadDataRefresh();
        assertEquals(list.getString(R.string.toast_request_failed), awaitToast());
        waitFor(() -> rows.getChildCount() == 0);

        // With the server stopped, the refresh must report the network error and close its loading
        // dialog.
        server.stop();
        pass(600);
        ShadowToast.reset();
        list.onLoadDataRefresh();
        assertEquals(list.getString(R.string.network_error), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSubmitIsReportedAndTheFormStaysOpen() throws Exception {
        loginAs("1");
        FeedbackAddActivity form = launch(FeedbackAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackAddActivity.class).putExtra("ShopId", ""));
        server.stop();
        pass(600);
        form.findViewById(R.id.tvFeedback_submit).performClick();
        assertEquals(form.getString(R.string.network_error), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void callsCustomerServiceFromTheForm() {
        loginAs("1");
        // CALL_PHONE is granted before the tap, so the dialog's button can start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FeedbackAddActivity form = launch(FeedbackAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackAddActivity.class).putExtra("ShopId", ""));
        TextView tips = form.findViewById(R.id.tvFeedback_tips);
        Spanned text = (Spanned) tips.getText();
        // The first ClickableSpan in the tips text is the one that opens the customer-service
        // dialog.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String phone = form.getString(R.string.service_phone);
        assertNotNull(findByText(dialog, phone));
        findByText(dialog, "拨打").performClick();
        Intent call = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data is "tel:" followed by the service_phone string shown in the dialog.
        assertEquals("tel:" + phone, call.getDataString());
    }
}
