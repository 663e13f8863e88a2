/*
 * Walks the purchase flows against the test server. These are the product page and its spec
 * dialog, the shop's multi-item food list, order confirmation and payment hand-off, the VR web
 * page's JavaScript bridge, and failure once the server stops. Each test logs in, drives views
 * through ShopTestCase's tap and await helpers, then reads the server's orders table. goods()
 * flattens each stored order line so that a whole order compares as one string.
 */
package com.norridor.yunxing.homeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.shopController.CommodityOrderActivity;
import com.norridor.yunxing.homeManager.shopController.ProjectDetailsActivity;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.homeManager.shopController.ShopFoodCategorySActivity;
import com.norridor.yunxing.homeManager.shopController.WebOrderBuyActivity;
import com.norridor.yunxing.orderManager.controller.BuyResultActivity;
import com.norridor.yunxing.orderManager.controller.EvaluationListActivity;
import com.norridor.yunxing.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopBuyingTest extends ShopTestCase {

    /** The "+" of a quantity stepper. */
    private static View plus(View stepper) {
        // Takes the stepper's third child as the plus button; reordering the stepper's children
        // breaks every quantity step in these tests.
        return ((ViewGroup) stepper).getChildAt(2);
    }

    /** Taps the confirm button of the spec dialog and returns the toast it shows. */
    private String confirmSpec(View dialog) throws InterruptedException {
        // Resetting first keeps awaitToast from returning a toast left over from an earlier step.
        ShadowToast.reset();
        tap(dialog.findViewById(R.id.tvCommodityK_ok));
        return awaitToast();
    }

    /** The newest order on the server. */
    private JsonObject newestOrder() {
        List<JsonObject> orders = server.table("orders");
        // Takes the last row, which is the newest only while the table appends; an empty orders
        // table gives index -1 and throws.
        return orders.get(orders.size() - 1);
    }

    private String goods(JsonObject order) {
        StringBuilder goods = new StringBuilder();
        // Each line becomes dishesid,num,kindid followed by '|'. For example, one latte in spec 1
        // plus two tiramisu without a spec read "1,1,1|2,2,|", where the empty kindid leaves a
        // trailing comma.
        order.getAsJsonArray("goods").forEach(g -> goods.append(g.getAsJsonObject().get("dishesid").getAsString())
                .append(',').append(g.getAsJsonObject().get("num").getAsString()).append(',')
                .append(g.getAsJsonObject().get("kindid").getAsString()).append('|'));
        return goods.toString();
    }

    @Test
    public void opensAFeaturedProductsPageAndItsReviews() throws Exception {
        loginAs("1");
        ProjectDetailsActivity product = openProduct("拿铁咖啡");
        String page = shadowOf((WebView) product.findViewById(R.id.webView)).getLastLoadedUrl();
        // The product page is a server-side HTML view keyed by dish id 1, and fetching that same
        // address confirms the server serves that dish.
        assertEquals(server.baseUrl() + "Views/DishesDetailInfo.html?id=1", page);
        assertTrue(get(page).contains("<h2>拿铁咖啡</h2>"));

        tap(product.findViewById(R.id.tv_top_right));
        // Robolectric records started activities without running them, so the intent taken by
        // awaitStarted is launched here by hand.
        EvaluationListActivity reviews = launch(EvaluationListActivity.class, awaitStarted(product));
        waitFor(() -> findByText(reviews.getWindow().getDecorView(), "拿铁香浓，奶泡细腻。") != null);
    }

    @Test
    public void buysOneProductInAChosenSpecAndQuantity() throws Exception {
        loginAs("1");
        int before = server.table("orders").size();
        ProjectDetailsActivity product = openProduct("拿铁咖啡");
        tap(product.findViewById(R.id.tvProjectD_evaluation));
        View dialog = awaitDialog(R.id.tvCommodityK_ok);
        // With no spec chosen, the price shows the range across the dish's SKUs; once size and
        // temperature are both picked, it narrows to one SKU's price.
        assertEquals("28.0～32.0", text(dialog, R.id.tvCommodityK_price));
        tap(findByText(dialog, "大杯"));
        tap(findByText(dialog, "冰"));
        // The large iced combination has zero stock, so confirming is refused before any quantity
        // check.
        assertEquals("库存：0", text(dialog, R.id.tvCommodityK_stock));
        assertEquals("暂无库存", confirmSpec(dialog));
        tap(findByText(dialog, "热"));
        assertEquals("32.0", text(dialog, R.id.tvCommodityK_price));
        // A valid spec with quantity 0 is refused, which shows that the stepper starts at 0.
        assertEquals("请选择购买数量", confirmSpec(dialog));
        tap(plus(dialog.findViewById(R.id.num_control)));
        tap(plus(dialog.findViewById(R.id.num_control)));
        tap(dialog.findViewById(R.id.tvCommodityK_ok));

        CommodityOrderActivity order = launch(CommodityOrderActivity.class, awaitStarted(product));
        assertEquals("64元", text(order, R.id.tvCommodityO_money));
        tap(order.findViewById(R.id.tvCommodityO_submit));
        // The default payment leads to a result screen titled as failed, while the order is still
        // stored as awaiting payment, one row more than before.
        BuyResultActivity result = launch(BuyResultActivity.class, awaitStarted(order));
        assertEquals("支付失败", text(result, R.id.tv_top_center));
        assertEquals(before + 1, server.table("orders").size());
        assertEquals("待支付", newestOrder().get("state").getAsString());
        assertEquals("64.00", newestOrder().get("ordermoney").getAsString());
        assertEquals("1,2,3|", goods(newestOrder()));

        // back on the product the dialog opens again with the quantity at 0, and 0 is what it orders
        tap(product.findViewById(R.id.tvProjectD_evaluation));
        View again = awaitDialog(R.id.tvCommodityK_ok);
        tap(findByText(again, "大杯"));
        tap(findByText(again, "热"));
        assertEquals("请选择购买数量", confirmSpec(again));
    }

    @Test
    public void aProductWithoutSpecsCostsItsDiscountPriceAndCanBePaidByWeChat() throws Exception {
        loginAs("1");
        ProjectDetailsActivity product = openProduct("提拉米苏");
        tap(product.findViewById(R.id.tvProjectD_evaluation));
        View dialog = awaitDialog(R.id.tvCommodityK_ok);
        // A dish without specs shows a single price at once, plus its stock of 20.
        assertEquals("35.0", text(dialog, R.id.tvCommodityK_price));
        assertEquals("库存：20", text(dialog, R.id.tvCommodityK_stock));
        tap(plus(dialog.findViewById(R.id.num_control)));
        tap(dialog.findViewById(R.id.tvCommodityK_ok));

        CommodityOrderActivity order = launch(CommodityOrderActivity.class, awaitStarted(product));
        assertEquals("35元", text(order, R.id.tvCommodityO_money));
        tap(order.findViewById(R.id.llPayment_weChat));
        tap(order.findViewById(R.id.tvCommodityO_submit));
        launch(WXPayEntryActivity.class, awaitStarted(order));
        // The order page starts two screens in turn, the pay entry and then the result, and each
        // awaitStarted takes the next one queued.
        BuyResultActivity result = launch(BuyResultActivity.class, awaitStarted(order));
        assertEquals("支付失败", text(result, R.id.tv_top_center));
        assertEquals("35.00", newestOrder().get("ordermoney").getAsString());
        // Dish 2, quantity 1, and an empty spec id.
        assertEquals("2,1,|", goods(newestOrder()));

        // two chosen, then the stock falls to one: reopened, the dialog orders one
        tap(product.findViewById(R.id.tvProjectD_evaluation));
        tap(plus(awaitDialog(R.id.tvCommodityK_ok).findViewById(R.id.num_control)));
        ShadowDialog.getLatestDialog().dismiss();
        // Stock is set to 1 on the server between the two openings. The 35元 total, one times 35.0
        // instead of 70, shows the reopened dialog lowered the quantity.
        server.find("dishes", "2").addProperty("kucun", "1");
        tap(product.findViewById(R.id.tvProjectD_evaluation));
        tap(awaitDialog(R.id.tvCommodityK_ok).findViewById(R.id.tvCommodityK_ok));
        assertEquals("35元", text(launch(CommodityOrderActivity.class, awaitStarted(product)), R.id.tvCommodityO_money));
    }

    @Test
    public void aDeselectedSpecLeavesNothingToBuy() throws Exception {
        loginAs("1");
        // Removing the temperature group and binding SKU 3 to 大杯 alone leaves a one-level choice,
        // so picking 大杯 selects SKU 3 directly.
        server.table("specs").removeIf(spec -> spec.get("classtitle").getAsString().equals("温度"));
        server.find("skus", "3").addProperty("shuxing", "大杯");
        ProjectDetailsActivity product = openProduct("拿铁咖啡");
        tap(product.findViewById(R.id.tvProjectD_evaluation));
        View dialog = awaitDialog(R.id.tvCommodityK_ok);
        tap(findByText(dialog, "大杯"));
        tap(plus(dialog.findViewById(R.id.num_control)));
        // A second tap deselects 大杯. With no full spec chosen, the stock reads 0 and confirming is
        // refused even though a quantity was set.
        tap(findByText(dialog, "大杯"));
        assertEquals("库存：0", text(dialog, R.id.tvCommodityK_stock));
        assertEquals("暂无库存", confirmSpec(dialog));
    }

    @Test
    public void ordersSeveralOfTheShopsGoods() throws Exception {
        loginAs("1");
        ShopDetailsActivity shop = openShop("1");
        tap(shop.findViewById(R.id.select_shop_foods));
        ShopFoodCategorySActivity foods = launch(ShopFoodCategorySActivity.class, awaitStarted(shop));
        RecyclerView list = foods.findViewById(R.id.recycler_home_recommend);
        View tiramisu = row(list, "提拉米苏");
        tap(foods.findViewById(R.id.food_submit));
        // An empty cart is refused with a toast before any confirmation dialog.
        assertEquals("请选择需要购买的商品", awaitToast());

        tap(plus(tiramisu.findViewById(R.id.num_control_product)));
        // The total updates asynchronously, so the test waits for ¥ 35.0. The row is then looked
        // up again instead of reusing tiramisu, since RecyclerView may rebind its rows.
        waitFor(() -> text(foods, R.id.food_total_money).equals("¥ 35.0"));
        tap(plus(row(list, "提拉米苏").findViewById(R.id.num_control_product)));
        assertEquals("¥ 70.0", text(foods, R.id.food_total_money));
        tap(plus(row(list, "拿铁咖啡").findViewById(R.id.num_control_product)));
        // A product with specs opens the spec dialog instead of adding directly. One medium hot
        // latte at 28.0 takes the total from 70.0 to 98.0.
        View dialog = awaitDialog(R.id.tvCommodityK_ok);
        tap(findByText(dialog, "中杯"));
        tap(findByText(dialog, "热"));
        tap(dialog.findViewById(R.id.tvCommodityK_ok));
        assertEquals("¥ 98.0", text(foods, R.id.food_total_money));

        tap(foods.findViewById(R.id.food_submit));
        // android.R.id.content matches any dialog with a content frame, here the confirmation
        // asked for before the order screen.
        tap(findByText(awaitDialog(android.R.id.content), "提交订单"));
        Intent next = awaitStarted(foods);
        CommodityOrderActivity order = launch(CommodityOrderActivity.class, next);
        assertEquals("98元", text(order, R.id.tvCommodityO_money));
        tap(order.findViewById(R.id.tvCommodityO_submit));
        awaitStarted(order);
        assertEquals("98.00", newestOrder().get("ordermoney").getAsString());
        // The latte line comes before the tiramisu line even though tiramisu was added first.
        assertEquals("1,1,1|2,2,|", goods(newestOrder()));
        // Returning RESULT_OK for the order screen's intent makes the food list finish itself.
        shadowOf(foods).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(foods.isFinishing());
    }

    /** Waits for the network error and checks that the waiting dialog has closed. */
    private void assertFailedAndClosed() throws InterruptedException {
        // Each failed request must both toast the network error and leave its progress dialog
        // closed. The reset and pass afterwards keep this toast from satisfying the next wait.
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        pass(600);
    }

    @Test
    public void aLostConnectionClosesTheWaitingDialogs() throws Exception {
        loginAs("1");
        ShopDetailsActivity shop = openShop("1");
        tap(shop.findViewById(R.id.select_shop_foods));
        Intent list = awaitStarted(shop);
        ShopFoodCategorySActivity foods = launch(ShopFoodCategorySActivity.class, list);
        RecyclerView rows = foods.findViewById(R.id.recycler_home_recommend);
        tap(plus(row(rows, "提拉米苏").findViewById(R.id.num_control_product)));
        waitFor(() -> text(foods, R.id.food_total_money).equals("¥ 35.0"));
        tap(foods.findViewById(R.id.food_submit));
        tap(findByText(awaitDialog(android.R.id.content), "提交订单"));
        CommodityOrderActivity order = launch(CommodityOrderActivity.class, awaitStarted(foods));
        // With the server stopped, three requests fail in turn: submitting the order, adding the
        // latte from the list, and relaunching the list from the same intent.
        server.stop();
        ShadowToast.reset();

        tap(order.findViewById(R.id.tvCommodityO_submit));
        assertFailedAndClosed();
        tap(plus(row(rows, "拿铁咖啡").findViewById(R.id.num_control_product)));
        assertFailedAndClosed();
        launch(ShopFoodCategorySActivity.class, list);
        assertFailedAndClosed();
    }

    /** The order JSON the VR page's button for the dish hands the app, with an order code as its script adds. */
    private String pageOrder(String page, String dish) throws Exception {
        // Matches the dish's name, price and button in the served page and captures the data-order
        // attribute; any change to that markup makes find() fail.
        Matcher button = Pattern.compile(dish + " ¥ [0-9.]+ <button data-order='([^']*)'").matcher(get(page));
        assertTrue(button.find());
        // The attribute holds HTML-escaped JSON, so &quot; is turned back into quotes before
        // parsing.
        JsonObject order = JsonParser.parseString(button.group(1).replace("&quot;", "\"")).getAsJsonObject();
        order.addProperty("ordercode", "2024070112000001");
        return order.toString();
    }

    /** Calls the page bridge's startNavigation as the page's script does. */
    private static void startNavigation(WebView web, String json) throws Exception {
        // Fetches the object registered under the JavaScript name android and invokes its method
        // by reflection. setAccessible lets the call go through even when the bridge class is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method method = bridge.getClass().getMethod("startNavigation", String.class);
        method.setAccessible(true);
        method.invoke(bridge, json);
    }

    @Test
    public void buysFromTheShopsWebPage() throws Exception {
        loginAs("1");
        ShopDetailsActivity shop = openShop("1");
        tap(shop.findViewById(R.id.ivShopD_vr));
        WebOrderBuyActivity vr = launch(WebOrderBuyActivity.class, awaitStarted(shop));
        WebView web = vr.findViewById(R.id.webView);
        // The page address is the WebView's last load, so the order JSON is whatever the served VR
        // page carries for tiramisu.
        startNavigation(web, pageOrder(shadowOf(web).getLastLoadedUrl(), "提拉米苏"));

        Intent pay = awaitStarted(vr);
        // The bridge call stores the order and goes straight to the pay entry screen, with no
        // order screen in between.
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", newestOrder().get("userid").getAsString());
        assertEquals("35.00", newestOrder().get("ordermoney").getAsString());
        launch(WXPayEntryActivity.class, pay);
        assertEquals("用户取消支付", awaitToast());
    }

    @Test
    public void anOrderBeyondTheStockIsRefused() throws Exception {
        loginAs("1");
        int before = server.table("orders").size();
        // Opens the web screen directly through its Tittle and WebUrl extras, without going
        // through the shop screen.
        WebOrderBuyActivity vr = launch(WebOrderBuyActivity.class, new Intent().putExtra("Tittle", "店铺详情")
                .putExtra("WebUrl", server.baseUrl() + "Views/StoreVR.html?storeid=1&userid=1"));
        WebView web = vr.findViewById(R.id.webView);
        // Changing 2,1, to 2,21, asks for 21 of dish 2, one more than its stock of 20, so the
        // order is refused and no row is added.
        startNavigation(web, pageOrder(shadowOf(web).getLastLoadedUrl(), "提拉米苏").replace("2,1,", "2,21,"));
        assertEquals("提拉米苏库存不足", awaitToast());
        assertEquals(before, server.table("orders").size());
    }
}
