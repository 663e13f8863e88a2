/*
 * Tests claiming and exchanging coupons on the coupon screen of shop 1, whose list is chosen by
 * the TypeFrom and TypeCoupon extras. The take helper waits for the coupon's row, taps its button,
 * confirms the dialog and returns the toast raised by the server's answer. Each test then checks
 * whether the screen closed, and what the usercoupons and users tables hold.
 */
package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mineManager.welfareManager.ShopCouponActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopCouponActivityTest extends BackendTestCase {

    /**
     * The tests open (0, 1) for a coupon to claim and (2, 2) for coupons bought with points.
     */
    private ShopCouponActivity open(int typeFrom, int typeCoupon) {
        return launch(ShopCouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopCouponActivity.class)
                .putExtra("TypeFrom", typeFrom).putExtra("TypeCoupon", typeCoupon).putExtra("ShopId", "1"));
    }

    /** Taps the coupon's button and confirms; returns the server's toast. */
    private String take(ShopCouponActivity activity, String couponName) throws Exception {
        RecyclerView rows = activity.findViewById(R.id.recycler_view_list);
        // A row's title is the shop name, four spaces, then the coupon name, so the text must
        // match exactly, spaces included.
        String title = "云行咖啡馆    " + couponName;
        waitFor(() -> findByText(rows, title) != null);
        View row = null;
        // Scans only the rows the RecyclerView has attached. If several rows hold the title, the
        // last one is kept.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (findByText(rows.getChildAt(i), title) != null) {
                row = rows.getChildAt(i);
            }
        }
        pass(600);
        row.findViewById(R.id.tvCouponS_exchange).performClick();
        // The exchange button opens a confirmation dialog, and the confirm button is then found by
        // its text inside that dialog's window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pass(600);
        ShadowToast.reset();
        findByText(dialog, "确定").performClick();
        return awaitToast();
    }

    @Test
    public void claimsAShopCouponOnce() throws Exception {
        loginAs("1");
        ShopCouponActivity activity = open(0, 1);
        assertEquals("领取成功", take(activity, "满100减10"));
        assertTrue(activity.isFinishing());
        JsonObject claim = server.table("usercoupons").get(0);
        assertEquals("1", claim.get("userid").getAsString());
        assertEquals("1", claim.get("couponid").getAsString());
        // A plain claim stores receivetype as an empty string.
        assertEquals("", claim.get("receivetype").getAsString());

        // A second screen for the same user and coupon gets the server's already-claimed message.
        // It stays open and adds no second usercoupons row.
        ShopCouponActivity again = open(0, 1);
        assertEquals("您已领取过该优惠券", take(again, "满100减10"));
        assertFalse(again.isFinishing());
        assertEquals(1, server.table("usercoupons").size());
    }

    @Test
    public void exchangesAPointsCouponAndIsRefusedWhenPointsAreShort() throws Exception {
        loginAs("1");
        ShopCouponActivity activity = open(2, 2);
        // User 1 starts with 100 points. The 50-yuan voucher is refused and leaves the score at
        // 100. The 5-yuan one is then exchanged, and the score drops to 50.
        assertEquals("积分不足", take(activity, "50元代金券"));
        assertFalse(activity.isFinishing());
        assertEquals(100, server.find("users", "1").get("score").getAsInt());

        assertEquals("兑换成功", take(activity, "5元代金券"));
        assertTrue(activity.isFinishing());
        assertEquals(50, server.find("users", "1").get("score").getAsInt());
    }

    @Test
    public void aFailedListRequestClosesTheLoadingDialog() throws Exception {
        loginAs("1");
        // With the server stopped the list request itself fails. The toast therefore appears
        // without any tap, and the loading dialog must be closed.
        server.stop();
        ShopCouponActivity activity = open(0, 1);
        assertEquals(activity.getString(R.string.network_error), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
