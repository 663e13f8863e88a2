/*
 * Tests the order list screen: its tabs, paging, surviving recreation, and the cancel and delete
 * buttons on its rows. Tab lists come from tabList, which waits until the tab's page has a view.
 * Each check on the server's orders table follows a confirmed dialog.
 */
package com.norridor.yunxing.orderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.mainManager.fragment.OrderFragment;
import com.norridor.yunxing.orderManager.controller.MyCommentOrderActivity;
import com.norridor.yunxing.orderManager.controller.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OrderListTest extends OrderTestCase {

    @Test
    public void eachTabShowsOnlyItsOrdersPageByPage() throws Exception {
        loginAs("1");
        // Adds eleven copies of cancelled order 5, each with a fresh id and a distinct creation
        // time, giving the cancelled tab twelve orders.
        JsonObject cancelled = server.find("orders", "5");
        for (int i = 0; i < 11; i++) {
            JsonObject copy = cancelled.deepCopy();
            copy.addProperty("id", server.newId("orders"));
            copy.addProperty("createtime", "2024-04-" + (10 + i) + " 12:00:00");
            server.table("orders").add(copy);
        }
        OrderActivity activity = launch(OrderActivity.class, null);
        // Each tab is tapped by its title from CommonCode.tittleOrderCustomer, and its first row's
        // status must equal that title. Tab 3 shows 10 rows, the first page of its twelve, while
        // the other tabs show one row each.
        for (int tab = 0; tab < 4; tab++) {
            String status = CommonCode.tittleOrderCustomer[tab];
            tap(findByText(activity.findViewById(R.id.tab_order), status));
            RecyclerView list = tabList(activity, tab);
            int rows = tab == 3 ? 10 : 1;
            waitFor(() -> list.getAdapter().getItemCount() == rows);
            assertEquals(status, text(row(list, 0), R.id.tvOrderL_status));
        }
        RecyclerView cancelledList = tabList(activity, 3);
        // Scrolling far past the end loads the next page, taking the count from 10 to 12. The
        // second scroll brings row 11 into view so row() can find it.
        cancelledList.scrollBy(0, 100_000);
        waitFor(() -> cancelledList.getAdapter().getItemCount() == 12);
        cancelledList.scrollBy(0, 100_000);
        assertEquals("已取消", text(row(cancelledList, 11), R.id.tvOrderL_status));
    }

    @Test
    public void keepsOneOrderListWhenRecreated() throws Exception {
        loginAs("1");
        // After recreation the activity must hold exactly one OrderFragment, not the restored one
        // plus a new one.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        tabList(controller.get(), 0);
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof OrderFragment).count());
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        loginAs("1");
        RecyclerView list = tabList(launch(OrderActivity.class, null), 0);
        tap(row(list, 0).findViewById(R.id.tvOrderL_cancel));
        confirm("确定要取消此条订单吗？", "确定");
        // The cancelled order leaves this tab's list, which then empties.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("已取消", state("1"));
    }

    @Test
    public void deletesFromTheListAndFromMyEvaluations() throws Exception {
        loginAs("1");
        // TypeFrom 3 opens the screen on the cancelled tab, whose only order is 5.
        Intent cancelledTab = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("TypeFrom", 3);
        RecyclerView list = tabList(launch(OrderActivity.class, cancelledTab), 3);
        tap(row(list, 0).findViewById(R.id.tvOrderL_delete));
        confirm("确定要删除此条订单吗？", "确定");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertNull(server.find("orders", "5"));

        RecyclerView evaluated = launch(MyCommentOrderActivity.class, null).findViewById(R.id.recycler_View);
        tap(row(evaluated, 0).findViewById(R.id.tvOrderL_delete));
        // The evaluated list asks the same question, but its confirm button reads 删除 instead of
        // 确定.
        confirm("确定要删除此条订单吗？", "删除");
        waitFor(() -> evaluated.getAdapter().getItemCount() == 0);
        assertNull(server.find("orders", "4"));
    }
}
