/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: evaluations. An evaluation
 * ("appraises") is one user's score (1-5) and text for one dish of one of their orders; a finished
 * order becomes evaluated once every dish of it has one.
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.num;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class AppraiseApi {

    private AppraiseApi() {
    }

    static void register(BackendServer s) {
        String path = "/yunxing/YX_AppraiseManagementAjax.ashx";
        s.action(path, "getstoreinfo", d -> orderDishes(s, d));
        s.action(path, "create", d -> create(s, d));
        s.action(path, "detail", d -> detail(s, d));
        s.action(path, "list", d -> dishAppraises(s, d));
    }

    /** The evaluation of the dish in the order, or null. */
    static JsonObject appraise(BackendServer s, String orderId, String dishId) {
        for (JsonObject row : s.table("appraises")) {
            if (str(row, "orderid").equals(orderId) && str(row, "dishesid").equals(dishId)) {
                return row;
            }
        }
        return null;
    }

    /** data: orderid. */
    static JsonObject orderDishes(BackendServer s, JsonObject d) {
        JsonObject order = s.find("orders", str(d, "orderid"));
        if (order == null) {
            return fail("订单不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dish : OrderApi.dishes(s, order)) {
            rows.add(pick(dish, "id", "dishesname", "dishesimg", "dishesdisprice", "f_description", "score"));
        }
        return list(rows);
    }

    /** data: userid, orderid, goodsid, score, msg. A dish evaluated again keeps the latest. */
    static JsonObject create(BackendServer s, JsonObject d) {
        JsonObject order = OrderApi.order(s, d);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!str(order, "state").equals(OrderApi.FINISHED)) {
            return fail("只能评价已完成的订单");
        }
        List<String> dishIds = new ArrayList<>();
        for (JsonObject dish : OrderApi.dishes(s, order)) {
            dishIds.add(str(dish, "id"));
        }
        if (!dishIds.contains(str(d, "goodsid"))) {
            return fail("请选择要评价的菜品");
        }
        JsonObject row = appraise(s, str(order, "id"), str(d, "goodsid"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", s.newId("appraises"));
            row.addProperty("orderid", str(order, "id"));
            row.addProperty("userid", str(order, "userid"));
            row.addProperty("dishesid", str(d, "goodsid"));
            s.table("appraises").add(row);
        }
        row.addProperty("score", num(d, "score", 0));
        row.addProperty("appraisemsg", str(d, "msg"));
        row.addProperty("f_createdate", BackendServer.now());
        dishIds.removeIf(id -> appraise(s, str(order, "id"), id) != null);
        if (dishIds.isEmpty()) {
            order.addProperty("state", OrderApi.EVALUATED);
            order.addProperty("f_modifydate", BackendServer.now());
        }
        return ok("评价成功");
    }

    /** data: userid, orderid, goodsid. */
    static JsonObject detail(BackendServer s, JsonObject d) {
        JsonObject order = OrderApi.order(s, d);
        JsonObject row = order == null ? null : appraise(s, str(order, "id"), str(d, "goodsid"));
        if (row == null) {
            return fail("暂无评价");
        }
        return list(List.of(pick(row, "score", "appraisemsg")));
    }

    /** data: dishesid. The dish's evaluations, newest first; the score as e.g. "5分". */
    static JsonObject dishAppraises(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject appraise : s.table("appraises")) {
            if (str(appraise, "dishesid").equals(str(d, "dishesid"))) {
                JsonObject row = pick(appraise, "f_createdate", "appraisemsg");
                row.addProperty("headimg", str(s.find("users", str(appraise, "userid")), "headimgpath"));
                row.addProperty("score", str(appraise, "score") + "分");
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "f_createdate")).reversed());
        return list(rows);
    }
}
