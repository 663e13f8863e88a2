/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: a shop's page and the user's
 * collected shops (the "collects" table of userid and storeid).
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.Collections;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.str;

final class MerchantApi {

    private MerchantApi() {
    }

    static void register(BackendServer s) {
        s.action("/yunxing/YX_MerchantManagementAjax.ashx", "getbyid", d -> shop(s, d));
        s.action("/yunxing/YX_StoreCollectManagementAjax.ashx", "collect", d -> collect(s, d, true));
        s.action("/yunxing/YX_StoreCollectManagementAjax.ashx", "cancel", d -> collect(s, d, false));
    }

    /** data: storeid, userid; whether the user collected it and whether it has coupons that its page lists (type 1). */
    static JsonObject shop(BackendServer s, JsonObject d) {
        JsonObject shop = s.find("shops", str(d, "storeid"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        JsonObject row = shop.deepCopy();
        row.addProperty("collect", collectOf(s, str(d, "userid"), str(shop, "id")) != null ? "已收藏" : "未收藏");
        boolean coupons = s.table("coupons").stream().anyMatch(c -> str(c, "shopid").equals(str(shop, "id"))
                && str(c, "type").equals("1"));
        row.addProperty("isreceive", String.valueOf(coupons));
        if (!str(shop, "vrinfo").isEmpty()) {
            row.addProperty("vrinfo", s.baseUrl() + str(shop, "vrinfo"));
        }
        return list(Collections.singletonList(row));
    }

    static JsonObject collectOf(BackendServer s, String userId, String storeId) {
        for (JsonObject row : s.table("collects")) {
            if (str(row, "userid").equals(userId) && str(row, "storeid").equals(storeId)) {
                return row;
            }
        }
        return null;
    }

    /** data: userid, storeid. */
    static JsonObject collect(BackendServer s, JsonObject d, boolean add) {
        if (s.find("users", str(d, "userid")) == null || s.find("shops", str(d, "storeid")) == null) {
            return fail("操作失败");
        }
        JsonObject row = collectOf(s, str(d, "userid"), str(d, "storeid"));
        if (add && row == null) {
            row = new JsonObject();
            row.addProperty("id", s.newId("collects"));
            row.addProperty("userid", str(d, "userid"));
            row.addProperty("storeid", str(d, "storeid"));
            s.table("collects").add(row);
        } else if (!add && row != null) {
            s.table("collects").remove(row);
        }
        return ok(add ? "收藏成功" : "已取消收藏");
    }
}
