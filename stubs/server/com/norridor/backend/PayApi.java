/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the pay parameters of an
 * unpaid order, for Alipay (a signed order string) and WeChat Pay (the pay request's fields).
 */
package com.norridor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.str;

final class PayApi {

    static final String ALIPAY_APP_ID = "2021000000000000";
    static final String WECHAT_APP_ID = "wx0000000000000000";
    static final String WECHAT_PARTNER_ID = "1600000000";

    private PayApi() {
    }

    static void register(BackendServer s) {
        s.route("/Ashx/Alipay.ashx", d -> alipay(s, d));
        s.route("/Ashx/WxPay.ashx", d -> wxPay(s, d));
    }

    /** The order with this id when it waits for payment, or null. */
    static JsonObject unpaid(BackendServer s, JsonObject d) {
        JsonObject order = s.find("orders", str(d, "orderid"));
        return order != null && str(order, "state").equals(OrderApi.UNPAID) ? order : null;
    }

    static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** data: orderid. The message is the signed order string. */
    static JsonObject alipay(BackendServer s, JsonObject d) {
        JsonObject order = unpaid(s, d);
        if (order == null) {
            return fail("订单不是待支付状态");
        }
        String content = "app_id=" + ALIPAY_APP_ID + "&biz_content={\"out_trade_no\":\"" + str(order, "ordercode")
                + "\",\"total_amount\":\"" + str(order, "ordermoney") + "\",\"subject\":\""
                + str(s.find("shops", str(order, "storeid")), "storename") + "\"}&method=alipay.trade.app.pay";
        // Signed here with an uppercase hex MD5 of the content and no key, whereas a real Alipay
        // order string carries an RSA signature made with the merchant's private key.
        return ok(content + "&sign=" + sign(content));
    }

    /** data: orderid. {"status","message","data":[pay request]}. */
    static JsonObject wxPay(BackendServer s, JsonObject d) {
        JsonObject order = unpaid(s, d);
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        answer.addProperty("status", order == null ? 0 : 1);
        answer.addProperty("message", order == null ? "订单不是待支付状态" : "");
        answer.add("data", data);
        if (order != null) {
            JsonObject request = new JsonObject();
            request.addProperty("appid", WECHAT_APP_ID);
            request.addProperty("partnerid", WECHAT_PARTNER_ID);
            request.addProperty("prepayid", "wx" + str(order, "ordercode"));
            request.addProperty("packagevalue", "Sign=WXPay");
            request.addProperty("noncestr", sign(str(order, "ordercode")).substring(0, 16));
            request.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Unlike WeChat Pay, whose sign covers the sorted request fields plus the merchant
            // key, this one hashes only the app id, the order code and the amount.
            request.addProperty("sign", sign(WECHAT_APP_ID + str(order, "ordercode") + str(order, "ordermoney")));
            data.add(request);
        }
        return answer;
    }
}
