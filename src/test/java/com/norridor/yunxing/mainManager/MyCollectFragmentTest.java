/*
 * Tests the 收藏 tab, index 2, which lists the shops user 1 has collected. It checks paging as the
 * list scrolls, opening a shop and searching the collected shops. It also checks that failed
 * refreshes end the pull and leave the shown rows usable. collectBranches adds ten shops on top of
 * the data file's two, so the list needs more than one page.
 */
package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.backend.BackendServer;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.controller.SearchCollectShopActivity;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

public class MyCollectFragmentTest extends MainTestCase {

    /** Ten more shops ("海边小厨1号店" ...), collected by user 1 after the data file's two. */
    private void collectBranches() {
        // Each pass copies shop 2 under a fresh id, so every branch differs only in id and name; i
        // = 3 gives 海边小厨3号店.
        for (int i = 1; i <= 10; i++) {
            JsonObject shop = server.find("shops", "2").deepCopy();
            shop.addProperty("id", server.newId("shops"));
            shop.addProperty("storename", "海边小厨" + i + "号店");
            server.table("shops").add(shop);
            JsonObject collect = new JsonObject();
            // A collects row links user 1 to the new shop id, which is what the 收藏 tab lists.
            collect.addProperty("id", server.newId("collects"));
            collect.addProperty("userid", "1");
            collect.addProperty("storeid", shop.get("id").getAsString());
            server.table("collects").add(collect);
        }
    }

    @Test
    public void listsMyCollectedShopsPageByPageOpensOneAndSearchesThem() throws Exception {
        loginAs("1");
        collectBranches();
        View collect = showTab(2);
        RecyclerView list = collect.findViewById(R.id.refresh_recycler);
        // The last branch added, 10号店, is expected as the first child, so the list shows the
        // newest collect first.
        assertEquals(0, list.indexOfChild(row(list, "海边小厨10号店")));
        // The first page holds 10 rows; scrolling to the end loads the rest, 10 branches plus 2
        // from the data file, giving 12.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100_000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100_000);
        tap(row(list, "云行咖啡馆"));
        // 云行咖啡馆 is shop "1", and its id travels to the details screen as the ShopId extra.
        assertEquals("1", started(main, ShopDetailsActivity.class).getStringExtra("ShopId"));

        tap(collect.findViewById(R.id.llHome_search));
        SearchCollectShopActivity search = launch(SearchCollectShopActivity.class,
                started(main, SearchCollectShopActivity.class));
        EditText words = search.findViewById(R.id.etCollect_words);
        RecyclerView found = search.findViewById(R.id.recycler_View);
        // "号店" matches only the ten branches, so the search must return 10 rows.
        words.setText("号店");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() == 10);
        // Only the first result row shows the llShopS_top block; the second has it GONE.
        assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.llShopS_top).getVisibility());
        assertEquals(View.GONE, found.getChildAt(1).findViewById(R.id.llShopS_top).getVisibility());
        // "面馆" narrows the search to the single shop 青青面馆, whose id is "3".
        words.setText("面馆");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        tap(row(found, "青青面馆"));
        assertEquals("3", started(search, ShopDetailsActivity.class).getStringExtra("ShopId"));
    }

    @Test
    public void aFailedRefreshEndsAndKeepsTheShownShopsWorking() throws Exception {
        loginAs("1");
        View collect = showTab(2);
        RecyclerView list = collect.findViewById(R.id.refresh_recycler);
        RefreshLayout refresh = collect.findViewById(R.id.refresh_layout);
        row(list, "云行咖啡馆");
        // Port 1 on the local host refuses the connection, so the pull-down fails with the network
        // toast, and the refresh state must fall back to None.
        BaseHuiApp.setServerAddress("http://127.0.0.1:1/");
        pullDown((View) refresh);
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertEquals(RefreshState.None, refresh.getState());

        BaseHuiApp.setServerAddress(server.baseUrl());
        // The server is reachable again but answers the detail action with a failure, which must
        // give the request-failed toast and not the network one.
        server.action("/yunxing/YX_StoreCollectManagementAjax.ashx", "detail", d -> BackendServer.fail("维护中"));
        // Time passes before the second pull, as tap does before every click.
        pass(600);
        pullDown((View) refresh);
        waitFor(() -> "请求失败，请稍后重试".equals(latestToast()));
        tap(row(list, "云行咖啡馆"));
        assertEquals("1", started(main, ShopDetailsActivity.class).getStringExtra("ShopId"));
    }
}
