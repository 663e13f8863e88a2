/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the welfare centre's carousel
 * and its shop lists, the shops that have coupons of a type ("coupons" rows with the shop's id and the
 * type), those of one category or the designated shops.
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class WelfareApi {

    /** The coupon type of the designated shops: their list opens the shop's coupons of this type. */
    static final String DESIGNATED = "2";

    private WelfareApi() {
    }

    static void register(BackendServer s) {
        s.route("/yunxing/GetWelfareCenterLunBoTuAjax.ashx", d -> HomeApi.carousels(s, "welfare"));
        s.route("/yunxing/GetHaveCouponShopInfoByClassifyId.ashx",
                d -> couponShops(s, str(d, "classifyid"), str(d, "coupontype")));
        s.route("/yunxing/GetMultipleMerchantAjax.ashx", d -> couponShops(s, null, DESIGNATED));
    }

    /** The shops of the category (any category when null) that have coupons of the type. */
    static JsonObject couponShops(BackendServer s, String classifyId, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            boolean coupons = false;
            for (JsonObject coupon : s.table("coupons")) {
                coupons |= str(coupon, "shopid").equals(str(shop, "id")) && str(coupon, "type").equals(type);
            }
            if (coupons && (classifyId == null || str(shop, "classifyid").equals(classifyId))) {
                rows.add(pick(shop, HomeApi.SHOP));
            }
        }
        return list(rows);
    }
}
