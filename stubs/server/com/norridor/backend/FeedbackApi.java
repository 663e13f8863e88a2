/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: feedback endpoints. General
 * and shop feedback share the "feedback" table; general feedback has an empty "shopid".
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.page;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(BackendServer s) {
        String general = "/yunxing/YX_FeedBackManagementAjax.ashx";
        s.action(general, "create", d -> create(s, d, ""));
        s.action(general, "list", d -> listOf(s, str(d, "userid"), "", d));
        s.action(general, "detail", d -> detail(s, str(d, "itemid")));
        s.route("/yunxing/YX_AppendNewMerchantFeedBack.ashx", d -> create(s, d, str(d, "shopid")));
        s.route("/yunxing/YX_GetMerchantFeedBackListByUserId.ashx",
                d -> listOf(s, str(d, "userid"), str(d, "shopid"), d));
        s.route("/yunxing/YX_GetMerchantFeedBackDetailsInfoById.ashx", d -> detail(s, str(d, "keyid")));
        s.route("/yunxing/YX_GetFeedBackMerchantList.ashx", d -> shops(s, str(d, "userid")));
    }

    /** data: userid, title, message, mobile, email; shopId is "" for general feedback. */
    static JsonObject create(BackendServer s, JsonObject d, String shopId) {
        if (s.find("users", str(d, "userid")) == null) {
            return fail("用户不存在");
        }
        if (!shopId.isEmpty() && s.find("shops", shopId) == null) {
            return fail("店铺不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", s.newId("feedback"));
        row.addProperty("userid", str(d, "userid"));
        row.addProperty("shopid", shopId);
        for (String key : new String[] {"title", "message", "mobile", "email"}) {
            row.addProperty(key, str(d, key));
        }
        row.addProperty("createdate", BackendServer.now());
        row.addProperty("state", "待回复");
        row.addProperty("backmsg", "");
        s.table("feedback").add(row);
        return ok("提交成功");
    }

    /** The user's feedback on one shop ("" = general feedback), newest first, one page. */
    static JsonObject listOf(BackendServer s, String userId, String shopId, JsonObject d) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : s.table("feedback")) {
            if (str(row, "userid").equals(userId) && str(row, "shopid").equals(shopId)) {
                mine.add(row);
            }
        }
        if (mine.isEmpty()) {
            return fail("还没有反馈");
        }
        mine.sort(Comparator.comparing((JsonObject row) -> str(row, "createdate"))
                .thenComparing(row -> BackendServer.num(row, "id", 0)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : page(mine, d)) {
            rows.add(pick(row, "id", "createdate", "state", "title"));
        }
        return list(rows);
    }

    static JsonObject detail(BackendServer s, String id) {
        JsonObject row = s.find("feedback", id);
        if (row == null) {
            return fail("反馈不存在");
        }
        return list(List.of(pick(row, "title", "message", "backmsg")));
    }

    /** The shops the user has orders with; all shops while there are no orders at all. */
    static JsonObject shops(BackendServer s, String userId) {
        List<JsonObject> orders = s.table("orders");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            boolean ordered = orders.isEmpty();
            for (JsonObject order : orders) {
                ordered |= str(order, "userid").equals(userId) && str(order, "storeid").equals(str(shop, "id"));
            }
            if (ordered) {
                JsonObject row = pick(shop, "id", "storename", "storeimg", "detailinfo");
                row.addProperty("storeid", str(shop, "id"));
                rows.add(row);
            }
        }
        return list(rows);
    }
}
