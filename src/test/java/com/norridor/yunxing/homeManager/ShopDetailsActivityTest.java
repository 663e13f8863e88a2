/*
 * Checks the shop screen against the server's seeded shop 1: header texts, banner, map marker and
 * featured list, collecting and uncollecting, coupon and VR links, and the call and navigation
 * intents. openShop returns once either the name or a toast shows, so an unknown id returns on its
 * error toast. collectIcon reads the drawable's source resource through Robolectric's shadow,
 * because ImageView does not expose the resource id it was set from.
 */
package com.norridor.yunxing.homeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.homeManager.shopController.WebOrderBuyActivity;
import com.norridor.yunxing.mineManager.welfareManager.ShopCouponActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopDetailsActivityTest extends ShopTestCase {

    @Test
    public void showsTheShopAndItsFeaturedProductsAndAnUnknownShopFails() throws Exception {
        loginAs("1");
        ShopDetailsActivity shop = openShop("1");
        assertEquals("云行咖啡馆", text(shop, R.id.tvShopD_name));
        assertEquals("地址：青岛市市北区辽宁路88号", text(shop, R.id.tvShopD_address));
        assertEquals("营业时间：09:00至22:00", text(shop, R.id.tvShopD_time));
        // Counts the children of the banner's first child; 2 matches the pictures the server holds
        // for shop 1.
        assertEquals(2, ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.banner_shop)).getChildAt(0)).getChildCount());
        // The first map marker carries the shop's coordinates, and the 1e-9 delta requires them
        // exactly as stored on the server.
        LatLng marker = ((MapView) shop.findViewById(R.id.mvShopD_map)).getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(36.0871, marker.latitude, 1e-9);
        assertEquals(120.3551, marker.longitude, 1e-9);
        RecyclerView featured = shop.findViewById(R.id.recyclerView);
        row(featured, "拿铁咖啡");
        row(featured, "提拉米苏");
        // Only featured products are listed. This absence check follows the two rows already
        // found, so the list has loaded by now.
        assertNull(findByText(featured, "美式咖啡"));

        // Shop 99 does not exist on the server, so openShop returns on the error toast instead of
        // a filled name.
        openShop("99");
        assertEquals("数据请求异常", awaitToast());
    }

    @Test
    public void uncollectsAndCollectsTheShop() throws Exception {
        loginAs("1");
        ShopDetailsActivity shop = openShop("1");
        // User 1 starts with shop 1 collected, so the first tap uncollects it and deletes the row,
        // leaving 0 matching collects.
        assertEquals(R.mipmap.select_collect_icon, collectIcon(shop));
        tap(shop.findViewById(R.id.shop_collect_img));
        assertEquals("已取消收藏", awaitToast());
        assertEquals(R.mipmap.no_collect_icon, collectIcon(shop));
        assertEquals(0, server.table("collects").stream().filter(this::mine).count());

        // A fresh screen shows the uncollected icon, proving the removal was stored on the server
        // and not only drawn.
        ShopDetailsActivity again = openShop("1");
        assertEquals(R.mipmap.no_collect_icon, collectIcon(again));
        ShadowToast.reset();
        tap(again.findViewById(R.id.shop_collect_img));
        assertEquals("收藏成功", awaitToast());
        assertEquals(R.mipmap.select_collect_icon, collectIcon(again));
        assertEquals(1, server.table("collects").stream().filter(this::mine).count());

        // With the server stopped, the tap must toast the network error and close its progress
        // dialog.
        server.stop();
        ShadowToast.reset();
        tap(again.findViewById(R.id.shop_collect_img));
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private boolean mine(JsonObject collect) {
        return collect.get("userid").getAsString().equals("1") && collect.get("storeid").getAsString().equals("1");
    }

    private static int collectIcon(ShopDetailsActivity shop) {
        return shadowOf(((ImageView) shop.findViewById(R.id.shop_collect_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensTheCouponsAndTheVrPage() throws Exception {
        loginAs("1");
        ShopDetailsActivity shop = openShop("1");
        assertEquals("领券", text(shop, R.id.tv_top_right));
        tap(shop.findViewById(R.id.tv_top_right));
        ShopCouponActivity coupons = launch(ShopCouponActivity.class, awaitStarted(shop));
        // The row text joins the shop name and the coupon rule with four spaces, so the match
        // depends on that exact spacing.
        waitFor(() -> findByText(coupons.findViewById(R.id.recycler_view_list), "云行咖啡馆    满100减10") != null);

        tap(shop.findViewById(R.id.ivShopD_vr_top));
        WebOrderBuyActivity vr = launch(WebOrderBuyActivity.class, awaitStarted(shop));
        // The VR address carries the shop id 1 and the logged-in user id 1.
        assertEquals(server.baseUrl() + "Views/StoreVR.html?storeid=1&userid=1",
                shadowOf((WebView) vr.findViewById(R.id.webView)).getLastLoadedUrl());

        // shop 2 has coupons of another type only, which its coupon list does not show
        assertEquals(View.GONE, openShop("2").findViewById(R.id.tv_top_right).getVisibility());
    }

    @Test
    public void callsAndNavigatesToTheShop() throws Exception {
        loginAs("1");
        // Granting these up front lets the call and navigation taps proceed without a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShopDetailsActivity shop = openShop("1");
        tap(shop.findViewById(R.id.ivShopD_call));
        Intent call = awaitStarted(shop);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0532-80000001", call.getDataString());

        tap(shop.findViewById(R.id.llShopD_navigation));
        // Without the map app installed, navigation shows a dialog asking for it to be installed
        // instead of starting anything.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先安装高德地图客户端") != null);

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering the map app's package makes the next tap start a route intent instead.
        shadowOf(shop.getPackageManager()).installPackage(amap);
        tap(shop.findViewById(R.id.llShopD_navigation));
        String route = awaitStarted(shop).getDataString();
        assertTrue(route, route.startsWith("amapuri://route/plan/"));
        // slat, slon and sname give the start, and dlat, dlon and dname give the shop, whose
        // coordinates match the marker above. Names are compared URI-encoded, and passing route as
        // the message prints the whole address on failure.
        assertTrue(route, route.contains("slat=36.0871&slon=120.3749&sname=" + Uri.encode("台东步行街")));
        assertTrue(route, route.contains("dlat=36.0871&dlon=120.3551&dname=" + Uri.encode("青岛市市北区辽宁路88号")));
    }
}
