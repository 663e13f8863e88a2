/*
 * Tests the welfare path from coupon categories to shops. A category tap starts the shop list for
 * a result, and a shop tap starts either its coupon screen for a result or the shop's detail page.
 * Started intents are taken from Robolectric's shadows and launched by hand. Results are fed back
 * with receiveResult, so each screen's reaction to RESULT_OK coming back up the chain can be
 * checked.
 */
package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.mineManager.welfareManager.ShopCouponActivity;
import com.norridor.yunxing.mineManager.welfareManager.TypeShopActivity;
import com.norridor.yunxing.mineManager.welfareManager.TypeShopListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class TypeShopActivityTest extends BackendTestCase {

    /**
     * openList always passes the name 海鲜. TypeFrom 3 with the 去消费 task lists shops that open their
     * detail page. TypeFrom 4 lists designated shops under a fixed title.
     */
    private TypeShopListActivity openList(int typeFrom, String typeId, String task) {
        return launch(TypeShopListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TypeShopListActivity.class)
                .putExtra("TypeFrom", typeFrom).putExtra("TypeName", "海鲜").putExtra("TypeId", typeId)
                .putExtra("TypeTask", task));
    }

    /** Taps the row showing the text, once it shows; returns the list. */
    private RecyclerView tapRow(Activity activity, int listId, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> findByText(list, text) != null);
        View row = findByText(list, text);
        // findByText returns the inner text view. Climbing parents until reaching the list's
        // direct child gives the row itself, so the click lands on the row rather than on its
        // text.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        pass(600);
        row.performClick();
        return list;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_top_center)).getText().toString();
    }

    @Test
    public void listsTheCouponShopsOfACategoryAndATakenCouponClosesBoth() throws Exception {
        TypeShopActivity types = launch(TypeShopActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TypeShopActivity.class).putExtra("TypeTask", "去领取"));
        // The banner's first child is the view being watched: the test waits until it holds two
        // children before touching the category list.
        ViewGroup banner = (ViewGroup) ((ViewGroup) types.findViewById(R.id.banner_type_shop)).getChildAt(0);
        waitFor(() -> banner.getChildCount() == 2);
        // Three categories are listed, and tapping one starts the shop list for a result with
        // request code 4026.
        assertEquals(3, tapRow(types, R.id.rvShop_type, "咖啡甜点").getAdapter().getItemCount());
        IntentForResult category = shadowOf(types).getNextStartedActivityForResult();
        assertEquals(4026, category.requestCode);

        // The started intent carries the chosen category, so the shop list launched from it shows
        // that category's name in its title.
        TypeShopListActivity shops = launch(TypeShopListActivity.class, category.intent);
        assertEquals("咖啡甜点", title(shops));
        RecyclerView list = tapRow(shops, R.id.recycler_View, "云行咖啡馆");
        assertEquals(1, list.getAdapter().getItemCount());
        // A shop row shows the shop_introduce_2 string. With the 去领取 task, tapping the shop starts
        // ShopCouponActivity with TypeCoupon 2 and the shop's id.
        assertNotNull(findByText(list, shops.getString(R.string.shop_introduce_2)));
        IntentForResult coupons = shadowOf(shops).getNextStartedActivityForResult();
        assertEquals(ShopCouponActivity.class.getName(), coupons.intent.getComponent().getClassName());
        assertEquals(2, coupons.intent.getIntExtra("TypeCoupon", 0));
        assertEquals("1", coupons.intent.getStringExtra("ShopId"));

        // RESULT_OK from the coupon screen closes the shop list, and RESULT_OK from the shop list
        // closes the category screen, so a taken coupon unwinds the whole chain.
        shadowOf(shops).receiveResult(coupons.intent, Activity.RESULT_OK, null);
        assertTrue(shops.isFinishing());
        shadowOf(types).receiveResult(category.intent, Activity.RESULT_OK, null);
        assertTrue(types.isFinishing());
    }

    @Test
    public void aSpendingTaskOpensTheShopAndDesignatedShopsOpenExchangeCoupons() throws Exception {
        // With TypeFrom 3 and the 去消费 task, a shop tap starts ShopDetailsActivity with the shop's
        // id instead of the coupon screen.
        TypeShopListActivity spend = openList(3, "2", "去消费");
        RecyclerView list = tapRow(spend, R.id.recycler_View, "海边小厨");
        assertNotNull(findByText(list, "青岛市市北区台东三路20号"));
        Intent shop = shadowOf(spend).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("ShopId"));

        // TypeFrom 4 needs no category id and titles the screen 指定商家展示. Its rows still open coupon
        // screens with TypeCoupon 2.
        TypeShopListActivity designated = openList(4, null, "去领取");
        assertEquals("指定商家展示", title(designated));
        assertEquals(2, tapRow(designated, R.id.recycler_View, "青青面馆").getAdapter().getItemCount());
        Intent coupons = shadowOf(designated).getNextStartedActivityForResult().intent;
        assertEquals(2, coupons.getIntExtra("TypeCoupon", 0));
        assertEquals("3", coupons.getStringExtra("ShopId"));
    }
}
