/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the user's orders. An order
 * ("orders") belongs to a user and a shop and lists its dishes as goods [{dishesid, num}] (with the
 * SKU as kindid when one was chosen); its state is the status text the app shows (待支付, 已支付,
 * 已完成, 已评价, 已取消).
 */
package com.norridor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.num;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.page;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class OrderApi {

    static final String UNPAID = "待支付";
    static final String CANCELLED = "已取消";
    static final String FINISHED = "已完成";
    static final String EVALUATED = "已评价";

    private OrderApi() {
    }

    static void register(BackendServer s) {
        String path = "/yunxing/YX_OrderManagementAjax.ashx";
        s.action(path, "get", d -> orders(s, d));
        s.action(path, "detail", d -> detail(s, d));
        s.action(path, "cancel", d -> cancel(s, d));
        s.action(path, "del", d -> delete(s, d));
        s.action(path, "create", d -> create(s, d));
    }

    /** The order of the user with this id, or null. */
    static JsonObject order(BackendServer s, JsonObject d) {
        JsonObject order = s.find("orders", str(d, "orderid"));
        return order != null && str(order, "userid").equals(str(d, "userid")) ? order : null;
    }

    /** The order's goods, each with its dish record. */
    static List<JsonObject> dishes(BackendServer s, JsonObject order) {
        List<JsonObject> dishes = new ArrayList<>();
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            dishes.add(s.find("dishes", str(goods.getAsJsonObject(), "dishesid")));
        }
        return dishes;
    }

    /** What the order holds, e.g. "拿铁咖啡×2、提拉米苏×1". */
    static String tag(BackendServer s, JsonObject order) {
        StringBuilder tag = new StringBuilder();
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            JsonObject dish = s.find("dishes", str(goods.getAsJsonObject(), "dishesid"));
            tag.append(tag.length() > 0 ? "、" : "").append(str(dish, "dishesname"))
                    .append("×").append(str(goods.getAsJsonObject(), "num"));
        }
        return tag.toString();
    }

    /** The order with its shop's name, image and address and its content as "Tag". */
    static JsonObject row(BackendServer s, JsonObject order, String... keys) {
        JsonObject shop = s.find("shops", str(order, "storeid"));
        JsonObject row = pick(order, keys);
        row.addProperty("storename", str(shop, "storename"));
        row.addProperty("storeimg", str(shop, "storeimg"));
        row.addProperty("detailinfo", str(shop, "detailinfo"));
        row.addProperty("Tag", tag(s, order));
        return row;
    }

    /** data: userid, status, currentpage. The user's orders in that status, newest first. */
    static JsonObject orders(BackendServer s, JsonObject d) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : s.table("orders")) {
            if (str(order, "userid").equals(str(d, "userid")) && str(order, "state").equals(str(d, "status"))) {
                mine.add(order);
            }
        }
        mine.sort(Comparator.comparing((JsonObject order) -> str(order, "createtime")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : page(mine, d)) {
            rows.add(row(s, order, "id", "state", "ordercode", "createtime", "ordermoney"));
        }
        return list(rows);
    }

    /** data: userid, orderid. */
    static JsonObject detail(BackendServer s, JsonObject d) {
        JsonObject order = order(s, d);
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject row = row(s, order, "storeid", "state", "ordercode", "paytime", "ordermoney", "paytype",
                "f_modifydate");
        row.addProperty("storeremark", str(s.find("shops", str(order, "storeid")), "storeremark"));
        JsonArray goods = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("goods")) {
            JsonObject dish = s.find("dishes", str(item.getAsJsonObject(), "dishesid"));
            JsonObject good = pick(dish, "dishesname", "dishesimg", "dishesprice", "dishesdisprice", "f_description",
                    "score");
            good.add("num", item.getAsJsonObject().get("num"));
            goods.add(good);
        }
        row.add("GoodsArray", goods);
        return list(List.of(row));
    }

    /** data: userid, orderid. Only an unpaid order can be cancelled. */
    static JsonObject cancel(BackendServer s, JsonObject d) {
        JsonObject order = order(s, d);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!str(order, "state").equals(UNPAID)) {
            return fail("只能取消待支付的订单");
        }
        order.addProperty("state", CANCELLED);
        order.addProperty("f_modifydate", BackendServer.now());
        return ok("取消成功");
    }

    /** data: userid, orderid. Only a cancelled, finished or evaluated order can be deleted. */
    static JsonObject delete(BackendServer s, JsonObject d) {
        JsonObject order = order(s, d);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!List.of(CANCELLED, FINISHED, EVALUATED).contains(str(order, "state"))) {
            return fail("该订单不能删除");
        }
        s.table("orders").remove(order);
        return ok("删除成功");
    }

    /**
     * data: userid, ordercode, storeid, goodsarray ("id,num,kindId|..."). A new unpaid order of the
     * user; each item costs its SKU's price when a kindId is given, else the dish's dishesdisprice,
     * and must be in stock. The message is the new order's id.
     */
    static JsonObject create(BackendServer s, JsonObject d) {
        if (s.find("users", str(d, "userid")) == null || s.find("shops", str(d, "storeid")) == null) {
            return fail("下单失败");
        }
        if (str(d, "goodsarray").isEmpty()) {
            return fail("请选择需要购买的商品");
        }
        BigDecimal money = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        for (String item : str(d, "goodsarray").split("\\|")) {
            String[] parts = (item + ",,").split(",", -1);
            String dishId = parts[0];
            String kindId = parts[2];
            JsonObject dish = s.find("dishes", dishId);
            JsonObject sku = kindId.isEmpty() ? null : s.find("skus", kindId);
            int count;
            try {
                count = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (dish == null || !str(dish, "storeid").equals(str(d, "storeid")) || count <= 0
                    || (!kindId.isEmpty() && (sku == null || !str(sku, "dishesid").equals(dishId)))) {
                return fail("商品信息有误");
            }
            int stock = sku != null ? num(sku, "stock", 0) : num(dish, "kucun", 0);
            if (count > stock) {
                return fail(str(dish, "dishesname") + "库存不足");
            }
            String price = sku != null ? str(sku, "price") : str(dish, "dishesdisprice");
            money = money.add(new BigDecimal(price).multiply(BigDecimal.valueOf(count)));
            JsonObject good = new JsonObject();
            good.addProperty("dishesid", dishId);
            good.addProperty("num", count);
            good.addProperty("kindid", kindId);
            goods.add(good);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", s.newId("orders"));
        order.addProperty("userid", str(d, "userid"));
        order.addProperty("storeid", str(d, "storeid"));
        order.addProperty("ordercode", str(d, "ordercode"));
        order.addProperty("state", UNPAID);
        order.addProperty("ordermoney", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("paytype", "");
        order.addProperty("paytime", "");
        order.addProperty("createtime", BackendServer.now());
        order.addProperty("f_modifydate", BackendServer.now());
        order.add("goods", goods);
        s.table("orders").add(order);
        return ok(str(order, "id"));
    }
}
