/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: coupon endpoints, working on
 * the "coupons" table and the claims in "usercoupons"; exchange coupons cost the user's "score".
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.num;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class CouponApi {

    static final String EXCHANGE = "兑换券";

    private CouponApi() {
    }

    static void register(BackendServer s) {
        s.route("/yunxing/GetSysCouponInfoListByShopId.ashx", d -> shopCoupons(s, d));
        s.route("/yunxing/ReceiveStoreGeneralCoupon.ashx", d -> receive(s, d, false));
        s.route("/yunxing/ReceiveCouponOfUser.ashx", d -> receive(s, d, true));
    }

    /** data: shopid, type. */
    static JsonObject shopCoupons(BackendServer s, JsonObject d) {
        JsonObject shop = s.find("shops", str(d, "shopid"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject coupon : s.table("coupons")) {
            if (str(coupon, "shopid").equals(str(d, "shopid")) && str(coupon, "type").equals(str(d, "type"))) {
                JsonObject row = pick(coupon, "id", "couponname", "reduce", "validity", "coupontype", "couponscore");
                row.addProperty("shopname", str(shop, "storename"));
                rows.add(row);
            }
        }
        return list(rows);
    }

    /** data: userid, couponid (and receivetype); withPoints: an exchange coupon costs its couponscore. */
    static JsonObject receive(BackendServer s, JsonObject d, boolean withPoints) {
        JsonObject user = s.find("users", str(d, "userid"));
        JsonObject coupon = s.find("coupons", str(d, "couponid"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (coupon == null) {
            return fail("优惠券不存在");
        }
        List<JsonObject> claims = s.table("usercoupons");
        for (JsonObject claim : claims) {
            if (str(claim, "userid").equals(str(user, "id")) && str(claim, "couponid").equals(str(coupon, "id"))) {
                return fail("您已领取过该优惠券");
            }
        }
        boolean exchange = withPoints && EXCHANGE.equals(str(coupon, "coupontype"));
        if (exchange) {
            int score = num(user, "score", 0);
            int cost = num(coupon, "couponscore", 0);
            if (score < cost) {
                return fail("积分不足");
            }
            user.addProperty("score", score - cost);
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("id", s.newId("usercoupons"));
        claim.addProperty("userid", str(user, "id"));
        claim.addProperty("couponid", str(coupon, "id"));
        claim.addProperty("receivetype", str(d, "receivetype"));
        claim.addProperty("receivedate", BackendServer.now());
        claims.add(claim);
        return ok(exchange ? "兑换成功" : "领取成功");
    }
}
