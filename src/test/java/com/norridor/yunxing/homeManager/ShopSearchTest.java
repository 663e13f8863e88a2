/*
 * Drives the shop search screen (typing, the search key action, history chips and paging) and the
 * category list against the test server. Preferences are set to one province, city and district
 * before each test. search() fills the field, lets time pass, then fires the action the keyboard's
 * search key would. history() reads the chips in display order.
 */
package com.norridor.yunxing.homeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.homeManager.controller.SearchShopActivity;
import com.norridor.yunxing.homeManager.controller.TypeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopSearchTest extends ShopTestCase {

    @Before
    public void inShibei() {
        // Runs before every test, so both screens start from the same saved area.
        new CommonPreferences(RuntimeEnvironment.getApplication()).saveMapLocationNames("山东省", "青岛市", "市北区");
    }

    private void search(SearchShopActivity activity, String word) {
        EditText field = activity.findViewById(R.id.etSearch_words);
        field.setText(word);
        pass(600);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The history chips, newest first. */
    private static List<String> history(SearchShopActivity activity) {
        // The chips sit inside the flow layout's first child; the cast fails if that child is not
        // a ViewGroup.
        ViewGroup chips = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flow_history)).getChildAt(0);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            words.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void searchesByNameAndKeepsTheWords() throws Exception {
        SearchShopActivity activity = launch(SearchShopActivity.class, null);
        search(activity, "");
        // An empty word is refused and never enters history; the later history holds only 面 and
        // 咖啡.
        assertEquals("请输入要搜索的信息", awaitToast());
        search(activity, "咖啡");
        RecyclerView shops = activity.findViewById(R.id.recycler_View);
        tap(row(shops, "云行咖啡馆"));
        assertEquals("1", awaitStarted(activity).getStringExtra("ShopId"));
        // 浪花咖啡 is missing from the 咖啡 results even though its name contains the word.
        assertNull(findByText(shops, "浪花咖啡"));
        search(activity, "面");
        row(shops, "青青面馆");

        SearchShopActivity again = launch(SearchShopActivity.class, null);
        // History outlives the screen and lists the newest word first.
        assertEquals(Arrays.asList("面", "咖啡"), history(again));
        findByText(again.findViewById(R.id.flow_history), "咖啡").performClick();
        row(again.findViewById(R.id.recycler_View), "云行咖啡馆");
        tap(again.findViewById(R.id.ivSearch_cancel));
        // After 咖啡 is searched again from its chip, it moves to the front.
        assertEquals(Arrays.asList("咖啡", "面"), history(again));
        tap(again.findViewById(R.id.llSearch_delete));
        // Clearing is stored: a newly launched screen shows no chips.
        assertEquals(0, history(launch(SearchShopActivity.class, null)).size());
    }

    @Test
    public void aNewWordReplacesThePagedResults() throws Exception {
        // Ten copies of shop 1, with ids 101 through 1010 and names 咖啡小站1 through 咖啡小站10, give 11
        // matches for 咖啡, enough to need a second page.
        for (int i = 1; i <= 10; i++) {
            JsonObject shop = server.find("shops", "1").deepCopy();
            shop.addProperty("id", "10" + i);
            shop.addProperty("storename", "咖啡小站" + i);
            server.table("shops").add(shop);
        }
        SearchShopActivity activity = launch(SearchShopActivity.class, null);
        search(activity, "咖啡");
        RecyclerView shops = activity.findViewById(R.id.recycler_View);
        row(shops, "云行咖啡馆");
        // Scrolling far past the end loads the next page; waiting for 11 items shows that the
        // second page was appended.
        shops.scrollBy(0, 100_000);
        waitFor(() -> shops.getAdapter().getItemCount() == 11);
        shops.scrollBy(0, 100_000);
        row(shops, "咖啡小站10");
        search(activity, "面");
        row(shops, "青青面馆");
        // A single row after 面 proves the new word replaced the paged results instead of adding to
        // them.
        assertEquals(1, shops.getChildCount());

        server.stop();
        search(activity, "咖啡");
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsTheShopsOfACategoryInTheAreaAndOpensOne() throws Exception {
        TypeListActivity activity = launch(TypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TypeListActivity.class).putExtra("TypeName", "咖啡甜点"));
        assertEquals("咖啡甜点", text(activity, R.id.tv_top_center));
        RecyclerView shops = activity.findViewById(R.id.recycler_View);
        View shop = row(shops, "云行咖啡馆");
        // In the saved area, 咖啡甜点 lists only 云行咖啡馆, so the list holds exactly one row.
        assertEquals(1, shops.getChildCount());
        tap(shop);
        assertEquals("1", awaitStarted(activity).getStringExtra("ShopId"));
    }
}
