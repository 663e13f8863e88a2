/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: a shop's goods ("dishes", the
 * featured ones flagged isspecial "1"), their spec groups ("specs": a dish's classtitle and its kinds)
 * and SKUs ("skus": the kinds joined by "," in group order as shuxing, with price and stock), and
 * the web pages of a dish and of a shop's VR view.
 */
package com.norridor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.num;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class DishesApi {

    private DishesApi() {
    }

    static void register(BackendServer s) {
        String path = "/yunxing/YX_DishesManagementAjax.ashx";
        s.action(path, "getbyspecial", d -> list(dishes(s, str(d, "storeid"), true)));
        s.action(path, "getbystoreid", d -> list(dishes(s, str(d, "storeid"), false)));
        s.route("/yunxing/GetGoodAttDetailsInfo.ashx", d -> kinds(s, d));
        s.page("/Views/DishesDetailInfo.html", q -> dishPage(s, q));
        s.page("/Views/StoreVR.html", q -> vrPage(s, q));
    }

    /** The shop's dishes (only the featured ones when special). */
    static List<JsonObject> dishes(BackendServer s, String storeId, boolean special) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dish : s.table("dishes")) {
            if (str(dish, "storeid").equals(storeId) && (!special || str(dish, "isspecial").equals("1"))) {
                rows.add(pick(dish, "id", "isspecial", "dishesname", "dishesimg", "dishesprice", "dishesdisprice",
                        "f_description", "score", "kucun"));
            }
        }
        return rows;
    }

    /** The rows of a table that belong to the dish. */
    static List<JsonObject> ofDish(BackendServer s, String table, String dishId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.table(table)) {
            if (str(row, "dishesid").equals(dishId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** data: ProductId. {"status","data":{"KuCun","Attr":[{classtitle,kind:[{kindtitle}]}],"Sku":[...]}}. */
    static JsonObject kinds(BackendServer s, JsonObject d) {
        JsonObject dish = s.find("dishes", str(d, "ProductId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", dish == null ? 0 : 1);
        if (dish == null) {
            answer.addProperty("message", "商品不存在");
            return answer;
        }
        JsonArray attr = new JsonArray();
        for (JsonObject spec : ofDish(s, "specs", str(dish, "id"))) {
            JsonArray kind = new JsonArray();
            for (JsonElement title : spec.getAsJsonArray("kinds")) {
                JsonObject k = new JsonObject();
                k.add("kindtitle", title);
                kind.add(k);
            }
            JsonObject group = new JsonObject();
            group.addProperty("classtitle", str(spec, "classtitle"));
            group.add("kind", kind);
            attr.add(group);
        }
        JsonArray sku = new JsonArray();
        for (JsonObject row : ofDish(s, "skus", str(dish, "id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("SkuId", str(row, "id"));
            item.addProperty("Shuxing", str(row, "shuxing"));
            item.add("Price", row.get("price"));
            item.add("Stock", row.get("stock"));
            sku.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("KuCun", num(dish, "kucun", 0));
        data.add("Attr", attr);
        data.add("Sku", sku);
        answer.add("data", data);
        return answer;
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>";
    }

    /** query: id. The dish's picture, name, prices, score and description. */
    static String dishPage(BackendServer s, Map<String, String> q) {
        JsonObject dish = s.find("dishes", q.getOrDefault("id", ""));
        if (dish == null) {
            return html("商品详情", "<p>商品不存在</p>");
        }
        return html(str(dish, "dishesname"), "<img src=\"" + esc(str(dish, "dishesimg")) + "\" width=\"100%\">"
                + "<h2>" + esc(str(dish, "dishesname")) + "</h2>"
                + "<p>¥ " + str(dish, "dishesdisprice") + " <s>¥ " + str(dish, "dishesprice") + "</s> "
                + esc(str(dish, "score")) + "</p><p>" + esc(str(dish, "f_description")) + "</p>");
    }

    /**
     * query: storeid, userid. The shop's pictures and its dishes, each with a button that orders one
     * of it: the button's data-order holds the order (userid, action, goodsarray, storeid), the script
     * adds a new ordercode and hands it to the app's window.android.startNavigation.
     */
    static String vrPage(BackendServer s, Map<String, String> q) {
        JsonObject shop = s.find("shops", q.getOrDefault("storeid", ""));
        if (shop == null) {
            return html("店铺VR", "<p>店铺不存在</p>");
        }
        StringBuilder body = new StringBuilder("<h2>" + esc(str(shop, "storename")) + " · VR全景</h2>");
        for (JsonElement picture : shop.getAsJsonArray("CarouselList")) {
            body.append("<img src=\"").append(esc(str(picture.getAsJsonObject(), "f_filepath")))
                    .append("\" width=\"100%\">");
        }
        for (JsonObject dish : dishes(s, str(shop, "id"), false)) {
            JsonObject order = new JsonObject();
            order.addProperty("userid", q.getOrDefault("userid", ""));
            order.addProperty("action", "create");
            order.addProperty("goodsarray", str(dish, "id") + ",1,");
            order.addProperty("storeid", str(shop, "id"));
            body.append("<p>").append(esc(str(dish, "dishesname"))).append(" ¥ ").append(str(dish, "dishesdisprice"))
                    .append(" <button data-order='").append(esc(order.toString()))
                    .append("' onclick=\"buy(this)\">购买</button></p>");
        }
        body.append("<script>function buy(button) {"
                + " var order = JSON.parse(button.getAttribute('data-order'));"
                + " var now = new Date(), code = '' + now.getFullYear();"
                + " [now.getMonth() + 1, now.getDate(), now.getHours(), now.getMinutes(), now.getSeconds()]"
                + ".forEach(function (n) { code += (n < 10 ? '0' : '') + n; });"
                + " order.ordercode = code + ('0' + Math.floor(Math.random() * 100)).slice(-2);"
                + " window.android.startNavigation(JSON.stringify(order)); }</script>");
        return html(str(shop, "storename"), body.toString());
    }
}
